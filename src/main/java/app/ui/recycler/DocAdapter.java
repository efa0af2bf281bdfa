/*
 * Lists documents with an icon chosen from each file's extension and hands clicks to onFileClick.
 * onCreateViewHolder inflates a document row and builds a DocHolder carrying the context and the
 * callback. onBindViewHolder picks the icon, puts the document into the binding and makes the
 * holder its click handler.
 */
package app.ui.recycler;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.DocumentItemBinding;
import app.databinding.DocumentItemBindingImpl;

import com.renravik.drivers.model.Document;
import com.renravik.drivers.util.FileIconUtils;
import com.mikepenz.iconics.view.IconicsImageView;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsConvertersKt;

import java.util.Locale;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import nl.filogic.drivers.R;


public final class DocAdapter extends ListAdapter<Document, DocHolder> {
    @NonNull
    public final Function1<Document, Unit> onFileClick;
    /**
     * Refers to the binding of the most recently created holder, since each onCreateViewHolder
     * replaces it; binding uses each holder's own binding instead.
     */
    public DocumentItemBinding binding;

    /**
     * Constructor
     *
     * @param onFileClick  onFileClick for this adapter
     */
    public DocAdapter(@NonNull Function1<Document, Unit> onFileClick) {
        // Both checks use equals, so a changed document is removed and re-inserted rather than
        // updated in place.
        super(new DiffUtil.ItemCallback<Document>() {
            @Override
            public boolean areItemsTheSame(@NonNull Document oldItem, @NonNull Document newItem) {
                return Objects.equals(oldItem, newItem);
            }

            @Override
            public boolean areContentsTheSame(@NonNull Document oldItem, @NonNull Document newItem) {
                return Objects.equals(oldItem, newItem);
            }
        });
        this.onFileClick = onFileClick;
    }

    @Override
    public final int getItemCount() {
        return getCurrentList().size();
    }

    @Override
    public final void onBindViewHolder(@NonNull DocHolder holder, int position) {
        DocHolder docHolder = (DocHolder) holder;
        Object obj = getCurrentList().get(position);
        Document document = (Document) obj;
        Context context = docHolder.context;

        // The extension is the text after the last dot, or the whole name when there is none,
        // lowercased. "Report.PDF" gives "pdf", "a.tar.gz" gives "gz", and "README" gives
        // "readme", which falls to the default icon.
        String extension = StringsKt.substringAfterLast(document.
                getName(),".", document.getName()).toLowerCase(Locale.getDefault());
        IconicsImageView iconicsImageView = docHolder.binding.iconView;
        IconicsDrawable selectedIcon;
        switch (extension) {
            case "doc":
                selectedIcon = FileIconUtils.buildIcon(context, FileIconUtils.WordIcon);
                break;
            case "gif":
                selectedIcon = FileIconUtils.buildIcon(context, FileIconUtils.ImageIcon);
                break;
            case "jpg":
                selectedIcon = FileIconUtils.buildIcon(context, FileIconUtils.ImageIcon);
                break;
            case "pdf":
                selectedIcon = FileIconUtils.buildIcon(context, FileIconUtils.PdfIcon);
                break;
            case "png":
                selectedIcon = FileIconUtils.buildIcon(context, FileIconUtils.ImageIcon);
                break;
            case "ppt":
                selectedIcon = FileIconUtils.buildIcon(context, FileIconUtils.PowerPointIcon);
                break;
            case "txt":
                selectedIcon = FileIconUtils.buildIcon(context, FileIconUtils.AltIcon);
                break;
            case "xml":
                selectedIcon = FileIconUtils.buildIcon(context, FileIconUtils.CodeIcon);
                break;
            case "docx":
                selectedIcon = FileIconUtils.buildIcon(context, FileIconUtils.WordIcon);
                break;
            case "jpeg":
                selectedIcon = FileIconUtils.buildIcon(context, FileIconUtils.ImageIcon);
                break;
            case "json":
                selectedIcon = FileIconUtils.buildIcon(context, FileIconUtils.CodeIcon);
                break;
            case "pptx":
                selectedIcon = FileIconUtils.buildIcon(context, FileIconUtils.PowerPointIcon);
                break;
            // Unlisted extensions get AltIcon sized to 30 dp; only this branch sets a size, so the
            // other icons keep whatever size buildIcon gives them.
            default:
                selectedIcon = FileIconUtils.buildIcon(context, FileIconUtils.AltIcon);
                IconicsConvertersKt.setSizeDp(selectedIcon, 30);
                break;
        }
        iconicsImageView.setIcon(selectedIcon);

        // The document is set directly on the implementation class, dirty bit 2 is marked under
        // its lock and property 5 is notified. executePendingBindings applies this immediately, so
        // a recycled row shows the new document and icon in the same pass.
        DocumentItemBindingImpl binding = (DocumentItemBindingImpl) docHolder.binding;
        binding.mDocument = document;
        synchronized (binding) {
            binding.mDirtyFlags |= 2L;
        }
        binding.notifyPropertyChanged(5);
        // The holder is the click handler, and it carries the onFileClick callback.
        docHolder.binding.setClickHandler(docHolder);
        docHolder.binding.executePendingBindings();
    }

    @Override
    public final DocHolder onCreateViewHolder(@NonNull ViewGroup recyclerView, int viewType) {
        binding = new DocumentItemBindingImpl(LayoutInflater.from(recyclerView.getContext()).inflate(
                R.layout.list_item_docs, recyclerView, false));
        return new DocHolder(binding, recyclerView.getContext(), onFileClick);
    }
}
