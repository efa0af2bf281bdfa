/*
 * A plain holder of one trip row's views. Reading any lateinit field before it is set throws
 * UninitializedPropertyAccessException, so all ten must be assigned when the row is inflated.
 */
package app.trips.stops

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView

/** The views of one row of the TalbeRia trips list (layout list_item_trip_stop), kept in the row's tag. */
class ViewHolder {
    lateinit var image: ImageView
    lateinit var type: TextView
    lateinit var data: TextView
    lateinit var ritlijst: TextView
    lateinit var manifest: View
    lateinit var cView: CardView
    lateinit var btnInfo: View
    lateinit var btnStart: View
    lateinit var btnStartInactive: View
    lateinit var btnEnd: View
}
