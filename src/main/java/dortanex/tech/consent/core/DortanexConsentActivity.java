/*
 * Base screen that shows the consent window and turns the user's answer into a stored result.
 * onCreate fills the layout from the shared ConsentBuilder and the subclass's Content, then marks
 * the window as shown. The accept button requests fine location. Whatever the permission dialog
 * returns, closeConsent finishes the activity and passes the consent value to ConsentController.
 * Consent is therefore read from whether fine or coarse location permission is granted, not from
 * which button was pressed.
 */
package dortanex.tech.consent.core;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * You can implement your own consent activity, but you should follow these requirements:
 * <li> You should call ConsentController#markConsentWindowShown in onCreate method
 * <li> You should explicitly finish activity after closing consent window
 * <li> You shouldn't add additional fields to your consent screen
 * <li> You shouldn't yourself change business logic of this activity
 * <li> You shouldn't check SharedPreferences before showing this activity
 *
 */
public abstract class DortanexConsentActivity extends AppCompatActivity {
    /**
     * Shared singleton, so settings made through DortanexConsentManager apply here.
     */
    private final ConsentController controller = ConsentController.getInstance();

    private boolean checkLocationPermission(String locationPermissionKey) {
        return (ActivityCompat.checkSelfPermission(this, locationPermissionKey)
                == PackageManager.PERMISSION_GRANTED);
    }

    final void closeConsent() {
        // finish only schedules teardown, so completeConsent still runs with this activity as its
        // Context and saves the result.
        finish();
        controller.completeConsent(this, getConsent());
    }

    private void setPrivacyPolicyListener(TextView view) {
        view.setOnClickListener(v -> {
            // The URL travels in the view's tag. Views without a tag, such as the app policy link
            // when no policy URL was set, ignore clicks.
            Object tag = view.getTag();
            if (tag != null) {
                launchUrl(tag.toString());
            }
        });
    }

    public boolean getConsent() {
        // Declining or closing leaves permissions unchanged, so a location permission granted
        // earlier still counts as consent.
        return checkLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION) ||
                checkLocationPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public void launchUrl(String url) {
        Uri uri = Uri.parse(url);

        // Strings that do not form a valid URL, such as a bare domain without a scheme, are
        // ignored instead of starting a viewer.
        if (URLUtil.isValidUrl(uri.toString())) {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dortanex_activity_consent);
        // Also notifies the listener's onConsentWindowShown before any view is filled.
        controller.markConsentWindowShown(this);

        Context context = getApplicationContext();
        ConsentBuilder builder = controller.getBuilder();

        ImageButton close = findViewById(R.id.close);
        Button acceptButton = findViewById(R.id.acceptButton);
        Button declineButton = findViewById(R.id.declineButton);

        TextView title = findViewById(R.id.consent_title);
        TextView description = findViewById(R.id.description);
        title.setText(getContent().getTitle());

        // In GDPR mode the user may close or decline. Otherwise the close and decline controls are
        // hidden and only accept remains, though back still closes the window.
        if (builder.isGDPR) {
            close.setOnClickListener(v -> closeConsent());
            declineButton.setOnClickListener(v -> closeConsent());
            declineButton.setText(getContent().getDeclineButtonText());
            acceptButton.setText(getContent().getAcceptButtonText());
            description.setText(getContent().getGdprDescription());
        } else {
            close.setVisibility(View.GONE);
            declineButton.setVisibility(View.GONE);
            acceptButton.setText(getContent().getAcceptButtonText());
            description.setText(getContent().getNoGdprDescription());
        }

        ImageView logo = findViewById(R.id.appLogo);
        // A null icon from the builder leaves the logo empty.
        logo.setImageDrawable(builder.getIcon(context));

        TextView appName = findViewById(R.id.appName);
        appName.setText(builder.getAppName(context));
        // Accept does not store consent directly; the result comes from the permission dialog
        // through onRequestPermissionsResult.
        acceptButton.setOnClickListener(v -> requestPermissions());

        TextView appPrivacyPolicy = findViewById(R.id.appPrivacyPolicy);
        if (builder.policyUrl != null) {
            appPrivacyPolicy.setText(getContent().appPrivacyPolicyTitle());
            appPrivacyPolicy.setTag(builder.policyUrl);
        } else {
            appPrivacyPolicy.setVisibility(View.GONE);
        }

        TextView sdkPrivacyPolicy = findViewById(R.id.sdkPrivacyPolicy);
        TextView partnersPrivacyPolicy = findViewById(R.id.partnersPrivacyPolicy);
        sdkPrivacyPolicy.setText(getContent().sdkPrivacyPolicyTitle());
        sdkPrivacyPolicy.setTag(getContent().sdkPrivacyPolicyUrl());
        partnersPrivacyPolicy.setText(getContent().partnersPrivacyPolicyTitle());
        partnersPrivacyPolicy.setTag(getContent().partnersPrivacyPolicyUrl());

        setPrivacyPolicyListener(appPrivacyPolicy);
        setPrivacyPolicyListener(sdkPrivacyPolicy);
        setPrivacyPolicyListener(partnersPrivacyPolicy);

        ImageView sdkLogo = findViewById(R.id.sdkLogo);
        sdkLogo.setImageResource(getContent().getSdkLogo());
        // Back is routed to closeConsent, so leaving this way still records a result and notifies
        // the listener.
        getOnBackPressedDispatcher().addCallback(this, new ConsentBackPressedCallback(this, true));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Closes for any request code and any result, including a dismissed dialog.
        closeConsent();
    }

    private void requestPermissions() {
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }

    public abstract Content getContent();
}
