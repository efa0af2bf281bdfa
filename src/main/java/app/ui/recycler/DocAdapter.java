package app.ui.recycler;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.DocumentItemBinding;
import app.databinding.DocumentItemBindingImpl;
import app.ui.ClickCallback;
import app.ui.IntHolder;

import com.renravik.drivers.model.Document;
import com.renravik.drivers.util.FileIconUtils;
import com.mikepenz.iconics.view.IconicsImageView;

import e3.a2_2;
import e3.r0_2;

import gj.l_2;

import java.util.Locale;

import jh.b_2;

import nl.filogic.drivers.R;

import oj.k_2;

import app.trips.sync.p_2;

public final class DocAdapter extends r0_2 {
    @NonNull
    public final l_2 onFileClick;
    public DocumentItemBinding binding;

    /**
     * Constructor
     *
     * @param onFileClick  onFileClick for this adapter
     */
    public DocAdapter(@NonNull ClickCallback onFileClick) {
        super(new IntHolder(2));
        this.onFileClick = onFileClick;
    }

    @Override
    public final int a() {
        return c.f.size();
    }

    @Override
    public final void f(@NonNull a2_2 holder, int position) {
        DocHolder docHolder = (DocHolder) holder;
        Object obj = c.f.get(position);
        Document document = (Document) obj;
        Context context = docHolder.context;

        String extension = k_2.P0(document.
                getName(),".").toLowerCase(Locale.getDefault());
        IconicsImageView iconicsImageView = docHolder.binding.iconView;
        b_2 selectedIcon;
        switch (extension) {
            case "doc":
                selectedIcon = FileIconUtils.createIcon(context, FileIconUtils.WORD);
                break;
            case "gif":
                selectedIcon = FileIconUtils.createIcon(context, FileIconUtils.IMAGE);
                break;
            case "jpg":
                selectedIcon = FileIconUtils.createIcon(context, FileIconUtils.IMAGE);
                break;
            case "pdf":
                selectedIcon = FileIconUtils.createIcon(context, FileIconUtils.PDF);
                break;
            case "png":
                selectedIcon = FileIconUtils.createIcon(context, FileIconUtils.IMAGE);
                break;
            case "ppt":
                selectedIcon = FileIconUtils.createIcon(context, FileIconUtils.POWERPOINT);
                break;
            case "txt":
                selectedIcon = FileIconUtils.createIcon(context, FileIconUtils.TEXT);
                break;
            case "xml":
                selectedIcon = FileIconUtils.createIcon(context, FileIconUtils.CODE);
                break;
            case "docx":
                selectedIcon = FileIconUtils.createIcon(context, FileIconUtils.WORD);
                break;
            case "jpeg":
                selectedIcon = FileIconUtils.createIcon(context, FileIconUtils.IMAGE);
                break;
            case "json":
                selectedIcon = FileIconUtils.createIcon(context, FileIconUtils.CODE);
                break;
            case "pptx":
                selectedIcon = FileIconUtils.createIcon(context, FileIconUtils.POWERPOINT);
                break;
            default:
                selectedIcon = FileIconUtils.createIcon(context, FileIconUtils.FILE);
                selectedIcon.m(30);
                break;
        }
        iconicsImageView.setIcon(selectedIcon);

        DocumentItemBindingImpl binding = (DocumentItemBindingImpl) docHolder.binding;
        binding.mDocument = document;
        synchronized (binding) {
            binding.mDirtyFlags |= 2L;
        }
        binding.d(5);
        binding.q();
        docHolder.binding.setClickHandler(docHolder);
        docHolder.binding.g();
    }

    @Override
    public final a2_2 h(RecyclerView recyclerView, int viewType) {
        binding = (DocumentItemBinding) p_2.k(LayoutInflater.from(recyclerView.getContext()),
                R.layout.list_item_docs, recyclerView, false, null);
        return new DocHolder(binding, recyclerView.getContext(), onFileClick);
    }
}
