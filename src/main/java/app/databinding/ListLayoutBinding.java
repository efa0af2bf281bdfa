/*
 * Pairs a LinearLayout root with the ListView inside it; getRoot hands back that root.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewbinding.ViewBinding;

public final class ListLayoutBinding implements ViewBinding {
    public final ListView listView;
    public final LinearLayout rootLayout;

    // variant is not used by this binding
    public ListLayoutBinding(LinearLayout rootLayout, ListView listView, int variant) {
        this.rootLayout = rootLayout;
        this.listView = listView;
    }

    @Override
    public final View getRoot() {
        // Always the LinearLayout passed to the constructor, whatever variant was given.
        return this.rootLayout;
    }
}
