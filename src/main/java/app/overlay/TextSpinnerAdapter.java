/*
 * Builds the drop-down rows of a plain text spinner. CharSequence items are set on the label as
 * they are, so their spans are kept, while any other non-null item is shown through toString.
 * Employee items are coloured light grey when logged in and black otherwise. The spinner's
 * selected row gets the selection colour, and every other row gets a transparent background.
 */
package app.overlay;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renravik.drivers.model.Employee;

import androidx.core.content.ContextCompat;

import java.util.List;

import nl.filogic.drivers.R;

public final class TextSpinnerAdapter extends ArrayAdapter
{
    public Context context;
    public LayoutInflater inflater;
    public Spinner spinner;

    /**
     * Passes only the item layout and data to super; getDropDownView reads context, inflater and
     * spinner, so the owner must assign those public fields before the drop-down opens.
     */
    public TextSpinnerAdapter(@NonNull Context context, int type, List data)
    {
        super(context, type, data);
    }

    @NonNull
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        SpinnerTextHolder textHolder;
        View view;

        // A new row caches its text1 label in the tag, and a recycled row reads the cached label
        // back instead of calling findViewById.
        if (convertView == null)
        {
            textHolder = new SpinnerTextHolder();
            view = inflater.inflate(R.layout.spinner_large, parent, false);
            textHolder.label = (TextView) view.findViewById(android.R.id.text1);
            view.setTag(textHolder);
        }
        else
        {

            view = convertView;
            textHolder = (SpinnerTextHolder) convertView.getTag();
        }

        Object rowObject = getItem(position);

        // Text items are checked first, so a CharSequence row keeps the text colour it already
        // had.
        if (rowObject instanceof CharSequence)
        {
            CharSequence text = (CharSequence) rowObject;
            textHolder.label.setText(text);
        }
        else if (rowObject != null)
        {
            if (rowObject instanceof Employee)
            {
                Employee employee = (Employee) rowObject;

                if (employee.isLoggedIn())
                {
                    textHolder.label.setTextColor(Color.LTGRAY);
                }
                else
                {
                    textHolder.label.setTextColor(Color.BLACK);
                }
            }

            textHolder.label.setText(rowObject.toString());
        }

        int selectedPosition = spinner.getSelectedItemPosition();

        // The selection highlight is applied whether or not the list is filtered, unlike the
        // employee and vehicle adapters.
        if (selectedPosition == position)
        {
            textHolder.label.setBackgroundColor(ContextCompat.getColor(context, R.color.spinner_dropdown_selected));
        }
        else
        {
            textHolder.label.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        }

        return view;
    }
}
