/*
 * Drives the wallpaper engine through AppStart.showWallpaper into a 320 by 470 bitmap, advances
 * the main looper and compares frame pixels with the asset pictures. Local time is set by
 * installing a default time zone whose offset lands the running clock on the wanted time;
 * restoreZone puts the original zone back after each test. The chime tests give the chime sound a
 * 200 ms duration and collect every MediaPlayer created, in order.
 */
package com.solviria.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.solviria.clock.support.AppUtils;
import com.solviria.clock.support.Constants;
import com.solviria.clock.support.Prefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWallpaperServiceTest {

    private static final int CHIME_MS = 200;

    private final Context app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();
    private final Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
    private final List<MediaPlayer> players = new ArrayList<>();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Puts local time, hour of 12, at the given time now, with a time zone. */
    private void setTime(int hour, int minute, int second) {
        // Example: setTime(3, 0, 45) gives target (3 × 60 + 0) × 60 + 45 = 10845 s, or 10845000
        // ms. Subtracting the current time within a 12-hour cycle gives an offset between minus
        // and plus 12 hours, so local time modulo 12 hours reads 3:00:45. The clock keeps running
        // afterwards, and the date can move with the zone.
        long target = ((hour * 60L + minute) * 60 + second) * 1000;
        long offset = target - Math.floorMod(System.currentTimeMillis(), 12 * 3600000L);
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
    }

    private WallpaperService.Engine show() throws Exception {
        return AppStart.showWallpaper(Robolectric.setupService(MyWallpaperService.class), frame);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private int asset(String file, int x, int y) {
        return AppUtils.loadBitmap(app, "working", file).getPixel(x, y);
    }

    /** The frame's pixel at a point of the 200-pixel clock pictures, for size 200 and position 40. */
    private int clock(int x, int y) {
        // Example: these offsets fit a 200-pixel clock centred across the width, (320 − 200) / 2 =
        // 60, and centred down the height then moved by 40, (470 − 200) / 2 + 40 = 175.
        return frame.getPixel(60 + x, 175 + y);
    }

    /** Colours alike but for rounding: pictures with transparency blend by a unit or so. */
    private void assertNear(int expected, int actual) {
        // Checks all four 8-bit channels of the ARGB value, from blue at shift 0 up to alpha at
        // 24, allowing each a difference of up to 3.
        for (int shift = 0; shift < 32; shift += 8) {
            assertTrue(Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) <= 3);
        }
    }

    private void chimeSetUp() {
        // Without this entry ShadowMediaPlayer has no duration for the chime's URI; with it, one
        // play lasts CHIME_MS.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.solviria.clock/" + R.raw.chime),
                new ShadowMediaPlayer.MediaInfo(CHIME_MS, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void frameDrawsTodayAndTheTimeWithStoredSizePositionAndToggles() throws Exception {
        Prefs.putInt(app, "Calender Clock: PREF_TextSize", 200);
        Prefs.putInt(app, "Calender Clock: PREF_ClockPos", 40);
        // With the date off, the clock's top-left corner shows plain background, which clock(26,
        // 26) checks.
        Prefs.putBoolean(app, Constants.datePrefKey, false);
        show();
        // Set after show, so the frame drawn in the next 20 ms shows 3:00:45, where
        // AppUtils.getSoundIndex gives -1. The hand samples come from rotating about (100, 100).
        // The hour hand at 90 degrees takes (100, 60) to (140, 100). The minute hand at 0 keeps
        // (100, 80). The second hand at 270 degrees takes (100, 50) to (50, 100).
        setTime(3, 0, 45);
        idle(20);
        // Read after setTime, because the new zone can change the date.
        Calendar now = Calendar.getInstance();
        int background = frame.getPixel(5, 5);
        assertEquals(asset("bg" + now.get(Calendar.DATE) + ".jpg", 5, 5), background);
        assertEquals(background, clock(26, 26));
        // DAY_OF_WEEK runs from 1 for Sunday to 7, hence the minus 1; MONTH already starts at 0.
        assertNear(asset(Constants.dayFiles[now.get(Calendar.DAY_OF_WEEK) - 1], 174, 26), clock(174, 26));
        assertNear(asset(Constants.monthFiles[now.get(Calendar.MONTH)], 26, 174), clock(26, 174));
        assertNear(asset("dial.png", 50, 90), clock(50, 90));
        assertNear(asset("hour.png", 100, 60), clock(140, 100));
        assertNear(asset("min.png", 100, 80), clock(100, 80));
        assertNear(asset("sec.png", 100, 50), clock(50, 100));
    }

    @Test
    public void touchReloadsTheSavedBackgroundAndASurfaceChangeRescalesIt() throws Exception {
        Prefs.putBoolean(app, "Calender Clock: PREF_AUTO_CHANGE", false);
        // Stored indices count from 0 and file names from 1: index 7 loads bg8.jpg and index 9
        // loads bg10.jpg.
        Prefs.putInt(app, Constants.bgPrefKey, 7);
        WallpaperService.Engine engine = show();
        assertEquals(asset("bg8.jpg", 5, 5), frame.getPixel(5, 5));

        Prefs.putInt(app, Constants.bgPrefKey, 9);
        idle(20);
        // Changing the preference alone leaves the loaded picture in place; the touch below
        // reloads it.
        assertEquals(asset("bg8.jpg", 5, 5), frame.getPixel(5, 5));
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(20);
        assertEquals(asset("bg10.jpg", 5, 5), frame.getPixel(5, 5));

        frame.eraseColor(0);
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 160, 235);
        idle(20);
        assertEquals(asset("bg10.jpg", 5, 5), frame.getPixel(5, 5));
        // (200, 5) lies beyond the new 160-pixel width, so nothing may be drawn there.
        assertEquals(0, frame.getPixel(200, 5));
    }

    private void chime(int hour, int times) {
        // Example: chime(3, 3) expects one new player within 20 ms. That player must still be
        // playing at 3 × 200 − 100 = 500 ms, inside three 200 ms plays, with no second player.
        // Half past the hour then leaves the top of the hour, and 200 ms later the player must
        // have stopped.
        int created = players.size();
        setTime(hour, 0, 0);
        idle(20);
        assertEquals(created + 1, players.size());
        MediaPlayer player = players.get(created);
        idle(times * CHIME_MS - 100);
        assertTrue(player.isPlaying());
        assertEquals(created + 1, players.size());
        setTime(hour, 30, 0);
        idle(200);
        assertFalse(player.isPlaying());
    }

    @Test
    public void chimesHourOfTwelveTimesOnTheHourWhileTheSoundIsOn() throws Exception {
        chimeSetUp();
        setTime(3, 30, 0);
        show();
        assertTrue(players.isEmpty());
        chime(3, 3);
        // The hour of 12 reads 0 at noon and midnight, and then the chime must play 12 times, so
        // it is checked at 12 × 200 − 100 = 2300 ms.
        chime(0, 12);
        Prefs.putBoolean(app, Constants.soundPrefKey, false);
        setTime(5, 0, 0);
        idle(20);
        assertEquals(2, players.size());
    }

    @Test
    public void hidingStopsFramesAndChimeShowingAgainDrawsAtOnce() throws Exception {
        chimeSetUp();
        setTime(3, 30, 0);
        WallpaperService.Engine engine = show();
        setTime(3, 0, 0);
        idle(20);
        engine.onVisibilityChanged(false);
        // Hiding releases the playing chime, which puts its shadow into END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        frame.eraseColor(0);
        idle(100);
        // No frame is drawn while hidden, so the cleared pixel stays 0 across 100 ms.
        assertEquals(0, frame.getPixel(5, 5));

        Prefs.putBoolean(app, "Calender Clock: PREF_AUTO_CHANGE", false);
        Prefs.putInt(app, Constants.bgPrefKey, 4);
        engine.onVisibilityChanged(true);
        // Checked without idling: showing again draws straight away, with bg5.jpg from index 4.
        assertEquals(asset("bg5.jpg", 5, 5), frame.getPixel(5, 5));
    }
}
