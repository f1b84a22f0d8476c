/*
 * Each test seeds preferences, builds the settings screen with Robolectric and then clicks, drags
 * or resets. It checks stored values, selected and visible states, started intents and ad
 * behaviour. Dialog answers and going offline reuse the helpers in DashboardActivityTest. Ad fill
 * and Constants.adShowCount are set through static members. So noFill turns fill off after every
 * test, and the interstitial test sets the count itself before relying on it.
 */
package com.solviria.clock;

import static com.solviria.clock.DashboardActivityTest.clickDialogButton;
import static com.solviria.clock.DashboardActivityTest.offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.solviria.clock.SettingView.BGActivity;
import com.solviria.clock.support.Constants;
import com.solviria.clock.support.Prefs;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingActivityTest {

    /**
     * Literal keys, written exactly as the app stores them; if the app changes a key, the same
     * change must be made here.
     */
    private static final String AUTO = "Calender Clock: PREF_AUTO_CHANGE";
    private static final String SIZE = "Calender Clock: PREF_TextSize";
    private static final String POS = "Calender Clock: PREF_ClockPos";

    private final android.content.Context app = RuntimeEnvironment.getApplication();

    @After
    public void noFill() {
        MobileAds.setTestFill(false);
    }

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private boolean stored(String key, boolean defValue) {
        return Prefs.getBoolean(app, key, defValue);
    }

    private int progress(SettingActivity activity, int id) {
        return ((SeekBar) activity.findViewById(id)).getProgress();
    }

    /**
     * Sends down, move and up at y 10, 50 ms apart, as one gesture. Positions given as fractions
     * of the slider's width move the progress to about that fraction of its range.
     */
    private void drag(View slider, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void eachToggleFlipsItsStoredKeyAndItsSelectedState() {
        SettingActivity activity = open();
        int[] ids = {R.id.option1_toggle, R.id.option2_toggle, R.id.option3_toggle,
                R.id.option4_toggle, R.id.option5_toggle, R.id.option6_toggle};
        String[] keys = {Constants.secondHandPrefKey, Constants.secondAnimPrefKey, Constants.soundPrefKey,
                Constants.datePrefKey, Constants.dayPrefKey, Constants.monthPrefKey};
        for (int i = 0; i < ids.length; i++) {
            // Every toggle defaults to selected except the second, the second-hand animation one.
            boolean defValue = i != 1;
            View toggle = activity.findViewById(ids[i]);
            assertEquals(defValue, toggle.isSelected());
            toggle.performClick();
            // Read with the toggle's own default, so this passes only if the click stored the
            // flipped value.
            assertEquals(!defValue, stored(keys[i], defValue));
            assertEquals(!defValue, toggle.isSelected());
        }
    }

    @Test
    public void autoBackgroundOffShowsTheBackgroundRow() {
        SettingActivity activity = open();
        View row = activity.findViewById(R.id.inc_background);
        // Hidden while auto change is on, which it is by default.
        assertEquals(View.GONE, row.getVisibility());
        activity.findViewById(R.id.auto_change_toggle).performClick();
        // Read with default true, so false proves the click stored off.
        assertFalse(stored(AUTO, true));
        assertEquals(View.VISIBLE, row.getVisibility());
        activity.findViewById(R.id.auto_change_toggle).performClick();
        assertEquals(View.GONE, row.getVisibility());
    }

    @Test
    public void slidersOpenOnStoredValuesAndStoreADrag() {
        Prefs.putInt(app, SIZE, 100);
        Prefs.putInt(app, POS, -20);
        SettingActivity activity = open();
        assertEquals(100, progress(activity, R.id.text_size_slider));
        // The position slider shows the stored position plus half of spareCounter, so a negative
        // position fits a range starting at 0. Example: if spareCounter were 400, −20 would show
        // as 180.
        assertEquals(-20 + Constants.spareCounter / 2, progress(activity, R.id.clock_pos_size));

        View size = activity.findViewById(R.id.text_size_slider);
        drag(size, size.getWidth() * 0.2f, size.getWidth() * 0.8f);
        // A drag from 20% to 80% of the width must store exactly the progress shown, and that
        // value must land above half of clockSize.
        assertEquals(progress(activity, R.id.text_size_slider), Prefs.getInt(app, SIZE, 0));
        assertTrue(Prefs.getInt(app, SIZE, 0) > Constants.clockSize / 2);

        View pos = activity.findViewById(R.id.clock_pos_size);
        drag(pos, pos.getWidth() * 0.8f, pos.getWidth() * 0.1f);
        // Dragging right to left, from 80% to 10%, must store less than the seeded −20.
        assertTrue(Prefs.getInt(app, POS, 0) < -20);
    }

    @Test
    public void resetShowsTheDefaultsAgain() {
        Prefs.putBoolean(app, Constants.secondHandPrefKey, false);
        Prefs.putBoolean(app, Constants.secondAnimPrefKey, true);
        Prefs.putBoolean(app, AUTO, false);
        Prefs.putInt(app, Constants.bgPrefKey, 4);
        Prefs.putInt(app, SIZE, 10);
        Prefs.putInt(app, POS, 30);
        // Every seeded value differs from its default, so each check after the reset sees a
        // change.
        SettingActivity activity = open();
        activity.findViewById(R.id.reset_settings).performClick();
        assertTrue(activity.findViewById(R.id.option1_toggle).isSelected());
        assertFalse(activity.findViewById(R.id.option2_toggle).isSelected());
        assertTrue(activity.findViewById(R.id.auto_change_toggle).isSelected());
        assertEquals(View.GONE, activity.findViewById(R.id.inc_background).getVisibility());
        assertEquals(Constants.clockSize / 2, progress(activity, R.id.text_size_slider));
        // Half of spareCounter on the slider is stored position 0, by the offset described above.
        assertEquals(Constants.spareCounter / 2, progress(activity, R.id.clock_pos_size));
        // Reset removes the background key, so reading it with default −1 gives −1.
        assertEquals(-1, Prefs.getInt(app, Constants.bgPrefKey, -1));
    }

    @Test
    public void rowsStartTheirScreens() {
        // Auto change off makes the background row visible, so it can be clicked.
        Prefs.putBoolean(app, AUTO, false);
        SettingActivity activity = open();
        activity.findViewById(R.id.inc_background).performClick();
        assertEquals(BGActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.social_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.feedback).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        // A bare mailto: with no address, as AppUtils.sendFeedback builds it.
        assertEquals("mailto:", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(activity.getString(R.string.app_name)));
        activity.findViewById(R.id.set_wallpaper).performClick();
        Intent wallpaper = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, wallpaper.getAction());
        // The component extra is compared through its toString, which contains the class name.
        assertTrue(wallpaper.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)
                .toString().contains(MyWallpaperService.class.getName()));
    }

    @Test
    public void rateAndMoreAppsOpenTheStore() {
        SettingActivity activity = open();
        activity.findViewById(R.id.rate_us).performClick();
        assertEquals("market://details?id=com.solviria.clock",
                clickDialogButton(activity, AlertDialog.BUTTON_POSITIVE).getDataString());
        activity.findViewById(R.id.more_apps_icon).performClick();
        assertEquals("market://search?q=pub:Solviria",
                clickDialogButton(activity, AlertDialog.BUTTON_POSITIVE).getDataString());
    }

    @Test
    public void aLoadedBannerShowsOnlyWhenAdsCanBeShown() {
        MobileAds.setTestFill(true);
        // With fill on and a network present, the loaded banner is shown.
        assertEquals(View.VISIBLE, open().findViewById(R.id.admob_bar).getVisibility());
        offline();
        // A fresh activity after going offline hides the banner, even with fill still on.
        assertEquals(View.GONE, open().findViewById(R.id.admob_bar).getVisibility());
    }

    @Test
    public void everySeventhCountedActionShowsTheInterstitial() {
        SettingActivity activity = open();
        // adShowCount is static and keeps values from earlier tests, so it is seeded to 5 here.
        Constants.adShowCount = 5;
        // Without fill no ad can load, and this click is not counted.
        activity.findViewById(R.id.option1_toggle).performClick();
        assertEquals(5, Constants.adShowCount);

        MobileAds.setTestFill(true);
        // Fill is on for this click, yet the count stays at 5 through it; idling runs the work the
        // click posted.
        activity.findViewById(R.id.option1_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, Constants.adShowCount);

        activity.findViewById(R.id.option1_toggle).performClick();
        // This click counts, giving 6, and no dialog shows yet.
        assertEquals(6, Constants.adShowCount);
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Reset counts like a toggle: reaching 7 shows a loading dialog, which must close within
        // 500 ms of looper time.
        activity.findViewById(R.id.reset_settings).performClick();
        assertEquals(7, Constants.adShowCount);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(loading.isShowing());
    }
}
