/*
 * Holds one document row: its binding, the context used to build file icons, and the callback for
 * the clicked document.
 */
package app.ui.recycler;

import android.content.Context;

import androidx.annotation.NonNull;

import app.databinding.DocumentItemBinding;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.renravik.drivers.model.Document;

/**
 * Document VH
 *
 */
public final class DocHolder extends RecyclerView.ViewHolder {
    @NonNull
    public final DocumentItemBinding binding;
    /**
     * Context of the RecyclerView that created the holder; DocAdapter builds the row's icon with
     * it when binding.
     */
    public final Context context;
    /**
     * The same callback the adapter was built with, passed along so each row can report its own
     * document.
     */
    @NonNull
    public final Function1<Document, Unit> onFileClick;

    /**
     * Constructor
     *
     * @param binding  binding for this holder
     * @param context  context for this holder
     * @param fileClicked  fileClicked for this holder
     */
    public DocHolder(@NonNull DocumentItemBinding binding, Context context, @NonNull Function1<Document, Unit> fileClicked) {
        super(binding.getRoot());
        this.binding = binding;
        this.context = context;
        this.onFileClick = fileClicked;
    }
}
