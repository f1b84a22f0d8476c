/*
 * Runs a live wallpaper that draws an analog clock with date, weekday and month images over a
 * background bitmap, and can play a chime a set number of times. The service loads the bitmaps
 * into its own fields, and the engine shares them. The engine redraws about every 16 ms through a
 * Handler, reloading any bitmap that is null. When the wallpaper becomes visible, the engine
 * recycles every bitmap so they are reloaded for the current day. Hiding the wallpaper or
 * destroying its surface stops the redraw loop and releases the MediaPlayer.
 */
package com.solviria.clock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.solviria.clock.support.AppUtils;
import com.solviria.clock.support.Constants;
import com.solviria.clock.support.Logger;
import com.solviria.clock.support.Prefs;

import java.util.Calendar;

public class MyWallpaperService extends WallpaperService {

	/**
	 * Zero-based day of the month (Calendar.DATE minus 1), so the 15th gives 14; it indexes
	 * Constants.dateFiles.
	 */
	int dayIndex = 0;
	/**
	 * Index into Constants.backgroundFiles; it follows dayIndex when auto change is on, and
	 * otherwise comes from a stored preference.
	 */
	int backgroundIndex = 0;
	private Bitmap background, dialBitmap, hourBitmap, minuteBitmap,
			secondBitmap, weekdayBitmap, monthBitmap, dateBitmap;
	private MediaPlayer mediaPlayer;
	/**
	 * Set from the default display in onCreateEngine; loadBackground scales to this size and
	 * drawFrame centers every layer on it.
	 */
	public static int screenWidth = 0, screenHeight = 0;
	/**
	 * Set when a chime starts, so drawFrame, which runs every frame, does not restart the sound
	 * while it is still repeating.
	 */
	private Boolean soundPlaying = false;
	String dialFile = "dial.png", hourFile = "hour.png",
			minuteFile = "min.png", secondFile = "sec.png";
	Boolean autoChange = true;
	public static double hourStep = 0.7853981633974483;
	public static double minuteStep = 0.7853981633974483;
	double baseAngle = hourStep;
	Matrix matrix;
	private WallpaperEngine engine;

	/**
	 * Called on every frame, so a change to the auto change preference or to the saved background
	 * takes effect on the next redraw.
	 */
	private void refreshDayState() {
		autoChange = Prefs.getBoolean(getApplicationContext(),
				"Calender Clock: PREF_AUTO_CHANGE", true);
		if (autoChange == true) {
			Calendar c = Calendar.getInstance();
			dayIndex = c.get(Calendar.DATE) - 1;
			// With auto change on, each day of the month shows its own background.
			backgroundIndex = dayIndex;
		} else {
			Calendar c = Calendar.getInstance();
			dayIndex = c.get(Calendar.DATE) - 1;
			// With auto change off, the background is the one saved under Constants.bgPrefKey, or
			// index 0 if none was saved.
			backgroundIndex = Prefs.getInt(
					MyWallpaperService.this.getApplicationContext(),
					Constants.bgPrefKey, 0);
		}
	}

