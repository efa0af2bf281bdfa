/*
 * Click handler that takes the documents screen from an open folder back to the folder list for
 * one document type. It rebuilds the folders from the full document list, hides emptyView, which
 * acts as the back control while a folder is open, and restores the title from messageResId.
 */
package app.ui;

import android.view.View;

import documents.DocumentType;

import java.util.List;

import sa.i6_2;

public final class DocumentClickListener implements View.OnClickListener {
    public final List documents;
    public final DocumentsFragment fragment;
    public final int messageResId;
    public final DocumentType type;

    public DocumentClickListener(int messageResId, DocumentType documentType, DocumentsFragment documentsFragment, List list) {
        this.fragment = documentsFragment;
        this.documents = list;
        this.type = documentType;
        this.messageResId = messageResId;
    }

    @Override
    public final void onClick(View view) {
        DocumentsFragment documentsFragment = this.fragment;
        i6_2.i(documentsFragment, "this$0");
        List list = this.documents;
        i6_2.i(list, "$documents");
        DocumentType documentType = this.type;
        i6_2.i(documentType, "$type");
        int resId = this.messageResId;
        DocumentsFragment.populateFolders(resId, documentType, documentsFragment, list);
        // 8 is View.GONE; the control is shown again only when a folder is reopened.
        documentsFragment.getBinding().emptyView.setVisibility(8);
        documentsFragment.getBinding().titleView.setText(documentsFragment.getResources().getString(resId));
    }
}
