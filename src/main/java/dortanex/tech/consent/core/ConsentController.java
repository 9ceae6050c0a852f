/*
 * Process-wide singleton that runs the consent flow and stores its outcome. DortanexConsentManager
 * and DortanexConsentActivity both reach it through getInstance, so they share the builder,
 * listener, debug flag and storage set on it. The expected order is loadManager, then
 * launchConsentActivity; the launched activity calls markConsentWindowShown on creation and
 * completeConsent when closed. Two booleans are persisted per app and keyed by package name:
 * whether the window was ever shown, and the last consent answer.
 */
package dortanex.tech.consent.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public final class ConsentController {
    private ConsentBuilder builder = new ConsentBuilder();
    // no-op implementation
    private ConsentListener listener = new NoOpConsentListener();
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static ConsentController instance;
    private boolean debug = false;
    /**
     * Held only in memory, so each new process must call loadManager again before the window can
     * be launched.
     */
    private boolean managerLoaded = false;
    /**
     * Null means the SharedPreferences file named after the package is used.
     */
    private SharedPreferences preferences;

    public static ConsentController getInstance() {
        if (instance == null) {
            instance = new ConsentController();
        }

        return instance;
    }

    public void markConsentWindowShown(Activity activity) {
        // Recorded as soon as the screen opens, so launchConsentActivity will not show it again
        // even if the user leaves without answering.
        saveConsentAlreadyAsked(activity, true);
        listener.onConsentWindowShown();
    }

    public void loadManager() {
        managerLoaded = true;
        listener.onConsentManagerLoaded();
    }

    public void setBuilder(ConsentBuilder builder) {
        this.builder = builder;
    }

    public void setListener(ConsentListener listener) {
        this.listener = listener;
    }

    public void launchConsentActivity(Activity activity, Class<?> cls) {
        // Checks run in this order: an already-asked or already-granted state returns silently,
        // and only after that is a missing loadManager reported as a failure.
        if (isConsentAlreadyAsked(activity)) {
            log("Consent already asked");
            return;
        }

        if (hasConsent(activity)) {
            log("User already granted consent");
            return;
        }

        if (!managerLoaded) {
            listener.onConsentManagerShownFailed("View did't initialized. You should call ConsentManager.loadManager first");
            return;
        }

        final Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
    }

    public void completeConsent(Activity activity, boolean hasConsent) {
        saveConsent(activity, hasConsent);
        listener.onConsentWindowClosed(hasConsent);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public ConsentBuilder getBuilder() {
        return builder;
    }

    public boolean hasConsent(Activity activity) {
        String key = buildPreferenceKey(activity, "hasConsent");
        return getPreferences(activity).getBoolean(key, false);
    }

    private String buildPreferenceKey(Activity activity, String postfix) {
        String packageName = getPackageName(activity);

        // For example, package com.example.app gives the key com.example.app.hasConsent.
        return packageName + "." + postfix;
    }

    private boolean isConsentAlreadyAsked(Activity activity) {
        String key = buildPreferenceKey(activity, "consentAlreadyAsked");
        return getPreferences(activity).getBoolean(key, false);
    }

    private void saveConsent(Activity activity, boolean hasConsent) {
        String key = buildPreferenceKey(activity, "hasConsent");
        // apply writes to disk asynchronously, but the new value is visible to hasConsent right
        // away.
        getPreferences(activity).edit().putBoolean(key, hasConsent).apply();
    }

    private void saveConsentAlreadyAsked(Activity activity, boolean alreadyAsked) {
        String key = buildPreferenceKey(activity, "consentAlreadyAsked");
        getPreferences(activity).edit().putBoolean(key, alreadyAsked).apply();
    }

    private SharedPreferences getPreferences(Activity activity) {
        if (preferences != null) {
            return preferences;
        }

        String packageName = getPackageName(activity);
        return activity.getSharedPreferences(packageName, Context.MODE_PRIVATE);
    }

    private String getPackageName(Activity activity) {
        return activity.getApplicationContext()
                .getPackageName();
    }

    private void log(String message) {
        if (debug) {
            Log.i("ConsentManager", message);
        }
    }

}
