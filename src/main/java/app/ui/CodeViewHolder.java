package app.ui;

import app.databinding.DeviceItemBindingBase;
import app.functions.ClickCallback;
import app.recycler.ViewHolderBase;
import app.text.StringUtils;

/**
 * Holds the binding and click callback for one code item; the callback must not be null.
 */
public final class CodeViewHolder extends ViewHolderBase {
    public final DeviceItemBindingBase binding;
    public final ClickCallback clickListener;
    public final static int TYPE_CODE = 0;

    public CodeViewHolder(DeviceItemBindingBase binding, ClickCallback clickListener) {
        super(binding.root);
        // Checks the callback up front, so a missing listener fails here and not on the first
        // click.
        StringUtils.checkNotNullParameter(clickListener, "clickListener");
        this.binding = binding;
        this.clickListener = clickListener;
    }
}
