/*
 * These Robolectric tests check ConsentManager together with the ConsentActivity screen it starts,
 * and judge each case by the ordered callback names collected in calls. setUp clears the shared
 * ConsentController, installs a listener that records each callback, and builds a plain host
 * activity whose package icon is known. open runs the register, load and show steps in order, then
 * builds the screen from the intent the host started. Screens built without an intent rely on
 * controller state left by earlier calls in the same test. Stored consent is checked through
 * SharedPreferences and granted location permissions.
 */
package dortanex.tech.consent.yabbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dortanex.tech.consent.core.ConsentBuilder;
import dortanex.tech.consent.core.ConsentController;
import dortanex.tech.consent.core.ConsentListener;
import dortanex.tech.consent.core.Content;
import dortanex.tech.consent.core.R;

@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {
    /**
     * The package name is used as the SharedPreferences file name and as the key prefix the
     * manager reads, and it also supplies the app logo on the screen.
     */
    private static final String PACKAGE = "dortanex.tech.consent.yabbi";

    /**
     * Callback names are stored in the order they arrive, and closed entries carry the consent
     * flag so assertClosedWith can check its value.
     */
    private final List<String> calls = new ArrayList<>();
    private final ConsentManager manager = new ConsentManager();
    /**
     * The test keeps this reference so it can assertSame that the screen shows this exact
     * drawable.
     */
    private final Drawable hostIcon = new ColorDrawable(Color.BLUE);
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // The controller is a process singleton that outlives a test in the same sandbox.
        Field instance = ConsentController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null receiver is used because the field is static, so the next manager call starts
        // from no controller.
        instance.set(null, null);
        manager.setListener(new ConsentListener() {
            @Override
            public void onConsentWindowClosed(boolean hasConsent) {
                calls.add("closed " + hasConsent);
            }

            @Override
            public void onConsentWindowShown() {
                calls.add("shown");
            }

            @Override
            public void onConsentManagerLoaded() {
                calls.add("loaded");
            }

            @Override
            public void onConsentManagerLoadFailed(String reason) {
                calls.add("load failed");
            }

            @Override
            public void onConsentManagerShownFailed(String reason) {
                calls.add("shown failed");
            }
        });
        // Robolectric records the activities this host starts, which lets open and other tests
        // take the started intent back out.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Icon lookups for this package return hostIcon, while the test that uses a package that
        // is not installed gets no logo.
        shadowOf(host.getPackageManager()).setApplicationIcon(PACKAGE, hostIcon);
    }

    /**
     * The steps run in this order because showing before loading reports a failure, as the second
     * test shows.
     */
    private ConsentActivity open(ConsentBuilder builder) {
        manager.registerCustomVendor(builder);
        manager.loadManager();
        manager.showConsentWindow(host);
        // getNextStartedActivity removes the intent from Robolectric's queue, so a later call
        // returns null unless another activity is started.
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ConsentActivity.class, started).setup().get();
    }

    private TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private void storeGrantedConsent(SharedPreferences file) {
        // apply updates the in-memory preferences at once, so a hasConsent call straight after
        // already sees true.
        file.edit().putBoolean(PACKAGE + ".hasConsent", true).apply();
    }

    /**
     * A close has three effects to check: the screen is finishing, the last callback is closed
     * with the flag, and the stored consent matches that flag.
     */
    private void assertClosedWith(ConsentActivity screen, boolean consent) {
        assertTrue(screen.isFinishing());
        assertEquals("closed " + consent, calls.get(calls.size() - 1));
        assertEquals(consent, manager.hasConsent(host));
    }

    private void grantLocation(String permission) {
        shadowOf(host.getApplication()).grantPermissions(permission);
    }

    @Test
    public void loadManagerReportsLoaded() {
        manager.loadManager();

        assertEquals(Arrays.asList("loaded"), calls);
    }

    @Test
    public void showConsentWindowChecksAskedThenGrantedThenLoaded() {
        // Turning debug on makes the manager log its reasons under the tag ConsentManager, and the
        // last step checks that turning it off adds no log entry.
        manager.enableDebug(true);
        manager.showConsentWindow(host);
        // With nothing loaded, no consent stored and no screen built, the call fails and starts no
        // activity.
        assertEquals(Arrays.asList("shown failed"), calls);
        assertNull(shadowOf(host).getNextStartedActivity());

        storeGrantedConsent(host.getSharedPreferences(PACKAGE, Context.MODE_PRIVATE));
        manager.showConsentWindow(host);
        // A stored grant adds no second callback, and its reason is the first log entry, so the
        // first call logged nothing.
        assertEquals(Arrays.asList("shown failed"), calls);
        assertEquals("User already granted consent", ShadowLog.getLogsForTag("ConsentManager").get(0).msg);

        // Building a screen marks consent as asked, so the next call reports shown without
        // starting anything, even though the stored grant is still there.
        Robolectric.buildActivity(ConsentActivity.class).setup();
        manager.showConsentWindow(host);
        assertEquals(Arrays.asList("shown failed", "shown"), calls);
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("Consent already asked", ShadowLog.getLogsForTag("ConsentManager").get(1).msg);

        manager.enableDebug(false);
        manager.showConsentWindow(host);
        assertEquals(2, ShadowLog.getLogsForTag("ConsentManager").size());
    }

    @Test
    public void loadedManagerStartsConsentActivity() {
        manager.loadManager();
        manager.showConsentWindow(host);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ConsentActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void gdprScreenShowsCustomVendorAndAllControls() {
        ConsentActivity screen = open(new ConsentBuilder().appendGDPR(true).appendName("Example App")
                .appendPolicyURL("https://example.com/privacy"));
        Content content = screen.getContent();

        assertEquals(Arrays.asList("loaded", "shown"), calls);
        assertEquals(content.getTitle(), text(screen, R.id.consent_title).getText().toString());
        assertEquals(content.getGdprDescription(), text(screen, R.id.description).getText().toString());
        assertEquals("Example App", text(screen, R.id.appName).getText().toString());
        // The logo comes from the icon registered for PACKAGE in setUp.
        assertSame(hostIcon, ((ImageView) screen.findViewById(R.id.appLogo)).getDrawable());
        assertEquals(content.appPrivacyPolicyTitle(), text(screen, R.id.appPrivacyPolicy).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.appPrivacyPolicy).getVisibility());
        assertEquals(content.sdkPrivacyPolicyTitle(), text(screen, R.id.sdkPrivacyPolicy).getText().toString());
        assertEquals(content.partnersPrivacyPolicyTitle(),
                text(screen, R.id.partnersPrivacyPolicy).getText().toString());
        assertEquals(content.getDeclineButtonText(), text(screen, R.id.declineButton).getText().toString());
        assertEquals(content.getAcceptButtonText(), text(screen, R.id.acceptButton).getText().toString());
        // With GDPR on, both the close icon and the decline button are visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.close).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.declineButton).getVisibility());
        assertNotNull(((ImageView) screen.findViewById(R.id.sdkLogo)).getDrawable());
    }

    @Test
    public void defaultScreenFallsBackToAppLabelAndHidesOptionalControls() {
        // The bundle names a package that is not installed, so there is no icon and the name shown
        // is the label Consent.
        ConsentActivity screen = open(new ConsentBuilder().appendBundle("not.installed"));

        // No appendGDPR call was made, so the screen uses the non-GDPR description and hides the
        // optional controls checked below.
        assertEquals(screen.getContent().getNoGdprDescription(), text(screen, R.id.description).getText().toString());
        assertEquals("Consent", text(screen, R.id.appName).getText().toString());
        assertNull(((ImageView) screen.findViewById(R.id.appLogo)).getDrawable());
        assertEquals(View.GONE, screen.findViewById(R.id.appPrivacyPolicy).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.close).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.declineButton).getVisibility());
        assertEquals(screen.getContent().getAcceptButtonText(), text(screen, R.id.acceptButton).getText().toString());
    }

    @Test
    public void acceptStoresTheLocationPermissionAnswer() {
        ConsentActivity screen = open(new ConsentBuilder());
        screen.findViewById(R.id.acceptButton).performClick();

        String[] requested = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        // Accept asks for exactly one permission, fine location.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(requested));
        // The permission is granted before the result is delivered, because the stored consent is
        // read from the permission state.
        grantLocation(Manifest.permission.ACCESS_FINE_LOCATION);
        screen.onRequestPermissionsResult(1, requested, new int[]{PackageManager.PERMISSION_GRANTED});

        assertClosedWith(screen, true);
    }

    @Test
    public void acceptWithPermissionDeniedStoresNoConsent() {
        ConsentActivity screen = open(new ConsentBuilder());
        screen.findViewById(R.id.acceptButton).performClick();
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertClosedWith(screen, false);
    }

    @Test
    public void declineCloseAndBackStoreConsentFromPermissions() {
        // The stored consent follows the location permission, not the button pressed: close and
        // back store false with no permission, while decline stores true once coarse location is
        // granted.
        ConsentActivity screen = open(new ConsentBuilder().appendGDPR(true));
        screen.findViewById(R.id.close).performClick();
        assertClosedWith(screen, false);

        // This screen is built without an intent and still works from the controller state left by
        // open.
        screen = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertClosedWith(screen, false);

        grantLocation(Manifest.permission.ACCESS_COARSE_LOCATION);
        screen = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        screen.findViewById(R.id.declineButton).performClick();
        assertClosedWith(screen, true);
    }

    @Test
    public void policyLinksOpenOnlyValidUrls() {
        ConsentActivity screen = open(new ConsentBuilder().appendPolicyURL("https://example.com/privacy"));
        Content content = screen.getContent();
        assertOpens(screen, R.id.appPrivacyPolicy, "https://example.com/privacy");
        assertOpens(screen, R.id.sdkPrivacyPolicy, content.sdkPrivacyPolicyUrl());
        assertOpens(screen, R.id.partnersPrivacyPolicy, content.partnersPrivacyPolicyUrl());

        // A URL without a scheme and a missing URL both open nothing, and registerCustomVendor
        // alone changes what a newly built screen uses.
        for (ConsentBuilder builder : new ConsentBuilder[]{
                new ConsentBuilder().appendPolicyURL("example.com/privacy"), new ConsentBuilder()}) {
            manager.registerCustomVendor(builder);
            screen = Robolectric.buildActivity(ConsentActivity.class).setup().get();
            screen.findViewById(R.id.appPrivacyPolicy).performClick();
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    private void assertOpens(Activity screen, int link, String url) {
        screen.findViewById(link).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(url), view.getData());
    }

    @Test
    public void hasConsentReadsThePackageFileOrTheCustomStorage() {
        assertFalse(manager.hasConsent(host));
        storeGrantedConsent(host.getSharedPreferences(PACKAGE, Context.MODE_PRIVATE));
        assertTrue(manager.hasConsent(host));

        SharedPreferences custom = host.getSharedPreferences("custom", Context.MODE_PRIVATE);
        // After a custom storage is set, only that file counts, so the grant stored in the package
        // file is ignored.
        manager.setCustomStorage(custom);
        assertFalse(manager.hasConsent(host));
        storeGrantedConsent(custom);
        assertTrue(manager.hasConsent(host));
    }
}
