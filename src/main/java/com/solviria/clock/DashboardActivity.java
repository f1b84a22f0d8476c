/*
 * Builds the dashboard screen. onCreate inflates the layout, binds five clickable views to one
 * shared listener and sets up a banner ad in a frame. The listener tells the views apart by
 * identity and opens the live wallpaper picker, the settings screen, or the rate, share and
 * more-apps actions. The banner is created in loadAds and kept in adView, which the pause, resume
 * and destroy callbacks forward to when it exists. Pressing back opens a rate confirmation instead
 * of leaving at once.
 */
package com.solviria.clock;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviria.clock.support.AppDialogs;
import com.solviria.clock.support.AppUtils;
import com.solviria.clock.support.ConfirmDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class DashboardActivity extends BaseActivity {
    private final String screenName = "ImageSelection";
    private LinearLayout settingsLayout;
    private LinearLayout wallpaperLayout;
    private LinearLayout shareLayout;
    private TextView rateText;
    private TextView moreAppsText;
    private AdView adView;

    public DashboardActivity() {
    }

    /**
     * Must run after setContentView, since each lookup searches the inflated layout. clickListener
     * is already set by field initialization, so every view here gets a non-null listener.
     */
    private void bindViews() {
        settingsLayout = (LinearLayout) findViewById(R.id.setting_layout);
        wallpaperLayout = (LinearLayout) findViewById(R.id.wallpaper_layout);
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);

        rateText = (TextView) findViewById(R.id.rate_text);
        moreAppsText = (TextView) findViewById(R.id.more_app_text);

        settingsLayout.setOnClickListener(clickListener);
        wallpaperLayout.setOnClickListener(clickListener);
        rateText.setOnClickListener(clickListener);
        moreAppsText.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Branches compare by reference against the fields filled in bindViews, so a view not
            // bound there matches none of them.
            if (view == wallpaperLayout) {
                // Starting the picker can fail, for example with ActivityNotFoundException when no
                // activity handles the action. The catch keeps the click from crashing the screen.
                try {
                    Intent intent = new Intent(
                            WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(
                            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(getActivity(),
                                    MyWallpaperService.class));
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (view == settingsLayout) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
            }
            if (view == rateText) {
                onMessage("Calender Clock: Rate");
                new AppDialogs().showRateDialog(getActivity(), getPackageName());
            }
            if (view == shareLayout) {
                onMessage("Calender Clock: Share");
                AppUtils.shareApp(getActivity());
            }

            if (view == moreAppsText) {
                onMessage("Calender Clock: MoreApp");
                new AppDialogs().showMoreAppsDialog(getActivity());
            }
        }
    };


    private void loadAds() {
        // Initialization has its own try so that a failure here still lets the banner be built
        // below.
        try {
            MobileAds.initialize(getActivity(), getString(R.string.admob_app_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.adMobView);
            adView = new AdView(this);
            adView.setAdUnitId(getResources().getString(R.string.admob_banner_size));
            // Width -1 is the library's full-width value, and the height is 250 dp.
            adView.setAdSize(new AdSize(-1, 250));
            // When offline, no request is sent and the frame shows the placeholder background.
            // adView is then never added to the frame, since that only happens in onAdLoaded.
            if (AppUtils.isNetworkAvailable(getActivity())) {
                adView.loadAd(createAdRequest(getActivity()));
            } else
                frameLayout.setBackgroundResource(R.drawable.no_ads_bg);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    try {
                        // Clearing the frame first drops the placeholder and any earlier adView.
                        // Re-adding adView on a later load then does not break the rule that a
                        // view can have only one parent.
                        frameLayout.removeAllViews();
                    } catch (Exception ignored) {
                    }
                    try {
                        frameLayout.addView(adView);
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void c() {
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    // shows a rate prompt as the exit dialog
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this method alone does not close the screen.
        rateDialog.showConfirmDialog(getActivity(), "Rate", "Would you like to give rate this app before exit?", true);

    }

    private ConfirmDialog rateDialog = new ConfirmDialog();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews and loadAds, which look up views in it.
        setContentView(R.layout.activity_dash_board);
        bindViews();
        loadAds();
        onMessage("Calender Clock: ImageSelection");
    }

    @Override
    public void onDestroy() {
        try {
            // adView stays null if loadAds did not reach its creation, so each lifecycle call
            // checks it first.
            if (adView != null)
                adView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pausing happens before super.onPause, mirroring onResume, which resumes the ad after
        // super.onResume.
        try {
            if (adView != null)
                adView.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (adView != null)
                adView.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
