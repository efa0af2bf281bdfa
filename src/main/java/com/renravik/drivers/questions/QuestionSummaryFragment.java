/*
 * Builds a read-only summary of earlier answers from the summaryItems array in the first answer's
 * options. An item may name a checkoutKey, in which case its value is looked up from stored
 * answers, preferring a saved label. Items with blank values, or with values listed in their
 * ignoreValues, are then dropped. The remaining items become DetailLayout rows, shown by type as
 * photos, a signature, emballage counts or plain text. Moving on saves a null value for the first
 * answer and returns its next question, and no input is required.
 */
package com.renravik.drivers.questions;

import androidx.viewbinding.ViewBindings;
import kotlin.text.StringsKt;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.databinding.ViewBindingWrapper;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.model.DetailLayout;
import com.renravik.drivers.model.Emballage;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.DetailLayoutRenderer;
import com.renravik.drivers.util.GlobalHelper;

import com.renravik.drivers.util.OptionsReader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import nl.filogic.drivers.R;

import kotlin.jvm.internal.Intrinsics;

public class QuestionSummaryFragment extends BaseQuestionFragment implements AnswerableQuestion {

    /**
     * Set while the view exists and cleared in onDestroyView, so it must not be used after the
     * view is destroyed.
     */
    public ViewBindingWrapper binding;

