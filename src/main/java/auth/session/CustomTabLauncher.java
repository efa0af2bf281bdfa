/*
 * Completion listener that opens a sign-in link produced by a task. onComplete picks one of two
 * near-identical paths by kind and casts the stored activity to match. Each path checks that a
 * VIEW intent resolves and that the task succeeded, and reports failure through zzacj.zzb with the
 * package name. Otherwise it opens the task's Uri in a plain browser intent or, when a custom tabs
 * service exists, in an IntentBuilder intent launched through ColorResolver.startActivity.
 */
package auth.session;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.renravik.drivers.dao.MultiPurposeHolder;
import com.google.android.gms.internal.firebase_auth_api.zzacj;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.internal.GenericIdpActivity;
import com.google.firebase.auth.internal.RecaptchaActivity;

import java.util.List;

import browser.IntentBuilder;
import compat.ColorResolver;
import ui.BaseActivity;

public final class CustomTabLauncher implements OnCompleteListener {
  public final BaseActivity activity;
    /**
     * Selects the path in onComplete: 0 uses the GenericIdpActivity path, and any other value uses
     * the RecaptchaActivity path.
     */
    public final int kind;
    public final String packageName;

  public CustomTabLauncher(BaseActivity activity, String packageName, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.packageName = packageName;
  }

  @Override
  public final void onComplete(Task task) {
      // The casts throw ClassCastException if activity is not the subclass the kind implies; for
      // example, kind 1 with a GenericIdpActivity fails here.
      switch (kind) {
          case 0:
              openGenericIdpLink((GenericIdpActivity) this.activity, task, this.packageName);
              return;
          default:
              openRecaptchaLink((RecaptchaActivity) this.activity, task, this.packageName);
              return;
      }
  }

  // Opens the link from the task in a custom tab when one is available, else in a browser.
  private final void openGenericIdpLink(GenericIdpActivity activity, Task task, String packageName) {
    // Resolvability is checked before task success, so a device with no VIEW handler takes the
    // failure path even when the link was produced.
    if (activity.getPackageManager().resolveActivity(new Intent("android.intent.action.VIEW"), 0) == null) {
      Log.e("GenericIdpActivity", "Device cannot resolve intent for: android.intent.action."
          + "VIEW");
      zzacj.zzb(activity, packageName);
      return;
    }
    // getResult is only reached after this check, since on a failed task it would throw instead of
    // returning the link.
    if (!task.isSuccessful()) {
      Log.e("GenericIdpActivity", "Unable to get the IDP Sign In link.", task.getException());
      zzacj.zzb(activity, packageName);
      return;
    }
    List<ResolveInfo> customTabsServices =
        activity.getPackageManager()
            .queryIntentServices(new Intent("android.support.customtabs.action.CustomTabsService"), 0);
    // A null or empty service list means no custom tab provider, so the link falls back to a plain
    // VIEW intent that carries the package name as the browser application id.
    if (customTabsServices == null || customTabsServices.isEmpty()) {
      Intent intent = new Intent("android.intent.action.VIEW", (Uri) task.getResult());
      intent.putExtra("com.android.browser.application_id", packageName);
      Log.i("GenericIdpActivity", "Opening IDP Sign In link in a browser window.");
      intent.addFlags(1073741824);
      intent.addFlags(268435456);
      activity.startActivity(intent);
      return;
    }
   // Unlike the reCAPTCHA path, this custom-tab intent gets no extra flags; it only receives the
   // link as data and is started with the options bundle from the holder.
   MultiPurposeHolder customTabsIntent = new IntentBuilder().build();
    Log.i("GenericIdpActivity", "Opening IDP Sign In link in a custom chrome tab.");
    Uri data = (Uri) task.getResult();
    ((Intent) customTabsIntent.intent).setData(data);
     ColorResolver.startActivity(activity, (Intent) customTabsIntent.intent, (Bundle) customTabsIntent.options);
  }

  // Opens the link from the task in a custom tab when one is available, else in a browser.
  private final void openRecaptchaLink(RecaptchaActivity recaptchaActivity, Task task, String packageName) {
    if (recaptchaActivity.getPackageManager().resolveActivity(new Intent("android.intent.action.VIEW"), 0) == null) {
      Log.e("RecaptchaActivity", "Device cannot resolve intent for: android.intent.action."
          + "VIEW");
      zzacj.zzb(recaptchaActivity, packageName);
      return;
    }
    if (!task.isSuccessful()) {
      Log.e("RecaptchaActivity", "Unable to get the reCAPTCHA link.", task.getException());
      zzacj.zzb(recaptchaActivity, packageName);
      return;
    }
    List<ResolveInfo> customTabsServices =
        recaptchaActivity.getPackageManager()
            .queryIntentServices(new Intent("android.support.customtabs.action.CustomTabsService"), 0);
    if (customTabsServices == null || customTabsServices.isEmpty()) {
      Intent intent = new Intent("android.intent.action.VIEW", (Uri) task.getResult());
      intent.putExtra("com.android.browser.application_id", packageName);
      intent.addFlags(1073741824);
      intent.addFlags(268435456);
      recaptchaActivity.startActivity(intent);
      return;
    }
    // This path adds to the custom-tab intent the same two flags used for the browser fallback,
    // before setting the link.
    MultiPurposeHolder customTabsIntent = new IntentBuilder().build();
    ((Intent) customTabsIntent.intent).addFlags(1073741824);
    ((Intent) customTabsIntent.intent).addFlags(268435456);
    Uri data = (Uri) task.getResult();
    ((Intent) customTabsIntent.intent).setData(data);
    ColorResolver.startActivity(recaptchaActivity, (Intent) customTabsIntent.intent, (Bundle) customTabsIntent.options);
  }
}
