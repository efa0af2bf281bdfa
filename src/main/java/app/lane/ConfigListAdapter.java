/*
 * RecyclerView list adapter that runs in one of two modes fixed at construction. Mode 0 shows lane
 * configuration rows bound to VehicleMessage items, and any other value shows priority message
 * rows. The mode picks the item callback handed to ListAdapter, the layout that onCreateViewHolder
 * inflates and checks, and the binding path in onBindViewHolder. Items come from the list
 * submitted to ListAdapter and are read back with getItem.
 */
package app.lane;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.databinding.ViewBindingWrapper;
import app.ui.IntHolder;
import app.vehicle.RoadConditionsMessage;
import app.vehicle.VehicleMessage;

import com.google.protobuf.z0_2;

import kotlin.jvm.internal.Intrinsics;

import nl.filogic.drivers.R;

/**
 * Adapter class to display list items in a RecyclerView
 */
public final class ConfigListAdapter extends ListAdapter {
    /**
     * Fixed for the adapter's whole life: 0 means lanes, and any other value means messages.
     */
    public final int viewType;

    public ConfigListAdapter(int viewType) {

        // Mode 1 gets IntHolder(4) as its item callback, and every other mode, lanes included,
        // gets IntHolder(3).
        super(viewType != 1 ? new IntHolder(3) : new IntHolder(4));

        this.viewType = viewType;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Switches on the adapter's mode rather than on the viewType argument, so every row in one
        // adapter uses the same layout.
        switch (this.viewType) {
            case 0:
                Intrinsics.checkNotNullParameter(parent, "parent");

                int viewId0 = LaneViewHolder.VIEW_TYPE;
                View itemView0 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_lane_configuration, parent, false);

                // icon holds the id of the child currently being looked up, so the exception below
                // names the first one that is missing; a missing maxSpeed view, for example,
                // reports the resource name of R.id.maxSpeed.
                int icon = R.id.icon;
                ImageView bind0 = (ImageView) ViewBindings.findChildViewById(itemView0, R.id.icon);
                if (bind0 != null) {
                    icon = R.id.iconFlashing;
                    ImageView bind1 = (ImageView) ViewBindings.findChildViewById(itemView0, R.id.iconFlashing);
                    if (bind1 != null) {
                        icon = R.id.maxSpeed;
                        TextView bind2 = (TextView) ViewBindings.findChildViewById(itemView0, R.id.maxSpeed);
                        if (bind2 != null) {
                            // The binder later reads the three children back through the wrapper's
                            // fields.
                            ViewBindingWrapper binding0 = new ViewBindingWrapper((RelativeLayout) itemView0, bind0, bind1, bind2);
                            return new LaneViewHolder(binding0);
                        }
                    }
                }

                // Reached only when a required child is absent, so the layout and these ids must
                // stay in step.
                String resourceName0 = itemView0.getResources().getResourceName(icon);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName0));

            // Any mode other than 0 falls through to the message layout.
            default:
            case 1:
                Intrinsics.checkNotNullParameter(parent, "parent");

                int viewId1 = MessageViewHolder.VIEW_TYPE;
                View itemView1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_priority_message, parent, false);

                // Same pattern as above: field names the child currently being looked up, so a
                // missing timestamp view is reported by its own resource name.
                int field = R.id.message;
                TextView message = (TextView) ViewBindings.findChildViewById(itemView1, R.id.message);
                if (message != null) {
                    field = R.id.timestamp;
                    TextView timestamp = (TextView) ViewBindings.findChildViewById(itemView1, R.id.timestamp);
                    if (timestamp != null) {
                        // message and timestamp are only checked for presence; the holder receives
                        // just the root layout.
                        ConstraintLayout binding1 = (ConstraintLayout) itemView1;
                        return new MessageViewHolder(binding1);
                    }
                }

                String resourceName1 = itemView1.getResources().getResourceName(field);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName1));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (this.viewType) {
            case 0:
                LaneViewHolder holder0 = (LaneViewHolder) viewHolder;
                VehicleMessage element0 = (VehicleMessage) super.getItem(position);
                // A null item throws here instead of binding an empty row.
                Intrinsics.checkNotNull(element0);

                ViewBindingWrapper binding0 = holder0.binding;
                View view0 = (binding0.kind == 8) ? (RelativeLayout) binding0.rootView : (RelativeLayout) binding0.rootView;

                Context context = view0.getContext();

                // Every bind walks from the container through road info and road data to the road
                // conditions, and each step is assumed to be non-null.
                RoadConditionsMessage conditions = element0.getContainer().getRoadInfo().getRoadData().getRoadConditions();

                // hide all items initially
                final TextView maxSpeed = (TextView) binding0.thirdView;
                // The speed text and the arrow both start hidden so that a recycled row does not
                // keep the previous item's state; only the flashing icon follows isIconVisible
                // directly.
                maxSpeed.setVisibility(View.GONE);
                final ImageView turn = (ImageView) binding0.fourthView;
                turn.setVisibility(View.GONE);
                final ImageView flash = (ImageView) binding0.secondView;
                if (conditions.getRoadConfiguration().isIconVisible()) {
                    flash.setVisibility(View.VISIBLE);
                } else {
                    flash.setVisibility(View.GONE);
                }

                // display the maxSpeed or turn icon based on content
                switch (conditions.getRoadConfiguration().getArrowType().ordinal()) {
                    // The arrow type ordinal picks what is shown. Ordinals 1 to 5 set a drawable
                    // and a tint. Ordinals 0, 6 and 9 show the arrow with whatever image it
                    // already holds. Ordinal 7 shows the speed text, and 8 or any value above 9
                    // leaves both hidden.
                    case 0: {
                        turn.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 1: {
                        turn.setVisibility(View.VISIBLE);
                        turn.setImageResource(R.drawable.ic_arrow_down);
                        turn.setColorFilter(ContextCompat.getColor(context, R.color.green));
                        break;
                    }
                    case 2: {
                        turn.setVisibility(View.VISIBLE);
                        turn.setImageResource(R.drawable.ic_close);
                        turn.setColorFilter(ContextCompat.getColor(context, R.color.red));
                        break;
                    }
                    case 3: {
                        turn.setVisibility(View.VISIBLE);
                        turn.setImageResource(R.drawable.ic_arrow_bottom_right);
                        turn.setColorFilter(ContextCompat.getColor(context, R.color.white));
                        break;
                    }
                    case 4: {
                        turn.setVisibility(View.VISIBLE);
                        turn.setImageResource(R.drawable.ic_arrow_bottom_left);
                        turn.setColorFilter(ContextCompat.getColor(context, R.color.white));
                        break;
                    }
                    case 5: {
                        turn.setVisibility(View.VISIBLE);
                        turn.setImageResource(R.drawable.ic_cancel);
                        turn.setColorFilter(ContextCompat.getColor(context, R.color.white));
                        break;
                    }
                    case 6: {
                        turn.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 7: {
                        maxSpeed.setVisibility(View.VISIBLE);
                        // Sets the text to the max speed object's string form; the line after the
                        // switch then overwrites it with the numeric value.
                        maxSpeed.setText(conditions.getRoadConfiguration().getMaxSpeed().toString());
                        break;
                    }
                    case 9: {
                        turn.setVisibility(View.VISIBLE);
                        break;
                    }
                    default: {
                        break;
                    }
                }

                // always update the max speed value
                maxSpeed.setText(String.valueOf(element0.getContainer().getRoadInfo().getRoadData().getRoadConditions().getRoadConfiguration().getMaxSpeed().getValue()));
                break;

            default:
            case 1:
                MessageViewHolder holder1 = (MessageViewHolder) viewHolder;

                Object element1 = super.getItem(position);
                z0_2.w(element1);
                Intrinsics.checkNotNull(null);
                Intrinsics.checkNotNullParameter(null, "record");
                throw null;
        }
    }
}
