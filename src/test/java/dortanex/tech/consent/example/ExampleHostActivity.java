/*
 * The host app's part of the README example: sets the library up and asks for the consent window,
 * printing each callback that the library reports.
 */
package dortanex.tech.consent.example;

import android.app.Activity;
import android.os.Bundle;

import dortanex.tech.consent.core.ConsentBuilder;
import dortanex.tech.consent.core.ConsentListener;
import dortanex.tech.consent.yabbi.ConsentManager;

public class ExampleHostActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager lives only for this call to onCreate, and the listener set next is what
        // receives every callback printed below.
        ConsentManager manager = new ConsentManager();
        // The listener is attached before loadManager and showConsentWindow so it can see their
        // callbacks; in the tests, loadManager reports its loaded callback before it returns.
        manager.setListener(new ConsentListener() {
            @Override
            public void onConsentWindowClosed(boolean hasConsent) {
                System.out.println("onConsentWindowClosed(" + hasConsent + ")");
            }

            @Override
            public void onConsentWindowShown() {
                System.out.println("onConsentWindowShown");
            }

            @Override
            public void onConsentManagerLoaded() {
                System.out.println("onConsentManagerLoaded");
            }

            @Override
            public void onConsentManagerLoadFailed(String reason) {
                System.out.println("onConsentManagerLoadFailed: " + reason);
            }

            @Override
            public void onConsentManagerShownFailed(String reason) {
                System.out.println("onConsentManagerShownFailed: " + reason);
            }
        });
        // The vendor must be registered before the window is shown, because the screen takes its
        // app name, GDPR wording and app policy link from this builder.
        manager.registerCustomVendor(new ConsentBuilder()
                .appendGDPR(true)
                .appendName("Example App")
                .appendPolicyURL("https://example.com/privacy"));
        manager.loadManager();
        // The tests show that this only starts the consent screen after loadManager has run;
        // before that, it reports onConsentManagerShownFailed and starts nothing.
        manager.showConsentWindow(this);
    }
}
