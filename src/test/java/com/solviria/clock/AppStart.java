/*
 * Starts the app under Robolectric with native graphics and saves two pictures: the launcher
 * activity after its full start-up, and the frame the wallpaper engine draws. showWallpaper does
 * the host's part for an engine and is reused by MyWallpaperServiceTest. writePng renders a view
 * that has been laid out. Both PNG paths point into target, which must already exist for the
 * streams to open.
 */
package com.solviria.clock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The app's start: run by the README's start command, not by the test run; asserts nothing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solviria.clock");
        // The class comes from the component name in the launch intent, so this follows whichever
        // activity the manifest marks as launcher. With no launcher entry, launch is null and this
        // line throws.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible, so the window has a laid-out
        // size before writePng reads it.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        System.out.println("Showing: " + activity.getClass().getName());
        writePng(activity.getWindow().getDecorView(), "target/start-dashboard.png");

        MyWallpaperService service = Robolectric.setupService(MyWallpaperService.class);
        Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        WallpaperService.Engine engine = showWallpaper(service, frame);
        System.out.println("Wallpaper drawn at " + new SimpleDateFormat("EEE d MMM yyyy HH:mm:ss").format(new Date())
                + ", background index " + service.backgroundIndex);
        try (FileOutputStream out = new FileOutputStream("target/start-wallpaper.png")) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/start-wallpaper.png");
    }

    /**
     * The host's part: what the system does for a live wallpaper. Creates the engine, gives it a
     * surface that draws into frame, tells it the size and makes it visible.
     */
    static WallpaperService.Engine showWallpaper(MyWallpaperService service, final Bitmap frame) throws Exception {
        WallpaperService.Engine engine = service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        // getField finds only public fields, here looked up on the holder's superclass. The
        // surface placed there returns a fresh Canvas on frame for each lock and posts nothing, so
        // every drawn frame stays in the bitmap.
        Field surface = holder.getClass().getSuperclass().getField("mSurface");
        surface.setAccessible(true);
        surface.set(holder, new Surface() {
            @Override
            public Canvas lockCanvas(Rect dirty) {
                return new Canvas(frame);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
            }
        });
        // The flag is private to WallpaperService.Engine, so getDeclaredField and setAccessible
        // are needed to set it.
        Field drawing = WallpaperService.Engine.class.getDeclaredField("mDrawingAllowed");
        drawing.setAccessible(true);
        drawing.setBoolean(engine, true);
        // Reports the bitmap's own size as the surface size: 320 by 470 for both callers.
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, frame.getWidth(), frame.getHeight());
        engine.onVisibilityChanged(true);
        return engine;
    }

    static void writePng(View view, String file) throws Exception {
        // createBitmap rejects a width or height of zero, which is what a view has before layout.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file);
    }
}
