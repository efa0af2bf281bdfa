package app.ui;

import androidx.fragment.app.ListFragment;

import java.util.List;

/**
 * Base of the app's list screens (the stop lists): an androidx ListFragment with the state those
 * screens share.
 */
public abstract class BaseListFragment extends ListFragment {
    /**
     * True while this screen is the one in front; cleared when it opened a detail screen itself.
     */
    public boolean ActivitySwitchFlag;
    /** The entries of the list's filter menu. */
    public List filterItems;
}
