/*
 * Lets the user page through the background images in Constants.backgroundFiles over a clock
 * preview and save the chosen index to preferences, with banner and interstitial ads around the
 * screen. onCreate builds the views first and the ads second. Arrow presses change the pager's
 * page, which reaches updateArrows through the page-change listener, so the arrows stay in step
 * with the page. The saved index is read back at setup under Constants.bgPrefKey, so the pager
 * reopens on the last saved background. Back either finishes at once or goes through the
 * interstitial, whose listener records load failures in adFailedToLoad for the next back press.
 */
package com.solviria.clock.SettingView;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solviria.clock.BaseActivity;
import com.solviria.clock.R;
import com.solviria.clock.support.AppUtils;
import com.solviria.clock.support.Constants;
import com.solviria.clock.support.Logger;
import com.solviria.clock.support.Prefs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class BGActivity extends BaseActivity {
    private ImageView nextButton;
    private ImageView prevButton;
    private ImageView saveButton;
    private ViewPager viewPager;
    private int currentPosition = 0;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private ProgressDialog loadingDialog;
    /**
     * Holds the same array object as Constants.backgroundFiles. The fragments read file names from
     * it through the activity, and its length bounds both the pager and the arrows.
     */
    public String[] backgrounds = Constants.backgroundFiles;
    /**
     * File names passed with "working" to AppUtils.loadBitmap for the static clock preview; the
     * date, day and month layers each show one fixed sample.
     */
    String dialImage = "dial.png";
    String hourImage="hour.png";
    String minImage="min.png";
    String secImage="sec.png";


    String dateImage="date31.png";
    String dayImage="day_6.png";
    String monthImage="month_6.png";


    /**
     * Dispatches by view id for Next, Prev and Save. Each branch catches and prints its own
     * exceptions, so a failed page change or save does not escape the click.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imageViewNext:
                    try {

                        // When ads can be shown, Next always advances. Otherwise
                        // Constants.freeBackgroundLimit (5) caps it: from item 5 Next still moves
                        // to 6, but at item 6 or later it shows the not-free message instead.
                        if (AppUtils.canShowAds(getActivity())) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        } else {
                            if (viewPager.getCurrentItem() > Constants.freeBackgroundLimit) {
                                AppUtils.showMessage(getActivity(), getString(R.string.okitsnotfree));
                            } else {
                                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.imageViewPrev:
                    try {
                        // On item 0 updateArrows has already hidden this button.
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.imageViewSave:
                    // currentPosition is only assigned from preferences in setupViews, so this
                    // logs the index loaded at start, not the page being saved.
                    Logger.log("position", "=" + currentPosition);
                    try {
                        // Stores the pager's current item under bgPrefKey; setupViews reads the
                        // same key to reopen on it.
                        Prefs.putInt(getApplicationContext(), Constants.bgPrefKey, viewPager.getCurrentItem());
                        AppUtils.showMessage(getActivity(), "SAVED SUCCESSFULLY");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

      private void setupViews() {
        // Created here but shown only by showInterstitialAd, during the short wait before an
        // interstitial.
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage("Please wait while loading Ads...");
        nextButton = (ImageView) findViewById(R.id.imageViewNext);
        prevButton = (ImageView) findViewById(R.id.imageViewPrev);
        saveButton = (ImageView) findViewById(R.id.imageViewSave);

        nextButton.setOnClickListener(buttonListener);
        prevButton.setOnClickListener(buttonListener);
        saveButton.setOnClickListener(buttonListener);

        /*************Set Up Clock*******************/
        Prefs.getInt(getActivity(), Constants.clockPrefKey, 0);

        FrameLayout clockContainer = (FrameLayout) findViewById(R.id.clockContainer);

        // Default clock image size: Constants.clockSize 550 / 2 = 275, used when no text-size
        // preference is stored.
        int defSize = Constants.clockSize / 2;

        ImageView imageViewDate = (ImageView) findViewById(R.id.imageViewDate);
        ImageView imageViewDay = (ImageView) findViewById(R.id.imageViewDay);
        ImageView imageViewMonth = (ImageView) findViewById(R.id.imageViewMonth);
        ImageView imageViewDial = (ImageView) findViewById(R.id.imageViewDial);
        ImageView imageViewHour = (ImageView) findViewById(R.id.hour_image_holder);
        ImageView imageViewMin = (ImageView) findViewById(R.id.min_image_holder);
        ImageView imageViewSec = (ImageView) findViewById(R.id.sec_image_holder);


        // The same value is both width and height for every clock layer, so all seven layers are
        // scaled to one square size.
        int textSize = Prefs.getInt(getActivity(), "Calender Clock: PREF_TextSize", defSize);
        imageViewDial.setImageBitmap(AppUtils.scaleBitmap(AppUtils.loadBitmap(getActivity(), "working", dialImage), textSize, textSize));
        imageViewHour.setImageBitmap(AppUtils.scaleBitmap(AppUtils.loadBitmap(getActivity(), "working", hourImage), textSize, textSize));
        imageViewMin.setImageBitmap(AppUtils.scaleBitmap(AppUtils.loadBitmap(getActivity(), "working", minImage), textSize, textSize));
        imageViewSec.setImageBitmap(AppUtils.scaleBitmap(AppUtils.loadBitmap(getActivity(), "working", secImage), textSize, textSize));
        imageViewDate.setImageBitmap(AppUtils.scaleBitmap(AppUtils.loadBitmap(getActivity(), "working", dateImage), textSize, textSize));
        imageViewMonth.setImageBitmap(AppUtils.scaleBitmap(AppUtils.loadBitmap(getActivity(), "working", monthImage), textSize, textSize));
        imageViewDay.setImageBitmap(AppUtils.scaleBitmap(AppUtils.loadBitmap(getActivity(), "working", dayImage), textSize, textSize));
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Moves the whole clock down by the stored position preference, applied as a top margin, 0
        // when unset.
        fp.setMargins(0, Prefs.getInt(getActivity(), "Calender Clock: PREF_ClockPos", 0), 0, 0);
        clockContainer.setLayoutParams(fp);

        // Last saved background index, 0 (bg1.jpg) when nothing has been saved.
        currentPosition = Prefs.getInt(getActivity(), Constants.bgPrefKey, 0);

        BackgroundPagerAdapter pagerAdapter = new BackgroundPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.viewPagerBackground);
        viewPager.setAdapter(pagerAdapter);
        // Set before the listener is attached, so this jump does not reach onPageSelected; the
        // direct updateArrows call at the end of setup covers it.
        viewPager.setCurrentItem(currentPosition);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateArrows();

            }
        });

        updateArrows();

    }

    /**
     * Hides Prev on the first page and Next on the last. With 31 backgrounds, item 0 shows only
     * Next, item 30 only Prev, and items 1 to 29 show both.
     */
    private void updateArrows() {
        try {
            if (viewPager.getCurrentItem() <= 0) {
                prevButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
            } else if (viewPager.getCurrentItem() >= backgrounds.length - 1) {
                prevButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.GONE);
            } else {
                prevButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One page per entry in backgrounds. FragmentPagerAdapter calls getItem only for positions
     * that do not yet have a fragment, and each new fragment carries just its position.
     */
    public class BackgroundPagerAdapter extends FragmentPagerAdapter {

        public BackgroundPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return backgrounds.length;
        }

        @Override
        public Fragment getItem(int position) {
            // newInstance is an instance method, so a temporary fragment is built only to call it;
            // the returned fragment is the one that has the arguments.
            return new BackgroundPageFragment().newInstance(position);
        }

    }

    /**
     * Static nested class with an empty public constructor, so the framework can recreate it and
     * restore its arguments bundle.
     */
    public static class BackgroundPageFragment extends Fragment {
        private String tag = getClass().getSimpleName();

        public BackgroundPageFragment() {
        }


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated without a parent; the pager attaches the returned view itself.
            View bgLay = inflater.inflate(R.layout.cust_background_pager_item, null);
            ImageView imageViewBG = (ImageView) bgLay.findViewById(R.id.imageViewBGPreview);

            // Only works inside BGActivity: the cast needs getActivity() to be that activity, and "position"
            // must be in the arguments bundle.
            imageViewBG.setImageBitmap(AppUtils.loadBitmap(getActivity(), "working",
                    ((BGActivity) getActivity()).backgrounds[getArguments().getInt("position")]));
            return bgLay;
        }

        /**
         * Packs position into a new fragment's arguments; onCreateView reads it back under the
         * same "position" key.
         */
        public BackgroundPageFragment newInstance(int position) {
            BackgroundPageFragment pageFragment = new BackgroundPageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            pageFragment.setArguments(bundle);
            return pageFragment;
        }


    }

    /**
     * Builds the banner inside adsContainer1 and the interstitial, then starts the first
     * interstitial load. Only Resources.NotFoundException, as thrown for the ad unit id strings,
     * is caught here.
     */
    private void setupAds() {
        try {
            final LinearLayout adContainer = (LinearLayout) findViewById(R.id.adsContainer1);

            adView = new AdView(this);
            adView.setAdUnitId(getResources().getString(R.string.adBanner));
            adView.setAdSize(AdSize.g);

            adView.loadAd(createAdRequest(getActivity()));
            adContainer.addView(adView);

            // The banner still loads when ads are off, but its container starts hidden. onAdLoaded
            // below shows it only if canShowAds holds at that moment.
            if (!AppUtils.canShowAds(getActivity())) {
                adContainer.setVisibility(View.GONE);
            }

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void c() {

                }

                @Override
                public void onAdLoaded() {
                    if (AppUtils.canShowAds(getActivity()))
                        adContainer.setVisibility(View.VISIBLE);
                }
            });

            interstitialAd = new InterstitialAd(getActivity());
            interstitialAd.setAdUnitId(getResources().getString(R.string.adFullScreen));
            // Both onAdClosed() and c() finish the activity, so the interstitial path always ends
            // the screen.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                    finish();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);

                    // Read by onBackPressed: after a failed load, back finishes at once instead of
                    // trying the interstitial. A later successful load clears the flag.
                    adFailedToLoad = true;

                }

                @Override
                public void c() {
                    super.c();
                    finish();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adFailedToLoad = false;
                }
            });
            // Starts the first load now, so an interstitial may be ready by the time back is
            // pressed.
            loadInterstitialAd();

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void showInterstitialAd() {
        try {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                // Counts shown interstitials in the shared static counter, which starts at 1.
                Constants.adShowCount++;
                // Shows the wait dialog for 500 ms before interstitialAd.show() is called. It
                // depends on loadingDialog from setupViews.
                loadingDialog.show();

                // The Handler is bound to the thread that calls this method (the UI thread when
                // reached from onBackPressed), so the delayed dismiss and show run there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        interstitialAd.show();
                    }
                }, 500);

            } else {
                // No interstitial to show yet: a load is started and the screen closes.
                loadInterstitialAd();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadInterstitialAd() {
        try {
            // Skips the request while a load is running or an ad is ready, so repeated calls from
            // setupAds and showInterstitialAd do not start a second load.
            if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                interstitialAd.loadAd(createAdRequest(getActivity()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Boxed flag starting false; only the interstitial listener changes it.
     */
    private Boolean adFailedToLoad = false;

    @Override
    public void onBackPressed() {
        Logger.log("onBackPressed", "isAdFailedToLoad=" + adFailedToLoad);

        // Finishes directly when ads are off or the last interstitial load failed; otherwise it
        // shows a loaded interstitial and leaves finishing to its listener, or finishes.
        if (!AppUtils.canShowAds(getActivity()) || adFailedToLoad) {
            finish();
        } else {
            showInterstitialAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        // setupViews must run first: setupAds and the ad paths use loadingDialog and the views
        // it sets up.
        setupViews();
        setupAds();
    }

    @Override
    public void onDestroy() {
        try {
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the banner before super.onPause; onResume resumes it only after super.onResume,
        // so the banner follows the activity's state.
        try {
            if (adView != null) {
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
