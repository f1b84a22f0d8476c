/*
 * Shows three OK/CANCEL alert dialogs for an activity: one leads to more apps, one to the store
 * page of a given package, and one to the system date settings. Each method builds a themed
 * context, creates an AlertDialog with a positive and a negative button, and shows it at once. The
 * class holds no state. Any exception while building or showing a dialog is printed, and the call
 * returns without showing anything further.
 */
package com.solviria.clock.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.ContextThemeWrapper;

public class AppDialogs {
	
	public AppDialogs() {
	}
	
	public void showMoreAppsDialog(final Activity activity){
		try {
			
			ContextThemeWrapper cw = null;
			// API 11 is the first level with the Holo themes, so older devices fall back to the
			// plain light no-title theme.
			if (Build.VERSION.SDK_INT >= 11) {
				cw = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
			} else {
				cw = new ContextThemeWrapper(activity, android.R.style.Theme_Light_NoTitleBar);
			}
			final AlertDialog dialog = new AlertDialog.Builder(cw).create();
			dialog.setTitle("More Apps");
			dialog.setMessage("Check out our more apps in play store?");
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Passes the original activity, not the themed wrapper, to
					// AppUtils.showMoreApps.
					AppUtils.showMoreApps(activity);
				}
			});
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// CANCEL only closes the dialog; nothing else is triggered.
					dialog.dismiss();
				}
			});
			dialog.show();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	public void showRateDialog(final Activity activity, final String packageName){
		try {
			
			ContextThemeWrapper cw = null;
			if (Build.VERSION.SDK_INT >= 11) {
				cw = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
			} else {
				cw = new ContextThemeWrapper(activity, android.R.style.Theme_Light_NoTitleBar);
			}
			
			
			final AlertDialog dialog = new AlertDialog.Builder(cw).create();
			dialog.setTitle("RATE");
			dialog.setMessage("Would you like to give rate this app?");
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// packageName comes from the caller, so this dialog can point at any app's
					// store page, not only this one's.
					AppUtils.openStorePage(activity, packageName);
				}
			});
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				    dialog.dismiss();
				}
			});
			dialog.show();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showDateSettingsDialog(final Activity activity){
		try {
			
			ContextThemeWrapper cw = null;
			if (Build.VERSION.SDK_INT >= 11) {
				cw = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
			} else {
				cw = new ContextThemeWrapper(activity, android.R.style.Theme_Light_NoTitleBar);
			}
			final AlertDialog dialog = new AlertDialog.Builder(cw).create();
			dialog.setTitle("Setting");
			dialog.setMessage("Would you like to reset your date & time?");
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Opens the system date and time settings screen; the dialog is dismissed
					// after the launch call returns.
					activity.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
					dialog.dismiss();
				}
			});
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				    dialog.dismiss();
				}
			});
			dialog.show();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	
}
