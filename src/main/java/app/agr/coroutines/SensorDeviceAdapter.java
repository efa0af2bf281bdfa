/*
 * Renders a list of SensorDevice objects in a spinner, using the spinner_large layout for both the
 * closed view and the dropdown rows. Both overrides follow one pattern. On first use they inflate
 * a row and cache its text view in a LabelHolder stored as the row's tag. Recycled rows reuse that
 * cached holder. Each call then writes the formatted label for the item at the given position.
 */
package app.agr.coroutines;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renravik.drivers.agr.model.SensorDevice;

import java.util.ArrayList;
import java.util.Locale;

import nl.filogic.drivers.R;

/**
 * Spinner adapter that shows each sensor device as "id: vehicle type (name)",
 * both in the spinner itself and in its dropdown.
 */
public final class SensorDeviceAdapter extends ArrayAdapter
{
    /**
     * Created once from the construction context and reused for every inflated row.
     */
    public final LayoutInflater inflater;


    public SensorDeviceAdapter(Context context, ArrayList<SensorDevice> spinnerList)
    {
        super(context, R.layout.spinner_large, spinnerList);
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        final LabelHolder holder;
        // A recycled view must be one this adapter inflated, since its tag is cast to LabelHolder
        // without a check.
        if (convertView == null)
        {
            holder = new LabelHolder();
            convertView = inflater.inflate(R.layout.spinner_large, parent, false);
            holder.label = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        }
        else
        {
            holder = (LabelHolder) convertView.getTag();
        }

        final SensorDevice item = (SensorDevice) getItem(position);
        // Formats with the default locale, so the id's digits follow the device locale; a null
        // vehicle type or name prints as the text null.
        holder.label.setText(String.format(Locale.getDefault(), "%d: %s (%s)", item.getDeviceId(), item.getVehicleType(), item.getName()));

        return convertView;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final LabelHolder holder;
        if (convertView == null)
        {
            holder = new LabelHolder();
            convertView = inflater.inflate(R.layout.spinner_large, parent, false);
            holder.label = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        }
        else
        {
            holder = (LabelHolder) convertView.getTag();
        }

        final SensorDevice item = (SensorDevice) getItem(position);
        holder.label.setText(String.format(Locale.getDefault(), "%d: %s (%s)", item.getDeviceId(), item.getVehicleType(), item.getName()));

        return convertView;
    }
}
