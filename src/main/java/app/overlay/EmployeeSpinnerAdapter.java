/*
 * Builds the drop-down rows for a searchable employee spinner. Each row shows the employee's name
 * and shows that employee's login state either as a status dot or as a dimmed text colour,
 * depending on a global setting. Rows are striped by position, and the spinner's current selection
 * is highlighted only while no search filter is active. The onFilterApplied callback updates the
 * filterEmpty flag that getDropDownView reads.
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

import com.renravik.drivers.model.Employee;
import com.renravik.drivers.ui.SearchableSpinner;
import com.renravik.drivers.util.AppSettings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import nl.filogic.drivers.R;

public final class EmployeeSpinnerAdapter extends ArrayAdapter implements FilterResultCallback
{
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Set to true when the last filter text was null or empty. It starts true so the selection
     * highlight shows before any filter has been applied.
     */
    public boolean filterEmpty = true;
    public final Spinner spinner;

    public EmployeeSpinnerAdapter(Context context, SearchableSpinner spinner, ArrayList values)
    {
        super(context, R.layout.spinner_large, values);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.spinner = spinner;

        // Drop-down rows use list_item_employee, while the closed spinner keeps the spinner_large
        // layout given to super.
        setDropDownViewResource(R.layout.list_item_employee);
    }

    @NonNull
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        View view;
        final ViewCache viewCache;

        // A new row is inflated and its four views are cached in its tag; a recycled row reuses
        // that cache and skips the findViewById calls.
        if (convertView == null)
        {
            viewCache = new ViewCache();
            view = inflater.inflate(R.layout.list_item_employee, parent, false);

            viewCache.titleView = (TextView) view.findViewById(R.id.name);
            viewCache.actionView = view.findViewById(R.id.employeeContainer);
            viewCache.iconView = (ImageView) view.findViewById(R.id.statusIndicator);
            viewCache.rootView = view.findViewById(R.id.statusWrapper);
            view.setTag(viewCache);
        }
        else
        {
            view = convertView;
            viewCache = (ViewCache) convertView.getTag();
        }

        Employee item = (Employee) getItem(position);

        // For a null item the row keeps whatever text and colours it had before, and only the
        // background below is updated.
        if (item != null)
        {
            viewCache.titleView.setText(item.toString());

            // Indicate the state of the employee
            boolean isLoggedIn = item.isLoggedIn();

            // In the dot mode the name always uses the main text colour, a logged-in employee gets
            // the red dot and any other employee gets the green one.
            if (AppSettings.settings.loginSpinnerStatusIcon())
            {
                viewCache.iconView.setImageResource(isLoggedIn ? R.drawable.status_red : R.drawable.status_green);
                // An employee with a null id, such as a placeholder entry, shows no dot and no dot
                // wrapper.
                viewCache.iconView.setVisibility(item.getId() != null ? View.VISIBLE : View.GONE);
                viewCache.rootView.setVisibility(item.getId() != null ? View.VISIBLE : View.GONE);

                viewCache.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_text));
            }
            else
            {
                viewCache.iconView.setVisibility(View.GONE);
                viewCache.rootView.setVisibility(View.GONE);
                // Without dots, a logged-in employee's name is drawn in the disabled colour to
                // mark it.
                @ColorRes int textColor = isLoggedIn ? R.color.list_item_disabled : R.color.main_text;
                int color = ContextCompat.getColor(getContext(), textColor);
                viewCache.titleView.setTextColor(color);
            }
        }

        int selectedPosition = spinner.getSelectedItemPosition();

        // While a filter is active the highlight is skipped, so row positions in the filtered list
        // are never matched against the spinner's selected position.
        if (filterEmpty && selectedPosition == position)
        {
            viewCache.actionView.setBackgroundColor(ContextCompat.getColor(context, R.color.spinner_dropdown_selected));
        }
        else
        {
            // Striping starts with the even colour at position 0; for example, positions 0 and 2
            // are even and position 1 is odd.
            boolean useOdd = position % 2 == 1;
            viewCache.actionView.setBackgroundColor(ContextCompat.getColor(getContext(), useOdd ? R.color.list_item_row_odd : R.color.list_item_row_even));
        }

        return view;
    }

    @Override
    public void onFilterApplied(String filteredOn)
    {
        // An empty search string counts as no filter, the same as null.
        filterEmpty = filteredOn == null || filteredOn.isEmpty();
    }
}
