/*
 * Opens the consent window by handing ConsentActivity to the shared manager's showConsentWindow.
 */
package dortanex.tech.consent.yabbi;

import android.app.Activity;

import dortanex.tech.consent.core.DortanexConsentManager;

public class ConsentManager extends DortanexConsentManager {
    public void showConsentWindow(Activity activity) {
        super.showConsentWindow(activity, ConsentActivity.class);
    }
}
