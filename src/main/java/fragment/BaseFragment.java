package fragment;

import androidx.fragment.app.Fragment;

/**
 * The base of the app's screens (the dashboard's fragments, the permission steps, the login and
 * activation pages). DashboardHost swaps them in its content frame under this type.
 */
public abstract class BaseFragment extends Fragment {
}
