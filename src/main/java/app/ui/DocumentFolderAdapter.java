package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DefectAdapter;
import app.adapter.ViewHolderBase;
import app.arrays.ByteArrays;
import app.arrays.CollectionsUtils;
import app.databinding.ListItemFmsBinding;
import app.databinding.ViewBindingWrapper;
import app.functions.Function1;
import app.logging.Logger2;
import app.notify.NotificationHelper;
import app.overlay.BindingHolder;
import app.runtime.StringUtils;
import app.ui.recycler.FileItemHolder;
import app.views.ViewFinder;

import com.renravik.drivers.model.DocumentFolder;
import com.renravik.drivers.util.FileIconUtils;
import com.mikepenz.iconics.view.IconicsImageView;

import java.util.List;

import nl.filogic.drivers.R;

/**
 * Serves two lists chosen by constructor: kind 0 shows FMS values with descriptions and units,
 * kind 1 shows document folders.
 */
public final class DocumentFolderAdapter extends DefectAdapter {
    public Object binding;
    public final int kind;
    public final List items;
    public final Object source;

    /**
     * descriptions and units are indexed by position alongside values; missing entries show as
     * empty rather than failing.
     */
    public DocumentFolderAdapter(String[] descriptions, String[] units, List list) {
        this.kind = 0;
        StringUtils.checkNotNullParameter(list, "values");
        this.source = descriptions;
        this.binding = units;
        this.items = list;
    }

    @Override
    public int getItemCount() {
        int kind = this.kind;
        List list = this.items;
        switch (kind) {
            case 0:
                return list.size();
            default:
                return list.size();
        }
    }

    @Override
    public void onBindViewHolder(ViewHolderBase viewHolderBase, int position) {
        int kind = this.kind;
        List list = this.items;
        switch (kind) {
            case 0:
                ListItemFmsBinding fmsBinding = (ListItemFmsBinding) ((BindingHolder) viewHolderBase).binding;
                TextView textView = fmsBinding.description;
                StringUtils.checkNotNullExpressionValue(textView, "description");
                // A position past the descriptions array gives null, which becomes an empty label.
                String str = (String) ByteArrays.getOrNull(position, (String[]) this.source);
                NotificationHelper.apply(textView, Logger2.resolve(str));
                String str2 = (String) ByteArrays.getOrNull(position, (String[]) this.source);
                TextView textView2 = fmsBinding.description;
                if (str2 == null) {
                    str2 = "";
                }
                textView2.setText(str2);
                // The value text is the value followed by a space and its unit, e.g. "12" with
                // "km" gives "12 km"; no unit leaves just the value.
                StringBuilder sb = new StringBuilder();
                String str3 = (String) CollectionsUtils.getOrNull(position, list);
                sb.append(str3 != null ? str3 : "");
                String str4 = (String) ByteArrays.getOrNull(position, (String[]) this.binding);
                if (str4 != null) {
                    sb.append(" ".concat(str4));
                }
                String sb2 = sb.toString();
                StringUtils.checkNotNullExpressionValue(sb2, "toString(...)");
                fmsBinding.value.setText(sb2);
                return;
            default:
                FileItemHolder fileItemHolder = (FileItemHolder) viewHolderBase;
                // The folder list is read directly, so position must be in range.
                DocumentFolder documentFolder = (DocumentFolder) list.get(position);
                StringUtils.checkNotNullParameter(documentFolder, "document");
                ViewBindingWrapper viewBindingWrapper = fileItemHolder.binding;
                IconicsImageView iconicsImageView = (IconicsImageView) viewBindingWrapper.fourthView;
                Context context = viewBindingWrapper.getLinearLayout().getContext();
                StringUtils.checkNotNullExpressionValue(context, "getContext(...)");
                iconicsImageView.setIcon(FileIconUtils.buildIcon(context, FileIconUtils.FolderIcon));
                ((TextView) viewBindingWrapper.thirdView).setText(documentFolder.getFolderName());
                viewBindingWrapper.getLinearLayout().setOnClickListener(new com.renravik.drivers.activity.ClickActionHandler(3, fileItemHolder, documentFolder));
                return;
        }
    }

    @Override
    public ViewHolderBase onCreateViewHolder(RecyclerView recyclerView, int viewType) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                StringUtils.checkNotNullParameter(recyclerView, "parent");
                LayoutInflater from = LayoutInflater.from(recyclerView.getContext());
                int layoutId = R.layout.list_item_fms;
                View inflate = from.inflate(layoutId, recyclerView, false);
                int missingId = R.id.description;
                TextView textView = (TextView) ViewFinder.findChildViewById(inflate, missingId);
                if (textView != null) {
                    missingId = R.id.value;
                    TextView textView2 = (TextView) ViewFinder.findChildViewById(inflate, missingId);
                    if (textView2 != null) {
                        return new BindingHolder(new ListItemFmsBinding((CardView) inflate, textView, textView2));
                    }
                }
                // The ID of the first child view not found is reported, which pins down which
                // layout item is absent.
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
            default:
                StringUtils.checkNotNullParameter(recyclerView, "parent");
                LayoutInflater from2 = LayoutInflater.from(recyclerView.getContext());
                int layoutId2 = R.layout.list_item_document_folder;
                View inflate2 = from2.inflate(layoutId2, recyclerView, false);
                int missingId2 = R.id.docu_item;
                CardView cardView = (CardView) ViewFinder.findChildViewById(inflate2, missingId2);
                if (cardView != null) {
                    missingId2 = R.id.document_name;
                    TextView textView3 = (TextView) ViewFinder.findChildViewById(inflate2, missingId2);
                    if (textView3 != null) {
                        missingId2 = R.id.icon_small;
                        IconicsImageView iconicsImageView = (IconicsImageView) ViewFinder.findChildViewById(inflate2, missingId2);
                        if (iconicsImageView != null) {
                            // The wrapper is stored on the adapter, so it always holds the most
                            // recently created holder's views.
                            this.binding = new ViewBindingWrapper((LinearLayout) inflate2, cardView, textView3, iconicsImageView, 10);
                            ViewBindingWrapper viewBindingWrapper = (ViewBindingWrapper) this.binding;
                            if (viewBindingWrapper != null) {
                                // In kind 1 the source is the folder click callback handed to each
                                // holder.
                                return new FileItemHolder(viewBindingWrapper, (Function1) this.source);
                            }
                            StringUtils.throwUninitializedProperty("binding");
                            throw null;
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(inflate2.getResources().getResourceName(missingId2)));
        }
    }

    public DocumentFolderAdapter(List list, DocumentFolderLambda documentFolderLambda) {
        this.kind = 1;
        this.items = list;
        this.source = documentFolderLambda;
    }
}
