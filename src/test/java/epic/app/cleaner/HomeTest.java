/*
 * Robolectric tests for the home screen. setUp gives the external storage fixed StatFs block
 * counts and the activity manager a fixed memory size before MainActivity is created, so the two
 * gauges have known targets. The tests check the gauge texts and markers after the count-up, the
 * screen each tile starts, and the rate, contact, share, consent and privacy actions. Going
 * offline, by removing the active network, makes rate and share start nothing and show a toast.
 */
package epic.app.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import epic.app.cleaner.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // 32768 MiB of 4 KiB blocks, 8192 MiB of them free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8388608, 2097152, 2097152);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 2 GiB free of 4 GiB leaves half the memory in use, so the RAM gauge should reach 50.
        memoryInfo.totalMem = 4L << 30;
        memoryInfo.availMem = 2L << 30;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void offline() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the screen treats as no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void gaugesCountUpToStorageAndRamPercentagesAndTilesOpenTheirScreens() throws Exception {
        // Waits long enough for both gauges to finish counting up to their targets.
        TestSupport.idle(1000);
        assertEquals("75", ((TextView) activity.findViewById(R.id.booster_percent)).getText().toString());
        assertEquals("50", ((TextView) activity.findViewById(R.id.booster_ram)).getText().toString());
        // markerProgress is read by reflection; the boxed Float must equal the fraction exactly.
        assertEquals(0.75f, TestSupport.field(activity.findViewById(R.id.holoCircularProgressBar), "markerProgress"));
        assertEquals(0.5f, TestSupport.field(activity.findViewById(R.id.holoCircularProgressBarRAM), "markerProgress"));
        // Tiles and screen names pair by index: each click must start that screen.
        int[] tiles = {R.id.lin_storage, R.id.lin_ram, R.id.lin_battary, R.id.lin_duplicate, R.id.lin_app};
        String[] screens = {"PhoneBoostActivity", "CleanUpStartActivity", "MainActivity_Battery", "DuplicatePhoto_Activity", "AppManagerActivity"};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            assertEquals("epic.app.cleaner.activity." + screens[i], TestSupport.startedClass(activity));
        }
    }

    @Test
    public void rateOpensTheStorePageOnlineAndToastsOffline() {
        activity.findViewById(R.id.lin_rate).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=epic.app.cleaner", store.getDataString());

        offline();
        activity.findViewById(R.id.lin_rate).performClick();
        // A null next activity means nothing was started; the toast is the only reaction.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuStartsContactRateAndShareAndOpensConsentAndPrivacy() {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.contact));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Contact starts a chooser whose EXTRA_INTENT is a message/rfc822 mail intent.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=epic.app.cleaner"));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.change_consent));
        assertEquals("epic.app.cleaner.activity.ChangeConsent_Activity", TestSupport.startedClass(activity));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.privacy));
        assertEquals("epic.app.cleaner.activity.Privacy_Policy_activity", TestSupport.startedClass(activity));

        // Offline, share and rate from the menu start no activity either.
        offline();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
