/*
 * Supplies shared setup for the app's activities. onCreate hides the title bar, creates a progress
 * dialog and copies clock size and spare counter values from AppUtils into static Constants
 * fields. Each lookup has its own try, so one failure does not skip the other. createAdRequest
 * builds one ad request per activity instance and returns that same object on later calls.
 */
package com.solviria.clock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.solviria.clock.support.AppUtils;
import com.solviria.clock.support.Constants;
import com.solviria.clock.support.Logger;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

public class BaseActivity extends FragmentActivity {

	public ProgressDialog progressDialog;
	
	private AdRequest adRequest = null;

	// the request is built once and reused
	public AdRequest createAdRequest(Activity activity) {

		// If the builder throws, adRequest stays null, null is returned, and the next call tries
		// again.
		if (adRequest == null) {
			try {
				Logger.log("AdRequest", "NEW");

				Bundle args = new Bundle();
				args.putBoolean("tag_for_under_age_of_consent", false);
				args.putString("max_ad_content_rating", "G");

				adRequest = new AdRequest.Builder()
						.a(false)
						.addNetworkExtrasBundle(AdMobAdapter.class, args)
						.addTestDevice("CC322FAEE0902CA1C734FB9337AB3691").addTestDevice("30B54DE66B545A5231C86F1E4FB3FA0B").build();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.log("AdRequest", "OLD");
		}
		return adRequest;
	}

	public void onMessage(String message) {
	}

	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must run before any setContentView, and subclasses call setContentView after
		// super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		progressDialog = new ProgressDialog(getActivity());
		
		try {
			Constants.clockSize =AppUtils.getClockSize(getActivity());
		} catch (Exception e) {
			e.printStackTrace();		
		}
		
		try {
			Constants.spareCounter =AppUtils.getSpareCounter(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
