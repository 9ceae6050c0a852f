/*
 * Runs the README example under Robolectric: starts the host activity, opens the consent screen
 * it started, prints what the screen shows, then declines. Run it with mvn test -Dtest=ExampleRun.
 */
package dortanex.tech.consent.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dortanex.tech.consent.core.R;
import dortanex.tech.consent.yabbi.ConsentActivity;

@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() {
        Activity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        Intent started = shadowOf(host).getNextStartedActivity();
        System.out.println("started: " + started.getComponent().getClassName());

        ConsentActivity screen = Robolectric.buildActivity(ConsentActivity.class, started).setup().get();
        for (int id : new int[]{R.id.appName, R.id.consent_title, R.id.description, R.id.appPrivacyPolicy,
                R.id.sdkPrivacyPolicy, R.id.partnersPrivacyPolicy, R.id.acceptButton, R.id.declineButton}) {
            System.out.println(screen.getResources().getResourceEntryName(id) + ": "
                    + ((TextView) screen.findViewById(id)).getText());
        }
        screen.findViewById(R.id.declineButton).performClick();
    }
}
