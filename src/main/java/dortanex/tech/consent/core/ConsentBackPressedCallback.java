/*
 * Makes the system back action close the consent window through closeConsent, so it records a
 * result like the other exits.
 */
package dortanex.tech.consent.core;

import androidx.activity.OnBackPressedCallback;

public final class ConsentBackPressedCallback extends OnBackPressedCallback {
    final DortanexConsentActivity activity;

    public ConsentBackPressedCallback(DortanexConsentActivity activity, boolean enabled) {
        super(enabled);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        activity.closeConsent();
    }
}
