/*
 * Lists the locally stored defects, lets the driver add or edit one through a dynamic
 * questionnaire, and mails them all to a configured recipient. onCreateView binds the views,
 * builds the category map, and sets up the adapter, swipe handling and both buttons before loading
 * the list. Questionnaire results come back in onActivityResult under 5301 for a new defect or
 * 5302 for an edit. The answers are read from the answer store, written to the "defect" table and
 * then deleted, and the list is refreshed. shareDefects queues one mail request and empties the
 * table.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ralbevan.FleetControlRalbeVanRepository;
import app.databinding.ViewBindingWrapper;
import app.dialogs.DefectsModuleInfoDialog;
import app.overlay.DefectAdapter;

import kotlin.Pair;

import kotlin.io.CloseableKt;

import com.renravik.drivers.dao.DefectDao;
import com.renravik.drivers.model.Defect;
import com.renravik.drivers.model.DefectCategory;
import com.renravik.drivers.util.AppSettings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.core.content.ContentValuesKt;
import androidx.viewbinding.ViewBindings;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nl.filogic.drivers.R;


import kotlin.jvm.internal.Intrinsics;

public final class DefectsFragment extends Fragment {
    public static final int NO_RESULT;
    public ViewBindingWrapper binding;
    public DefectAdapter defectAdapter;
    public FleetControlRalbeVanRepository helper;
    /**
     * Maps category id to DefectCategory; it is filled in onCreateView before the adapter, which
     * gets this same map, and shareDefects uses it for labels.
     */
    public final ArrayMap categoriesById = new ArrayMap<>();
    /**
     * refreshDefects clears and refills this one instance, and that instance is what the adapter
     * receives.
     */
    public final ArrayList defects = new ArrayList<>();

    static {
        NO_RESULT = 0;
    }

    @Override
    public final void onActivityResult(int requestCode, int RESULT_OK, Intent data) {
        super.onActivityResult(requestCode, RESULT_OK, data);
        // -1 is Activity.RESULT_OK; any other result code leaves the stored answers and the table
        // untouched.
        if (RESULT_OK == -1) {
            Intrinsics.checkNotNull(data);
            // The questionnaire hands back its entity's foreign id and flag, which together
            // address its answers in the answer store.
            String stringExtra = data.getStringExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID");
            String stringExtra2 = data.getStringExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG");
            Map answers = AppSettings.answerDao.getAnswers(stringExtra, stringExtra2, false);
            if (requestCode == 5301) {
                // The new defect is built only from the answers; its category, formatted addedAt
                // and data JSON text become the row's columns.
                Defect defect = Defect.Companion.fromResult(answers);
                DefectDao defectDao = AppSettings.defectDao;
                defectDao.getClass();
                Intrinsics.checkNotNullParameter(defect, "defect");
                Pair[] pairs = new Pair[3];
                pairs[0] = new Pair("category", defect.getCategory());
                pairs[1] = new Pair("added_at", DefectDao.dateFormat.print(defect.getAddedAt()));
                pairs[2] = new Pair("data", defect.getData().toString());
                defectDao.getDatabase().insert("defect", null, ContentValuesKt.contentValuesOf(pairs));
                // New defects always use the same entity (id 0, "defect"), so the answers are
                // deleted to keep the next new questionnaire from opening prefilled.
                AppSettings.answerDao.deleteAnswers(stringExtra, stringExtra2);
                refreshDefects();
            } else if (requestCode == 5302) {
                String[] strArr = new String[1];
                // The row id comes from the answers that openDefect prefilled from
                // createResultMap; a missing id fails the null check right away.
                Object obj = answers.get("id");
                Intrinsics.checkNotNull(obj);
                strArr[0] = (String) obj;
                DefectDao defectDao = AppSettings.defectDao;
                defectDao.getClass();
                // At most one row is fetched, matched by id.
                Cursor query = defectDao.getDatabase().query("defect", null, "id=?", strArr, null, null, null, "1");
                Defect fromCursor = null;
                if (query != null) {
                    // The cursor is closed on both paths: after an exception closeFinally closes
                    // it and the exception is rethrown, otherwise the call after the try closes
                    // it.
                    try {
                        if (query.moveToNext()) {
                            fromCursor = Defect.Companion.fromCursor(query);
                        }
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            CloseableKt.closeFinally(query, th);
                        }
                    }
                    CloseableKt.closeFinally(query, null);
                }
                // If no row had that id, fromCursor is still null and this check throws.
                Intrinsics.checkNotNull(fromCursor);
                strArr = new String[1];
                // The stored defect is merged with the edited answers, and the result replaces the
                // row's category, added_at and data.
                Defect updateWithResult = fromCursor.updateWithResult(answers);
                DefectDao updateDao = AppSettings.defectDao;
                updateDao.getClass();
                Intrinsics.checkNotNullParameter(updateWithResult, "defect");
                Pair[] pairArr = new Pair[3];
                pairArr[0] = new Pair("category", updateWithResult.getCategory());
                pairArr[1] = new Pair("added_at", DefectDao.dateFormat.print(updateWithResult.getAddedAt()));
                pairArr[2] = new Pair("data", updateWithResult.getData().toString());
                ContentValues values = ContentValuesKt.contentValuesOf(pairArr);
                SQLiteDatabase database = updateDao.getDatabase();
                strArr[0] = String.valueOf(updateWithResult.getId());
                database.update("defect", values, "id=?", strArr);
                // The answers for "defect-<id>" are dropped; openDefect writes them again before
                // the next edit.
                AppSettings.answerDao.deleteAnswers(stringExtra, stringExtra2);
                refreshDefects();
            }
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(menuInflater, "inflater");
        menuInflater.inflate(R.menu.fragment_defect, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Each required child is looked up in turn, and i keeps the id checked last so the
        // exception below names the view that is missing.
        View view2 = layoutInflater.inflate(R.layout.fragment_defects, viewGroup, false);
        int i = R.id.addButton;
        FloatingActionButton floatingActionButton = (FloatingActionButton) ViewBindings.findChildViewById(view2, i);
        if (floatingActionButton != null) {
            i = R.id.defects;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view2, i);
            if (recyclerView != null) {
                i = R.id.sendButton;
                FloatingActionButton floatingActionButton2 = (FloatingActionButton) ViewBindings.findChildViewById(view2, i);
                if (floatingActionButton2 != null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) view2;
                    // Later code reads secondView as the add button, thirdView as the list and
                    // fourthView as the send button, following this argument order.
                    binding = new ViewBindingWrapper(constraintLayout, floatingActionButton, recyclerView, floatingActionButton2, 2);

                    // Categories must be loaded before the adapter is built, because the adapter
                    // is handed this same map.
                    for (DefectCategory fromDatabase : AppSettings.configuration.getDefectCategories()) {
                        categoriesById.put(fromDatabase.getId(), fromDatabase);
                    }
                    // helper is only used by shareDefects to queue the mail request.
                    helper = FleetControlRalbeVanRepository.Companion.getInstance(requireContext());
                    ArrayMap arrayMap = categoriesById;
                    defectAdapter = new DefectAdapter(arrayMap, new DefectHolder(this));

                    requireActivity();
                    ((RecyclerView) binding.thirdView).setLayoutManager(new LinearLayoutManager(requireActivity()));

                    ((RecyclerView) binding.thirdView).setAdapter(defectAdapter);
                    // A new defect gets id 0 and the questionnaire flag; its result returns under 5301.
                    ((FloatingActionButton) binding.secondView).setOnClickListener(v -> startActivityForResult(defectQuestionnaire(requireContext(), com.renravik.drivers.model.Entity.createEntity(0L, "defect", "questionnaire")).toIntent(requireContext()), 5301));
                    ((FloatingActionButton) binding.fourthView).setOnClickListener(v -> new androidx.appcompat.app.AlertDialog.Builder(requireActivity()).setTitle(R.string.dialog_defects_share_title).setMessage(R.string.dialog_defects_share_message).setPositiveButton(R.string.yes, (dialog, which) -> shareDefects()).setNegativeButton(R.string.no, null).setCancelable(false).create().show());

                    DefectHolder defectHolder = new DefectHolder(this);
                    // Swiping a defect left or right is handled by the holder.
                    new ItemTouchHelper(defectHolder).attachToRecyclerView((RecyclerView) binding.thirdView);

                    // refreshDefects throws if defectAdapter is unset, so it has to run after the
                    // adapter is created.
                    refreshDefects();
                    // Without this call onCreateOptionsMenu is not invoked and the info button
                    // never appears.
                    setHasOptionsMenu(true);
                    ConstraintLayout root = (ConstraintLayout) binding.rootView;
                    Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                    return root;
                }
            }
        }
        // Reached when any of the three views is missing, with the resource name of the id that
        // failed.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view2.getResources().getResourceName(i))
        );
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // Only the info item is handled; returning false lets other handlers process any other
        // item.
        if (menuItem.getItemId() != R.id.infoButton) {
            return false;
        }
        new DefectsModuleInfoDialog().show(requireActivity().getSupportFragmentManager(), "DefectsModuleInfoDialog");
        return true;
    }

    /**
     * Reloads every defect from the DAO into the shared list, submits it and forces a full redraw
     * with notifyDataSetChanged, whatever submitList detected. The send button is shown only when
     * the list is non-empty, so an empty set cannot be shared.
     */
    public final void refreshDefects() {
        List c = AppSettings.defectDao.getAllDefects();
        ArrayList response = this.defects;
        response.clear();
        response.addAll(c);
        DefectAdapter listAdapter = defectAdapter;
        if (listAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("defectAdapter");
            throw null;
        }
        listAdapter.submitList(response);
        DefectAdapter defectAdapter = this.defectAdapter;
        if (defectAdapter != null) {
            defectAdapter.notifyDataSetChanged();
            ((FloatingActionButton) binding.fourthView).setVisibility((response.isEmpty()) ? View.GONE : View.VISIBLE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("defectAdapter");
            throw null;
        }
    }

    /**
     * Mails every stored defect, with its photos, to the workshop through the api queue, then
     * clears the defect table and the list. Without a configured recipient nothing is sent.
     */
    public final void shareDefects() {
        // The body is an HTML list with one "id - label" item per defect; a category missing from
        // categoriesById gives an empty label.
        List<Defect> all = AppSettings.defectDao.getAllDefects();
        StringBuilder body = new StringBuilder("<p>Defecten:</p>\n<ul>\n");
        com.google.gson.JsonArray attachments = new com.google.gson.JsonArray();
        for (Defect defect : all) {
            DefectCategory category = (DefectCategory) categoriesById.get(defect.getCategory());
            body.append("<li>").append(defect.getId()).append(" - ").append(category != null ? category.getLabel(requireContext()) : "").append("</li>\n");
            com.google.gson.JsonElement photos = defect.getData().get("photos");
            // Only a JSON array under "photos" adds attachments; a defect without one still
            // appears in the body.
            if (photos == null || !photos.isJsonArray()) continue;
            for (com.google.gson.JsonElement photo : photos.getAsJsonArray()) {
                com.google.gson.JsonElement path = photo.getAsJsonObject().get("absolutePath");
                // A photo entry without absolutePath becomes an empty path, which does not exist,
                // so it is logged and skipped like any other missing file.
                java.io.File file = new java.io.File(path == null ? "" : path.getAsString());
                if (!file.exists()) {
                    com.renravik.drivers.util.AppLogger.warn("DefectsFragment", "photo at path " + file.getPath() + " doesn't exist");
                    continue;
                }
                com.google.gson.JsonObject attachment = new com.google.gson.JsonObject();
                attachment.addProperty("attachment_path", file.getAbsolutePath());
                attachment.addProperty("attachment_name", file.getName());
                // Attachments are referenced by file path, and the base64 field is sent as an
                // explicit JSON null.
                attachment.add("attachment_base64", com.google.gson.JsonNull.INSTANCE);
                attachments.add(attachment);
            }
        }
        body.append("</ul>");
        String recipient = AppSettings.config.defectsModuleRecipient();
        // The check runs after the body is built, but on this path nothing is queued or deleted,
        // so the defects stay stored.
        if (recipient == null) {
            com.renravik.drivers.util.AppLogger.warn("DefectsFragment", "no recipient configured");
            new androidx.appcompat.app.AlertDialog.Builder(requireActivity()).setTitle("Geen e-mailadres ingesteld").setMessage("Het e-mailadres van de werkplaats is nog niet ingesteld in de app. Het is hierdoor niet mogelijk om de defecten te delen.").setPositiveButton(R.string.ok, null).setCancelable(false).create().show();
            return;
        }
        com.google.gson.JsonObject payload = new com.google.gson.JsonObject();
        payload.addProperty("sender", "noreply@mail.example");
        payload.addProperty("recipients", recipient);
        // The subject carries this device's mobile id number so the recipient can tell which app
        // sent it.
        payload.addProperty("subject", "Defecten App ID " + com.renravik.drivers.util.AppPreferences.getMobileIdNumber(requireContext()));
        payload.addProperty("mail_body", body.toString());
        payload.add("attachments", attachments);
        // The mail is queued, not sent directly; delivery happens later through the api queue.
        helper.enqueue(requireContext(), helper.createRequest("SendMail", payload, 0, new ArrayList<>()), true);
        // The table is emptied as soon as the request is queued, not when delivery succeeds;
        // refreshDefects then empties the list and hides the send button.
        AppSettings.defectDao.getDatabase().delete("defect", null, null);
        refreshDefects();
    }

    /**
     * The defect questionnaire for an entity: a category (one choice per configured defect
     * category, answered with its id), a description and up to 10 photos; the answers are read
     * back by Defect.fromResult under the keys "category", "comment" and "photos".
     */
    public static com.renravik.drivers.questions.DynamicQuestionnaire defectQuestionnaire(Context context, com.renravik.drivers.model.Entity entity) {
        com.renravik.drivers.questions.QuestionnaireBuilder questionnaire = new com.renravik.drivers.questions.QuestionnaireBuilder(new com.renravik.drivers.model.Entity[]{entity}, 0);
        com.renravik.drivers.questions.DynamicQuestionBuilder category = questionnaire.newQuestion();
        category.key = "category";
        category.label = context.getString(R.string.defect_category_label);
        category.type = "radio";
        for (DefectCategory defectCategory : AppSettings.configuration.getDefectCategories()) {
            com.renravik.drivers.questions.DynamicQuestionAnswerBuilder answer = new com.renravik.drivers.questions.DynamicQuestionAnswerBuilder(null, 3);
            answer.labelKey = defectCategory.getLabel(context);
            // The stored value is the category id as text, so the "category" answer holds the same
            // id used as a key in categoriesById.
            answer.value = String.valueOf(defectCategory.getId());
            answer.options = new com.renravik.drivers.questions.DynamicQuestionOptionBuilder().build();
            category.answers.add(answer.build());
        }
        questionnaire.addQuestion(category.build());
        com.renravik.drivers.questions.DynamicQuestionBuilder description = questionnaire.newQuestion();
        description.key = "comment";
        description.label = context.getString(R.string.defect_description_label);
        description.type = "text_area";
        com.renravik.drivers.questions.DynamicQuestionAnswerBuilder text = new com.renravik.drivers.questions.DynamicQuestionAnswerBuilder(null, 3);
        text.options = new com.renravik.drivers.questions.DynamicQuestionOptionBuilder().build();
        description.answers.add(text.build());
        questionnaire.addQuestion(description.build());
        com.renravik.drivers.questions.DynamicQuestionBuilder photos = questionnaire.newQuestion();
        photos.key = "photos";
        photos.label = context.getString(R.string.defect_photos_label);
        photos.type = "photo";
        // Only the photo question is marked optional here; the other two keep the builder's
        // default.
        photos.required = false;
        com.renravik.drivers.questions.DynamicQuestionAnswerBuilder photosAnswer = new com.renravik.drivers.questions.DynamicQuestionAnswerBuilder(null, 3);
        com.renravik.drivers.questions.DynamicQuestionOptionBuilder photosOptions = new com.renravik.drivers.questions.DynamicQuestionOptionBuilder();
        photosOptions.minPictures = 0;
        // From 0 up to 10 photos may be attached.
        photosOptions.maxPictures = 10;
        photosAnswer.options = photosOptions.build();
        photos.answers.add(photosAnswer.build());
        questionnaire.addQuestion(photos.build());
        return questionnaire.build();
    }

    /**
     * Opens the questionnaire of a tapped defect, prefilled with its stored results; the result
     * comes back with request code 5302. Each defect gets its own answer namespace, e.g. id 42
     * gives the entity "defect-42".
     */
    public void openDefect(Defect defect) {
        String entityName = String.format(java.util.Locale.getDefault(), "defect-%d", defect.getId());
        com.renravik.drivers.model.Entity defectEntity = com.renravik.drivers.model.Entity.createEntity(0L, entityName, "questionnaire");
        // The defect's current results are written as answers so the questionnaire opens with them
        // filled in; 5302 in onActivityResult reads them back.
        Map<String, String> map = defect.createResultMap();
        String foreignId = defectEntity.getForeignId();
        String flag = defectEntity.getFlag();
        // Entries with the same key overwrite earlier values.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            AppSettings.PreferenceStore.putAnswer(foreignId, flag, entry.getKey(), entry.getValue());
        }
        startActivityForResult(defectQuestionnaire(requireContext(), defectEntity).toIntent(requireContext()), 5302);
    }
}
