/*
 * Shows a Yes/No dialog that sends the user to this app's own store page on Yes and, when
 * finishOnNo is true, finishes the calling activity on No. The theme uses the same SDK 11 split as
 * AppDialogs, and errors are printed rather than thrown.
 */
package com.solviria.clock.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ContextThemeWrapper;

public class ConfirmDialog {
	
	public ConfirmDialog() {
	}

	public void showConfirmDialog(final Activity activity, String title, String msg, final Boolean finishOnNo){
		try {
			
			ContextThemeWrapper cw = null;
			if (Build.VERSION.SDK_INT >= 11) {
				cw = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
			} else {
				cw = new ContextThemeWrapper(activity, android.R.style.Theme_Light_NoTitleBar);
			}
			
			final AlertDialog dialog = new AlertDialog.Builder(cw).create();
			// A null, empty or whitespace-only title leaves the dialog untitled.
			if(title!=null && title.trim().length()>0){
				dialog.setTitle(title);
			}			
			dialog.setMessage(msg);
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AppUtils.openStorePage(activity, activity.getPackageName());
				}
			});
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				    try {
				    	// finishOnNo is a boxed Boolean: null throws on unboxing, the catch prints
				    	// it, and the activity stays open.
				    	if (finishOnNo) {
				    		activity.finish();
				    	}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			dialog.show();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
