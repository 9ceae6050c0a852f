/*
 * Public entry point for host apps. Every method forwards to the shared ConsentController
 * singleton, so several manager instances all act on the same state. A typical sequence sets the
 * listener, storage and builder, calls loadManager, then calls showConsentWindow with a
 * DortanexConsentActivity subclass.
 */
package dortanex.tech.consent.core;

import android.app.Activity;
import android.content.SharedPreferences;

public class DortanexConsentManager {
    /**
     * If it is necessary, you can enable debug mode, which prints debug messages to logcat
     *
     * @param isDebug is test stage
     */
    public void enableDebug(boolean isDebug) {
        // Only affects the info messages logged when the window is skipped.
        ConsentController.getInstance().setDebug(isDebug);
    }

    /**
     * Launches the given consent activity class,
     * unless consent was already asked or already granted
     *
     * @param activity yours activity to launch consent window
     */
    public void showConsentWindow(Activity activity, Class<?> cls) {
        // cls is started with a plain Intent, so it must be an Activity declared in the manifest,
        // normally a DortanexConsentActivity subclass.
        ConsentController.getInstance().launchConsentActivity(activity, cls);
    }

    /**
     * You should implement ConsentListener and add to this method.
     * This listener will respond for failure and success consent grant
     *
     * @param listener implement of ConsentListener
     */
    public void setListener(ConsentListener listener) {
        ConsentController.getInstance().setListener(listener);
    }

    /**
     * By default, this library saves user's consent in SharedPreferences
     * named after the package name of your app.
     * You can use own SharedPreferences instead.
     * <b>Don't save to same file another preferences</b>
     *
     * @param sharedPreferences SharedPreferences of your application
     */
    public void setCustomStorage(SharedPreferences sharedPreferences) {
        // Set this before any consent is read or written; values stored earlier in the default
        // file are not carried over.
        ConsentController.getInstance().setPreferences(sharedPreferences);
    }

    /**
     * You can setup the consent UI of this library by ConsentBuilder.
     * <p>
     * If it is need, you need set this fields on your own:
     * appName - default: label of yours application
     * appLogo - default: your application icon
     * appPrivacyPolicy - default: null
     * </p>
     *
     * @param consentBuilder ConsentBuilder object to set appName, appLogo, appPrivacyPolicy
     */
    public void registerCustomVendor(ConsentBuilder consentBuilder) {
        // Replaces the whole builder, so settings on the previous one, including GDPR mode, are
        // dropped.
        ConsentController.getInstance().setBuilder(consentBuilder);
    }

    /**
     * Looks up the saved consent in the SharedPreferences
     *
     * @param activity yours activity.
     * @return is user already granted
     */
    public boolean hasConsent(Activity activity) {
        // Returns false when nothing has been stored yet.
        return ConsentController.getInstance().hasConsent(activity);
    }

    /**
     * Marks the manager as loaded.
     * If showConsentWindow will be called before loadManager, ConsentListener return error
     */
    public void loadManager() {
        ConsentController.getInstance().loadManager();
    }
}
