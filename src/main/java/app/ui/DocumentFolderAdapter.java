/*
 * Drives a RecyclerView in one of two modes, fixed by which constructor ran. Kind 0 shows each
 * string of items in a list_item_fms card, with an optional description and unit taken from two
 * parallel arrays at the same position. Kind 1 shows DocumentFolder items with a folder icon and
 * name, and a row click passes the folder to a callback. The fields source and binding change
 * meaning with kind, and each override switches on kind to cast them to the matching type.
 */
package app.ui;

import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ListItemFmsBinding;
import app.databinding.ViewBindingWrapper;
import app.overlay.BindingHolder;
import app.ui.recycler.FileItemHolder;

import com.renravik.drivers.model.DocumentFolder;
import com.renravik.drivers.util.FileIconUtils;
import com.mikepenz.iconics.view.IconicsImageView;

import java.util.List;

import nl.filogic.drivers.R;

public final class DocumentFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kind 0 holds the units array here; kind 1 starts with null, and onCreateViewHolder
     * overwrites it with the newest row's wrapper, so it never refers to an earlier row.
     */
    public Object binding;
    public final int kind;
    public final List items;
    /**
     * The descriptions array for kind 0 and the click callback for kind 1; the casts in
     * onBindViewHolder and onCreateViewHolder rely on this pairing.
     */
    public final Object source;

    public DocumentFolderAdapter(String[] descriptions, String[] units, List list) {
        this.kind = 0;
        // Only the values list is null-checked; the two arrays are stored as given.
        Intrinsics.checkNotNullParameter(list, "values");
        this.source = descriptions;
        this.binding = units;
        this.items = list;
    }

    @Override
    public int getItemCount() {
        // Both kinds count the items list alone, so array lengths never change the row count.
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolderBase, int position) {
        int kind = this.kind;
        List list = this.items;
        switch (kind) {
            case 0:
                ListItemFmsBinding fmsBinding = (ListItemFmsBinding) ((BindingHolder) viewHolderBase).binding;
                TextView textView = fmsBinding.description;
                Intrinsics.checkNotNullExpressionValue(textView, "description");
                // getOrNull gives null past the array's end, so a description array shorter than
                // items just hides the text: length 2 at position 3 gives null, and the view
                // becomes GONE.
                String str = (String) ArraysKt.getOrNull((String[]) this.source, position);
                textView.setVisibility(str != null && !str.isEmpty() ? View.VISIBLE : View.GONE);
                String str2 = (String) ArraysKt.getOrNull((String[]) this.source, position);
                TextView textView2 = fmsBinding.description;
                // Empty text is set on a missing description, so a recycled view never keeps text
                // from an earlier position.
                if (str2 == null) {
                    str2 = "";
                }
                textView2.setText(str2);
                // Value text is the item followed by a space and the unit: "12" with "km" gives
                // "12 km", a missing unit gives "12", and a missing item with unit "km" gives "
                // km".
                StringBuilder sb = new StringBuilder();
                String str3 = (String) CollectionsKt.getOrNull(list, position);
                sb.append(str3 != null ? str3 : "");
                String str4 = (String) ArraysKt.getOrNull((String[]) this.binding, position);
                if (str4 != null) {
                    sb.append(" ".concat(str4));
                }
                String sb2 = sb.toString();
                Intrinsics.checkNotNullExpressionValue(sb2, "toString(...)");
                fmsBinding.value.setText(sb2);
                return;
            default:
                FileItemHolder fileItemHolder = (FileItemHolder) viewHolderBase;
                // Unlike kind 0, this uses get, so position must be inside the list or it throws.
                DocumentFolder documentFolder = (DocumentFolder) list.get(position);
                Intrinsics.checkNotNullParameter(documentFolder, "document");
                ViewBindingWrapper viewBindingWrapper = fileItemHolder.binding;
                IconicsImageView iconicsImageView = (IconicsImageView) viewBindingWrapper.fourthView;
                Context context = viewBindingWrapper.getLinearLayout().getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                iconicsImageView.setIcon(FileIconUtils.buildIcon(context, FileIconUtils.FolderIcon));
                ((TextView) viewBindingWrapper.thirdView).setText(documentFolder.getFolderName());
                // The listener captures this row's folder; binding the view again replaces it with
                // the new position's folder.
                viewBindingWrapper.getLinearLayout().setOnClickListener(view -> fileItemHolder.onFileClick.invoke(documentFolder));
                return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup recyclerView, int viewType) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(recyclerView, "parent");
                LayoutInflater from = LayoutInflater.from(recyclerView.getContext());
                int layoutId = R.layout.list_item_fms;
                View inflate = from.inflate(layoutId, recyclerView, false);
                // missingId always holds the id just looked up, so the exception below names the
                // first child that was not found.
                int missingId = R.id.description;
                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, missingId);
                if (textView != null) {
                    missingId = R.id.value;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, missingId);
                    if (textView2 != null) {
                        return new BindingHolder(new ListItemFmsBinding((CardView) inflate, textView, textView2));
                    }
                }
                // Thrown when either child view is absent from the inflated layout.
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
            default:
                Intrinsics.checkNotNullParameter(recyclerView, "parent");
                LayoutInflater from2 = LayoutInflater.from(recyclerView.getContext());
                int layoutId2 = R.layout.list_item_document_folder;
                View inflate2 = from2.inflate(layoutId2, recyclerView, false);
                int missingId2 = R.id.docu_item;
                CardView cardView = (CardView) ViewBindings.findChildViewById(inflate2, missingId2);
                if (cardView != null) {
                    missingId2 = R.id.document_name;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate2, missingId2);
                    if (textView3 != null) {
                        missingId2 = R.id.icon_small;
                        IconicsImageView iconicsImageView = (IconicsImageView) ViewBindings.findChildViewById(inflate2, missingId2);
                        if (iconicsImageView != null) {
                            // Rebuilt on each holder creation, so binding only reflects the most
                            // recent row.
                            this.binding = new ViewBindingWrapper((LinearLayout) inflate2, cardView, textView3, iconicsImageView, 10);
                            ViewBindingWrapper viewBindingWrapper = (ViewBindingWrapper) this.binding;
                            if (viewBindingWrapper != null) {
                                // The holder receives the callback kept in source by the kind 1
                                // constructor.
                                return new FileItemHolder(viewBindingWrapper, (Function1) this.source);
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(inflate2.getResources().getResourceName(missingId2)));
        }
    }

    /**
     * Leaves binding null until the first onCreateViewHolder; the list and callback are stored
     * without checks.
     */
    public DocumentFolderAdapter(List list, Function1<DocumentFolder, Unit> documentFolderLambda) {
        this.kind = 1;
        this.items = list;
        this.source = documentFolderLambda;
    }
}
