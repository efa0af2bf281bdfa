/*
 * RecyclerView row holder built from a square-image binding's root view, keeping that binding and
 * a FileCallbackHolder on hand for whoever binds the row.
 */
package app.overlay;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.SquareImageBindingBase;

import com.renravik.drivers.util.FileCallbackHolder;

public final class ProvidedStateHolder extends RecyclerView.ViewHolder
{
    public static final int DEFAULT_ID = 0;
    public final SquareImageBindingBase config;
    public final FileCallbackHolder prefs;

    public ProvidedStateHolder(SquareImageBindingBase config, FileCallbackHolder prefs)
    {
        super(config.getRoot());
        this.config = config;
        this.prefs = prefs;
    }
}
