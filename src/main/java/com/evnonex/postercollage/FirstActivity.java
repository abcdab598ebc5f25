/*
 * Runs the app's full-screen start screen, which on launch hides its scrolling content under a
 * loading overlay while an AdMob interstitial loads; the interstitial is shown as soon as it
 * arrives, and the content is revealed when the interstitial closes or fails. With a network up,
 * the screen also shows a promo web page and a Facebook native ad. It preloads an AdMob native ad
 * that the exit dialog shown on back reads from fields set by asynchronous listeners. Push extras
 * carrying a package name and a banner address can come from the starting intent or from a new
 * intent. They are saved to shared preferences and open a full-screen banner dialog that links to
 * the store and logs an analytics event. The screen width and height, read once in onCreate, size
 * nearly every view, so they must be set before the setup methods run.
 */
package com.evnonex.postercollage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evnonex.postercollage.fcm.AppInstalledReciever;
import com.evnonex.postercollage.util.AdUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class FirstActivity extends Activity implements View.OnClickListener {
    /**
     * Page loaded into the web view when a network is connected; the web view goes back to this
     * page after each link tap.
     */
    private String promoUrl = "https://www.ads.example/BadgeAd/Android/startadsnew.php?id=com.evnonex.postercollage";
    private LinearLayout startlayout, layoutGallery;
    private Context context;
    private FirebaseAnalytics mFirebaseAnalytics;
    private NativeAd nativeAd;
    private final String FIRST_PAGE_NATIVE_ID = "YOUR_FACEBOOK_PLACEMENT_ID";
    private LinearLayout adView;
    private InterstitialAd mInterstitialAdloading;
    private RelativeLayout adLoadingLayout;
    private ScrollView scrollView;
    private AppInstalledReciever appInstalledReciever;
    LayoutInflater layoutInflater;
    /**
     * Screen width in pixels, set once in onCreate; the web view, Facebook media view and banner
     * dialog size from it.
     */
    private int width;
    private LinearLayout nativeAdContainer;
    private AdChoicesView adChoicesView;
    /**
     * Screen height in pixels, set in onCreate before setUpLoadingTimeAd, which uses it for the
     * overlay; the ad container and dialog images also size from it.
     */
    private int height;
    /**
     * Latest AdMob ads stored by refreshAd_dialog for the exit dialog; a newer load replaces the
     * matching field, and a failed load leaves both as they were.
     */
    private NativeAppInstallAd adviewNative_dialog;
    private NativeContentAd adviewNativeContent_dialog;
    WebView webView;
    /**
     * Set true when either AdMob format arrives and false on failure; isAppInstallAdLoaded then
     * picks which stored ad showExitDialog renders.
     */
    boolean isAdLoaded = false;
    boolean isAppInstallAdLoaded;
    static ViewGroup.LayoutParams adContainerLayoutParams;

    String ownPackageName = "com.evnonex.postercollage";
    /**
     * Package and banner address from push extras, set by onNewIntent or handleFcmIntent and read
     * when the banner dialog is built and when it is tapped.
     */
    String appPackageNameFromFCM = null;
    String fcmBannerUrl = null;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, because the platform accepts
        // window features only before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main_activity2);

        // When another activity already sits at the root of this task, this copy closes instead of
        // stacking a second start screen; returning here skips all setup, including the receiver
        // registration.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        context = this;

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Read before setUpLoadingTimeAd and setUpNativeAdContainer, whose sizes depend on these
        // values.
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0, 0);

        // Must run after scrollView is found, because the interstitial callbacks make it visible
        // again.
        setUpLoadingTimeAd();

        final ImageButton start = (ImageButton) findViewById(R.id.btnStart);
        webView = (WebView) findViewById(R.id.webView);

        start.setOnClickListener(this);

        layoutGallery = (LinearLayout) findViewById(R.id.layoutGallery);
        layoutGallery.setOnClickListener(this);

        try {
            if (isConnectedToInternet()) {
                android.view.ViewGroup.LayoutParams params = webView.getLayoutParams();
                // Promo page height is 72% of the screen width: a width of 1080 gives 1080*72/100
                // = 777 px.
                params.height = (width * 72) / 100;
                webView.setLayoutParams(params);

                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.loadUrl(promoUrl);
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.setVisibility(View.VISIBLE);
                webView.setWebViewClient(new WebViewClient() {
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // The market prefix is stripped here and added back below, so the store
                        // opens with the package id from the tapped link; reloading the promo page
                        // keeps the web view on it rather than the tapped page.
                        String appPackageName = url.replace("market://details?id=", "");

                        webView.loadUrl(promoUrl);
                        actionView("market://details?id=" + appPackageName);
                        // The link is handled here, so the WebView does not load it.
                        return true;
                    }
                });

            } else
                webView.setVisibility(View.GONE);
        } catch (Exception e) {
        }

        // Both ad loads start at launch, so an exit-dialog ad may already be stored when back is
        // first pressed.
        setUpNativeAdContainer();
        refreshAd_dialog();

        appInstalledReciever = new AppInstalledReciever();
        IntentFilter intentFilter = new IntentFilter();
        // The receiver hears package-added and package-install broadcasts; these carry a package:
        // URI, so the filter needs the "package" data scheme to match them. It stays registered
        // until onDestroy.
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        intentFilter.addDataScheme("package");
        registerReceiver(appInstalledReciever, intentFilter);

        // First chance to show a push banner from the starting intent; the overlay callbacks try
        // again later.
        handleFcmIntent();

    }

    /**
     * Starts an ACTION_VIEW for the url only when some network is connected, otherwise shows a
     * toast; a failure to start the activity, such as no app handling the link, is swallowed.
     */
    private void actionView(final String url) {
        if (isConnectedToInternet()) {
            try {
                Intent goMarket = new Intent(Intent.ACTION_VIEW);
                goMarket.setData(Uri.parse(url));
                startActivity(goMarket);
            } catch (Exception e) {
            }

        } else
            Toast.makeText(FirstActivity.this, "Please Check Internet Connection..",
                    Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Converts dp to pixels with the system density, truncating: at density 2.625, 50 dp becomes
     * 131 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Fills the Facebook ad layout's title, body, icon, call-to-action and media view from a
     * loaded NativeAd, sizes the media view to the full screen width, and then registers the view
     * passed in for ad interaction; showNativeAd calls it after each load.
     */
    public static void inflateAd(NativeAd nativeAd, View adView, Context context) {

        // Create native UI using the ad metadata.
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.nativeAdBody);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.nativeAdMedia);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.nativeAdCallToAction);

        // Setting the Text
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);

        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        // Downloading and setting the ad icon.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

        // Size of the cover image.
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        int coverWidth = adCoverImage.getWidth();
        int coverHeight = adCoverImage.getHeight();

        // Get Width and Height of the Screen
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;

        // Setting the width and height of the media view
        int calculatedHeight = (int) (((double) width / (double) coverWidth) * coverHeight);
        int max = height / 3;
        nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(width, Math
                .min(calculatedHeight, max)));

        // Setting the Ad To MediaView
        nativeAdMedia.setNativeAd(nativeAd);

        // Register the ad view for interaction
        nativeAd.registerViewForInteraction(adView);

    }

    /**
     * Returns true as soon as any network reports CONNECTED; a missing manager, a null network
     * list or any exception all give false.
     */
    private boolean isConnectedToInternet() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                final NetworkInfo[] networks = cm.getAllNetworkInfo();
                if (networks != null) {
                    for (int i = 0; i < networks.length; i++) {
                        if (networks[i].getState() == NetworkInfo.State.CONNECTED)
                            return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;

    }

    /**
     * Binds an AdMob app-install ad into the dialog layout: each asset view is registered with the
     * ad view and filled, and setNativeAd comes last, after every asset is in place.
     */
    private void populateAppInstallAdView_dialog(NativeAppInstallAd nativeAppInstallAd,
            NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline_dialog));

        // Defining Image view width and Height
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The media view gets a fixed height of a 3.5th of the screen height, 1920 giving 548 px,
        // while its width wraps its content.
        params.height = (int) ((float) height / 3.5f);
        com.google.android.gms.ads.formats.MediaView mediaview = (com.google.android.gms.ads.formats.MediaView) adView
                .findViewById(R.id.popup_appinstall_image_dialog);
        mediaview.setLayoutParams(params);

        adView.setMediaView(mediaview);
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body_dialog));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action_dialog));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon_dialog));
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon()
                .getDrawable());
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Requests one AdMob native ad with video starting muted, which may arrive as either an
     * app-install ad or a content ad. The load is asynchronous, so the listeners below only store
     * the ad and set flags, and showExitDialog reads them later.
     */
    private void refreshAd_dialog() {
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(),
                "YOUR_ADMOB_NATIVE_AD_UNIT_ID");
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                isAdLoaded = true;
                // Routes the next showExitDialog to the app-install layout and
                // adviewNative_dialog.
                isAppInstallAdLoaded = true;

                adviewNative_dialog = nativeAppInstallAd;
            }
        });

        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                isAdLoaded = true;
                // Routes the next showExitDialog to the content layout and
                // adviewNativeContent_dialog.
                isAppInstallAdLoaded = false;

                adviewNativeContent_dialog = nativeContentAd;
            }
        });

        AdLoader adloader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {

                // A failure clears only isAdLoaded, so the exit dialog shows no ad even though an
                // earlier ad object is still stored.
                isAdLoaded = false;
            }
        }).build();

        adloader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Covers the content with an overlay and loads an interstitial that is shown as soon as it
     * arrives. Closing the ad or failing to load it hides the overlay, shows the scroll view and
     * checks the push extras again. If neither callback fires, the overlay stays until onStop
     * hides it.
     */
    private void setUpLoadingTimeAd() {
        adLoadingLayout = (RelativeLayout) findViewById(R.id.ad_loading_layout);
        adLoadingLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = adLoadingLayout.getLayoutParams();
        // The overlay takes the full screen height, so nothing beneath it shows while the ad
        // loads.
        params.height = height;
        adLoadingLayout.setLayoutParams(params);

        mInterstitialAdloading = new InterstitialAd(this);
        mInterstitialAdloading.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAdloading.setAdListener(new AdListener() {

            public void onAdClosed() {
                adLoadingLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);

                handleFcmIntent();

            }

            // Called when an ad request failed
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                adLoadingLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);

                handleFcmIntent();

            }

            // Called when an ad is received; shows it right away
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                try {
                    // This check matters after onStop clears the field: an ad that finishes
                    // loading after the user has left is not shown.
                    if (mInterstitialAdloading != null && mInterstitialAdloading.isLoaded()) {
                        mInterstitialAdloading.show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdloading.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Home watches installs while it lives; an early finish in onCreate registered no watch.
        if (appInstalledReciever != null) {
            // Unregistered only when onCreate got far enough to register the receiver.
            unregisterReceiver(appInstalledReciever);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Leaving the screen drops the interstitial and removes the overlay, so a returning user
        // sees the content and a late onAdLoaded finds null.
        mInterstitialAdloading = null;
        adLoadingLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Loads a Facebook native ad into nativeAdContainer: once loaded, it inflates ad_unit_new into
     * the container, fills it with inflateAd and adds an AdChoices view. Errors, clicks and
     * impressions are ignored, so on failure the container keeps its layout content.
     */
    private void showNativeAd() {
        nativeAd = new NativeAd(this, FIRST_PAGE_NATIVE_ID);

        nativeAd.setAdListener(new com.facebook.ads.AdListener() {

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd != null) {

                    // Ignores a callback for any ad but the current one, such as an older request
                    // whose field was replaced by a later call.
                    if (nativeAd != ad) {
                        return;
                    }

                    nativeAdContainer.setBackgroundResource(R.drawable.fb_native_ad_bg);

                    // Unregister last ad
                    nativeAd.unregisterView();
                    // Given a root, inflate attaches the layout to nativeAdContainer and returns
                    // that container, so adView is the container itself and inflateAd registers
                    // the whole container for interaction.
                    adView = (LinearLayout) layoutInflater.inflate(R.layout.ad_unit_new,
                            nativeAdContainer);

                    // Fill the ad view with the ad content.
                    FirstActivity.inflateAd(nativeAd, adView, context);

                    LinearLayout adChoicesLayout = (LinearLayout) adView
                            .findViewById(R.id.adChoiceNSponsorLayout);
                    // The AdChoices view is added only once per activity; a later load keeps the
                    // first one.
                    if (adChoicesView == null) {
                        adChoicesView = new AdChoicesView(context, nativeAd, true);
                        adChoicesLayout.addView(adChoicesView, 0);
                    }

                    // Returning false lets each touch go on to the ad's own click handling.
                    nativeAd.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            }

                            return false;
                        }
                    });

                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        nativeAd.loadAd();

    }

    /**
     * Binds an AdMob content ad into the dialog layout. The logo view is hidden when the ad has no
     * logo, only the first image is shown, and with no images the image view keeps whatever the
     * layout gives it. setNativeAd comes last.
     */
    private void showNativeContentAd_dialog(NativeContentAd nativeContentAd,
            NativeContentAdView adView) {
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Same height as the app-install media view, so either ad takes the same space in the
        // dialog.
        params.height = (int) ((float) height / 3.5f);

        View rootView = adView.findViewById(R.id.contentAdsImage_dialog);
        rootView.setLayoutParams(params);
        adView.setHeadlineView(adView.findViewById(R.id.contentAdsTitle_dialog));
        adView.setBodyView(adView.findViewById(R.id.contentAdsBody_dialog));
        adView.setImageView(adView.findViewById(R.id.contentAdsImage_dialog));
        adView.setCallToActionView(adView.findViewById(R.id.contentAction_dialog));
        adView.setLogoView(adView.findViewById(R.id.contentAdsLogo_dialog));

        // Populate the Native Ad View
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        com.google.android.gms.ads.formats.NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        if (nativeContentAd.getImages().size() > 0) {
            com.google.android.gms.ads.formats.NativeAd.Image cover = nativeContentAd.getImages().get(0);
            ((ImageView) adView.getImageView()).setImageDrawable(cover.getDrawable());
        }
        adView.setNativeAd(nativeContentAd);

    }

    /**
     * Builds the full-screen exit dialog. When an AdMob ad has loaded, it inflates the app-install
     * or content layout, fills it and puts it in the placeholder; otherwise the ad container and
     * bottom line keep the visibility the layout gives them. The texts come from the arguments,
     * and both buttons finish the activity.
     */
    public void showExitDialog(String message, String question, String yes, String no, int select) {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_box);
        dialog.setContentView(R.layout.pic_reset_dialog);

        FrameLayout adPlaceholder = (FrameLayout) dialog
                .findViewById(R.id.popup_adplaceholder_dialog);
        LinearLayout layoutContainer = (LinearLayout) dialog
                .findViewById(R.id.layoutContainer_dialog);

        View bg = dialog.findViewById(R.id.bottomline);

        if (isAdLoaded) {
            layoutContainer.setVisibility(View.VISIBLE);
            bg.setVisibility(View.VISIBLE);
            NativeAdView adView;
            // The flag set by whichever ad arrived last picks the layout, and each populate method
            // reads the field that the matching listener stored.
            if (isAppInstallAdLoaded) {
                NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install_popup_dialog, null);
                adView = nativeAppInstallAdView;
                populateAppInstallAdView_dialog(adviewNative_dialog, nativeAppInstallAdView);
            } else {
                NativeContentAdView nativeContentAdView = (NativeContentAdView) getLayoutInflater()
                        .inflate(R.layout.native_content_ads_dialog, null);

                adView = nativeContentAdView;
                showNativeContentAd_dialog(adviewNativeContent_dialog, nativeContentAdView);

            }

            // Clears the placeholder so that it holds just this ad view.
            adPlaceholder.removeAllViews();
            adPlaceholder.addView(adView);
        }

        TextView questionText = (TextView) dialog.findViewById(R.id.pic_reset_txt);
        TextView messageText = (TextView) dialog.findViewById(R.id.pic_reset_confirm);

        questionText.setText(question);
        messageText.setText(message);

        TextView yesButton = (TextView) dialog.findViewById(R.id.pic_dialog_yes);
        TextView noButton = (TextView) dialog.findViewById(R.id.pic_dialog_no);

        // The yes argument labels yesButton, which closes the app, and the no argument labels
        // noButton, which opens the store. onBackPressed passes "No" and "Yes", so the button
        // labelled "No" exits.
        yesButton.setText(yes);
        noButton.setText(no);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens the store search before finishing, so both buttons end the activity.
                actionView("market://search?q=pub:Example Developer");
                finish();
            }
        });

        dialog.show();

    }

    @Override
    public void onBackPressed() {
        // The new load completes later, so this dialog uses an ad from an earlier load, and this
        // load serves the next back press.
        refreshAd_dialog();
        showExitDialog("Thanks for using this app", "Would you like to try more?", "No", "Yes",
                4);

    }

    /**
     * Sets the native ad container's height and starts the Facebook load. The height term of a
     * third of the screen matches the media cap in inflateAd, with 50 dp and 25 dp margins and 15
     * px added.
     */
    void setUpNativeAdContainer() {
        nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
        adContainerLayoutParams = nativeAdContainer.getLayoutParams();

        int first = dpToPx(50);
        int second = dpToPx(50) / 2;
        // Example at density 2.625 on a 1920 px screen: 131 + 640 + 65 = 836, plus 15 gives 851
        // px.
        int calculatedHeight = first + height / 3 + second;
        final int adjust = 15;
        calculatedHeight = calculatedHeight + adjust;
        adContainerLayoutParams.height = calculatedHeight;

        // The inflater has to exist before showNativeAd, because its load callback inflates with
        // it.
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        showNativeAd();
    }

    @Override
    public void onClick(View v) {
        // The start button and the gallery layout both open the grid list screen.
        switch (v.getId()) {
        case R.id.btnStart:
        case R.id.layoutGallery:
            startActivity(new Intent(FirstActivity.this, MainActivityGridList.class));
            break;

        default:
            break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Handles an intent delivered to this running instance. A "type" extra of "test type"
        // shows its message as a toast. When both push extras are present, they replace the
        // fields, the package is saved and the banner dialog opens. getIntent still returns the
        // starting intent, because setIntent is not called.
        Bundle extras = intent.getExtras();

        if (extras != null) {
            if (extras.containsKey("type")
                    && extras.getString("type").equals("test type")) {
                Toast.makeText(this, extras.getString("message"),
                        Toast.LENGTH_SHORT).show();
            }

            appPackageNameFromFCM = intent.getStringExtra(AdUtils.APP_PACKAGE_NAME);
            fcmBannerUrl = intent.getStringExtra(AdUtils.APP_BANNER_URL);

            Log.d("onNewIntent", "appPackageNameFromFCM: " + appPackageNameFromFCM);

            // The fields are updated before the dialog is built, so tapping the banner opens the
            // newly delivered package.
            if (appPackageNameFromFCM != null && fcmBannerUrl != null) {
                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(
                        AdUtils.FCM_CROSS_PROMO_PREF, MODE_PRIVATE).edit();
                editor.putString("appPackageNameFromFCM", appPackageNameFromFCM);
                editor.apply();
                showFcmLaunchDialog();
            }

        }
    }

    /**
     * Reads the extras from the intent that started this activity. It runs from onCreate and again
     * when the loading overlay closes; the banner extra is removed once its dialog is shown, so the
     * promo dialog is shown once, at the first of these points.
     */
    void handleFcmIntent() {

        Intent intent = this.getIntent();
        if (intent != null) {
            appPackageNameFromFCM = intent.getStringExtra(AdUtils.APP_PACKAGE_NAME);
            fcmBannerUrl = intent.getStringExtra(AdUtils.APP_BANNER_URL);
            if (appPackageNameFromFCM != null && fcmBannerUrl != null) {
                showFcmLaunchDialog();
                // Saves the promoted package under this preference file, so it is kept after the
                // intent is gone.
                SharedPreferences.Editor editor = getApplicationContext()
                        .getSharedPreferences(AdUtils.FCM_CROSS_PROMO_PREF, MODE_PRIVATE).edit();
                editor.putString("appPackageNameFromFCM", appPackageNameFromFCM);
                editor.apply();
                intent.removeExtra(AdUtils.APP_BANNER_URL);
            }
        }

        Log.d("onCreate", "appPackageUrlFromFCM: " + appPackageNameFromFCM);
    }

    /**
     * Shows a full-screen transparent dialog with the banner from fcmBannerUrl. Tapping the banner
     * opens the store page for appPackageNameFromFCM, dismisses the dialog and logs a
     * SELECT_CONTENT event. The later setCancelable(true) is the one that holds, so back dismisses
     * the dialog.
     */
    void showFcmLaunchDialog() {
        final Dialog dialog = new Dialog(FirstActivity.this,
                android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.FCMDialogAnimation;
        dialog.setContentView(R.layout.launch_fcm_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);

        final ImageView closeBtn = (ImageView) dialog.findViewById(R.id.ad_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        FrameLayout layoutContainer = (FrameLayout) dialog.findViewById(R.id.layoutContainer_dialog);
        layoutContainer.setVisibility(View.VISIBLE);

        ImageView imageView = (ImageView) layoutContainer.findViewById(R.id.image);
        // The banner box is 90% of the screen width and as tall as the width: 1080 gives 972x1080,
        // the same size the image is resized to below.
        imageView.getLayoutParams().width = width - width / 10;
        imageView.getLayoutParams().height = width;

        try {
            if (fcmBannerUrl != null) {
                // Both memory policies bypass Picasso's memory cache for reads and writes, so each
                // showing decodes the banner again instead of reusing a held bitmap.
                Picasso.with(this).load(fcmBannerUrl)
                        .resize(width - width / 10, width)
                        .placeholder(R.drawable.progress_animation).error(R.drawable.error)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                // The close button is made visible once the banner load ends,
                                // whether it succeeds or fails.
                                closeBtn.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                closeBtn.setVisibility(View.VISIBLE);
                            }
                        });
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The package is read from the field at tap time, so a later onNewIntent
                    // changes where an open banner leads.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageNameFromFCM));
                    FirstActivity.this.startActivity(intent);
                    dialog.dismiss();
                    // Logging runs after the store opens and inside its own try, so an analytics
                    // failure does not undo the navigation.
                    try {
                        Bundle params = new Bundle();
                        params.putString(FirebaseAnalytics.Param.ITEM_ID, appPackageNameFromFCM);
                        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "clicked");
                        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.show();
    }

}
