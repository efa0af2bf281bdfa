/*
 * Launcher activity that inflates the permission navigation layout and asks Firebase Dynamic Links
 * to resolve the launch intent. When the lookup succeeds, onDynamicLink checks whether the link is
 * a charter link and may record its hash in preferences. The success listener is bound to this
 * activity, so it is dropped if the activity stops before the lookup completes.
 */
package com.renravik.drivers.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.databinding.PermissionNavBinding;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.renravik.drivers.util.AppLog;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.PreferencesUtil;

import nl.filogic.drivers.R;

/**
 * The launcher. It hosts the permission steps (the graph permission_nav of BasePermissionFragment's
 * subclasses); the last step starts FilogicLoginActivity and finishes this activity. A charter
 * deep link that opened the app is read here and kept for the charter activation screen.
 */
public final class RequestPermissionsActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public PermissionNavBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the layout's root keeps no layout params from a
        // container; the binding wraps the resulting view.
        binding = new PermissionNavBinding(getLayoutInflater().inflate(R.layout.activity_request_permissions, null, false));
        setContentView(binding.getRoot());
        // The lookup is asynchronous and only a success reaches onDynamicLink; a failed lookup has
        // no listener here and changes nothing.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, this::onDynamicLink);
    }

    /** The charter deep link handler (ActionLambda case 9 of the first commit). */
    private void onDynamicLink(PendingDynamicLinkData link) {
        // A null link or a null deep link does nothing.
        Uri uri = link != null ? link.getLink() : null;
        if (uri != null) {
            Context context = this;
            String s = uri.toString();
            // Only charter links are handled; the match is case sensitive.
            if (s.startsWith("https://portal.example/charter")) {
                // Null when the link carries no hash parameter; the value is passed on as it is.
                String hash = uri.getQueryParameter("hash");
                AppLog.info("ActivationActivity", "opened charter deep link");
                int activationState = AppPreferences.getActivationState(context);
                // The hash is stored only in states 0 or 2 and only when no activation code is
                // saved yet; the state is then set to 2.
                if (activationState == 0 || activationState == 2) {
                    String activationCode = AppPreferences.getActivationCode(context);
                    if (activationCode == null || activationCode.length() == 0) {
                        // Example: in state 2 with no code saved, a second charter link stores its
                        // hash over the first one's. In state 1, or with any code saved, nothing
                        // changes.
                        AppPreferences.setActivationState(context, 2);
                        // Written through the application context under the key the charter
                        // activation screen reads.
                        PreferencesUtil.putString(context.getApplicationContext(), "pref_deep_link_charter_hash", hash);
                    }
                }
            }
        }
    }
}
