/*
 * Holds the views of the entity-quantities question, passed in already found by the caller;
 * nothing is inflated or looked up here, and getRoot returns the scroll view.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/// View binding of fragment_question_entity_quantities (the quantities-per-entity question): the
/// title, the amount column's label and the table of order lines, whose first row is the header.
public final class EntityQuantitiesBinding implements ViewBinding {
    public final ScrollView root;
    public final TextView amountLabel;
    public final TextView description;
    public final TextView entityTitle;
    public final TextView label;
    /**
     * Row 0 is the header, so order-line rows start at index 1.
     */
    public final TableLayout tableOrderLines;

    /**
     * The views are stored as given, without null checks.
     */
    public EntityQuantitiesBinding(ScrollView root, TextView amountLabel, TextView description, TextView entityTitle,
                                   TextView label, TableLayout tableOrderLines, int variant) {
        this.root = root;
        this.amountLabel = amountLabel;
        this.description = description;
        this.entityTitle = entityTitle;
        this.label = label;
        this.tableOrderLines = tableOrderLines;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