	/**
	 * Loads the dial, the hands and the images for the current date. If any load throws, the
	 * fields after it stay as they were, and drawFrame later reloads any of them that are null.
	 */
	private void loadDateBitmaps() {
		try {
			dialBitmap = AppUtils.loadBitmap(MyWallpaperService.this.getApplicationContext(), "working", dialFile);
			hourBitmap = AppUtils.loadBitmap(MyWallpaperService.this.getApplicationContext(), "working", hourFile);
			minuteBitmap = AppUtils.loadBitmap(MyWallpaperService.this.getApplicationContext(), "working", minuteFile);
			secondBitmap = AppUtils.loadBitmap(MyWallpaperService.this.getApplicationContext(), "working", secondFile);
			Calendar now = Calendar.getInstance();
			dateBitmap = AppUtils.loadBitmap(MyWallpaperService.this.getApplicationContext(),
					"working", Constants.dateFiles[dayIndex]);
			weekdayBitmap = AppUtils.loadBitmap(MyWallpaperService.this.getApplicationContext(),
					"working", Constants.dayFiles[now.get(Calendar.DAY_OF_WEEK) - 1]);
			monthBitmap = AppUtils.loadBitmap(MyWallpaperService.this.getApplicationContext(),
					"working", Constants.monthFiles[now.get(Calendar.MONTH)]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadBackground() {
		Bitmap bitmap;
		try {
			// The old bitmap is recycled before the new one is decoded, so both are never held in
			// memory at once.
			if (background != null) {
				background.recycle();
				background = null;
				System.gc();
			}
			bitmap = AppUtils.loadBitmap(MyWallpaperService.this
					.getApplicationContext(), "working",
					Constants.backgroundFiles[backgroundIndex]);
			// The background is stretched to exactly the screen size, so drawFrame can draw it at
			// 0,0 with no scaling.
			background = Bitmap.createScaledBitmap(bitmap,
					screenWidth, screenHeight, true);
		} catch (java.lang.OutOfMemoryError e) {
			// Free the old bitmap and try once more
			if (background != null) {
				background.recycle();
				background = null;
				System.gc();
			}
			// Retries once after freeing memory. An OutOfMemoryError here is not caught by the
			// Exception clause below, because Error is not a subclass of Exception.
			bitmap = AppUtils.loadBitmap(
					MyWallpaperService.this.getApplicationContext(),
					"working",
					Constants.backgroundFiles[backgroundIndex]);
			background = Bitmap.createScaledBitmap(bitmap,
					screenWidth, screenHeight, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Engine onCreateEngine() {
		// The engine's constructor already posts the first frame. The screen size and bitmaps
		// below are set in this same call, before that posted frame gets its turn on the handler's
		// thread.
		engine = new WallpaperEngine();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		matrix = new Matrix();
		refreshDayState();
		loadBackground();
		loadDateBitmaps();
		return engine;
	}

	private class WallpaperEngine extends Engine {

		private final Handler handler = new Handler();
		private Paint paint = new Paint();
		/**
		 * Controls whether drawFrame schedules the next frame; the visibility and surface
		 * callbacks clear it to stop the loop.
		 */
		private boolean running = true;

		int soundRepeatCount = 1;
		int playedCount = 0;

		private final Runnable frameTick = new Runnable() {

			@Override
			public void run() {
				drawFrame();
			}
		};

		public WallpaperEngine() {
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setDither(true);
			
			// Starts the redraw loop as soon as the engine exists; drawFrame then schedules
			// itself.
			handler.post(frameTick);
		}
		
		/**
		 * Draws one frame in layers: the background, then the weekday, date and month images, then
		 * the dial, then the hands. All clock layers share the same center, which is shifted down
		 * by the clock position preference. It then schedules the next frame.
		 */
		private void drawFrame() {
			refreshDayState();
			int posY = 0, curHrAngle = 0;
			final SurfaceHolder holder = getSurfaceHolder();
	        Canvas c = null;
	        float second = 0;
	        int sec = 0, msec = 0;
			try {
				// lockCanvas can return null while the surface is not ready; drawing is then
				// skipped, but the next frame is still scheduled.
				c = holder.lockCanvas();
				if (c != null) {
					int clockSize = Prefs.getInt(MyWallpaperService.this.getApplicationContext(),
							"Calender Clock: PREF_TextSize", Constants.clockSize / 2);
					posY = Prefs.getInt(MyWallpaperService.this.getApplicationContext(),
							"Calender Clock: PREF_ClockPos", 0);
					if (background == null)
						loadBackground();
					c.drawBitmap(background, 0.0F, 0.0F, paint);
					if (dialBitmap == null) {
						dialBitmap = AppUtils.loadBitmap(MyWallpaperService.this.getApplicationContext(),
								"working", dialFile);
					}
					if (hourBitmap == null) {
						hourBitmap = AppUtils.loadBitmap(MyWallpaperService.this.getApplicationContext(),
								"working", hourFile);
					}
					if (minuteBitmap == null) {
						minuteBitmap = AppUtils.loadBitmap(MyWallpaperService.this.getApplicationContext(),
								"working", minuteFile);
					}
					if (secondBitmap == null) {
						secondBitmap = AppUtils.loadBitmap(MyWallpaperService.this.getApplicationContext(),
								"working", secondFile);
					}
					Calendar now = Calendar.getInstance();
					int hrs = now.get(Calendar.HOUR);
					int min = now.get(Calendar.MINUTE);
					sec = now.get(Calendar.SECOND);
					msec = now.get(Calendar.MILLISECOND);
					if (dateBitmap == null) {
						dateBitmap = AppUtils.loadBitmap(MyWallpaperService.this.getApplicationContext(),
								"working", Constants.dateFiles[dayIndex]);
					}
					if (weekdayBitmap == null) {
						weekdayBitmap = AppUtils.loadBitmap(MyWallpaperService.this.getApplicationContext(),
								"working", Constants.dayFiles[now.get(Calendar.DAY_OF_WEEK) - 1]);
					}
					if (monthBitmap == null) {
						monthBitmap = AppUtils.loadBitmap(MyWallpaperService.this.getApplicationContext(),
								"working", Constants.monthFiles[now.get(Calendar.MONTH)]);
					}
					if (Prefs.getBoolean(MyWallpaperService.this.getApplicationContext(), Constants.dayPrefKey, true)) {
						Bitmap scaledBitmap = AppUtils.scaleBitmap(weekdayBitmap, clockSize, clockSize);
						// Centers the image: with a 1080-pixel-wide screen and a 500-pixel image,
						// left = 540 - 250 = 290. posY then moves it vertically.
						int leftArg = (screenWidth / 2) - (scaledBitmap.getWidth() / 2);
						int topArg = (screenHeight / 2) - (scaledBitmap.getHeight() / 2) + posY;
						c.drawBitmap(scaledBitmap, leftArg, topArg, paint);
					}
					if (Prefs.getBoolean(MyWallpaperService.this.getApplicationContext(), Constants.datePrefKey, true)) {
						Bitmap scaledBitmap = AppUtils.scaleBitmap(dateBitmap, clockSize, clockSize);
						int topArg = (screenHeight / 2) - (scaledBitmap.getHeight() / 2) + posY;
						int leftArg = (screenWidth / 2) - (scaledBitmap.getWidth() / 2);
						c.drawBitmap(scaledBitmap, leftArg, topArg, paint);
					}
					if (Prefs.getBoolean(MyWallpaperService.this.getApplicationContext(), Constants.monthPrefKey, true)) {
						Bitmap scaledBitmap = AppUtils.scaleBitmap(monthBitmap, clockSize, clockSize);
						int leftArg = (screenWidth / 2) - (scaledBitmap.getWidth() / 2);
						int topArg = (screenHeight / 2) - (scaledBitmap.getHeight() / 2) + posY;
						c.drawBitmap(scaledBitmap, leftArg, topArg, paint);
					}
					Bitmap scaledBitmap = AppUtils.scaleBitmap(dialBitmap, clockSize, clockSize);
					c.drawBitmap(scaledBitmap, (screenWidth / 2) - (scaledBitmap.getWidth() / 2), 
							(screenHeight / 2) - (scaledBitmap.getHeight() / 2) + posY, paint);
					// Calendar.HOUR runs from 0 to 11. At 3:40 this gives 90 + 20 = 110 degrees,
					// using integer division.
					curHrAngle = (hrs * 30) + (min / 2);
					c.rotate(curHrAngle, screenWidth / 2, (screenHeight / 2) + posY);
					// CLOCK HOUR
					scaledBitmap = AppUtils.scaleBitmap(hourBitmap, clockSize, clockSize);
					c.drawBitmap(scaledBitmap, (screenWidth / 2) - (scaledBitmap.getWidth() / 2), 
							(screenHeight / 2) - (scaledBitmap.getHeight() / 2) + posY, paint);
					// Canvas rotations add up, so the hour angle is subtracted here. At 3:40:30
					// the rotation is 240 + 3 - 110 = 133, for a total of 243 degrees; sec / 10
					// adds 0 to 5 degrees between minutes.
					c.rotate(((min * 6) + (sec / 10) - curHrAngle), screenWidth / 2, (screenHeight / 2) + posY);
					// CLOCK MINUTE
					scaledBitmap = AppUtils.scaleBitmap(minuteBitmap, clockSize, clockSize);
					c.drawBitmap(scaledBitmap, (screenWidth / 2) - (scaledBitmap.getWidth() / 2), 
							(screenHeight / 2) - (scaledBitmap.getHeight() / 2) + posY, paint);
					if (Prefs.getBoolean(MyWallpaperService.this.getApplicationContext(),
							Constants.secondHandPrefKey, true)) {
						if (Prefs.getBoolean(MyWallpaperService.this.getBaseContext(), Constants.secondAnimPrefKey, false)) {
							// In smooth mode the milliseconds add a fraction: 30 s and 500 ms give
							// 180 + 3 = 183 degrees.
							second = (sec * 6) + (msec * 6.0F) / 1000.0F;
						} else {
							second = (sec * 6);
						}
						// Cancels the minute rotation already applied: 183 - 243 = -60, so the
						// second hand ends up at 183 degrees in total.
						c.rotate(second - ((min * 6) + (sec / 10)), screenWidth / 2, (screenHeight / 2) + posY);
						// CLOCK SECOND
						scaledBitmap = AppUtils.scaleBitmap(secondBitmap, clockSize, clockSize);
						c.drawBitmap(scaledBitmap, (screenWidth / 2) - (scaledBitmap.getWidth() / 2), 
								 (screenHeight / 2) - (scaledBitmap.getHeight() / 2) + posY, paint);
					}
					// Sound
					int soundId = AppUtils.getSoundIndex();
					// A sound index of -1 means no chime. An index of 0 repeats the chime 12
					// times; any other value repeats it that many times.
					if (soundId != -1 && soundPlaying == false) {
						soundPlaying = true;
						playedCount = 0;
						if (soundId == 0)
							soundRepeatCount = 12;
						else
							soundRepeatCount = soundId;
						playSound(MyWallpaperService.this.getApplicationContext());
					}
				}
			} finally {
				// The canvas is posted only if it was locked. Errors from posting are ignored, so
				// the scheduling below still runs.
				if (c != null)
					try {
						holder.unlockCanvasAndPost(c);
					} catch (Exception e) {}
			}
			// Removing any pending tick before posting a new one keeps at most one tick queued,
			// even when onVisibilityChanged also posts one.
			handler.removeCallbacks(frameTick);
			if (running)
				handler.postDelayed(frameTick, 16);
		}

		/**
		 * When sound is enabled, this stops and releases any earlier player, creates a new one for
		 * the chime, and counts plays in the completion listener. When sound is disabled, it
		 * clears soundPlaying and releases the player.
		 */
		private void playSound(Context context) {
			try {
				boolean isSound = Prefs.getBoolean(
						MyWallpaperService.this.getBaseContext(),
						Constants.soundPrefKey, true);
				Logger.log("ISSound", "ISSound=" + isSound);
				if (isSound) {
					try {
						if (mediaPlayer != null && mediaPlayer.isPlaying()) {
							mediaPlayer.stop();
						}
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					try {
						if (mediaPlayer != null) {
							mediaPlayer.release();
							mediaPlayer = null;
						}
					} catch (Exception te) {
						te.printStackTrace();
					}
					mediaPlayer = MediaPlayer.create(context, R.raw.chime);
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							// Replays until playedCount reaches soundRepeatCount. With a count of
							// 3: the start makes playedCount 1, two completions replay it up to 3,
							// and the third completion clears soundPlaying, so the chime plays 3
							// times in all.
							if (playedCount < soundRepeatCount) {
								mp.seekTo(0);
								mp.start();
								playedCount++;
								if (playedCount > soundRepeatCount) {
									playedCount = 0;
									soundPlaying = false;
								}
							} else {
								soundPlaying = false;
							}
						}
					});
					mediaPlayer.setScreenOnWhilePlaying(true);
					soundPlaying = true;
					mediaPlayer.start();
					// Counts the first play, which starts here and not in the listener.
					playedCount++;
				} else {
					try {
						soundPlaying = false;
						if (mediaPlayer != null) {
							mediaPlayer.stop();
							mediaPlayer.release();
							mediaPlayer = null;
						}
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			refreshDayState();
			try {
				// Rescales the current background to the new surface size. If background is null,
				// the resulting exception is caught and printed.
				background = Bitmap.createScaledBitmap(background,
						width, height, true);
			} catch (Exception exe) {
				exe.printStackTrace();
			}
			try {
				background = Bitmap.createScaledBitmap(background,
						width, height, true);
			} catch (java.lang.OutOfMemoryError ome) {
				if (background != null) {
					background.recycle();
					background = null;
					System.gc();
				}
				// After running out of memory, the background is reloaded from its file at the
				// stored screen size.
				loadBackground();
			}
			super.onSurfaceChanged(holder, format, width, height);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Cleared before the callbacks are removed, so a tick that is already running does not
			// post another one.
			this.running = false;
			try {
				handler.removeCallbacks(frameTick);
			} catch(Exception e){
				e.printStackTrace();
			}
			soundPlaying = false;
			try {
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				try {
					if (mediaPlayer != null) {
						mediaPlayer.release();
						mediaPlayer = null;
					}
				} catch (Exception exe) {
					exe.printStackTrace();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			// Each touch reloads the background from its file, using backgroundIndex as drawFrame
			// last refreshed it.
			loadBackground();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			// Showing the wallpaper resumes the loop; hiding it stops the loop at the next frame.
			this.running = visible;
			if (visible == true) {
				refreshDayState();
				try {
					// Every bitmap is recycled and set to null, so drawFrame reloads the dial,
					// hands and date images, picking up a day change that happened while the
					// wallpaper was hidden.
					if(dialBitmap != null) {
						dialBitmap.recycle();
						dialBitmap = null;
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				try {
					if(hourBitmap != null) {
						hourBitmap.recycle();
						hourBitmap = null;
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				try {
					if(minuteBitmap != null) {
						minuteBitmap.recycle();
						minuteBitmap = null;
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				try {
					if(secondBitmap != null) {
						secondBitmap.recycle();
						secondBitmap = null;
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				try {
					if(dateBitmap != null) {
						dateBitmap.recycle();
						dateBitmap = null;
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				try {
					if(weekdayBitmap != null) {
						weekdayBitmap.recycle();
						weekdayBitmap = null;
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				try {
					if(monthBitmap != null) {
						monthBitmap.recycle();
						monthBitmap = null;
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				try {
					System.gc();
				} catch(Exception e) {
					e.printStackTrace();
				}
				try {
					if(background != null) {
						background.recycle();
						background = null;
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				try {
					System.gc();
				} catch(Exception e) {
					e.printStackTrace();
				}
				loadBackground();
				// Draws at once instead of waiting for the loop. Because running is true here,
				// drawFrame also queues a delayed tick; the extra tick posted next is then
				// collapsed by the removeCallbacks call in drawFrame.
				drawFrame();
				handler.post(frameTick);
			} else {
				// Stops pending frames and releases the player, so no chime continues while the
				// wallpaper is hidden.
				handler.removeCallbacks(frameTick);
				soundPlaying = false;
				try {
					if (mediaPlayer != null) {
						mediaPlayer.stop();
						mediaPlayer.release();
						mediaPlayer = null;
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
					
				}catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Releases any player that is still held when the whole service is destroyed, in addition
		// to what the engine callbacks release.
		super.onDestroy();
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				soundPlaying = false;
			}
			if (mediaPlayer != null)
				mediaPlayer.release();
		} catch (IllegalStateException e) {
		}
	}

}
