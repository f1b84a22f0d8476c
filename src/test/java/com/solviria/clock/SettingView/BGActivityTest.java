/*
 * Robolectric tests for BGActivity, the background picker, covering its pager, its arrow, save and
 * back controls, and its ad views. Each test stores a background index in Prefs and then builds
 * the activity through open, so the activity reads that index when it is created. Clicks go
 * through click, which runs queued main-thread work before the assertions. Whether ad loads
 * succeed depends on the stubbed MobileAds test fill switch, which is static and is reset after
 * every test.
 */
package com.solviria.clock.SettingView;

import static com.solviria.clock.DashboardActivityTest.offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solviria.clock.R;
import com.solviria.clock.support.AppUtils;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BGActivityTest {

    /**
     * The application context, shared by Prefs writes, asset bitmap loads and Prefs reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The fill switch is static and outlives a test, so without this reset a test that enables ads
     * would change the back and banner outcomes of later tests.
     */
    @After
    public void noFill() {
        MobileAds.setTestFill(false);
    }

    /**
     * Writes the index before the activity is built, so the activity picks it up during creation.
     */
    private BGActivity open(int savedIndex) {
        Prefs.putInt(app, Constants.bgPrefKey, savedIndex);
        return Robolectric.buildActivity(BGActivity.class).setup().get();
    }

    private int page(BGActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.viewPagerBackground)).getCurrentItem();
    }

    /**
     * Idling runs the work the click posted, such as page changes and ad callbacks, before any
     * assertion reads the views.
     */
    private void click(BGActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnTheSavedBackgroundUnderTheSizedAndMovedClock() {
        // Raw key strings; the 120 is expected back as the dial's intrinsic width, and the 40 as
        // the clock container's top margin.
        Prefs.putInt(app, "Calender Clock: PREF_TextSize", 120);
        Prefs.putInt(app, "Calender Clock: PREF_ClockPos", 40);
        BGActivity activity = open(3);
        assertEquals(3, page(activity));
        // FragmentPagerAdapter tags its page fragments "android:switcher:<pager id>:<position>",
        // so this looks up the fragment for page 3.
        ImageView shown = (ImageView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPagerBackground + ":3")
                .getView().findViewById(R.id.imageViewBGPreview);
        // Index 3 shows asset bg4.jpg, so file names count from one. One pixel at (5, 5) is
        // compared rather than the whole bitmap.
        assertEquals(AppUtils.loadBitmap(app, "working", "bg4.jpg").getPixel(5, 5),
                ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(5, 5));
        assertEquals(120, ((ImageView) activity.findViewById(R.id.imageViewDial)).getDrawable().getIntrinsicWidth());
        View clock = activity.findViewById(R.id.clockContainer);
        assertEquals(40, ((ViewGroup.MarginLayoutParams) clock.getLayoutParams()).topMargin);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewPrev).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewNext).getVisibility());
    }

    @Test
    public void arrowsPageAndHideAtTheEnds() {
        // From page 1, Prev lands on 0 and hides itself. From page 29, Next lands on 30, which the
        // test treats as the last page: Next hides and Prev stays visible.
        BGActivity activity = open(1);
        click(activity, R.id.imageViewPrev);
        assertEquals(0, page(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.imageViewPrev).getVisibility());
        activity = open(29);
        click(activity, R.id.imageViewNext);
        assertEquals(30, page(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.imageViewNext).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewPrev).getVisibility());
    }

    @Test
    public void offlineNextPastTheFreeLimitIsRefused() {
        // Starting at freeBackgroundLimit, the first Next is allowed and reaches limit + 1. The
        // second Next leaves the page there and shows the okitsnotfree toast.
        offline();
        BGActivity activity = open(Constants.freeBackgroundLimit);
        click(activity, R.id.imageViewNext);
        assertEquals(Constants.freeBackgroundLimit + 1, page(activity));
        click(activity, R.id.imageViewNext);
        assertEquals(Constants.freeBackgroundLimit + 1, page(activity));
        assertEquals(activity.getString(R.string.okitsnotfree), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveStoresTheShownPage() {
        // Two Next clicks from page 0 give page 2, and Save stores exactly that index.
        BGActivity activity = open(0);
        click(activity, R.id.imageViewNext);
        click(activity, R.id.imageViewNext);
        click(activity, R.id.imageViewSave);
        assertEquals(2, Prefs.getInt(app, Constants.bgPrefKey, 0));
        assertEquals("SAVED SUCCESSFULLY", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFinishesAtOnceUnlessAnInterstitialIsLoaded() {
        // With no fill the interstitial never loads, so back finishes at once.
        BGActivity activity = open(0);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        MobileAds.setTestFill(true);
        // Fill is on, but this activity is built without setup's postCreate and visible steps, and
        // back still finishes at once.
        activity = Robolectric.buildActivity(BGActivity.class).create().start().resume().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Fill is still on here; after offline, back finishes at once anyway.
        offline();
        activity = open(0);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLoadedBannerShowsOnlyWhenAdsCanBeShown() {
        // The banner container is visible only with fill and not offline; with fill still on,
        // offline makes it gone.
        MobileAds.setTestFill(true);
        assertEquals(View.VISIBLE, open(0).findViewById(R.id.adsContainer1).getVisibility());
        offline();
        assertEquals(View.GONE, open(0).findViewById(R.id.adsContainer1).getVisibility());
    }

    @Test
    public void backWithALoadedInterstitialShowsItThenFinishes() {
        // With a loaded interstitial, back does not finish at once. A dialog shows first, and the
        // activity finishes only after 500 ms of main-looper time.
        MobileAds.setTestFill(true);
        BGActivity activity = open(0);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
    }
}
