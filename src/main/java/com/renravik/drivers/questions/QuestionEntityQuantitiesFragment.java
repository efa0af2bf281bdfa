/*
 * Shows a table with one row per entity, each with an id, a description and an editable quantity.
 * createQuestionView builds the binding and fills the rows either from a saved JSON map of entity
 * id to quantity or, when there is none or it fails to load, from child entities in the database.
 * getNextQuestionId2 reads the table back into such a map, saves it as the first answer and
 * returns the question's next id. All of this reads options from answers.get(0) and the shared
 * binding, so createQuestionView must run before the other methods.
 */
package com.renravik.drivers.questions;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import app.databinding.EntityQuantitiesBinding;
import androidx.viewbinding.ViewBindings;

import com.renravik.drivers.dao.EntityDao;
import com.renravik.drivers.model.Answer;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;

import ui.input.DecimalTextWatcher;
import ui.input.MinMaxFilter;
import ui.input.NumberInputFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.Gson;

import nl.filogic.drivers.R;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.viewbinding.ViewBindings;

public class QuestionEntityQuantitiesFragment extends BaseQuestionFragment implements AnswerableQuestion {

    /**
     * Set only once every required view is found in createQuestionView; the row methods use it
     * without checking for null.
     */
    public EntityQuantitiesBinding binding;

    /**
     * Holds the JSON last loaded from the saved answer; it stays empty when nothing was saved.
     */
    public String savedAnswer = "";

    @Override
    public final String getErrorMessage() {
        return null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        hideKeyboard();
    }

    @Override
    public final long getNextQuestionId2() {
        // Keyed by the id shown in each row, so two rows with the same id keep only the later
        // quantity.
        Map answerMap = new ArrayMap<>();
        // row 0 is the table header
        int i = 1;
        while (i < this.binding.tableOrderLines.getChildCount()) {
            View childAt = this.binding.tableOrderLines.getChildAt(i);
            TextView textView = (TextView) childAt.findViewById(R.id.txt_entity_id);
            EditText editText = (EditText) childAt.findViewById(R.id.etxt_quantity);
            String entityId = textView.getText().toString();
            String quantityText = editText.getText().toString();
            // An empty quantity field counts as 0.
            if (quantityText.equals("")) {
                quantityText = "0";
            }
            double quantity = 0.0d;
            try {
                // Text that does not parse, such as a lone "." or "1,5", is reported and stored as
                // 0.
                quantity = Double.parseDouble(quantityText);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("Double", "Error parsing double");
            }
            answerMap.put(entityId, Double.valueOf(quantity));
            i++;
        }
        // The map is saved as JSON such as {"A12":2.0} on the first answer, so the question needs
        // at least one answer.
        saveAnswer(new Gson().toJson(answerMap), this.answers.get(0));
        return this.question.getNextQuestionId();
    }

