/*
 * Exposes every view of the login form as a final field. These include a username field, the
 * submit, login and cancel buttons, and four SearchableSpinner pickers, three of them inside
 * RelativeLayout containers. It also holds three progress bars, a logo, a message view and the
 * surrounding layouts. The constructor only stores the views, and loginViewModel is a plain field
 * assigned by callers. The count of 8 given to ViewDataBinding reserves eight observed local
 * fields for the bound implementation, and inflate is the entry point that builds a binding from a
 * LayoutInflater.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renravik.drivers.fragment.viewmodel.LoginViewModel;
import com.renravik.drivers.ui.SearchableSpinner;

public abstract class LoginFormBinding extends androidx.databinding.ViewDataBinding {
  public static final int DEFAULT_FLAG = 0;

  public LoginFormBinding(Object _bindingComponent, View _root, Button submitButton,
      EditText usernameField, LinearLayout formLayout, ProgressBar loadingBar,
      SearchableSpinner spinner, RelativeLayout spinnerLayout, ImageView logoImage,
      Button loginButton, SearchableSpinner spinner2, RelativeLayout spinner2Layout,
      ProgressBar loadingBar2, SearchableSpinner spinner3, RelativeLayout spinner3Layout,
      ProgressBar loadingBar3, SearchableSpinner spinner4, LinearLayout footerLayout,
      RelativeLayout bottomLayout, TextView messageView, Button cancelButton) {
    super(_bindingComponent, _root, 8)
    ;this.submitButton = submitButton;
    this.usernameField = usernameField;
    this.formLayout = formLayout;
    this.loadingBar = loadingBar;
    this.spinner = spinner;
    this.spinnerLayout = spinnerLayout;
    this.logoImage = logoImage;
    this.loginButton = loginButton;
    this.spinner2 = spinner2;
    this.spinner2Layout = spinner2Layout;
    this.loadingBar2 = loadingBar2;
    this.spinner3 = spinner3;
    this.spinner3Layout = spinner3Layout;
    this.loadingBar3 = loadingBar3;
    this.spinner4 = spinner4;
    this.footerLayout = footerLayout;
    this.bottomLayout = bottomLayout;
    this.messageView = messageView;
    this.cancelButton = cancelButton;
  }


  public final Button submitButton;

  public final EditText usernameField;

  public final LinearLayout formLayout;

  public final ProgressBar loadingBar;

  public final SearchableSpinner spinner;

  public final RelativeLayout spinnerLayout;

  public final ImageView logoImage;

  public final Button loginButton;

  public final SearchableSpinner spinner2;

  public final RelativeLayout spinner2Layout;

  public final ProgressBar loadingBar2;

  public final SearchableSpinner spinner3;

  public final RelativeLayout spinner3Layout;

  public final ProgressBar loadingBar3;

  public final SearchableSpinner spinner4;

  public final LinearLayout footerLayout;

  public final RelativeLayout bottomLayout;

  public final TextView messageView;

  public final Button cancelButton;


  public LoginViewModel loginViewModel;

  /** The login form (layout fragment_login, bound by LoginBindingImpl). */
  public static LoginFormBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.inflate returns the binding registered for the fragment_login layout, typed
    // as LoginFormBinding; with attachToRoot false, root only supplies layout parameters and does
    // not receive the view.
    return androidx.databinding.DataBindingUtil.inflate(inflater, nl.filogic.drivers.R.layout.fragment_login, root, attachToRoot);
  }
}
