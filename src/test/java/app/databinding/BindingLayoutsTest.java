/*
 * Inflates real layouts under Robolectric and checks that each binding holds the very view objects
 * of its layout, compared by identity. It covers three routes: a data binding built on an already
 * inflated root, a view binding's own inflate factory, and DataBindingUtil picking the binding
 * class for a layout id through the app's mapper.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nl.filogic.drivers.R;

/** The binding classes find their views in the layouts they name. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LayoutInflater inflater = LayoutInflater.from(app);

    @Test
    public void dataBindingMapsTheProgressDialogViews() {
        View root = inflater.inflate(R.layout.dialog_progress_v2, new FrameLayout(app), false);
        LoadingDialogBinding binding = new LoadingDialogBinding(root);
        assertSame(root.findViewById(R.id.progress_dialog_loading_title), binding.titleView);
        assertSame(root.findViewById(R.id.progress_dialog_progress_bar), binding.progressBar);
        // The binding must have registered itself on its root under the dataBinding tag id, which
        // is how a later lookup from the view finds this same object.
        assertSame(binding, root.getTag(R.id.dataBinding));
        binding.executePendingBindings();
        // After one executePendingBindings nothing may stay queued; a binding that queued itself
        // again would fail here.
        assertEquals(false, binding.hasPendingBindings());
    }

    @Test
    public void viewBindingFindsTheGridQuestionViews() {
        QuestionGridBinding binding = QuestionGridBinding.inflate(inflater, new FrameLayout(app));
        assertNotNull(binding.getRoot());
        assertSame(binding.getRoot().findViewById(R.id.description), binding.primaryText);
        // An exact class comparison rather than instanceof, so the gridview id must be a plain
        // GridView and not a subclass.
        assertEquals(GridView.class, binding.getRoot().findViewById(R.id.gridview).getClass());
    }

    @Test
    public void dataBindingUtilFindsTheBindingOfALayoutThroughTheAppsMapper() {
        androidx.databinding.ViewDataBinding binding = androidx.databinding.DataBindingUtil.inflate(
                inflater, R.layout.include_drivers_hours_day, new FrameLayout(app), false);
        // The concrete class shows that the mapper ties include_drivers_hours_day to
        // TachoHoursBinding2; any other mapping yields a different class.
        assertEquals(TachoHoursBinding2.class, binding.getClass());
        assertNotNull(((TachoHoursBinding2) binding).textView2);
    }
}