    @Override
    public final View createQuestionView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Each required child view is looked up in turn, and missingId tracks the one being
        // checked so the exception below names the first absent view.
        View inflate = layoutInflater.inflate(R.layout.fragment_question_entity_quantities, viewGroup, false);
        int missingId = R.id.amount_label;
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.amount_label);
        if (textView != null) {
            missingId = R.id.description;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.description);
            if (textView2 != null) {
                missingId = R.id.entity_title;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.entity_title);
                if (textView3 != null) {
                    missingId = R.id.label;
                    TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, R.id.label);
                    if (textView4 != null) {
                        missingId = R.id.table_order_lines;
                        TableLayout tableLayout = (TableLayout) ViewBindings.findChildViewById(inflate, R.id.table_order_lines);
                        if (tableLayout != null) {
                            this.binding = new EntityQuantitiesBinding((ScrollView) inflate, textView, textView2, textView3, textView4, tableLayout, 1);
                            textView4.setText(this.question.getLabel(getContext()));
                            // A missing title option shows an empty title.
                            JsonElement titleOption = this.answers.get(0).getOptions().get("title");
                            this.binding.entityTitle.setText(titleOption != null ? titleOption.getAsString() : "");
                            // amountLabel replaces the layout's text only when the option is
                            // present.
                            if (this.answers.get(0).getOptions().has("amountLabel")) {
                                JsonElement amountLabelOption = this.answers.get(0).getOptions().get("amountLabel");
                                this.binding.amountLabel.setText(amountLabelOption != null ? amountLabelOption.getAsString() : "");
                            }
                            if (loadSavedAnswer() != null) {
                                this.savedAnswer = loadSavedAnswer();
                                try {
                                    // The saved JSON is read as a map of entity id to Double,
                                    // which the row loop below depends on.
                                    Map quantities = (Map) new Gson().fromJson(this.savedAnswer, new QuestionEntityQuantitiesFragment$1().getType());
                                    for (Map.Entry entry : (Set<Map.Entry>) quantities.entrySet()) {
                                        View inflate2 = getLayoutInflater().inflate(R.layout.list_item_entity_quantity, (ViewGroup) null);
                                        EditText editText = (EditText) inflate2.findViewById(R.id.etxt_quantity);
                                        editText.addTextChangedListener(new DecimalTextWatcher(editText, 1));
                                        TextView textView5 = (TextView) inflate2.findViewById(R.id.txt_entity_id);
                                        TextView textView6 = (TextView) inflate2.findViewById(R.id.txt_desc);
                                        EditText editText2 = (EditText) inflate2.findViewById(R.id.etxt_quantity);
                                        JsonElement flagOption = this.answers.get(0).getOptions().get("flag");
                                        String flag = flagOption != null ? flagOption.getAsString() : null;
                                        JsonElement descFieldOption = this.answers.get(0).getOptions().get("descField");
                                        String descField = descFieldOption != null ? descFieldOption.getAsString() : null;
                                        String str = (String) entry.getKey();
                                        Double quantity = (Double) entry.getValue();
                                        // The entity is looked up by the saved id and the flag
                                        // option, so rows reflect current database titles and
                                        // meta.
                                        Entity entity = AppSettings.entityDao.findByForeignAndFlagRaw(str, flag);
                                        // Saved quantities are shown as whole numbers when they
                                        // have no fraction (3.0 becomes "3"), in full otherwise
                                        // (2.75 stays "2.75"), and as "0" when zero or negative.
                                        if (quantity.doubleValue() > 0.0d) {
                                            if (quantity.doubleValue() % 1.0d == 0.0d) {
                                                editText2.setText(String.valueOf(quantity.intValue()));
                                            } else {
                                                editText2.setText(String.valueOf(quantity));
                                            }
                                        } else {
                                            editText2.setText("0");
                                        }
                                        textView5.setText(String.format(Locale.getDefault(), "%s", str));
                                        // Fails with an exception when no entity matches the id;
                                        // the catch then reports it, removes any rows already
                                        // added and rebuilds the rows from the database.
                                        textView6.setText(descField != null ? (CharSequence) entity.getMeta().get(descField) : entity.getTitle());
                                        applyInputFilters(this.answers.get(0), editText2);
                                        this.binding.tableOrderLines.addView(inflate2);
                                    }
                                } catch (Exception e) {
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                    // Row 0 is kept so that only entity rows are removed before
                                    // the rebuild.
                                    while (this.binding.tableOrderLines.getChildCount() > 1) {
                                        this.binding.tableOrderLines.removeViewAt(1);
                                    }
                                    loadEntitiesFromDatabase();
                                }
                            } else {
                                loadEntitiesFromDatabase();
                            }
                            return this.binding.root;
                        }
                    }
                }
            }
        }
        // The exception names the first required view that was not found.
        String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Sets the quantity field's input filters from the answer's minValue, maxValue and decimals
     * options; when options are null the field is left as it is.
     */
    public final void applyInputFilters(Answer answer, EditText editText) {
        String minValue;
        String maxValue;
        if (answer.getOptions() == null) {
            return;
        }
        JsonElement minOption = answer.getOptions().get("minValue");
        Integer decimals = null;
        if (minOption != null) {
            minValue = minOption.getAsString();
        } else {
            minValue = null;
        }
        JsonElement maxOption = answer.getOptions().get("maxValue");
        if (maxOption != null) {
            maxValue = maxOption.getAsString();
        } else {
            maxValue = null;
        }
        JsonElement decimalsOption = answer.getOptions().get("decimals");
        if (decimalsOption != null) {
            decimals = decimalsOption.getAsInt();
        }
        ArrayList arrayList = new ArrayList();
        // The range filter needs both bounds; e.g. minValue "0" with no maxValue adds no range
        // filter.
        if (minValue != null && maxValue != null) {
            arrayList.add(new MinMaxFilter(minValue, maxValue));
        }
        if (decimals != null) {
            arrayList.add(new NumberInputFilter(decimals.intValue()));
            // With a decimals option, keys are limited to digits, comma and period.
            editText.setKeyListener(DigitsKeyListener.getInstance("0123456789,."));
        }
        // setFilters replaces any filters already on the field, so with none of the options set
        // the field ends up with no filters.
        editText.setFilters((InputFilter[]) arrayList.toArray(new InputFilter[0]));
    }

    /**
     * Adds one row per child entity of this question's foreignId and flag for the current driver
     * and client. It keeps only entities whose flag matches the flag option and takes the quantity
     * from the entity meta field named by quantityField.
     */
    public final void loadEntitiesFromDatabase() {
        ArrayList<Entity> childEntities = AppSettings.entityDao.getChildEntities(this.foreignId, this.flag, EntityDao.resolveOwner(PreferencesUtil.getString2(getContext(), "PREF_DRIVER_NR")), "id", AppPreferences.getClientId(getContext()));
        JsonElement flagOption = this.answers.get(0).getOptions().get("flag");
        String str = "";
        // Without a flag option, only entities whose flag equals the empty string pass the check
        // below.
        String flag = flagOption != null ? flagOption.getAsString() : str;
        JsonElement descFieldOption = this.answers.get(0).getOptions().get("descField");
        String descField = descFieldOption != null ? descFieldOption.getAsString() : null;
        JsonElement quantityFieldOption = this.answers.get(0).getOptions().get("quantityField");
        if (quantityFieldOption != null) {
            str = quantityFieldOption.getAsString();
        }
        Iterator<Entity> it = childEntities.iterator();
        while (it.hasNext()) {
            Entity next = it.next();
            if (next.getFlag().equals(flag)) {
                View inflate = getLayoutInflater().inflate(R.layout.list_item_entity_quantity, (ViewGroup) null);
                EditText editText = (EditText) inflate.findViewById(R.id.etxt_quantity);
                editText.addTextChangedListener(new DecimalTextWatcher(editText, 1));
                TextView textView = (TextView) inflate.findViewById(R.id.txt_entity_id);
                TextView textView2 = (TextView) inflate.findViewById(R.id.txt_desc);
                EditText editText2 = (EditText) inflate.findViewById(R.id.etxt_quantity);
                textView.setText(String.format(Locale.getDefault(), "%s", next.getForeignId()));
                textView2.setText(descField != null ? (CharSequence) next.getMeta().get(descField) : next.getTitle());
                double quantity = 0.0d;
                try {
                    // A missing or non-numeric meta value leaves the quantity at 0.
                    quantity = Double.parseDouble((String) next.getMeta().get(str));
                } catch (Exception unused) {
                }
                // Whole numbers use %d (4.0 gives "4"); others are rounded to one decimal, so 2.75
                // gives "2.8", unlike the saved-answer path, which shows "2.75".
                String format = String.format(Locale.getDefault(), "%d", Integer.valueOf((int) quantity));
                if (quantity % 1.0d != 0.0d) {
                    format = String.format(Locale.getDefault(), "%.1f", Double.valueOf(quantity));
                }
                // A locale that writes "2,8" is turned into "2.8", so Double.parseDouble in
                // getNextQuestionId2 can read it back.
                editText2.setText(format.replaceAll(",", "."));
                applyInputFilters(this.answers.get(0), editText2);
                this.binding.tableOrderLines.addView(inflate);
            }
        }
    }
}
