/*
 * Default listener in ConsentController, so the controller can call its listener without null
 * checks; every callback is ignored.
 */
package dortanex.tech.consent.core;

/**
 * This class is a no-op adapter for your listener.
 * This class is used when no {@link ConsentListener} has been set yet.
 */
public final class NoOpConsentListener implements ConsentListener {
    @Override
    public void onConsentWindowClosed(boolean hasConsent) {}

    @Override
    public void onConsentWindowShown() {}

    @Override
    public void onConsentManagerLoaded() {}

    @Override
    public void onConsentManagerLoadFailed(String reason) {}

    @Override
    public void onConsentManagerShownFailed(String reason) {}
}
