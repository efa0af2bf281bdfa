/*
 * Shows questionnaire results as a list in which each row pairs a label with a rendered answer.
 * Items maps each key, a Question or a plain String label, to its stored answer string, and the
 * row at position i is the i-th key of that map. Binding turns the raw string into display form by
 * question type: photo JSON becomes image views, quantity and emballage JSON become text lines,
 * and choice values become answer labels. Any value that passes the Base64 check is shown as a
 * decoded image. Binding is skipped once the weakly held context is gone.
 */
package com.renravik.drivers.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.model.Emballage;
import com.renravik.drivers.model.QuantityAnswer;
import com.renravik.drivers.model.Question;
import com.renravik.drivers.ui.SquareImageView;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.GlobalHelper;

import app.databinding.ListItemInsightBinding;
import app.overlay.BindingHolder;

import adapters.DefectAdapter;
import adapters.ViewHolderBase;

import reporting.ErrorReporter;

import json.GsonParser;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nl.filogic.drivers.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class InsightAdapter extends DefectAdapter {

    public final InsightActivity activity;
    /**
     * Keys are Question or String objects and values are answer strings; getItemCount and binding
     * both read this map, so its size and key order must not change between them.
     */
    public final Map items;
    /**
     * Held weakly so the adapter does not keep the context alive; once it is cleared,
     * onBindViewHolder leaves the row as it was.
     */
    public final WeakReference contextRef;

    // Constructor to initialize the adapter with activity, data items, and context reference.
    public InsightAdapter(InsightActivity insightActivity, ArrayMap arrayMap, Context context) {
        this.activity = insightActivity;
        this.items = arrayMap;
        this.contextRef = new WeakReference(context);
    }

    // Binds data to each view holder based on position.
    @Override
    public final void onBindViewHolder(ViewHolderBase viewHolderBase, int i) {
        BindingHolder bindingHolder = (BindingHolder) viewHolderBase;
        WeakReference weakReference = this.contextRef;
        if (weakReference.get() != null) {
            Context context = (Context) weakReference.get();
            Map map = this.items;
            // The key set is copied to an array on every bind, so position i selects the i-th key
            // in the map's iteration order.
            Object item = map.keySet().toArray()[i];
            String value = (String) map.get(item);
            ListItemInsightBinding listItemInsightBinding = (ListItemInsightBinding) bindingHolder.binding;
            // Holders are reused, so images from an earlier row are removed before new ones are
            // added.
            listItemInsightBinding.imagesLayout.removeAllViews();
            TextView valueText = listItemInsightBinding.valueText;
            TextView descriptionText = listItemInsightBinding.descriptionText;
            // 0 is View.VISIBLE; the photo branch hides the value text again with 8, View.GONE.
            valueText.setVisibility(0);
            String label = "";

            // Determines logic based on object type and data content.
            if (item instanceof Question) {
                Question question = (Question) item;
                label = question.getLabel(context);
                String type = question.getType();
                type.getClass();
                switch (type) {
                    case "photo":
                        valueText.setVisibility(8);
                        try {
                            // The value must be a JSON array of objects with an absolutePath. A
                            // parse error skips every photo in the row, while a failure on one
                            // image is reported and the loop moves on.
                            JSONArray photos = new JSONArray(value);
                            AppLogger.errorMessage("FillPhotosTask", photos.toString());
                            for (int index = 0; index < photos.length(); index = index + 1) {
                                JSONObject photo = photos.getJSONObject(index);
                                // isLast depends on the array index, not on which files exist, so
                                // if the final entry has no file the image before it keeps its
                                // bottom margin.
                                boolean isLast = index == photos.length() - 1;
                                File file = new File(photo.getString("absolutePath"));
                                // Entries whose path is not an existing file are skipped without
                                // any report.
                                if (file.getAbsoluteFile().isFile()) {
                                    try {
                                        // The bitmap is decoded sampled against a 300 by 300
                                        // bound, then shown full width and center-cropped in a
                                        // square view.
                                        Bitmap bitmap = GlobalHelper.decodeSampledBitmap(300, 300, file.getAbsolutePath());

                                        SquareImageView squareImageView = new SquareImageView(context, null, 0);
                                        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                                        if (!isLast) {
                                            // Only images before the last entry get a bottom
                                            // margin of the padding dimension, which spaces them
                                            // apart.
                                            layoutParams.setMargins(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.padding));
                                        }

                                        squareImageView.setLayoutParams(layoutParams);
                                        squareImageView.setAdjustViewBounds(true);
                                        squareImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        squareImageView.setImageBitmap(bitmap);
                                        // Tapping an image opens it in the photo detail screen
                                        // through ClickActionHandler action 0 with this file.
                                        squareImageView.setOnClickListener(new ClickActionHandler(0, context, file));
                                        listItemInsightBinding.imagesLayout.addView(squareImageView);
                                    } catch (Exception exception) {
                                        ErrorReporter.getInstance().report(exception);

                                        exception.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            ErrorReporter.getInstance().report(e);
                            e.printStackTrace();
                        }
                        break;

                    case "quantities":
                        try {
                            // Parsed as a list of QuantityAnswer; value is emptied only after
                            // parsing succeeds, so a parse failure leaves the raw JSON to be
                            // shown.
                            List list = (List) new GsonParser().fromJson(value, new InsightActivity$InsightAdapter$2().getType());
                            value = "";
                            Iterator it = list.iterator();
                            while (it.hasNext()) {
                                QuantityAnswer quantityAnswer = (QuantityAnswer) it.next();
                                String quantityLabel = quantityAnswer.getLabel();
                                double doubleValue = quantityAnswer.getQuantity().doubleValue();
                                int unset = GlobalHelper.UNSET;
                                String formatted = String.valueOf(doubleValue);
                                // Whole quantities are shown without decimals.
                                if (doubleValue % 1.0d == 0.0d) {
                                    try {
                                        // Example: 3.0 formats to 3, while 2.5 keeps
                                        // String.valueOf's 2.5, giving lines such as Pallets: 3;
                                        // the format uses the default locale.
                                        formatted = String.format("%.0f", Double.valueOf(doubleValue));
                                    } catch (Exception e) {
                                        ErrorReporter.getInstance().report(e);
                                    }
                                }
                                value = value + quantityLabel + ": " + formatted + "\n";
                            }
                            // The newline after the last line is dropped, so two quantities give
                            // Pallets: 3, a line break, and Boxes: 2.5, with no break at the end.
                            if (value.endsWith("\n")) {
                                value = value.substring(0, value.length() - 1);
                            }
                        } catch (Exception e) {
                            ErrorReporter.getInstance().report(e);
                        }
                        break;

                    case "emballage":
                        try {
                            List list = (List) new GsonParser().fromJson(value, new InsightActivity$InsightAdapter$1().getType());
                            value = "";
                            for (Iterator it = list.iterator(); it.hasNext(); ) {
                                Emballage emballage = (Emballage) it.next();
                                value = value + emballage.toString();
                                // The separator is left out for any element equal to the list's
                                // last one, which with distinct elements means only after the
                                // final item.
                                if (!emballage.equals(list.get(list.size() - 1))) {
                                    value = value + " \n";
                                }
                            }
                        } catch (Exception e) {
                            ErrorReporter.getInstance().report(e);
                        }
                        break;

                    case "pull_down":
                    case "grid":
                    case "radio":
                        // The stored value is replaced by the label of the first answer whose
                        // value matches it; with no match, the raw value is shown.
                        Iterator<Answer> iterator = question.getAnswers().iterator();
                        while (true) {
                            if (iterator.hasNext()) {
                                Answer answer = iterator.next();
                                if (answer.getValue().equals(value)) {
                                    value = answer.getLabel(context);
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        break;

                    default:
                        // Any other question type passes its label and value through
                        // extractAnswerPaths, just as plain String keys do below.
                        value = GlobalHelper.extractAnswerPaths(question.getLabel(context), value);
                }
            } else if (item instanceof String) {
                label = (String) item;
                value = GlobalHelper.extractAnswerPaths(label, value);
            }
            try {
                // Runs after every type branch. A value that passes the Base64 check is decoded
                // with default flags and shown as an image instead of text, and any decoding error
                // is reported before falling back to plain text below.
                if (GlobalHelper.isBase64String(value)) {
                    byte[] decode = Base64.decode(value, 0);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    ImageView imageView = new ImageView(context);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                    imageView.setImageBitmap(bitmap);
                    listItemInsightBinding.imagesLayout.addView(imageView);
                    valueText.setText("");
                    valueText.setVisibility(View.GONE);
                    descriptionText.setText(label);
                    return;
                }
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
            descriptionText.setText(label);
            valueText.setText(value);
        }
    }

    // Provides item count for the adapter.
    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    // Creates view holder by inflating the layout for each list item.
    @Override
    public final ViewHolderBase onCreateViewHolder(RecyclerView recyclerView, int i) {
        // Rows are inflated with the activity's layout inflater, with the RecyclerView given as
        // parent.
        return new BindingHolder(ListItemInsightBinding.inflate(this.activity.getLayoutInflater(), recyclerView));
    }
}
