/*
 * Callback contract through which ConsentController reports the consent flow to the host app:
 * loading, showing or failing to show the window, and the final consent result. When no listener
 * is set, NoOpConsentListener receives these calls.
 */
package dortanex.tech.consent.core;

public interface ConsentListener {
    /**
     * This callback happens when user completes his choice
     *
     * @param hasConsent user has granted consent
     */
    void onConsentWindowClosed(boolean hasConsent);

    /**
     * This callback happens when consent window is shown
     * on this step, this library can get consent/location from user
     */
    void onConsentWindowShown();

    /**
     * This callback happens when ConsentManager is loaded
     * on this step, this library is ready to show consent window
     */
    void onConsentManagerLoaded();

    /**
     * This callback happens when ConsentManager is failed
     *
     * @param reason optional error text
     */
    void onConsentManagerLoadFailed(String reason);

    /**
     * This callback happens when ConsentManager can't show ui
     * Will be called when ConsentManager was not loaded
     *
     * @param reason optional error text
     */
    void onConsentManagerShownFailed(String reason);

}
