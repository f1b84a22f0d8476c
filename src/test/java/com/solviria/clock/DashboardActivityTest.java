/*
 * Each test builds a fresh dashboard with Robolectric, clicks a view or presses back, and checks
 * the next intent the activity started. Dialogs are answered through the latest alert dialog.
 * clickDialogButton and offline are public and static so that SettingActivityTest can reuse them.
 */
package com.solviria.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardActivityTest {

    private DashboardActivity open() {
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each start is read once. It gives
     * null when the click started nothing.
     */
    private Intent click(DashboardActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    public static Intent clickDialogButton(Activity activity, int which) {
        // If no alert dialog has been shown, the latest one is null and this line throws. Idling
        // the main looper runs any work the button's handler posted before the started intent is
        // read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes AppUtils.isNetworkAvailable return false, and therefore
        // canShowAds too.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void offlineOpeningShowsTheNoAdsFrame() {
        // Called before open so that the activity has no network from its first lifecycle step.
        offline();
        DashboardActivity activity = open();
        BitmapDrawable frame = (BitmapDrawable) activity.findViewById(R.id.adMobView).getBackground();
        // getPixel returns packed ARGB, so the expected value includes the 0xFF alpha byte of a
        // fully opaque pixel.
        assertEquals(0xFF90A4AE, frame.getBitmap().getPixel(0, 0));
    }

    @Test
    public void setWallpaperAsksForTheLiveWallpaperChooser() {
        Intent intent = click(open(), R.id.wallpaper_layout);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        // This extra tells the chooser which live wallpaper to preselect.
        ComponentName service = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(MyWallpaperService.class.getName(), service.getClassName());
    }

    @Test
    public void settingsRowOpensSettings() {
        Intent intent = click(open(), R.id.setting_layout);
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void rateOpensTheStorePageOfTheApp() {
        DashboardActivity activity = open();
        // The rate text only opens a dialog; the store intent appears after its positive button.
        click(activity, R.id.rate_text);
        Intent intent = clickDialogButton(activity, AlertDialog.BUTTON_POSITIVE);
        // The same URI that AppUtils.openStorePage builds for this package.
        assertEquals("market://details?id=com.solviria.clock", intent.getDataString());
    }

    @Test
    public void shareOffersTheStoreLink() {
        Intent chooser = click(open(), R.id.share_layout);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Intent.createChooser wraps the ACTION_SEND intent inside EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the end of the link is fixed, so the wording before it may change.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.solviria.clock"));
    }

    @Test
    public void moreAppsOpensThePublishersList() {
        DashboardActivity activity = open();
        click(activity, R.id.more_app_text);
        Intent intent = clickDialogButton(activity, AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://search?q=pub:Solviria", intent.getDataString());
    }

    @Test
    public void backAsksToRateYesOpensTheStoreNoFinishes() {
        DashboardActivity activity = open();
        // Back shows a rate dialog instead of finishing.
        activity.onBackPressed();
        Intent intent = clickDialogButton(activity, AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.solviria.clock", intent.getDataString());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // No intent is expected from the negative button, so the returned value is dropped.
        clickDialogButton(activity, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }
}
