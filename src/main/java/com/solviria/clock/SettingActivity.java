/*
 * Runs the clock settings screen: on/off toggles, two sliders and action rows, all backed by Prefs
 * keys. onCreate inflates the layout, binds the views, and runs refreshToggles to copy stored
 * values into the widgets. It then wires the sliders to write their values back and loads a banner
 * and an interstitial ad. Every toggle flips its stored boolean, updates its selected state and
 * calls showInterstitialThenAct. That method counts actions in the static Constants.adShowCount
 * and shows a loaded interstitial on each seventh one. Resetting removes the stored keys, so the
 * defaults in refreshToggles apply again.
 */
package com.solviria.clock;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solviria.clock.SettingView.BGActivity;
import com.solviria.clock.support.AppDialogs;
import com.solviria.clock.support.AppUtils;
import com.solviria.clock.support.Constants;
import com.solviria.clock.support.Prefs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import views.material.Slider;

public class SettingActivity extends BaseActivity{

	private LinearLayout resetLayout;
	private LinearLayout  styleLayout;
	private LinearLayout modeLayout;
	private LinearLayout backgroundLayout;
	private LinearLayout shareLayout;
	private LinearLayout feedbackLayout;
	private LinearLayout rateLayout;
	private LinearLayout wallpaperLayout;
	
	private Slider textSizeSlider;
	private Slider clockPosSlider;
	
	private ImageView option1Toggle;
	private ImageView option2Toggle;
	private ImageView option3Toggle;
	private ImageView autoChangeToggle;
	private ImageView option5Toggle;
	private ImageView option4Toggle;
	private ImageView option6Toggle;
	
	private ProgressDialog loadingDialog;
	private int lastVisibleLayout=0;
	private InterstitialAd  interstitialAd;
	private AdView  adView;
	
	private int lastClickId = 0;
	private ImageView moreAppsIcon;
	private int adShownCount=0;
	
