/*
 * Spinner adapter for AppId items. Its drop-down rows show each id, dim the id and reveal a status
 * area when the device identifier is blank, and highlight the row for the spinner's current
 * selection. Rows are recycled with an AppIdViewHolder kept in the view tag. isEnabled follows
 * each item's isAvailable flag, so unavailable ids cannot be picked.
 */
package app.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import kotlin.text.StringsKt;

import com.renravik.drivers.net.model.GetAppIdsResponse.AppId;
import com.renravik.drivers.ui.SearchableSpinner;
import com.renravik.drivers.util.AppContainer;

import java.util.ArrayList;

import nl.filogic.drivers.R;

public final class AppIdSpinnerAdapter extends ArrayAdapter {
    public final Context context;
    public final LayoutInflater inflater;
    public final Spinner spinner;

    public AppIdSpinnerAdapter(Context context, SearchableSpinner spinner, ArrayList<AppId> appIds) {
        // The closed spinner uses ArrayAdapter's own view built from spinner_large; only the
        // drop-down rows are built in this class.
        super(context, R.layout.spinner_large, appIds);

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.spinner = spinner;
        AppContainer.settings.getTrailerFormatter();
        // Set drop down view
        setDropDownViewResource(R.layout.list_item_app_id);
    }

    @Override
    public final View getDropDownView(int position, View view, ViewGroup viewGroup) {
        AppIdViewHolder holder;
        // A null view means there is no row to recycle, so a new row is inflated and its child
        // views are cached in a holder on the tag; a recycled row reuses that holder.
        if (view == null) {
            holder = new AppIdViewHolder();

            view = inflater.inflate(R.layout.list_item_app_id, viewGroup, false);
            holder.appIdText = view.findViewById(R.id.appId);
            holder.appIdContainer = view.findViewById(R.id.appIdContainer);
            final ImageView statusIndicator = view.findViewById(R.id.statusIndicator);
            holder.statusWrapper = view.findViewById(R.id.statusWrapper);
            view.setTag(holder);
        } else {
            holder = (AppIdViewHolder) view.getTag();
        }

        AppId appId = (AppId) getItem(position);
        // For a null item or an id of 0 or less, the recycled row keeps its earlier text, color
        // and status visibility.
        if (appId != null && appId.getId() > 0) {
            holder.appIdText.setText(String.valueOf(appId.getId()));
            final boolean hasDeviceIdentifier = !StringsKt.isBlank(appId.getDeviceIdentifier());
            // A blank identifier shows the status area and uses the disabled text color; a
            // non-blank one hides the status area and uses main_text.
            holder.statusWrapper.setVisibility(hasDeviceIdentifier ? View.GONE : View.VISIBLE);
            int color = ContextCompat.getColor(getContext(), (hasDeviceIdentifier ? R.color.main_text : R.color.main_text_disabled));
            holder.appIdText.setTextColor(color);
        }

        // set container color
        if (spinner.getSelectedItemPosition() == position) {
            holder.appIdContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.spinner_dropdown_selected));
        } else {
            holder.appIdContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        }

        return view;
    }

    @Override
    public final boolean isEnabled(int position) {
        // The cast has no null check, so the item at this position must not be null.
        AppId selectedItem = (AppId) getItem(position);
        return selectedItem.isAvailable();
    }
}
