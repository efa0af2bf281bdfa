/*
 * Shows a map of label-to-value pairs as rows in the QR confirmation screen's RecyclerView. The
 * row count is the map size, each position binds the label and value of the key at that position
 * in the map's key order, and rows are inflated with the fragment's layout inflater.
 */
package app.activation;

import android.content.Context;
import android.util.ArrayMap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renravik.drivers.activation.fragment.ActivationConfirmQrFragment;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.databinding.ListItemInsightBinding;
import app.overlay.BindingHolder;

public final class KeyValueAdapter extends RecyclerView.Adapter {

    public final ActivationConfirmQrFragment fragment;
    public final Map details;
    public final WeakReference contextRef;

    public KeyValueAdapter(ActivationConfirmQrFragment fragment, ArrayMap details, Context context) {
        this.fragment = fragment;
        this.details = details;
        // The context is held weakly so the adapter does not keep it alive; once it has been
        // collected, binding skips the row.
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public int getItemCount() {
        return this.details.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, int i) {
        BindingHolder viewHolder = (BindingHolder) viewHolderBase;
        Context contextWrapper = (Context) this.contextRef.get();
        if (contextWrapper != null) {
            Map map = this.details;
            // Keys are copied to an array on every bind, so position 2 of a three-entry map takes
            // the third key in the map's own iteration order.
            String key = map.keySet().toArray()[i].toString();
            ListItemInsightBinding viewHolderBinding = (ListItemInsightBinding) viewHolder.binding;
            // 0 is View.VISIBLE.
            viewHolderBinding.valueText.setVisibility(0);
            viewHolderBinding.descriptionText.setText(key.toString());
            viewHolderBinding.valueText.setText((CharSequence) map.get(key));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        return new BindingHolder(ListItemInsightBinding.inflate(fragment.getLayoutInflater(), (RecyclerView) recyclerView));
    }
}