	/**
	 * One listener serves every bound view and dispatches on the view id. Any exception from a
	 * case is caught and printed, so a failing action leaves the screen running.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
			
					switch(v.getId()){
					case R.id.inc_clock_style:
						
						break;
						
					case R.id.inc_clock_mode:
						
						break;
						
					case R.id.inc_background:
						Intent backgroundIntent = new Intent(getActivity(),BGActivity.class);
						startActivity(backgroundIntent);
						break;
						
					case R.id.social_share:
						AppUtils.shareApp(getActivity());
						break;
						
					case R.id.feedback:
						AppUtils.sendFeedback(getActivity());
						break;
						
					case R.id.rate_us:
						new AppDialogs().showRateDialog(getActivity(), getPackageName());
						break;
						
					case R.id.set_wallpaper:
						
						// Opens the live wallpaper picker with MyWallpaperService preselected.
						// startActivity throws if no activity handles this intent, and the inner
						// catch absorbs that.
						try {
							Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
							intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,new ComponentName(getActivity(), MyWallpaperService.class));
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}			
							
						break;
						
					// Each toggle case reads the stored value with the same default refreshToggles
					// uses, stores its inverse, and selects the view when the new value is true.
					// For example, with nothing stored, option 1 reads true, writes false and
					// deselects.
					case R.id.option1_toggle:	
						boolean option1Val = Prefs.getBoolean(getActivity(), Constants.PREF_OPTION_1, true);
						Prefs.putBoolean(getActivity(), Constants.PREF_OPTION_1, !option1Val);
						if(!option1Val){
							option1Toggle.setSelected(true);
						}else{
							option1Toggle.setSelected(false);
						}
						showInterstitialThenAct();	
						break;
		
					case R.id.option2_toggle:
						// Option 2 defaults to false, unlike the other toggles, so its first tap
						// stores true and selects the view.
						boolean option2Val = Prefs.getBoolean(getActivity(), Constants.PREF_OPTION_2, false);
						Prefs.putBoolean(getActivity(), Constants.PREF_OPTION_2, !option2Val);
						if(!option2Val){
							option2Toggle.setSelected(true);
						}else{
							option2Toggle.setSelected(false);
						}
						showInterstitialThenAct();	
						break;
						
					case R.id.option3_toggle:
						boolean option3Val = Prefs.getBoolean(getActivity(), Constants.PREF_OPTION_3, true);
						Prefs.putBoolean(getActivity(), Constants.PREF_OPTION_3, !option3Val);
						if(!option3Val){
							option3Toggle.setSelected(true);
						}else{
							option3Toggle.setSelected(false);
						}
						showInterstitialThenAct();	
						break;
						
					case R.id.auto_change_toggle:
						
						// The auto change key is a literal here and must match the same literal in
						// refreshToggles and resetSettings.
						boolean autoChangeVal = Prefs.getBoolean(getActivity(), "Calender Clock: PREF_AUTO_CHANGE", true);
						Prefs.putBoolean(getActivity(), "Calender Clock: PREF_AUTO_CHANGE", !autoChangeVal);
						if(!autoChangeVal){
							autoChangeToggle.setSelected(true);
						}else{
							autoChangeToggle.setSelected(false);
						}
						// refreshToggles runs after the flip so the background row's visibility
						// follows the new auto change value.
						refreshToggles();
						showInterstitialThenAct();	
						break;
						
						
					case R.id.option5_toggle:
						boolean option5Val = Prefs.getBoolean(getActivity(), Constants.PREF_OPTION_5, true);
						Prefs.putBoolean(getActivity(), Constants.PREF_OPTION_5, !option5Val);
						if(!option5Val){
							option5Toggle.setSelected(true);
						}else{
							option5Toggle.setSelected(false);
						}
						showInterstitialThenAct();	
						break;
						
					case R.id.option4_toggle:
						boolean option4Val = Prefs.getBoolean(getActivity(), Constants.PREF_OPTION_4, true);
						Prefs.putBoolean(getActivity(), Constants.PREF_OPTION_4, !option4Val);
						if(!option4Val){
							option4Toggle.setSelected(true);
						}else{
							option4Toggle.setSelected(false);
						}
						showInterstitialThenAct();	
						break;
						
					case R.id.option6_toggle:
						boolean option6Val = Prefs.getBoolean(getActivity(), Constants.PREF_OPTION_6, true);
						Prefs.putBoolean(getActivity(), Constants.PREF_OPTION_6, !option6Val);
						if(!option6Val){
							option6Toggle.setSelected(true);
						}else{
							option6Toggle.setSelected(false);
						}	
						showInterstitialThenAct();
						break;
						
					case R.id.reset_settings:
					    resetSettings();
						// Setting the counter to 6 lets the increment in showInterstitialThenAct
						// reach 7. A reset therefore shows a loaded interstitial at once; with
						// none loaded, the next counted action does.
						Constants.adShowCount=6;
						showInterstitialThenAct();
						break;
					
					case R.id.more_apps_icon:
						new AppDialogs().showMoreAppsDialog(getActivity());
						break;
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Copies every stored setting into the widgets. Defaults are true for options 1, 3, 4, 5, 6
	 * and auto change, false for option 2, half of Constants.clockSize for text size, and 0 for
	 * clock position. It dereferences the bound views, so it can only run after bindViews.
	 */
	private void refreshToggles() {

		option1Toggle.setSelected(Prefs.getBoolean(getActivity(), Constants.PREF_OPTION_1,
				true));
							
		option2Toggle.setSelected(Prefs.getBoolean(getActivity(), Constants.PREF_OPTION_2,
				false));
		
		option3Toggle.setSelected(Prefs.getBoolean(getActivity(),Constants.PREF_OPTION_3, 
				true));
		
		option5Toggle.setSelected(Prefs.getBoolean(getActivity(),Constants.PREF_OPTION_5, 
				true));
		
		option4Toggle.setSelected(Prefs.getBoolean(getActivity(),Constants.PREF_OPTION_4, 
				true));
		
		option6Toggle.setSelected(Prefs.getBoolean(getActivity(),Constants.PREF_OPTION_6, 
				true));
		
		Boolean autoChangeVal = Prefs.getBoolean(getActivity(),"Calender Clock: PREF_AUTO_CHANGE", 
				true);
		
		autoChangeToggle.setSelected(autoChangeVal);
		
		// the background option is only offered while auto change is off
		if(autoChangeVal){
			// Style and mode rows stay hidden in both branches; only the background row depends on
			// auto change.
			styleLayout.setVisibility(View.GONE);
			modeLayout.setVisibility(View.GONE);
			backgroundLayout.setVisibility(View.GONE);
		}else{
			styleLayout.setVisibility(View.GONE);
			modeLayout.setVisibility(View.GONE);
			backgroundLayout.setVisibility(View.VISIBLE);
		}
		
		
		// For example, a clockSize of 40 gives a maximum of 40 and, with nothing stored, a value
		// of 20; an odd 41 also defaults to 20 through integer division.
		textSizeSlider.setMaxValue(Constants.clockSize);
		textSizeSlider.setValue(
				Prefs.getInt(getActivity(), "Calender Clock: PREF_TextSize", 
				Constants.clockSize/2), true);
		
		// position slider is centred on zero
		clockPosSlider.setMaxValue(Constants.spareCounter/2);
		// For example, a spareCounter of 10 gives a range of -5 to 5. An odd 11 gives the same
		// range, because integer division drops the remainder.
		clockPosSlider.setMinValue(0-(Constants.spareCounter/2));
	
		clockPosSlider.setValue(
				Prefs.getInt(getActivity(), "Calender Clock: PREF_ClockPos", 
				0), true);
	}

