/*
 * Robolectric tests for the consent and privacy screens, each reached through the home screen's
 * options menu. Selecting a menu item only records the started intent, which is then used to build
 * the target activity. A radio click on the consent screen stores 1 (non-personalized) or 0
 * (personalized) under "ads_const" in the "pref_ads" preferences and finishes the screen.
 * Reopening the screen shows the stored choice, and personalized is checked when nothing is
 * stored.
 */
package epic.app.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;

import epic.app.cleaner.activity.ChangeConsent_Activity;
import epic.app.cleaner.activity.MainActivity;
import epic.app.cleaner.activity.Privacy_Policy_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    /**
     * Turns the menu selection into a live ChangeConsent_Activity by building it from the intent
     * the home screen started.
     */
    private Activity open(Activity home, int menuItem) {
        home.onOptionsItemSelected(new RoboMenuItem(menuItem));
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ChangeConsent_Activity.class, intent).setup().get();
    }

    @Test
    public void consentChoiceIsStoredAndShownWhenReopened() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity consent = open(home, R.id.change_consent);
        assertTrue(((RadioButton) consent.findViewById(R.id.rb_personalized)).isChecked());

        consent.findViewById(R.id.rb_non_personalized).performClick();
        assertTrue(consent.isFinishing());
        // The -1 default tells a missing key apart from a stored 0 (personalized).
        assertEquals(1, home.getSharedPreferences("pref_ads", Context.MODE_PRIVATE).getInt("ads_const", -1));
        consent = open(home, R.id.change_consent);
        assertTrue(((RadioButton) consent.findViewById(R.id.rb_non_personalized)).isChecked());

        consent.findViewById(R.id.rb_personalized).performClick();
        assertEquals(0, home.getSharedPreferences("pref_ads", Context.MODE_PRIVATE).getInt("ads_const", -1));
    }

    @Test
    public void privacyItemOpensThePolicyText() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.privacy));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Privacy_Policy_activity.class.getName(), intent.getComponent().getClassName());
        Activity policy = Robolectric.buildActivity(Privacy_Policy_activity.class, intent).setup().get();
        // The policy screen must display the privacy_policy_text string resource.
        assertTrue(TestSupport.shows(policy, policy.getString(R.string.privacy_policy_text)));
    }
}
