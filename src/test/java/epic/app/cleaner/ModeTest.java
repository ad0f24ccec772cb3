/*
 * Checks the battery-mode screen and the custom-mode screen against the device state the
 * Robolectric shadows hold. device() reads Wi-Fi, Bluetooth, ringer mode and brightness as one
 * space-separated string, and profile() reads the custom screen's switches and labels the same
 * way, so each assertion compares a whole state at once. The first test taps the two preset rows,
 * opens the custom screen from its label, then saves an edited profile and checks that a cancel
 * keeps it. The second test repeats a preset and a save on a device with no Bluetooth, and the
 * third checks the profile database directly.
 */
package epic.app.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import epic.app.cleaner.activity.DataBaseHelper;
import epic.app.cleaner.activity.MainActivity_Battery;
import epic.app.cleaner.activity.custommode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class ModeTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // AsyncTasks run inline, so each click's work is done before the assertion that follows
        // it.
        TestSupport.runTasksInline();
    }

    /**
     * Settings.System.getInt without a default declares SettingNotFoundException, hence the throws
     * clause.
     */
    private String device() throws Exception {
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled() + " "
                + BluetoothAdapter.getDefaultAdapter().isEnabled() + " "
                + ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode() + " "
                + Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
    }

    /**
     * The order is the Wi-Fi, Bluetooth and mute switch states, then the brightness and standby
     * labels as shown.
     */
    private String profile(Activity activity) {
        return ((CompoundButton) activity.findViewById(R.id.sw_wfi)).isChecked() + " "
                + ((CompoundButton) activity.findViewById(R.id.sw_blue)).isChecked() + " "
                + ((CompoundButton) activity.findViewById(R.id.sw_mute)).isChecked() + " "
                + ((TextView) activity.findViewById(R.id.tv_rightness)).getText() + " "
                + ((TextView) activity.findViewById(R.id.tv_stand)).getText();
    }

    @Test
    public void modesSetTheDeviceAndCustomModeEditsTheStoredProfile() throws Exception {
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        // Both radios start on, so the preset rows' turning them off shows in device().
        BluetoothAdapter.getDefaultAdapter().enable();
        MainActivity_Battery battery = Robolectric.buildActivity(MainActivity_Battery.class).setup().get();
        TestSupport.idle(500);
        // Before any tap, each mode radio must show the drawable held in its private cbDrawableOff
        // field, which is read by reflection.
        for (int id : new int[]{R.id.ra_saving, R.id.ra_sleep, R.id.ra_custome}) {
            RadioButton radio = (RadioButton) battery.findViewById(id);
            assertSame(TestSupport.field(radio, "cbDrawableOff"), radio.getButtonDrawable());
        }
        battery.findViewById(R.id.rl1).performClick();
        // rl1 turns Wi-Fi and Bluetooth off, silences the ringer and sets brightness 30; rl2 does
        // the same but with brightness 5.
        assertEquals("false false " + AudioManager.RINGER_MODE_SILENT + " 30", device());
        battery.findViewById(R.id.rl2).performClick();
        assertEquals("false false " + AudioManager.RINGER_MODE_SILENT + " 5", device());
        // a tap on the words "Custom mode" opens the custom screen as the row does
        View words = battery.findViewById(R.id.ra_custome);
        // The point lies 4 px inside the label's right edge and at its vertical middle, in the
        // parent's coordinates, because getLeft and getTop are relative to the parent; the events
        // go to the parent so they pass through normal touch dispatch.
        float x = words.getLeft() + words.getWidth() - 4, y = words.getTop() + words.getHeight() / 2f;
        ((View) words.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        ((View) words.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        TestSupport.idle(100);
        // If the tap started nothing, getNextStartedActivity returns null and the next line throws
        // NullPointerException.
        Intent intent = org.robolectric.Shadows.shadowOf(battery).getNextStartedActivity();
        assertEquals(custommode.class.getName(), intent.getComponent().getClassName());

        // Building from the captured intent opens the screen as the tap would.
        custommode custom = Robolectric.buildActivity(custommode.class, intent).setup().get();
        // A fresh profile reads Wi-Fi on, Bluetooth and mute off, brightness 50 % and standby 30
        // s.
        assertEquals("true false false Brightnest: 50 % Stand By Time: 30 s", profile(custom));
        custom.findViewById(R.id.sw_blue).performClick();
        ((SeekBar) custom.findViewById(R.id.seekBar)).setProgress(70);
        ((SeekBar) custom.findViewById(R.id.seekBar2)).setProgress(60);
        // OK saves and applies the profile: Bluetooth is on after its tap, the ringer is normal,
        // brightness is 70 * 255 / 100 = 178.5 truncated to 178, and the standby slider's 60
        // becomes 60000 ms.
        custom.findViewById(R.id.bt_ok).performClick();
        assertTrue(custom.isFinishing());
        // the slider's 70 % of the 0..255 brightness
        assertEquals("true true " + AudioManager.RINGER_MODE_NORMAL + " 178", device());
        assertEquals(60000, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));

        // A new instance with no intent reloads what OK saved.
        custom = Robolectric.buildActivity(custommode.class).setup().get();
        assertEquals("true true false Brightnest: 70 % Stand By Time: 60 s", profile(custom));
        custom.findViewById(R.id.sw_mute).performClick();
        ((SeekBar) custom.findViewById(R.id.seekBar)).setProgress(10);
        // Cancel must finish without saving, so the mute tap and the 10 % slider are lost and the
        // reopened screen shows the earlier values.
        custom.findViewById(R.id.bt_cancel).performClick();
        assertTrue(custom.isFinishing());
        custom = Robolectric.buildActivity(custommode.class).setup().get();
        assertEquals("true true false Brightnest: 70 % Stand By Time: 60 s", profile(custom));
    }

    @Test
    public void modesAndTheCustomProfileApplyOnADeviceWithoutBluetooth() throws Exception {
        // Marks Bluetooth unsupported; the preset row must still set brightness, and OK must still
        // finish the screen.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        MainActivity_Battery battery = Robolectric.buildActivity(MainActivity_Battery.class).setup().get();
        TestSupport.idle(500);
        battery.findViewById(R.id.rl1).performClick();
        assertEquals(30, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        custommode custom = Robolectric.buildActivity(custommode.class).setup().get();
        custom.findViewById(R.id.bt_ok).performClick();
        assertTrue(custom.isFinishing());
    }

    @Test
    public void profileIsCopiedOnceWithItsColumnsInOrder() {
        // KiemTraDB is false before createDatabase and true after it, so the database comes from
        // the copy and not from the constructor.
        DataBaseHelper db = new DataBaseHelper(context);
        assertFalse(db.KiemTraDB());
        db.createDatabase();
        assertTrue(db.KiemTraDB());
        assertEquals(Arrays.asList("wifi", "bluetooth", "bright", "standby", "mute", "vibration"),
                Arrays.asList(db.openDatabase().rawQuery("SELECT * FROM main", null).getColumnNames()));
        // updateCALL takes its values in column order; the second createDatabase must leave the
        // existing file alone, or getData would read the copied defaults instead of 0 1 20 15 1 0.
        db.updateCALL(0, 1, 20, 15, 1, 0);
        db.createDatabase();
        db.getData();
        assertEquals("0 1 20 15 1 0", db.wifi + " " + db.bluetooth + " " + db.bright + " " + db.standby + " " + db.mute + " " + db.vibration);
    }
}
