/*
 * Builds the drop-down rows for a searchable vehicle spinner and controls which vehicles can be
 * chosen. The name format, the setting that allows bound vehicles and this device's own id are
 * read once in the constructor, while the status-icon setting is read again for every row. A
 * vehicle counts as bound elsewhere when its device id is non-empty and differs from this device's
 * id. Such rows get a red dot or disabled text, and isEnabled blocks picking them unless bound
 * vehicles are allowed. Striping and the filter-dependent selection highlight match
 * EmployeeSpinnerAdapter.
 */
package app.overlay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renravik.drivers.model.Vehicle;
import com.renravik.drivers.ui.SearchableSpinner;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import nl.filogic.drivers.R;

import android.text.TextUtils;

public final class VehicleSpinnerAdapter extends ArrayAdapter implements FilterResultCallback
{
    public final Context context;
    public final LayoutInflater inflater;
    public final boolean allowSelectBound;
    /**
     * Set to true when the last filter text was null or empty, and starts true; it gates the
     * selection highlight.
     */
    public boolean filterEmpty = true;
    public final Spinner spinner;
    /**
     * Template that may contain {{name}} and {{license}} placeholders; an empty or null value
     * falls back to the vehicle's toString.
     */
    public final String vehicleFormat;
    /**
     * This device's mobile id turned into a string, so it can be compared with vehicle device ids
     * as text.
     */
    public final String ownDeviceId;

    public VehicleSpinnerAdapter(Context context, SearchableSpinner spinner, ArrayList values)
    {
        super(context, R.layout.spinner_large, values);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.spinner = spinner;

        this.vehicleFormat = AppSettings.settings.getVehicleFormatter();
        this.allowSelectBound = AppSettings.settings.loginAllowSelectBoundVehicle();
        this.ownDeviceId = String.valueOf(AppPreferences.getMobileIdNumber(context));

        // Vehicle drop-down rows reuse the employee row layout and its view ids.
        setDropDownViewResource(R.layout.list_item_employee);
    }

    @NonNull
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        View view;
        VehicleRowHolder rowHolder;

        // A new row caches its views in a VehicleRowHolder tag, and a recycled row takes them back
        // from the tag.
        if (convertView == null)
        {
            rowHolder = new VehicleRowHolder();
            view = inflater.inflate(R.layout.list_item_employee, parent, false);

            rowHolder.name = (TextView) view.findViewById(R.id.name);
            rowHolder.container = view.findViewById(R.id.employeeContainer);
            rowHolder.statusIcon = (ImageView) view.findViewById(R.id.statusIndicator);
            rowHolder.statusWrapper = view.findViewById(R.id.statusWrapper);
            view.setTag(rowHolder);
        }
        else
        {
            view = convertView;
            rowHolder = (VehicleRowHolder) convertView.getTag();
        }

        Vehicle item = (Vehicle) getItem(position);

        if (item != null)
        {
            // Process the name format
            String rowTemplate = this.vehicleFormat;

            // For example, the template "{{name}} ({{license}})" with name Van 3 and plate AB-12
            // gives "Van 3 (AB-12)"; a missing name or plate is replaced with an empty string.
            if (!TextUtils.isEmpty(rowTemplate))
            {
                String replacement = rowTemplate
                        .replaceAll("\\{\\{name\\}\\}", item.getVehicleName() != null ? item.getVehicleName() : "")
                        .replaceAll("\\{\\{license\\}\\}", item.getLicensePlate() != null ? item.getLicensePlate() : "");

                rowHolder.name.setText(replacement);
            }
            else
            {
                rowHolder.name.setText(item.toString());
            }

            // Indicate the state of the vehicle
            String vin = item.getDeviceId();
            // With own id 42, device id "42" or an empty id stays selectable, while "17" counts as
            // bound to another device and does not.
            boolean isBound = !TextUtils.isEmpty(vin);
            boolean isDeviceBound = isBound && !TextUtils.equals(vin, this.ownDeviceId);
            boolean isAllowedToSelect = !isDeviceBound;

            if (AppSettings.settings.loginSpinnerStatusIcon())
            {
                rowHolder.statusIcon.setImageResource(isAllowedToSelect ? R.drawable.status_green : R.drawable.status_red);
                // Vehicles with an id of 0 or less, such as a placeholder entry, show no status
                // dot.
                rowHolder.statusIcon.setVisibility(item.getVehicleId() > 0 ? View.VISIBLE : View.GONE);
                rowHolder.statusWrapper.setVisibility(item.getVehicleId() > 0 ? View.VISIBLE : View.GONE);

                rowHolder.name.setTextColor(ContextCompat.getColor(getContext(), R.color.main_text));
            }
            else
            {
                rowHolder.statusIcon.setVisibility(View.GONE);
                rowHolder.statusWrapper.setVisibility(View.GONE);

                // Without dots, a vehicle bound to another device is drawn in the disabled colour.
                @ColorRes int textColor = isAllowedToSelect ? R.color.main_text : R.color.list_item_disabled;
                int color = ContextCompat.getColor(getContext(), textColor);
                rowHolder.name.setTextColor(color);
            }

        }

        int selectedPosition = spinner.getSelectedItemPosition();

        // The highlight is skipped while a filter is active, so positions in the filtered list are
        // not matched against the spinner's selection.
        if (filterEmpty && selectedPosition == position)
        {
            rowHolder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.spinner_dropdown_selected));
        }
        else
        {
            // Striping starts with the even colour at position 0 and alternates from there.
            boolean useOdd = position % 2 == 1;
            rowHolder.container.setBackgroundColor(ContextCompat.getColor(getContext(), useOdd ? R.color.list_item_row_odd : R.color.list_item_row_even));
        }

        return view;
    }

    @Override
    public void onFilterApplied(String filteredOn)
    {
        // An empty search string counts as no filter, the same as null.
        filterEmpty = filteredOn == null || filteredOn.isEmpty();
    }

    @Override
    public boolean isEnabled(int position)
    {
        // When bound vehicles may be selected, the default ArrayAdapter answer applies.
        if (this.allowSelectBound)
        {
            return super.isEnabled(position);
        }

        // Applies the same bound-elsewhere rule as the row colouring, so a row shown red or
        // disabled cannot be picked.
        Vehicle item = (Vehicle) getItem(position);
        String vin = item.getDeviceId();
        boolean isBound = !TextUtils.isEmpty(vin);
        boolean isDeviceBound = isBound && !TextUtils.equals(vin, this.ownDeviceId);
        boolean isAllowedToSelect = !isDeviceBound;

        return isAllowedToSelect;
    }
}