	/**
	 * Looks up every widget and attaches the shared clickListener. It must run after
	 * setContentView, or findViewById returns null and the listener calls throw.
	 */
	private void bindViews() {
		// This dialog replaces the one onCreate created just before calling bindViews, and it is
		// the instance showInterstitialThenAct shows.
		loadingDialog = new ProgressDialog(getActivity());
		loadingDialog.setMessage("Please wait while loading Ads...");
		
		textSizeSlider = (Slider) findViewById(R.id.text_size_slider);
		clockPosSlider = (Slider) findViewById(R.id.clock_pos_size);
		
		resetLayout = (LinearLayout) findViewById(R.id.reset_settings);
		styleLayout = (LinearLayout) findViewById(R.id.inc_clock_style);
		modeLayout = (LinearLayout) findViewById(R.id.inc_clock_mode);
		backgroundLayout = (LinearLayout) findViewById(R.id.inc_background);

		option1Toggle = (ImageView) findViewById(R.id.option1_toggle);
		option2Toggle = (ImageView) findViewById(R.id.option2_toggle);
		option3Toggle = (ImageView) findViewById(R.id.option3_toggle);
		autoChangeToggle = (ImageView) findViewById(R.id.auto_change_toggle);
		option5Toggle = (ImageView) findViewById(R.id.option5_toggle);
		option4Toggle = (ImageView) findViewById(R.id.option4_toggle);
		option6Toggle = (ImageView) findViewById(R.id.option6_toggle);
		
		moreAppsIcon = (ImageView) findViewById(R.id.more_apps_icon);
		
		option1Toggle.setOnClickListener(clickListener);
		option2Toggle.setOnClickListener(clickListener);
		option3Toggle.setOnClickListener(clickListener);
		autoChangeToggle.setOnClickListener(clickListener);
		moreAppsIcon.setOnClickListener(clickListener);
		
		option5Toggle.setOnClickListener(clickListener);
		option4Toggle.setOnClickListener(clickListener);
		option6Toggle.setOnClickListener(clickListener);
		
		
		rateLayout = (LinearLayout) findViewById(R.id.rate_us);
		feedbackLayout = (LinearLayout) findViewById(R.id.feedback);
		shareLayout = (LinearLayout) findViewById(R.id.social_share);
		wallpaperLayout = (LinearLayout) findViewById(R.id.set_wallpaper);
		
		styleLayout.setOnClickListener(clickListener);
		rateLayout.setOnClickListener(clickListener);
		feedbackLayout.setOnClickListener(clickListener);
		shareLayout.setOnClickListener(clickListener);
		wallpaperLayout.setOnClickListener(clickListener);
		resetLayout.setOnClickListener(clickListener);
		modeLayout.setOnClickListener(clickListener);
		backgroundLayout.setOnClickListener(clickListener);
	}


	/**
	 * Removes each stored key instead of writing values back, so the next reads in refreshToggles
	 * fall back to their default arguments, and then redraws the widgets.
	 */
	private void resetSettings() {
		Prefs.remove(getActivity(), Constants.PREF_EXTRA_SETTING);
		Prefs.remove(getActivity(), Constants.PREF_OTHER_SETTING);
		Prefs.remove(getActivity(), Constants.PREF_OPTION_1);
		Prefs.remove(getActivity(), Constants.PREF_OPTION_2);	
		Prefs.remove(getActivity(), "Calender Clock: PREF_TextSize");
		Prefs.remove(getActivity(), Constants.PREF_OPTION_3);
		Prefs.remove(getActivity(), "Calender Clock: PREF_ClockPos");
		Prefs.remove(getActivity(), "Calender Clock: PREF_AUTO_CHANGE");
		Prefs.remove(getActivity(), Constants.PREF_OPTION_5);
		Prefs.remove(getActivity(), Constants.PREF_OPTION_4);
		Prefs.remove(getActivity(), Constants.PREF_OPTION_6);
		refreshToggles();
	}

