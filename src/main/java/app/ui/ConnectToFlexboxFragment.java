package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activation.ClickListener;
import app.cardauth.BaseMessage;
import app.databinding.MultiLayoutBinding2;
import app.datastore.ActionLambda;

import builders.ColorListReader;

import com.airbnb.lottie.LottieAnimationView;
import com.renravik.drivers.activity.DorretroDebugActivity;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.TaggedLogger;

import contracts.EnableBluetoothContract;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashSet;

import nl.filogic.drivers.R;

import results.ResultCallback;

import sa.i6_2;

import views.ViewFinder;

/**
 * Screen that scans for and lists Bluetooth devices; it also provides a debug menu entry.
 */
public final class ConnectToFlexboxFragment extends Fragment implements MenuProvider {
    public static final int DEFAULT_VALUE;
    public MultiLayoutBinding2 binding;
    public final TaggedLogger logger = new TaggedLogger("ConnectToFlexboxFragment");
    public final LinkedHashSet foundDevices = new LinkedHashSet();
    /**
     * Must be registered while the fragment is being set up, because activity result launchers
     * cannot be registered after the fragment has started.
     */
    public final d.e_2 enableBluetoothLauncher = registerForActivityResult(new EnableBluetoothContract(15), new ResultCallback());

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        i6_2.i(layoutInflater, "inflater");
        LayoutInflater layoutInflater2 = getLayoutInflater();
        View inflate = layoutInflater2.inflate(R.layout.fragment_bluetooth_manual, viewGroup, false);
        // i tracks the id that is currently being looked up, so the exception below can name the
        // view that is missing.
        int i = R.id.animationView;
        LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewFinder.find(inflate, R.id.animationView);
        if (lottieAnimationView != null) {
            i = R.id.bluetoothDisabledWrapper;
            LinearLayout linearLayout = (LinearLayout) ViewFinder.find(inflate, R.id.bluetoothDisabledWrapper);
            if (linearLayout != null) {
                i = R.id.bluetoothScanWrapper;
                LinearLayout linearLayout2 = (LinearLayout) ViewFinder.find(inflate, R.id.bluetoothScanWrapper);
                if (linearLayout2 != null) {
                    i = R.id.devicesRecyclerView;
                    RecyclerView recyclerView = (RecyclerView) ViewFinder.find(inflate, R.id.devicesRecyclerView);
                    if (recyclerView != null) {
                        i = R.id.enableBluetoothButton;
                        Button button = (Button) ViewFinder.find(inflate, R.id.enableBluetoothButton);
                        if (button != null) {
                            i = R.id.statusIcon;
                            ImageView imageView = (ImageView) ViewFinder.find(inflate, R.id.statusIcon);
                            if (imageView != null) {
                                ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                                // The binding's field names do not match the views; subtitleView
                                // is the devices RecyclerView, actionButton is the enable button,
                                // and contentView is the root.
                                this.binding = new MultiLayoutBinding2(constraintLayout, lottieAnimationView, linearLayout, linearLayout2, recyclerView, button, imageView);
                                ActionLambda actionLambda = new ActionLambda(this, 14);
                                MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(actionLambda);
                                i6_2.f(this.binding);
                                ((RecyclerView) this.binding.subtitleView).setAdapter(multiTypeAdapter);
                                i6_2.f(this.binding);
                                RecyclerView devicesList = (RecyclerView) this.binding.subtitleView;
                                requireContext();
                                // Orientation 1 is vertical.
                                devicesList.setLayoutManager(new LinearLayoutManager(1));
                                i6_2.f(this.binding);
                                ((Button) this.binding.actionButton).setOnClickListener(new ClickListener(this, 10));
                                // Collection is tied to the view lifecycle, so it stops when the
                                // view is destroyed, before binding is cleared.
                                ColorListReader.launch(BaseMessage.getLifecycleScope(getViewLifecycleOwner()), null, 0, new LifecycleFlowCollector(this, multiTypeAdapter, null), 3);
                                // The menu is only shown while the view is at least STARTED, and
                                // it is removed along with the view.
                                requireActivity().addMenuProvider(this, getViewLifecycleOwner(), Lifecycle.State.STARTED);
                                i6_2.f(this.binding);
                                ConstraintLayout constraintLayout2 = (ConstraintLayout) this.binding.contentView;
                                i6_2.h(constraintLayout2, "getRoot(...)");
                                return constraintLayout2;
                            }
                        }
                    }
                }
            }
        }
        // Reached when any required view is absent from the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroyView() {
        // Marks the superclass call as done, as the fragment lifecycle checks require.
        this.mCalled = true;
        // Drop the binding so destroyed views are not held; later binding use must happen only
        // between onCreateView and this point.
        this.binding = null;
    }

    @Override
    public final boolean g(MenuItem menuItem) {
        i6_2.i(menuItem, "menuItem");
        // Returns true only for the debug item, so other items are left to other handlers.
        if (menuItem.getItemId() == R.id.dorretro_debug) {
            startActivity(new Intent(requireActivity(), DorretroDebugActivity.class));
            return true;
        }
        return false;
    }

    @Override
    public final void h(Menu menu) {
    }

    @Override
    public final void l(Menu menu, MenuInflater menuInflater) {
        i6_2.i(menu, "menu");
        i6_2.i(menuInflater, "menuInflater");
        menuInflater.inflate(R.menu.fragment_connect_to_flexbox, menu);
        // The debug entry is shown only when the debug-screen preference is on.
        menu.findItem(R.id.dorretro_debug).setVisible(AppPreferences.isDebugScreen(getContext()));
    }

    @Override
    public final void o(Menu menu) {
    }
}
