/*
 * Holds the host app's settings for the consent screen: the GDPR mode, the app privacy policy
 * link, the display name and the package whose icon is shown. The append methods return the same
 * builder, so calls can be chained. The getters fall back to values read from the Context when
 * nothing was set.
 */
package dortanex.tech.consent.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class ConsentBuilder {
    protected boolean isGDPR = false;
    protected String policyUrl;
    private String appName;
    private String bundleName;

    public ConsentBuilder appendBundle(String bundleName) {
        this.bundleName = bundleName;
        return this;
    }

    public ConsentBuilder appendGDPR(boolean isGDPR) {
        this.isGDPR = isGDPR;
        return this;
    }

    public ConsentBuilder appendName(String appName) {
        this.appName = appName;
        return this;
    }

    /**
     * Without an explicit name, uses the app label: the string resource when labelRes is set,
     * otherwise the non-localized label.
     */
    public String getAppName(Context context) {
        if (appName == null) {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            int stringId = applicationInfo.labelRes;
            return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
        } else
            return appName;
    }

    public Drawable getIcon(Context context) {
        try {
            // A null bundle means the calling app's own package.
            String packageName = bundleName == null ? context.getPackageName() : bundleName;
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public ConsentBuilder appendPolicyURL(String policyUrl) {
        this.policyUrl = policyUrl;
        return this;
    }
}