    /**
     * Holds the filtered items once createQuestionView has run, and is empty until then.
     */
    public List summaryItems = java.util.Collections.emptyList();
    public Answer currentAnswer;

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        onQuestionResumed();
    }

    @Override
    public final View createQuestionView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflates with the fragment's own getLayoutInflater; the inflater passed in is only
        // null-checked.
        View view = getLayoutInflater().inflate(R.layout.fragment_question_summary, viewGroup, false);
        int i = R.id.description;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.description);
        if (textView != null) {
            i = R.id.label;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.label);
            if (textView2 != null) {
                i = R.id.summaryItems;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.summaryItems);
                if (linearLayout != null) {
                    this.binding = new ViewBindingWrapper((LinearLayout) view, textView, textView2, linearLayout, 7);
                    Object obj = this.answers.get(0);
                    Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
                    this.currentAnswer = (Answer) obj;
                    com.google.gson.JsonObject options = this.currentAnswer.getOptions();
                    ViewBindingWrapper viewBindingWrapper = this.binding;
                    Intrinsics.checkNotNull(viewBindingWrapper);
                    TextView textView3 = (TextView) binding.secondView;
                    textView3.setText(this.question.getLabel(getContext()));
                    ViewBindingWrapper viewBindingWrapper2 = this.binding;
                    Intrinsics.checkNotNull(viewBindingWrapper2);
                    TextView textView4 = (TextView) binding.thirdView;
                    textView4.setText(this.question.getDescription(getContext()));
                    // Precondition: the first answer has options, and they hold summaryItems as an
                    // array; otherwise this check or the size call below throws.
                    Intrinsics.checkNotNull(options);
                    com.google.gson.JsonArray summaryArray = options.getAsJsonArray("summaryItems");
                    ArrayList arrayList = new ArrayList(summaryArray.size());
                    for (com.google.gson.JsonElement element : summaryArray) {
                        com.google.gson.JsonObject item = element.getAsJsonObject();
                        com.google.gson.JsonObject members = item;
                        // Items with a checkoutKey take their value from stored answers, and items
                        // without one keep whatever value they already carry.
                        if (members.has("checkoutKey")) {
                            String checkoutKey = OptionsReader.getString(item, "checkoutKey", "");
                            String str = this.foreignId;
                            Intrinsics.checkNotNullExpressionValue(str, "foreignId");
                            // foreignId and flag can be set per item, so a summary can show
                            // answers stored under another record; both default to this fragment's
                            // own.
                            String itemForeignId = OptionsReader.getString(item, "foreignId", str);
                            String str2 = this.flag;
                            Intrinsics.checkNotNullExpressionValue(str2, "flag");
                            String itemFlag = OptionsReader.getString(item, "flag", str2);
                            // A stored label takes precedence over the raw value; for example,
                            // checkoutKey "reason" reads "reason~label" first and falls back to
                            // "reason".
                            String savedLabel = AppSettings.answerDao.getValueFor(itemForeignId, itemFlag, checkoutKey + "~label");
                            if (savedLabel != null) {
                                item.addProperty("value", savedLabel);
                            } else {
                                item.addProperty("value", AppSettings.answerDao.getValueFor(itemForeignId, itemFlag, checkoutKey));
                            }
                            // Once the value is filled in, the checkoutKey property is removed
                            // from the item object.
                            com.google.gson.JsonElement removed = (com.google.gson.JsonElement) members.remove("checkoutKey");
                        }
                        arrayList.add(item);
                    }
                    ArrayList arrayList2 = new ArrayList();
                    for (Object next : arrayList) {
                        com.google.gson.JsonObject item = (com.google.gson.JsonObject) next;
                        Intrinsics.checkNotNull(item);
                        // First filter: keeps only items with a non-blank value.
                        if (!StringsKt.isBlank(OptionsReader.getString(item, "value", ""))) {
                            arrayList2.add(next);
                        }
                    }
                    ArrayList arrayList3 = new ArrayList();
                    outerForLoop:
                    for (Object next2 : arrayList2) {
                        com.google.gson.JsonObject item = (com.google.gson.JsonObject) next2;
                        // Second filter: an item is dropped when its value equals any string in
                        // its ignoreValues array, and the labelled continue skips adding it. For
                        // example, value "0" with ignoreValues ["0","none"] is dropped, while "3"
                        // is kept.
                        if (item.has("ignoreValues")) {
                            com.google.gson.JsonArray ignoreValues = item.get("ignoreValues").getAsJsonArray();
                            // An empty ignoreValues array matches nothing, so the item is kept.
                            if (!((Object) ignoreValues instanceof Collection) || !((Collection) (Object) ignoreValues).isEmpty()) {
                                for (com.google.gson.JsonElement ignoreValue : ignoreValues) {
                                    if (Intrinsics.areEqual(OptionsReader.getString(item, "value", ""), ignoreValue.getAsString())) {
                                        continue outerForLoop;
                                    }
                                }
                            }
                        }
                        arrayList3.add(next2);
                    }
                    this.summaryItems = arrayList3;
                    DetailLayout.Builder builder = new DetailLayout.Builder(getContext());
                    for (com.google.gson.JsonObject item : (List<com.google.gson.JsonObject>) this.summaryItems) {
                        String label = GlobalHelper.resolveStringReference(requireContext(), OptionsReader.getString(item, "label", ""));
                        String value = OptionsReader.getString(item, "value", "");
                        String itemType = OptionsReader.getString(item, "type", "");
                        // The hash-code tests only pick a branch; each branch confirms the type
                        // with equals, and mismatched or unknown types are shown as plain text.
                        int hashCode = itemType.hashCode();
                        if (hashCode != -1623536290) {
                            if (hashCode != -1515379464) {
                                if (hashCode == 106642994 && itemType.equals("photo")) {
                                    // Photos are added only for a non-blank value that is not an
                                    // empty JSON array; each element's absolutePath becomes one
                                    // image, so [{"absolutePath":"/p/a.jpg"}] gives the single
                                    // path /p/a.jpg.
                                    if ((value != null && !StringsKt.isBlank(value)) && !Intrinsics.areEqual(value, "[]")) {
                                        com.google.gson.JsonArray photos = (com.google.gson.JsonArray) AppSettings.gson.fromJson(value, com.google.gson.JsonArray.class);
                                        Intrinsics.checkNotNull(photos);
                                        ArrayList<String> arrayList4 = new ArrayList<>(photos.size());
                                        for (com.google.gson.JsonElement photo : photos) {
                                            arrayList4.add(OptionsReader.getString(photo.getAsJsonObject(), "absolutePath", ""));
                                        }
                                        builder.viewImages(label, arrayList4);
                                    }
                                } else {
                                    builder.view(label, value);
                                }
                            } else if (itemType.equals("emballage")) {
                                try {
                                    // The value is parsed as a list of Emballage entries, and each
                                    // entry becomes one line: type, received count with the
                                    // received label, then delivered count with the delivered
                                    // label. Both labels are lower-cased in the root locale, and
                                    // the trailing newline is trimmed.
                                    Object parsed = AppSettings.gson.fromJson(value, new com.google.gson.reflect.TypeToken<List<Emballage>>() {}.getType());
                                    Intrinsics.checkNotNullExpressionValue(parsed, "fromJson(...)");
                                    Iterator it = ((Iterable) parsed).iterator();
                                    String str3 = "";
                                    while (it.hasNext()) {
                                        Emballage emballage = (Emballage) it.next();
                                        String type = emballage.getType();
                                        int received = (int) emballage.getReceived();
                                        String string = requireContext().getString(R.string.question_emballage_label_received);
                                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                                        Locale locale = Locale.ROOT;
                                        String lowerCase = string.toLowerCase(locale);
                                        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                                        int delivered = (int) emballage.getDelivered();
                                        String string2 = requireContext().getString(R.string.question_emballage_label_delivered);
                                        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                                        String lowerCase2 = string2.toLowerCase(locale);
                                        Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
                                        str3 = str3 + type + ": " + received + " " + lowerCase + ", " + delivered + " " + lowerCase2 + "\n";
                                    }
                                    builder.view(label, StringsKt.trim((CharSequence) str3).toString());
                                } catch (Exception e) {
                                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                                }
                            } else {
                                builder.view(label, value);
                            }
                        } else if (itemType.equals("sign_on_glass")) {
                            // A signature is drawn only when the value is not blank; otherwise
                            // the row stays without content.
                            if (!StringsKt.isBlank(value)) {
                                builder.viewSignature(label, value);
                            }
                        } else {
                            builder.view(label, value);
                        }
                        builder.row();
                    }
                    ViewBindingWrapper viewBindingWrapper3 = this.binding;
                    Intrinsics.checkNotNull(viewBindingWrapper3);
                    LinearLayout linearLayout2 = (LinearLayout) binding.fourthView;
                    DetailLayout detailLayout = builder.build();
                    // The built layout is drawn into the summaryItems container found at the start
                    // of the method.
                    DetailLayoutRenderer detailLayoutRenderer = new DetailLayoutRenderer(getActivity(), linearLayout2, detailLayout, null, true);
                    detailLayoutRenderer.render();
                    ViewBindingWrapper viewBindingWrapper4 = this.binding;
                    Intrinsics.checkNotNull(viewBindingWrapper4);
                    LinearLayout linearLayout3 = binding.getLinearLayout();
                    Intrinsics.checkNotNullExpressionValue(linearLayout3, "getRoot(...)");
                    return linearLayout3;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final long getNextQuestionId2() {
        // Saves a null value against the first answer and returns that answer's next question ID,
        // which must not be null. If createQuestionView never set currentAnswer, Kotlin's
        // UninitializedPropertyAccessException is thrown instead.
        Answer answer = this.currentAnswer;
        if (answer != null) {
            saveAnswer(null, answer);
            Answer answer2 = this.currentAnswer;
            if (answer2 != null) {
                Number value = answer2.getNextQuestionId();
                Intrinsics.checkNotNullExpressionValue(value, "getNextQuestionId(...)");
                return value.longValue();
            }
            Intrinsics.throwUninitializedPropertyAccessException("currentAnswer");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("currentAnswer");
        throw null;
    }

    @Override
    public final String getErrorMessage() {
        // There is no input to check, so nothing blocks moving on.
        return null;
    }
}
