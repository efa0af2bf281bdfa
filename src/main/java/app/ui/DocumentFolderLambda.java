/*
 * Function object with two unrelated bodies, chosen by which constructor built it. Built from a
 * document list and a fragment, it opens a folder: it filters the documents, shows them through a
 * fresh DocAdapter, and turns emptyView into a back control backed by DocumentClickListener. Built
 * from a tenant id and two strings, it writes four fields into a JSON builder.
 */
package app.ui;

import app.collections.Function1Base;

import app.ui.recycler.DocAdapter;

import com.renravik.drivers.model.Document;
import com.renravik.drivers.model.DocumentFolder;

import com.renravik.drivers.util.JsonObjectBuilder;

import documents.DocumentType;

import java.util.ArrayList;
import java.util.List;

import json.AnswerOptions;

import lists.BaseListAdapter;

import sa.i6_2;

public final class DocumentFolderLambda extends Function1Base implements gj.l_2 {
    // selects which of the two lambda bodies in invoke runs
    public final int kind;
    /**
     * Document type for kind 0, cloud messaging token for kind 1.
     */
    public final Object extra;
    /**
     * Message resource id for kind 0, tenant id for kind 1.
     */
    public final int number;
    /**
     * Full document list for kind 0; for kind 1, the fixed token string set by the constructor.
     */
    public final Object payload;
    /**
     * The documents fragment for kind 0, the device identifier for kind 1.
     */
    public final Object target;

    public DocumentFolderLambda(int tenantId, String deviceIdentifier, String cloudMessagingToken) {
        super(1);
        this.kind = 1;
        this.payload = "API_TOKEN_PLACEHOLDER";
        this.number = tenantId;
        this.target = deviceIdentifier;
        this.extra = cloudMessagingToken;
    }

    public DocumentFolderLambda(int messageResId, DocumentType documentType, DocumentsFragment documentsFragment, List list) {
        super(1);
        this.kind = 0;
        this.payload = list;
        this.target = documentsFragment;
        this.extra = documentType;
        this.number = messageResId;
    }

    @Override
    public final Object invoke(Object argument) {
        vi.l_2 unit = vi.l_2.a;
        Object extra = this.extra;
        int kind = this.kind;
        Object target = this.target;
        int number = this.number;
        Object payload = this.payload;
        switch (kind) {
            case 0:
                DocumentFolder documentFolder = (DocumentFolder) argument;
                i6_2.i(documentFolder, "it");
                List list = (List) payload;
                Iterable iterable = list;
                ArrayList arrayList = new ArrayList();
                for (Object item : iterable) {
                    // Keeps each document for which i6_2.c accepts its id paired with the folder
                    // name; the unfiltered list stays in payload for the way back.
                    if (i6_2.c(((Document) item).getId(), documentFolder.getFolderName())) {
                        arrayList.add(item);
                    }
                }
                DocumentsFragment documentsFragment = (DocumentsFragment) target;
                documentsFragment.getBinding().titleView.setText(documentFolder.getFolderName());
                // 0 is View.VISIBLE. The back listener gets the full list, not the filtered one,
                // so going back rebuilds every folder.
                documentsFragment.getBinding().emptyView.setVisibility(0);
                documentsFragment.getBinding().emptyView.setOnClickListener(new DocumentClickListener(number, (DocumentType) extra, documentsFragment, list));
                // Each folder opening replaces the previous adapter with a new one, and submitList
                // runs after setAdapter so the filtered items go to the adapter on screen.
                BaseListAdapter adapter = new DocAdapter(new RecordToLine(documentsFragment, 2));
                documentsFragment.getBinding().recyclerView.setAdapter(adapter);
                adapter.submitList(arrayList);
                return unit;
            default:
                JsonObjectBuilder jsonObjectBuilder = (JsonObjectBuilder) argument;
                i6_2.i(jsonObjectBuilder, "$this$jsonObject");
                // The token comes from the constructor, not from the argument; the keys are
                // written as token, tenantId, deviceIdentifier and cloudMessagingToken.
                String token = (String) payload;
                AnswerOptions answerOptions = jsonObjectBuilder.json;
                answerOptions.putString("token", token);
                answerOptions.putInt("tenantId", number);
                answerOptions.putString("deviceIdentifier", (String) target);
                answerOptions.putString("cloudMessagingToken", (String) extra);
                return unit;
        }
    }
}
