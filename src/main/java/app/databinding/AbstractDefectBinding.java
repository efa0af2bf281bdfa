/*
 * Holds the views of one defect list item and the Defect shown in it; the subclass copies the
 * defect's comment and time into the text views.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renravik.drivers.model.Defect;
import com.mikepenz.iconics.view.IconicsImageView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractDefectBinding extends ViewDataBinding {
    public static final int DEFAULT_ID;
    public final TextView categoryText;
    public final TextView commentText;
    /**
     * Callers assign this field directly, and assigning it does not schedule a rebind by itself.
     */
    public Defect defect;
    public final IconicsImageView iconImage;
    public final RecyclerView photosGrid;
    public final TextView timeText;

    static {
        DEFAULT_ID = 0;
    }

    /**
     * Passes zero observable slots to super, since the item reads a plain Defect field and watches
     * no LiveData.
     */
    public AbstractDefectBinding(Object obj, View view, TextView textView, TextView textView2, IconicsImageView iconicsImageView, RecyclerView recyclerView, TextView textView3) {
        super(obj, view, 0);
        this.categoryText = textView;
        this.commentText = textView2;
        this.iconImage = iconicsImageView;
        this.photosGrid = recyclerView;
        this.timeText = textView3;
    }
}