	/**
	 * Puts a banner into the admob_bar container and creates the interstitial, both using the
	 * shared request from createAdRequest. Only a missing resource is caught here; any other
	 * exception reaches onCreate.
	 */
	private void loadAds() {
	
		try {
			final LinearLayout adContainer = (LinearLayout) findViewById(R.id.admob_bar);
			adView = new AdView(this);
			adView.setAdUnitId(getResources().getString(R.string.banner));
			adView.setAdSize(AdSize.g);
			adView.loadAd(createAdRequest(getActivity()));
			adContainer.addView(adView);
			
			// The listener callback below shows the container only when ads can be shown.
			if(!AppUtils.canShowAds(getActivity())){
				adContainer.setVisibility(View.GONE);
			}
			
			adView.setAdListener(new AdListener() {

				@Override
				public void onAdFailedToLoad(int error) {
					
				}

				@Override
				public void c() {
					
				}

				@Override
				public void onAdClosed() {
					
				}

				@Override
				public void onAdLoaded() {
					if (AppUtils.canShowAds(getActivity()))
						adContainer.setVisibility(View.VISIBLE);
				}
			});
			
			interstitialAd = new InterstitialAd(getActivity());
			interstitialAd.setAdUnitId(getResources().getString(
					R.string.interstitial));
			// Each close starts a new load, because a shown interstitial no longer reports loaded.
			// The next counted action can then find one ready.
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					requestInterstitial();
				}

			});

			requestInterstitial();

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts an action only while an interstitial is loaded. With none ready it requests one
	 * instead, and that action leaves the counter unchanged.
	 */
	private void showInterstitialThenAct() {
		
		try {
			if (interstitialAd != null && interstitialAd.isLoaded()) {
					// only every seventh action shows the interstitial
					Constants.adShowCount++;
					if(Constants.adShowCount%7==0){ 
						// The dialog covers the 500 ms wait and is dismissed just before the ad
						// appears.
						loadingDialog.show();
						// A Handler built with no looper argument posts to the calling thread's
						// looper, here the main thread, since click handlers run there.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								loadingDialog.dismiss();
								interstitialAd.show();
							
							}
						}, 500);
					}
				
				
			} else {
				requestInterstitial();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Skips the load while one is in flight or an ad is already waiting, so calls from
	 * showInterstitialThenAct and onAdClosed never start parallel loads. A null interstitialAd
	 * ends in the catch.
	 */
	private void requestInterstitial() {
		try {
			if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
				interstitialAd.loadAd(createAdRequest(getActivity()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindViews looks up views in it.
		setContentView(R.layout.layout_setting_2);
		loadingDialog = new ProgressDialog(getActivity());
		loadingDialog.setTitle("Loading Ads");
		loadingDialog.setMessage("Please while loading ads.");
		bindViews();

		 // Runs before the position listeners are attached, so the slider values it sets are not
		 // written back to Prefs.
		 refreshToggles();
		
		// keep the parent from intercepting touches while a slider is dragged

		textSizeSlider.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.getParent().requestDisallowInterceptTouchEvent(true);
					break;

				case MotionEvent.ACTION_UP:
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}

				// The listener passes the event to the slider itself and returns true, so the
				// slider still handles the drag while the event is consumed here.
				v.onTouchEvent(event);
				return true;
			}
		});

		clockPosSlider.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.getParent().requestDisallowInterceptTouchEvent(true);
					break;

				case MotionEvent.ACTION_UP:
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}

				v.onTouchEvent(event);
				return true;
			}
		});

		textSizeSlider.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {

			@Override
			public void onPositionChanged(Slider slider, float oldPos,
					float newPos, int oldVal, int newVal) {

				// Each move stores the value at once, under the same key refreshToggles reads and
				// resetSettings removes.
				Prefs.putInt(getActivity(), "Calender Clock: PREF_TextSize", newVal);
			}
		});

		clockPosSlider.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {

			@Override
			public void onPositionChanged(Slider slider, float oldPos,
					float newPos, int oldVal, int newVal) {

				// Stores the signed offset within the range set in refreshToggles.
				Prefs.putInt(getActivity(), "Calender Clock: PREF_ClockPos", newVal);
			}
		});
		
		// Ads load last, after every view they depend on is bound.
		loadAds();
	}
	
	@Override
	public void onDestroy() {
		try {
			if (adView != null) {
				// The banner is released before the activity's own teardown.
				adView.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();

	}

	@Override
	public void onPause() {
		try {
			if (adView != null) {
				// The banner pauses before the activity pauses, and onResume resumes it after the
				// activity resumes, mirroring this order.
				adView.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if (adView != null) {
				adView.resume();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
