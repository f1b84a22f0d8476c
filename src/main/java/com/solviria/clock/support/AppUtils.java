package com.solviria.clock.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.solviria.clock.R;

import java.io.InputStream;
import java.util.Calendar;

/**
 * Static helpers shared by the screens and the wallpaper.
 */
public class AppUtils {

	private static final String PUBLISHER = "Solviria";
	private static final String STORE_WEB = "https://play.google.com/store/apps/";

	private static DisplayMetrics metrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/** The display's width in pixels: the largest clock size. */
	public static int getClockSize(Activity activity) {
		return metrics(activity).widthPixels;
	}

	/** Display height less width: the room the clock can be moved in. */
	public static int getSpareCounter(Activity activity) {
		DisplayMetrics dm = metrics(activity);
		return dm.heightPixels - dm.widthPixels;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Ads can be shown exactly when the network is there. */
	public static boolean canShowAds(Context context) {
		return isNetworkAvailable(context);
	}

	/** The bitmap in assets folder/file, or null when it can't be read. */
	public static Bitmap loadBitmap(Context context, String folder, String file) {
		try {
			InputStream in = context.getAssets().open(folder + "/" + file);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Logger.log("loadBitmap", folder + "/" + file + ": " + e);
			return null;
		}
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** At the top of an hour the hour of 12 (0 to 11), otherwise -1. */
	public static int getSoundIndex() {
		Calendar c = Calendar.getInstance();
		if (c.get(Calendar.MINUTE) == 0 && c.get(Calendar.SECOND) == 0) {
			return c.get(Calendar.HOUR);
		}
		return -1;
	}

	public static void showMessage(Activity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	// The store app when there is one, else the store's web page.
	private static void openStore(Activity activity, String marketUri, String webUri) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
		}
	}

	public static void openStorePage(Activity activity, String packageName) {
		openStore(activity, "market://details?id=" + packageName, STORE_WEB + "details?id=" + packageName);
	}

	public static void showMoreApps(Activity activity) {
		openStore(activity, "market://search?q=pub:" + PUBLISHER, STORE_WEB + "developer?id=" + PUBLISHER);
	}

	public static void shareApp(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, "Try this clock live wallpaper: "
				+ STORE_WEB + "details?id=" + activity.getPackageName());
		activity.startActivity(Intent.createChooser(intent, "Share via"));
	}

	public static void sendFeedback(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " Feedback");
		activity.startActivity(intent);
	}
}
