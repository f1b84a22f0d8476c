/*
 * Robolectric tests for two support helpers. One checks that the positive button of the AppDialogs
 * date-settings dialog leads to Settings.ACTION_DATE_SETTINGS. The other checks that FontLoader
 * returns non-null results for both the medium and the light font.
 */
package com.solviria.clock.support;

import static com.solviria.clock.DashboardActivityTest.clickDialogButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.provider.Settings;

import com.solviria.clock.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void dateSettingsDialogOkOpensTheSystemDateSettings() {
        // DashboardActivity serves only as a live host activity for the dialog.
        Activity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        new AppDialogs().showDateSettingsDialog(activity);
        // The value clickDialogButton returns for the positive button must carry the system
        // date-settings action.
        assertEquals(Settings.ACTION_DATE_SETTINGS,
                clickDialogButton(activity, AlertDialog.BUTTON_POSITIVE).getAction());
    }

    @Test
    public void fontLoaderLoadsBothFonts() {
        // Each loader is called with the application context, with no activity involved.
        assertNotNull(FontLoader.loadMediumFont(RuntimeEnvironment.getApplication()));
        assertNotNull(FontLoader.loadLightFont(RuntimeEnvironment.getApplication()));
    }
}
