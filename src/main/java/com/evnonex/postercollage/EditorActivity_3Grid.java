/*
 * Runs a three-photo poster editor: three picked images sit inside masked frame regions under a
 * decorative overlay. The user moves, pinches and rotates each image, and can add stickers, text
 * and a background. onCreate reads three image paths and a layout index from the launching intent.
 * GetResizedBitmaps then decodes the images, wraps each in a SandboxView and builds the collage
 * and both gallery strips. Shared fields such as positionOfImageInGrid, tempBmp1–4 and
 * IsNativeAdVisible link the galleries, the touch handlers and the ad overlay. Saving renders the
 * square collage frame to a PNG, scans it into the media store and opens the share screen.
 */
package com.evnonex.postercollage;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.out.multitouch.ClipArt;
import com.evnonex.postercollage.fragments.StickerFragment;
import com.evnonex.postercollage.fragments.StickerFragment.StickerGridClickListner;
import com.evnonex.postercollage.util.MyImagePickerActivity;
import com.photo.sharekit.Photoshare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.UUID;

import me.grantland.widget.AutofitTextView;

/**
 * Listens for clicks on the tool buttons and the ad popup, takes part in touch routing between the
 * masked layers, and receives sticker picks from StickerFragment through stickerOnClick.
 */
public class EditorActivity_3Grid extends Activity implements OnClickListener,
        OnTouchListener, StickerGridClickListner {

    /**
     * Resource arrays indexed by layout position: gallery thumbnails, the three mask sets and the
     * overlay images. GetResizedBitmaps reads the mask and overlay arrays at positionOfImageInGrid
     * to build the first collage.
     */
    private TypedArray backgroundSmallImages, pipFrameSmallImages, maskImageOne,
            maskImageTwo, maskImageThree,
            pipImages;
    private FrameLayout Inflatelayout;
    private LinearLayout Pipframe_gallery, BackgroundGallery;
    private FrameLayout mainframelayout;
    private MaskFrameLayout maskedframelayout1, maskedframelayout2, maskedframelayout3;
    private FrameLayout framelayout4;
    private Resources res;
    private SquareImageView squareImageview;
    private View view1, view2, view3;
    private ImageButton save;
    /**
     * Index of the selected frame layout. It starts from the intent extra (default 0) and is reset
     * by each frame-gallery pick; addTextToFrame reads it to place the caption.
     */
    private int positionOfImageInGrid;
    /**
     * View ids given to the three SandboxViews. SandboxView.onTouch compares against them to
     * choose which mask bitmap to hit-test.
     */
    private int sandboxViewId1, sandboxViewId2, sandboxViewId3;
    /**
     * Last touch coordinates in the touched SandboxView's own space. They are used as pixel
     * indexes into that layer's mask bitmap.
     */
    private int positionX;
    private int positionY;
    private ImageView Pipframe_image, ChangeBackground_image, Sticker_image,
            Text_image;
    private int displaywidth = 0;
    private Animation animation;
    private AutofitTextView toAdd;
    private String imagePath1 , imagePath2, imagePath3;
    private Display screenDisplay;
    /**
     * Request codes that onActivityResult uses to tell apart the text editor (1), the image picker
     * (123) and the share screen (3).
     */
    private static int REQ_CODE = 1,
            CHOOSE_IMAGE_REQUEST_CODE = 123,
            OPEN_SHAREKIT_REQUEST_CODE = 3;
    private Context context;
    private InterstitialAd mInterstitialAd;
    private LinearLayout requestPopup;
    private ImageView popUpImageView;
    private ClipArt clipArt;
    private FrameLayout frameLayout;
    private LinearLayout layoutContainer;
    /**
     * True while the native ad overlay is showing. Most click and touch handlers return early
     * while it is set, and ClipArt is told through checkadVisibility.
     */
    private boolean IsNativeAdVisible = false;
    /**
     * Records which native ad format loaded last, so the popup click inflates the matching ad
     * layout and passes in the matching stored ad.
     */
    private boolean isNativeInstall;
    private NativeAppInstallAd adviewNative;
    private NativeContentAd adviewNativeContent;
    /**
     * Next id for a sticker or text ClipArt; it starts at 1000 and grows by one per added item.
     */
    private int count = 1000;
    /**
     * Time of the last accepted save tap, from SystemClock.elapsedRealtime(). Save taps within 10
     * seconds of it are ignored. It is reset to 0 when the share screen returns.
     */
    private long mLastClickTime = 0;
    private int flipcount = 0;


    /**
     * Decoded mask and overlay bitmaps for the current frame. Each frame pick overwrites them, and
     * onBackPressed recycles any still live.
     */
    private Bitmap tempBmp1 = null, tempBmp2 = null, tempBmp3 = null, tempBmp4 = null;


    /**
     * Fades a view's background between two ARGB colors. ArgbEvaluator blends each channel
     * separately, so Color.YELLOW to Color.TRANSPARENT also fades alpha from 255 to 0.
     */
    public static void animateBetweenColors(final View view, final int startColor, final int endColor,
                                            final int duration) {

        final ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // A single ColorDrawable is recolored on every frame rather than allocating a new
            // drawable per update.
            ColorDrawable colorDrawable = new ColorDrawable(startColor);

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                colorDrawable.setColor((Integer) animation.getAnimatedValue());
                view.setBackgroundDrawable(colorDrawable);
            }
        });

        // A negative duration leaves the animator's default duration in place; zero or more is
        // applied as given.
        if (duration >= 0) {
            animator.setDuration(duration);
        }

        animator.start();
    }

    /**
     * The picked path comes back in onActivityResult under CHOOSE_IMAGE_REQUEST_CODE, where it
     * becomes a blurred background.
     */
    private void chooseImage() {
        Intent intent = new Intent(EditorActivity_3Grid.this,
                MyImagePickerActivity.class);
        startActivityForResult(intent, CHOOSE_IMAGE_REQUEST_CODE);
    }

    /**
     * Applies one frame layout: three mask drawables for the image regions and the fourth drawable
     * as the overlay's background.
     */
    private void createPipCollage(Drawable drawable1, Drawable drawable2, Drawable drawable3, Drawable drawable4) {

        maskedframelayout1.setmDrawableMask(drawable1);
        maskedframelayout2.setmDrawableMask(drawable2);
        maskedframelayout3.setmDrawableMask(drawable3);
        framelayout4.setBackgroundDrawable(drawable4);

        // Each SandboxView is removed before it is re-added, because a view with a parent cannot
        // be added again. The first call finds the layouts empty; later calls detach the same view
        // from the same layout.
        maskedframelayout1.removeAllViews();
        maskedframelayout1.addView(view1);
        maskedframelayout2.removeAllViews();
        maskedframelayout2.addView(view2);
        maskedframelayout3.removeAllViews();
        maskedframelayout3.addView(view3);
    }

    /**
     * Center-crops to a square whose side is the shorter dimension. Example: 400x300 gives side
     * 300, cropW = (400-300)/2 = 50 and cropH = -50 clamped to 0, so the result is the 300x300
     * region starting at x=50.
     */
    private Bitmap cropToSquare(final Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth;
        int newHeight;

        if (height > width) {
            newWidth = width;
            newHeight = newWidth;
        } else {
            newHeight = height;
            newWidth = newHeight;
        }

        int cropW = 0, cropH = 0;

        // Only one of the two offsets can be positive. The other is negative or zero and the clamp
        // sets it to 0.
        cropW = (width - height) / 2;
        cropW = cropW < 0 ? 0 : cropW;
        cropH = (height - width) / 2;
        cropH = cropH < 0 ? 0 : cropH;

        return Bitmap.createBitmap(bitmap, cropW, cropH, newWidth, newHeight);
    }

    /**
     * Sends the event straight to the first child when it is a SandboxView, so that view's own
     * touch handling runs. Otherwise the layout handles it.
     */
    private void dispatchEventToView(FrameLayout framelayout, MotionEvent event) {
        if (framelayout.getChildAt(0) instanceof SandboxView) {
            framelayout.getChildAt(0).dispatchTouchEvent(event);
        } else {
            framelayout.dispatchTouchEvent(event);
        }
    }

    /**
     * Reads the static fields TextActivity holds after a successful edit. When the text measures
     * zero width, textAsBitmap returns null and AddBitmapOnFramelayout then adds nothing.
     */
    private void getText() {
        Bitmap textBitmap = textAsBitmap(TextActivity.enteredText,
                TextActivity.textSize, TextActivity.textColor,
                TextActivity.typeface);
        AddBitmapOnFramelayout(EditorActivity_3Grid.this, textBitmap);
    }

    private void initFunction() {
        // Image decoding runs off the UI thread; the collage is assembled in onPostExecute once
        // all three bitmaps are ready.
        new GetResizedBitmaps().execute(new String[0]);
    }

    /**
     * Starts the share screen for the saved PNG's file URI. If an interstitial has finished
     * loading, it is shown at the same moment; otherwise the share screen opens with no ad.
     */
    private void opensharekit(Uri uri) {
        Intent intent = new Intent(EditorActivity_3Grid.this, Photoshare.class);
        intent.setData(uri);
        intent.putExtra("NativeAdId", "YOUR_NATIVE_AD_PLACEMENT_ID");
        startActivityForResult(intent, OPEN_SHAREKIT_REQUEST_CODE);
        if (mInterstitialAd.isLoaded())
            mInterstitialAd.show();
    }

    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        NativeAd.Image icon;
        // The video callback only calls through to the default, so video playback needs no extra
        // handling here.
        VideoController vc = nativeAppInstallAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        // Each child view must be registered with the ad view before setNativeAd, so the SDK can
        // attribute clicks and impressions to the headline, media, body, button and icon.
        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The media view is sized to a fraction of the screen height. Example: a 1920 px display
        // gives (int)(1920 / 3.5f) = 548 px.
        param.height = (int) (getWindowManager().getDefaultDisplay().getHeight() / 3.5f);
        MediaView appinstallMediaview = (MediaView) adView.findViewById(R.id.popup_appinstall_image);
        appinstallMediaview.setLayoutParams(param);
        adView.setMediaView(appinstallMediaview);
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));
        // Closing the ad clears the placeholder, hides the overlay, re-enables editing through
        // IsNativeAdVisible and ClipArt, and starts loading the next ad.
        adView.findViewById(R.id.close_ad_popup).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                frameLayout.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
                clipArt.checkadVisibility(IsNativeAdVisible);
                refreshAd();
            }
        });
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        icon = nativeAppInstallAd.getIcon();
        ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
        adView.setNativeAd(nativeAppInstallAd);
    }


    /**
     * Requests one native ad that may be either an app-install or a content ad. Whichever format
     * arrives stores the ad and shows the pulsing popup button. Tapping that button (the
     * R.id.popupButton case in onClick) opens the full ad.
     */
    private void refreshAd() {
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(),
                "YOUR_ADMOB_NATIVE_AD_UNIT_ID"

        );
        // App-install ads take the popup thumbnail from the ad icon.
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                isNativeInstall = true;
                Bitmap bitmap = ((BitmapDrawable) nativeAppInstallAd.getIcon().getDrawable()).getBitmap();
                popUpImageView.setImageBitmap(bitmap);
                adviewNative = nativeAppInstallAd;
                requestPopup.setVisibility(View.VISIBLE);
                requestPopup.setEnabled(true);
                // The scale animation repeats without end (set in onCreate) until the popup click
                // cancels it.
                requestPopup.startAnimation(animation);
            }
        });


        // Content ads use the ad logo as the thumbnail when there is one. A missing logo, a
        // missing drawable, or any exception while reading them falls back to the bundled ads
        // icon.
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                isNativeInstall = false;
                Bitmap bitmap = null;
                try {
                    if (nativeContentAd.getLogo() != null) {
                        if (nativeContentAd.getLogo().getDrawable() != null) {
                            bitmap = ((BitmapDrawable) nativeContentAd.getLogo().getDrawable()).getBitmap();
                        }
                    }
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);

                    }
                } catch (Exception e) {
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
                    }
                }
                popUpImageView.setImageBitmap(bitmap);
                adviewNativeContent = nativeContentAd;
                requestPopup.setVisibility(View.VISIBLE);
                requestPopup.setEnabled(true);
                requestPopup.startAnimation(animation);
            }
        });


        // Videos in loaded ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);
        // A failed load is ignored, so the popup keeps whatever state it had and no retry is made
        // here.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Called once from onCreate and again from onAdClosed, so a fresh interstitial starts loading
     * after each one is dismissed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * Builds the background strip with one thumbnail per backgroundSmallImages entry. Each view's
     * id is its index, and the click switch maps that index to a choice.
     */
    private void setIconForChangeBackgoundGallery() {

        for (int i = 0; i < backgroundSmallImages.length(); i++) {

            View myview = getLayoutInflater().inflate(
                    R.layout.galleryinflate_layout, null);
            ImageView lookup_img = (ImageView) myview
                    .findViewById(R.id.lookup_img);
            // The index doubles as the view id so the shared click handler can switch on
            // v.getId().
            lookup_img.setId(i);

            lookup_img.setImageResource(backgroundSmallImages.getResourceId(i,
                    0));

            lookup_img.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            BackgroundGallery.addView(myview);
            lookup_img.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // No background change is allowed while the native ad overlay is up.
                    if (IsNativeAdVisible) {
                        return;
                    }
                    Bitmap myBitmap = null;
                    switch (v.getId()) {
                        // Index 0 opens the image picker rather than a preset. The picked image
                        // comes back through onActivityResult and GetImageAsync as a blurred
                        // square.
                        case 0:
                            chooseImage();
                            return;


                        case 1:
                            myBitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.gradiantbig1);

                            break;
                        case 2:
                            myBitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.gradiantbig2);

                            break;
                        case 3:
                            myBitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.gradiantbig3);

                            break;
                        case 4:
                            myBitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.gradiantbig4);

                            break;
                        case 5:
                            myBitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.gradiantbig5);

                            break;

                        case 6:
                            myBitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.gradiantbig6);

                            break;
                        case 7:
                            myBitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.gradiantbig7);

                            break;
                        case 8:
                            myBitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.gradiantbig8);

                            break;
                        case 9:
                            myBitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.gradiantbig9);

                            break;
                        case 10:
                            myBitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.gradiantbig10);
                            break;
                        case 11:
                            myBitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.gradiantbig11);
                            break;
                        case 12:
                            myBitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.gradiantbig12);
                            break;
                        case 13:
                            myBitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.gradiantbig13);
                            break;
                        case 14:
                            myBitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.gradiantbig14);
                            break;
                        case 15:
                            myBitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.gradiantbig15);
                            break;
                    }
                    // Indexes past 15 leave myBitmap null, so nothing happens. A chosen gradient
                    // is set as the image bitmap, drawn above the background resource set at
                    // startup.
                    if (myBitmap != null) {
                        squareImageview.setImageBitmap(myBitmap);
                    }
                }
            });

        }
    }

    /**
     * Builds the frame strip. Each thumbnail index selects a set of three masks plus an overlay
     * and rebuilds the collage around the existing SandboxViews, so images keep their position,
     * scale and rotation across frame changes.
     */
    private void setIconForPipGallery() {

        for (int i = 0; i < pipFrameSmallImages.length(); i++) {

            View myview = getLayoutInflater().inflate(
                    R.layout.galleryinflate_layout, null);
            ImageView lookup_img = (ImageView) myview
                    .findViewById(R.id.lookup_img);

            lookup_img.setId(i);
            lookup_img.setImageResource(pipFrameSmallImages.getResourceId(i, 0));

            lookup_img.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            Pipframe_gallery.addView(myview);
            lookup_img.setOnClickListener(new OnClickListener() {

                // Kept on the listener object instead of as a local, so the last overlay drawable
                // stays referenced after the click returns.
                BitmapDrawable framelayout4_drawable;

                @Override
                public void onClick(View v) {
                    if (IsNativeAdVisible) {
                        return;
                    }
                    // Any Exception thrown while decoding or applying a frame is logged after a GC
                    // request, leaving the previous frame's views in place.
                    try {
                        BitmapDrawable maskedframelayout1_drawable, maskedframelayout2_drawable, maskedframelayout3_drawable;


                        switch (v.getId()) {

                            // Each case first hides existing captions so a frame without text
                            // shows none. It then updates positionOfImageInGrid, which
                            // addTextToFrame reads for caption placement.
                            case 0:
                                disablealltext();

                                positionOfImageInGrid = 0;

                                // The decode order differs per case. tempBmp1–3 feed masked
                                // layouts 1–3 in that order, so the resource suffixes listed here
                                // set which image appears in which region.
                                tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_1_3);
                                tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_1_2);
                                tempBmp3 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_1_1);
                                tempBmp4 = BitmapFactory.decodeResource(res, R.drawable.pip3grid_1_1);

                                maskedframelayout1_drawable = new BitmapDrawable(res, tempBmp1);
                                maskedframelayout2_drawable = new BitmapDrawable(res, tempBmp2);
                                maskedframelayout3_drawable = new BitmapDrawable(res, tempBmp3);
                                framelayout4_drawable = new BitmapDrawable(res, tempBmp4);

                                // Only the masks and overlay change; view1–3 are re-added to the
                                // same layouts.
                                createPipCollage(maskedframelayout1_drawable,
                                        maskedframelayout2_drawable, maskedframelayout3_drawable,
                                        framelayout4_drawable);


                                break;
                            case 1:
                                disablealltext();

                                positionOfImageInGrid = 1;

                                tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_2_2);
                                tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_2_3);
                                tempBmp3 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_2_1);
                                tempBmp4 = BitmapFactory.decodeResource(res, R.drawable.pip3grid_2_1);


                                maskedframelayout1_drawable = new BitmapDrawable(res, tempBmp1);
                                maskedframelayout2_drawable = new BitmapDrawable(res, tempBmp2);
                                maskedframelayout3_drawable = new BitmapDrawable(res, tempBmp3);
                                framelayout4_drawable = new BitmapDrawable(res, tempBmp4);

                                createPipCollage(maskedframelayout1_drawable,
                                        maskedframelayout2_drawable, maskedframelayout3_drawable,
                                        framelayout4_drawable);


                                break;
                            case 2:
                                disablealltext();

                                positionOfImageInGrid = 2;
                                tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_3_3);
                                tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_3_2);
                                tempBmp3 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_3_1);
                                tempBmp4 = BitmapFactory.decodeResource(res, R.drawable.pip3grid_3_1);


                                maskedframelayout1_drawable = new BitmapDrawable(res, tempBmp1);
                                maskedframelayout2_drawable = new BitmapDrawable(res, tempBmp2);
                                maskedframelayout3_drawable = new BitmapDrawable(res, tempBmp3);
                                framelayout4_drawable = new BitmapDrawable(res, tempBmp4);

                                createPipCollage(maskedframelayout1_drawable,
                                        maskedframelayout2_drawable, maskedframelayout3_drawable,
                                        framelayout4_drawable);

                                // Frames 2, 3, 4, 8 and 9 get a preset caption, the same texts
                                // GetResizedBitmaps adds when the editor opens on those layouts.
                                addTextToFrame("Friends are the sunshine of life", 15f, Color.BLACK, Typeface.DEFAULT);

                                break;
                            case 3:
                                disablealltext();

                                positionOfImageInGrid = 3;

                                tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_4_1);
                                tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_4_2);
                                tempBmp3 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_4_3);
                                tempBmp4 = BitmapFactory.decodeResource(res, R.drawable.pip3grid_4_1);


                                maskedframelayout1_drawable = new BitmapDrawable(res, tempBmp1);
                                maskedframelayout2_drawable = new BitmapDrawable(res, tempBmp2);
                                maskedframelayout3_drawable = new BitmapDrawable(res, tempBmp3);
                                framelayout4_drawable = new BitmapDrawable(res, tempBmp4);

                                createPipCollage(maskedframelayout1_drawable,
                                        maskedframelayout2_drawable, maskedframelayout3_drawable,
                                        framelayout4_drawable);


                                addTextToFrame("Love is being stupid together", 15f, Color.BLACK, Typeface.DEFAULT);

                                break;
                            case 4:
                                disablealltext();

                                positionOfImageInGrid = 4;

                                tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_5_2);
                                tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_5_1);
                                tempBmp3 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_5_3);
                                tempBmp4 = BitmapFactory.decodeResource(res, R.drawable.pip3grid_5_1);


                                maskedframelayout1_drawable = new BitmapDrawable(res, tempBmp1);
                                maskedframelayout2_drawable = new BitmapDrawable(res, tempBmp2);
                                maskedframelayout3_drawable = new BitmapDrawable(res, tempBmp3);
                                framelayout4_drawable = new BitmapDrawable(res, tempBmp4);

                                createPipCollage(maskedframelayout1_drawable,
                                        maskedframelayout2_drawable, maskedframelayout3_drawable,
                                        framelayout4_drawable);

                                addTextToFrame("Friends make you smile", 15f, Color.BLACK, Typeface.DEFAULT);

                                break;
                            case 5:

                                disablealltext();

                                positionOfImageInGrid = 5;

                                tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_6_2);
                                tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_6_3);
                                tempBmp3 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_6_1);
                                tempBmp4 = BitmapFactory.decodeResource(res, R.drawable.pip3grid_6_1);


                                maskedframelayout1_drawable = new BitmapDrawable(res, tempBmp1);
                                maskedframelayout2_drawable = new BitmapDrawable(res, tempBmp2);
                                maskedframelayout3_drawable = new BitmapDrawable(res, tempBmp3);
                                framelayout4_drawable = new BitmapDrawable(res, tempBmp4);

                                createPipCollage(maskedframelayout1_drawable,
                                        maskedframelayout2_drawable, maskedframelayout3_drawable,
                                        framelayout4_drawable);


                                break;
                            case 6:
                                disablealltext();

                                positionOfImageInGrid = 6;

                                tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_7_1);
                                tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_7_2);
                                tempBmp3 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_7_3);
                                tempBmp4 = BitmapFactory.decodeResource(res, R.drawable.pip3grid_7_1);


                                maskedframelayout1_drawable = new BitmapDrawable(res, tempBmp1);
                                maskedframelayout2_drawable = new BitmapDrawable(res, tempBmp2);
                                maskedframelayout3_drawable = new BitmapDrawable(res, tempBmp3);
                                framelayout4_drawable = new BitmapDrawable(res, tempBmp4);

                                createPipCollage(maskedframelayout1_drawable,
                                        maskedframelayout2_drawable, maskedframelayout3_drawable,
                                        framelayout4_drawable);

                                break;
                            case 7:
                                disablealltext();

                                positionOfImageInGrid = 7;

                                tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_8_3);
                                tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_8_2);
                                tempBmp3 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_8_1);
                                tempBmp4 = BitmapFactory.decodeResource(res, R.drawable.pip3grid_8_1);


                                maskedframelayout1_drawable = new BitmapDrawable(res, tempBmp1);
                                maskedframelayout2_drawable = new BitmapDrawable(res, tempBmp2);
                                maskedframelayout3_drawable = new BitmapDrawable(res, tempBmp3);
                                framelayout4_drawable = new BitmapDrawable(res, tempBmp4);

                                createPipCollage(maskedframelayout1_drawable,
                                        maskedframelayout2_drawable, maskedframelayout3_drawable,
                                        framelayout4_drawable);

                                break;
                            case 8:
                                disablealltext();

                                positionOfImageInGrid = 8;

                                tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_9_3);
                                tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_9_1);
                                tempBmp3 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_9_2);
                                tempBmp4 = BitmapFactory.decodeResource(res, R.drawable.pip3grid_9_1);


                                maskedframelayout1_drawable = new BitmapDrawable(res, tempBmp1);
                                maskedframelayout2_drawable = new BitmapDrawable(res, tempBmp2);
                                maskedframelayout3_drawable = new BitmapDrawable(res, tempBmp3);
                                framelayout4_drawable = new BitmapDrawable(res, tempBmp4);

                                createPipCollage(maskedframelayout1_drawable,
                                        maskedframelayout2_drawable, maskedframelayout3_drawable,
                                        framelayout4_drawable);

                                addTextToFrame("Friends make you smile", 15f, Color.BLACK, Typeface.DEFAULT);

                                break;
                            case 9:
                                disablealltext();

                                positionOfImageInGrid = 9;

                                tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_10_2);
                                tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_10_3);
                                tempBmp3 = BitmapFactory.decodeResource(res, R.drawable.mask3grid_10_1);
                                tempBmp4 = BitmapFactory.decodeResource(res, R.drawable.pip3grid_10_1);


                                maskedframelayout1_drawable = new BitmapDrawable(res, tempBmp1);
                                maskedframelayout2_drawable = new BitmapDrawable(res, tempBmp2);
                                maskedframelayout3_drawable = new BitmapDrawable(res, tempBmp3);
                                framelayout4_drawable = new BitmapDrawable(res, tempBmp4);

                                createPipCollage(maskedframelayout1_drawable,
                                        maskedframelayout2_drawable, maskedframelayout3_drawable,
                                        framelayout4_drawable);

                                addTextToFrame("Life's a party, invite yourself", 15f, Color.BLACK, Typeface.DEFAULT);

                                break;
                        }
                    } catch (Exception e) {
                        System.gc();
                        e.printStackTrace();
                    }

                }

            });

        }
    }

    /**
     * Binds a content ad's headline, body, image, call-to-action and logo into the inflated view,
     * then attaches the ad. Its close button does the same reset as the app-install popup.
     */
    private void showNativeContentAd(NativeContentAd nativeContentAd, NativeContentAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.contentAdsTitle));
        adView.setBodyView(adView.findViewById(R.id.contentAdsBody));
        adView.setImageView(adView.findViewById(R.id.contentAdsImage));
        adView.setCallToActionView(adView.findViewById(R.id.contentAction));
        adView.setLogoView(adView.findViewById(R.id.contentAdsLogo));
        adView.findViewById(R.id.close_ad_content).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                frameLayout.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
                clipArt.checkadVisibility(IsNativeAdVisible);
                refreshAd();
            }
        });
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        // A missing logo hides the logo view rather than leaving an empty placeholder.
        NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }


        // Only the first image of the ad is shown; with no images the image view keeps its layout
        // default.
        if (nativeContentAd.getImages().size() > 0) {
            NativeAd.Image mainImage = nativeContentAd.getImages().get(0);
            ((ImageView) adView.getImageView()).setImageDrawable(mainImage.getDrawable());
        }


        adView.setNativeAd(nativeContentAd);
    }


    /**
     * Walks the view tree depth-first. It detaches each background drawable's callback so the
     * drawable no longer refers back to its view, then empties every group.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            // Children are visited before removeAllViews, because removing them first would leave
            // them unvisited.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            // Some ViewGroups, such as AdapterView subclasses, throw UnsupportedOperationException
            // from removeAllViews; those are skipped silently.
            try {
                ((ViewGroup) view).removeAllViews();
            } catch (UnsupportedOperationException e) {

            }
        }
    }

    /**
     * Wraps a bitmap (a sticker or rendered text) in a ClipArt and adds it on top of the collage.
     * A null bitmap adds nothing.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void AddBitmapOnFramelayout(Context context, Bitmap mbitmap) {

        if (mbitmap != null) {
            Method mGetRawH, mGetRawW;
            int screenheight = 0, screenwidth = 0;
            try {
                // On API 17 and later the cached width and getHeight are used. Older releases call
                // getRawWidth/getRawHeight by reflection, and if that fails both sizes stay 0 when
                // passed to ClipArt.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    screenwidth = displaywidth;
                    screenheight = screenDisplay.getHeight();
                } else {
                    mGetRawH = Display.class.getMethod("getRawHeight");
                    mGetRawW = Display.class.getMethod("getRawWidth");
                    try {
                        screenwidth = (Integer) mGetRawW.invoke(screenDisplay);
                        screenheight = (Integer) mGetRawH.invoke(screenDisplay);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }

                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            // ClipArt receives the screen size along with the bitmap.
            ClipArt clipArt = new ClipArt(context, mbitmap, screenwidth, screenheight);

            mainframelayout.addView(clipArt);
            // Ids come from the counter, so each added item gets a distinct id from 1000 upward.
            clipArt.setId(count++);
            clipArt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (IsNativeAdVisible) {
                        return;
                    }
                    // Tapping any item runs disableAll on every ClipArt in the frame, unless the
                    // ad overlay is showing.
                    disableall();
                }
            });


        }

    }

    /**
     * Binds the toolbar and layout views, inflates the three-region frame into Inflatelayout, and
     * opens in the frame-gallery tab with only its icon highlighted.
     */
    void initViews() {

        Inflatelayout = (FrameLayout) findViewById(R.id.Inflatelayout);
        Pipframe_gallery = (LinearLayout) findViewById(R.id.Pipframe_gallery);
        BackgroundGallery = (LinearLayout) findViewById(R.id.BackgroundGallery);
        mainframelayout = (FrameLayout) findViewById(R.id.mainframelayout);
        squareImageview = (SquareImageView) findViewById(R.id.squareImageview);
        save = (ImageButton) findViewById(R.id.save);

        Pipframe_image = (ImageView) findViewById(R.id.Pipframe_image);
        ChangeBackground_image = (ImageView) findViewById(R.id.ChangeBackground_image);
        Sticker_image = (ImageView) findViewById(R.id.Sticker_image);
        Text_image = (ImageView) findViewById(R.id.Text_image);

        // The frame layout is inflated with mainframelayout's layout params but attached to
        // Inflatelayout; the three masked layouts and the overlay layout are then looked up inside
        // it.
        View frameinflate = getLayoutInflater().inflate(R.layout.frameinflate_for3grid, mainframelayout, false);
        Inflatelayout.addView(frameinflate);

        maskedframelayout1 = (MaskFrameLayout) frameinflate.findViewById(R.id.three_maskedframelayout1);
        maskedframelayout2 = (MaskFrameLayout) frameinflate.findViewById(R.id.three_maskedframelayout2);
        maskedframelayout3 = (MaskFrameLayout) frameinflate.findViewById(R.id.three_maskedframelayout3);
        framelayout4 = (FrameLayout) frameinflate.findViewById(R.id.three_framelayout4);

        Pipframe_gallery.setVisibility(View.VISIBLE);
        BackgroundGallery.setVisibility(View.GONE);
        Pipframe_image.setBackgroundResource(R.drawable.pipframegreen);
        ChangeBackground_image.setBackgroundResource(R.drawable.changebackground);
        Sticker_image.setBackgroundResource(R.drawable.sticker);
        Text_image.setBackgroundResource(R.drawable.text);
        save.setBackgroundResource(R.drawable.save);

    }

    /**
     * Shows a one-field dialog prefilled with the caption. On confirm, the text is written into
     * the view that toAdd refers to at that moment.
     */
    protected void showEditDialog(String exisitingText) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialoglayout);
        final EditText editText = (EditText) dialog
                .findViewById(R.id.editText1);
        editText.setText(exisitingText);

        Button button = (Button) dialog.findViewById(R.id.button1);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // toAdd is reassigned by each addTextToFrame call, so this updates the most
                // recently added caption view.
                toAdd.setText(editText.getText().toString());
            }
        });
        dialog.show();

    }

    /**
     * Adds a single-line autofit caption to the collage frame. Its placement and width come from
     * positionOfImageInGrid, and its background flashes yellow for two seconds.
     */
    void addTextToFrame(final String text, float size, int color,
                        Typeface typeface) {

        toAdd = new AutofitTextView(this);
        toAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the caption reopens the editor with its current text.
                showEditDialog(toAdd.getEditableText().toString());
            }
        });
        toAdd.setText(text);
        toAdd.setTextSize(size);
        toAdd.setTextColor(color);
        toAdd.setTypeface(typeface);
        toAdd.setInputType(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);

        FrameLayout.LayoutParams frame_params = null;

        // Only layouts 2, 3, 4, 8 and 9 get explicit params; for any other index frame_params
        // stays null. The callers here pass only those five layouts.
        if (positionOfImageInGrid == 2 || positionOfImageInGrid == 3 ||
                positionOfImageInGrid == 4 || positionOfImageInGrid == 8 || positionOfImageInGrid == 9) {
            if (positionOfImageInGrid == 2) {
                // Gravity.BOTTOM + Gravity.LEFT uses disjoint bit flags, so the sum equals a
                // bitwise OR. The caption is half the display wide; a 1080 px display gives 540
                // px.
                frame_params = (new FrameLayout.LayoutParams(displaywidth / 2,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM + Gravity.LEFT));
                frame_params.setMargins(10, 0, 0, 5);  //set position of text
            } else if (positionOfImageInGrid == 3) {
                frame_params = (new FrameLayout.LayoutParams(displaywidth / 2,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP
                        + Gravity.RIGHT));
                frame_params.setMargins(0, 10, 0, 0);
            } else if (positionOfImageInGrid == 4) {
                frame_params = (new FrameLayout.LayoutParams(displaywidth / 2,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
                        + Gravity.CENTER_HORIZONTAL));
                frame_params.setMargins(0, 0, 0, 10);
            } else if (positionOfImageInGrid == 8) {
                frame_params = (new FrameLayout.LayoutParams(displaywidth / 2,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
                        + Gravity.RIGHT));
                frame_params.setMargins(0, 0, 0, 10);
            } else if (positionOfImageInGrid == 9) {
                frame_params = (new FrameLayout.LayoutParams(displaywidth / 2,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
                        + Gravity.LEFT));
                frame_params.setMargins(0, 0, 0, 10);
            }
        }

        toAdd.setLayoutParams(frame_params);
        // The width cap and setSizeToFit make AutofitTextView shrink the text size until one line
        // fits within half the display width.
        toAdd.setMaxWidth(displaywidth / 2);
        toAdd.setMaxLines(1);
        toAdd.setSizeToFit();
        toAdd.setBackgroundColor(Color.TRANSPARENT);

        mainframelayout.addView(toAdd);

        animateBetweenColors(toAdd, Color.YELLOW, Color.TRANSPARENT, 2000); // fade background from yellow to transparent

    }

    /**
     * Shows a centered long toast with a custom layout telling the user the images can be moved by
     * touch. It is called once after the collage is first built.
     */
    public void customToast(Context context) {

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View layout = inflater.inflate(R.layout.designtoast,
                (ViewGroup) ((Activity) context).findViewById(R.id.toastcustom));

        TextView text = (TextView) layout.findViewById(R.id.texttoast);
        text.setText("Use fingers to adjust image");

        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.show();
    }

    /**
     * Runs disableAll on each ClipArt directly inside mainframelayout; other children are skipped.
     */
    public void disableall() {
        for (int i = 0; i < mainframelayout.getChildCount(); i++) {
            if (mainframelayout.getChildAt(i) instanceof ClipArt) {
                ((ClipArt) mainframelayout.getChildAt(i)).disableAll();
            }
        }
    }

    /**
     * Hides captions with GONE instead of removing them, so they stay as children of
     * mainframelayout after a frame change.
     */
    public void disablealltext() {
        for (int i = 0; i < mainframelayout.getChildCount(); i++) {
            if (mainframelayout.getChildAt(i) instanceof AutofitTextView) {
                mainframelayout.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picked background is first downscaled against the display width on the UI thread. A
        // null result means it could not be decoded and only a toast is shown.
        if (requestCode == CHOOSE_IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            String imgPath = data.getStringExtra("NewImagePath");
            Bitmap b = new ResizeImage(getApplicationContext()).getBitmap(
                    imgPath, displaywidth);
            if (b != null) {
                new GetImageAsync().execute(new Bitmap[]{b});
            } else {
                Toast.makeText(context, "Image format not supported", Toast.LENGTH_SHORT).show();
            }
        }

        // The text tool's icon is reset whatever the result, but text is only rendered when the
        // user confirmed.
        if (requestCode == REQ_CODE) {
            Text_image.setBackgroundResource(R.drawable.text);
            if (resultCode == RESULT_OK) {
                getText();
            }
        }

        // Clearing mLastClickTime lets the user save again right after returning from sharing,
        // without waiting out the 10-second guard.
        if (requestCode == OPEN_SHAREKIT_REQUEST_CODE) {
            mLastClickTime = 0;
            save.setBackgroundResource(R.drawable.save);
        }
    }

    @Override
    public void onBackPressed() {
        // While the ad overlay is open, Back only closes it and requests a new ad; the editor
        // stays open.
        if (layoutContainer.getVisibility() == View.VISIBLE) {
            refreshAd();
            frameLayout.removeAllViews();
            layoutContainer.setVisibility(View.GONE);
            IsNativeAdVisible = false;
            clipArt.checkadVisibility(IsNativeAdVisible);
            return;
        }
        // After super.onBackPressed begins finishing the activity, the frame bitmaps are recycled
        // and views unbound to free bitmap memory early.
        super.onBackPressed();

        // The isRecycled check avoids recycling a bitmap twice, and nulling each field keeps later
        // code from using a recycled bitmap.
        if (tempBmp1 != null && !tempBmp1.isRecycled()) {
            tempBmp1.recycle();
            tempBmp1 = null;
        }
        if (tempBmp2 != null && !tempBmp2.isRecycled()) {
            tempBmp2.recycle();
            tempBmp2 = null;
        }
        if (tempBmp3 != null && !tempBmp3.isRecycled()) {
            tempBmp3.recycle();
            tempBmp3 = null;
        }
        if (tempBmp4 != null && !tempBmp4.isRecycled()) {
            tempBmp4.recycle();
            tempBmp4 = null;
        }

        view1 = null;
        view2 = null;
        view3 = null;

        // Unbinds starting from the layout root with id R.id.parent.
        unbindDrawables(findViewById(R.id.parent));
        System.gc();

    }

    /**
     * Ignored while the sticker fragment is visible or the ad overlay is shown. Tab cases break to
     * the shared icon reset at the end; text, save and popup return early to skip it.
     */
    @Override
    public void onClick(View v) {

        // The fragment lookup keeps the main toolbar inert while the sticker picker is visible.
        if (getFragmentManager().findFragmentByTag("stickerFragment") != null
                && getFragmentManager().findFragmentByTag("stickerFragment").isVisible()) {
            return;
        }


        if (IsNativeAdVisible) {
            return;
        }

        switch (v.getId()) {
            case R.id.Pipframe_btn:
                disableall();
                Pipframe_gallery.setVisibility(View.VISIBLE);
                BackgroundGallery.setVisibility(View.GONE);
                Pipframe_image.setBackgroundResource(R.drawable.pipframegreen);
                ChangeBackground_image
                        .setBackgroundResource(R.drawable.changebackground);
                Sticker_image.setBackgroundResource(R.drawable.sticker);
                break;
            case R.id.ChangeBackground_btn:
                disableall();
                Pipframe_gallery.setVisibility(View.GONE);
                BackgroundGallery.setVisibility(View.VISIBLE);
                Pipframe_image.setBackgroundResource(R.drawable.pipframe);
                ChangeBackground_image
                        .setBackgroundResource(R.drawable.changebackgroundgreen);
                Sticker_image.setBackgroundResource(R.drawable.sticker);
                break;
            case R.id.Sticker_btn:

                disableall();
                StickerFragment stickerFragment = new StickerFragment();
                stickerFragment.setOnStickerGridClickListner(EditorActivity_3Grid.this);
                // replace swaps out any sticker fragment already in the holder instead of stacking
                // a second one; picks come back through stickerOnClick.
                getFragmentManager().beginTransaction().replace(R.id.stickerFragmentHolder, stickerFragment, "stickerFragment").commit();
                Pipframe_image.setBackgroundResource(R.drawable.pipframe);
                ChangeBackground_image.setBackgroundResource(R.drawable.changebackground);
                Sticker_image.setBackgroundResource(R.drawable.stickergreen);


                break;
            case R.id.Text_btn:
                Pipframe_image.setBackgroundResource(R.drawable.pipframe);
                ChangeBackground_image.setBackgroundResource(R.drawable.changebackground);
                Sticker_image.setBackgroundResource(R.drawable.sticker);
                Text_image.setBackgroundResource(R.drawable.textgreen);
                save.setBackgroundResource(R.drawable.save);
                disableall();

                Intent intentTextActivity = new Intent(EditorActivity_3Grid.this, TextActivity.class);
                // The result arrives under REQ_CODE, and getText then reads the entered values
                // from TextActivity's static fields.
                startActivityForResult(intentTextActivity, REQ_CODE);
                return;

            case R.id.save:
                Pipframe_image.setBackgroundResource(R.drawable.pipframe);
                ChangeBackground_image.setBackgroundResource(R.drawable.changebackground);
                Sticker_image.setBackgroundResource(R.drawable.sticker);
                Text_image.setBackgroundResource(R.drawable.text);
                save.setBackgroundResource(R.drawable.savegreen);


                // Save taps are debounced to one per 10 seconds. Example: a tap 4000 ms after the
                // last accepted save returns here, though the save icon has already turned green.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 10000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                disableall();
                // disableall runs first so that ClipArt state changes from disableAll are in place
                // before the frame is rendered.
                new SaveImageAsync().execute(new String[0]);
                return;

            // Opening the ad stops the pulsing popup, shows the overlay and marks it visible so
            // editing touches are ignored, then inflates the layout that matches the loaded ad's
            // format.
            case R.id.popupButton:
                animation.cancel();
                animation.reset();
                requestPopup.clearAnimation();
                requestPopup.setVisibility(View.INVISIBLE);
                requestPopup.setEnabled(false);
                layoutContainer.setVisibility(View.VISIBLE);
                IsNativeAdVisible = true;
                clipArt.checkadVisibility(IsNativeAdVisible);

                if (layoutContainer.getVisibility() == View.VISIBLE) {
                    NativeAdView adView;
                    if (isNativeInstall) {
                        NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) getLayoutInflater()
                                .inflate(R.layout.ad_app_install_popup, null);
                        adView = nativeAppInstallAdView;
                        populateAppInstallAdView(adviewNative, nativeAppInstallAdView);
                    } else {
                        NativeContentAdView nativeContentAdView = (NativeContentAdView) getLayoutInflater()
                                .inflate(R.layout.native_content_ads, null);
                        adView = nativeContentAdView;
                        showNativeContentAd(adviewNativeContent, nativeContentAdView);
                    }
                    // The placeholder holds only one ad view; any earlier one is removed first.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
                return;

            default:
                return;
        }
        Text_image.setBackgroundResource(R.drawable.text);
        save.setBackgroundResource(R.drawable.save);

    }

    /**
     * Loads the resource arrays, sets up ads and views, and reads the image paths. It sizes the
     * collage frame as a square, starts image loading, and requests the first native ad.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);

        // imagses for all pip grid
        backgroundSmallImages = getResources().obtainTypedArray(R.array.backgroundSmallImages_AllPipGrid);

        // small bitmaps for pip grid (right bottom grid )
        pipFrameSmallImages = getResources().obtainTypedArray(R.array.pipFrameSmallImages_3GripPip);

        // masks for pip grid (make pips upto positionOfImageInGrid index) (1,2,3)
        maskImageOne = getResources().obtainTypedArray(R.array.maskImageOne_3GripPip);
        maskImageTwo = getResources().obtainTypedArray(R.array.maskImageTwo_3GripPip);
        maskImageThree = getResources().obtainTypedArray(R.array.maskImageThree_3GridPip);   // right bottom mask

        // bitmaps which come in right bottom of screen when select grid with pip
        pipImages = getResources().obtainTypedArray(R.array.pipImages_3GridPip);

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        requestPopup = (LinearLayout) findViewById(R.id.popupButton);
        frameLayout = (FrameLayout) findViewById(R.id.popup_adplaceholder);
        layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
        popUpImageView = (ImageView) findViewById(R.id.popUpImageView);
        context = this;
        res = context.getResources();

        // Exactly three paths are needed; any other count leaves imagePath1 null, and the activity
        // shows a toast and finishes.
        ArrayList<String> pathArray = getIntent().getStringArrayListExtra("imagePathList");
        // Defaults to layout 0 when the intent carries no index.
        positionOfImageInGrid = getIntent().getIntExtra("positionOfImageInGrid", 0);

        if (pathArray != null && pathArray.size() == 3) {
            imagePath1 = pathArray.get(0);
            imagePath2 = pathArray.get(1);
            imagePath3 = pathArray.get(2);
        }

        screenDisplay = getWindowManager().getDefaultDisplay();
        displaywidth = screenDisplay.getWidth();

        initViews();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");

        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        // The collage frame is made a square as wide as the display; saveFrameLayout later renders
        // this view, so the saved image has the same square size.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainframelayout
                .getLayoutParams();
        params.width = displaywidth;
        params.height = displaywidth;
        mainframelayout.setLayoutParams(params);

        // finish() only schedules the close, so the remaining setup below still runs in the
        // failure case.
        if (imagePath1 != null) {
            initFunction();    // load images from sd card to bitmap and also load other images
        } else {
            Toast.makeText(getApplicationContext(), "Image format not supported", Toast.LENGTH_SHORT).show();
            finish();
        }

        // clipArt is used only to pass the ad-overlay state to ClipArt through checkadVisibility.
        clipArt = new ClipArt(context);
        // The popup thumbnail is 80% of the save icon's width in both directions. A 100 px wide
        // icon gives an 80x80 thumbnail.
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.save);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.width = (int) (b.getWidth() * 0.8);
        params1.height = (int) (b.getWidth() * 0.8);
        popUpImageView.setLayoutParams(params1);
        layoutContainer.setVisibility(View.INVISIBLE);
        requestPopup.setOnClickListener(this);
        // The popup's pulse repeats without end until the popup click cancels it.
        animation.setRepeatCount(Animation.INFINITE);
        refreshAd();

    }

    /**
     * When a SandboxView sits in a higher masked layer, the event is forwarded to the next layer
     * down. Returning false leaves the event unconsumed for the view this listener is attached to.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Re-dispatch the touch event to the layout beneath the one that
        // holds a SandboxView

        if (maskedframelayout3.getChildCount() > 0
                && maskedframelayout3.getChildAt(0) instanceof SandboxView) {
            dispatchEventToView(maskedframelayout2, event);
        } else if (maskedframelayout2.getChildCount() > 0
                && maskedframelayout2.getChildAt(0) instanceof SandboxView) {
            dispatchEventToView(maskedframelayout1, event);
        }

        return false;
    }

    /**
     * A touchable bitmap layer that draws its image centered on a position, rotated and scaled.
     * One finger drags it and two fingers pinch-zoom and rotate. Touches on transparent mask
     * pixels are declined so the layer beneath can take them.
     */
    public class SandboxView extends View implements OnTouchListener {

        private final Bitmap bitmap;
        private Matrix transform = new Matrix();
        private Vector2D position = new Vector2D();
        private float scale = 1;
        private float angle = 0;
        /**
         * The touch tracker is created with 2; onTouch only acts on press counts of 1 and 2.
         */
        public TouchManager touchManager = new TouchManager(2);
        private boolean isInitialized = false;

        /**
         * Current and previous points of the first and second touch, cleared at the start of each
         * handled event.
         */
        private Vector2D vca = null;
        private Vector2D vcb = null;
        private Vector2D vpa = null;
        private Vector2D vpb = null;
        private final int width;
        private final int height;

        public SandboxView(Context context, Bitmap bitmap) {
            super(context);

            this.bitmap = bitmap;
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();

            this.setOnTouchListener(this);

            // Filtering, anti-aliasing and dither smooth the bitmap when it is drawn scaled or
            // rotated.
            paint = new Paint();
            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);
            paint.setDither(true);

        }

        Paint paint;

        /**
         * Converts radians to degrees for Matrix.postRotate; for example π/2 becomes 90.
         */
        private float getDegreesFromRadians(float angle) {
            return (float) (angle * 180d / Math.PI);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);


            // The view's size is known only once it is laid out, so the image is centered on the
            // first draw. A 600x600 view puts the bitmap center at (300, 300).
            if (!isInitialized) {
                int w = this.getWidth();
                int h = this.getHeight();
                this.position.set(w / 2, h / 2);
                isInitialized = true;
            }

            // The matrix is rebuilt from the stored state on every draw. It moves the bitmap
            // center to the origin, rotates and scales about that center, then moves to position;
            // swapping the steps would rotate about the corner.
            transform.reset();
            transform.postTranslate(-width / 2.0f, -height / 2.0f);
            transform.postRotate(getDegreesFromRadians(angle));
            transform.postScale(scale, scale);
            transform.postTranslate(position.getX(), position.getY());

            canvas.drawBitmap(bitmap, transform, paint);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true swallows touches while the ad overlay is shown, so images cannot be
            // moved behind it.
            if (IsNativeAdVisible) {
                return true;
            }
            disableall();

            // Touches outside the view, or on a mask pixel whose ARGB value is 0 (fully
            // transparent), return false so this layer takes no gesture there. The edge checks
            // keep getPixel inside the bitmap.
            if (v.getId() == sandboxViewId3) {
                positionX = (int) event.getX();
                positionY = (int) event.getY();
                if ((positionX <= 0 || positionY <= 0)
                        || (positionX >= v.getWidth() || positionY >= v.getHeight())) {
                    return false;
                }
                // The mask bitmap is indexed with view coordinates, so the layout's mask must be
                // at least as large as this view.
                if (maskedframelayout3.getMaskBitmap().getPixel(positionX,
                        positionY) == 0) {
                    return false;
                }
            }
            if (v.getId() == sandboxViewId2) {

                positionX = (int) event.getX();
                positionY = (int) event.getY();
                if ((positionX <= 0 || positionY <= 0)
                        || (positionX >= v.getWidth() || positionY >= v.getHeight())) {
                    return false;
                }
                if (maskedframelayout2.getMaskBitmap().getPixel(positionX,
                        positionY) == 0) {
                    return false;
                }
            }

            if (v.getId() == sandboxViewId1) {
                positionX = (int) event.getX();
                positionY = (int) event.getY();
                if ((positionX <= 0 || positionY <= 0)
                        || (positionX >= v.getWidth() || positionY >= v.getHeight())) {
                    return false;
                }

                if (maskedframelayout1.getMaskBitmap().getPixel(positionX,
                        positionY) == 0) {
                    return false;
                }

            }

            vca = null;
            vcb = null;
            vpa = null;
            vpb = null;

            try {
                touchManager.update(event);

                // With one finger the position moves by that finger's delta. With two fingers the
                // scale follows the change in finger distance and the angle follows the change in
                // their direction.
                if (touchManager.getPressCount() == 1) {
                    vca = touchManager.getPoint(0);
                    vpa = touchManager.getPreviousPoint(0);

                    // Single-touch: Move
                    position.add(touchManager.moveDelta(0));
                } else if (touchManager.getPressCount() == 2) {

                    vca = touchManager.getPoint(0);
                    vpa = touchManager.getPreviousPoint(0);
                    vcb = touchManager.getPoint(1);
                    vpb = touchManager.getPreviousPoint(1);

                    Vector2D cvector = touchManager.getVector(0, 1);
                    Vector2D pvector = touchManager.getPreviousVector(0, 1);

                    float cdistance = cvector.getLength();
                    float pdistance = pvector.getLength();

                    // A zero previous distance would divide by zero, so scaling is skipped for
                    // that event. Example: fingers going from 100 px to 150 px apart multiply
                    // scale by 1.5.
                    if (pdistance != 0) {
                        float scale_factor = (cdistance / pdistance);
                        this.scale *= scale_factor;
                    }

                    // The signed angle from the previous finger vector to the current one is
                    // subtracted from the stored angle in radians; onDraw converts it to degrees.
                    this.angle -= Vector2D.getSignedAngleBetween(cvector,
                            pvector);
                }
                // Any Throwable from touch tracking or the math is swallowed, and the event is
                // still reported as consumed.
                invalidate();
            } catch (Throwable t) {

            }
            return true;

        }

    }

    /**
     * Renders a view through its drawing cache and writes the result to path as a PNG. It creates
     * the Poster collage folder first, and the cache is destroyed in the finally block whatever
     * happens.
     */
    public Bitmap saveFrameLayout(FrameLayout img, String path) {
        img.setDrawingCacheEnabled(true);
        img.buildDrawingCache();
        Bitmap b = img.getDrawingCache();
        try {
            String mFilePath = Environment.getExternalStorageDirectory() + File.separator + "Poster collage" + File.separator;
            File directory = new File(mFilePath);
            // mkdirs creates the fixed folder under external storage; the path argument must point
            // inside it for the write to succeed.
            directory.mkdirs();

            try (FileOutputStream fos = new FileOutputStream(path)) {
                // compress returns false instead of throwing when encoding fails, so that case is
                // turned into an IOException to reach the delete below. PNG is lossless, so the
                // quality value 100 has no effect.
                if (!b.compress(CompressFormat.PNG, 100, fos)) {
                    throw new IOException("PNG not written");
                }

                fos.flush();
            }
        } catch (Exception e) {
            // A failed write leaves no partial file, so the caller does not share it.
            new File(path).delete();
        } finally {
            img.destroyDrawingCache();
        }
        System.gc();
        return b;
    }

    /**
     * Decodes the chosen sticker at its resource size, adds it as a movable ClipArt, and resets
     * the sticker tab icon.
     */
    @Override
    public void stickerOnClick(int resourceID) {
        Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), resourceID);
        AddBitmapOnFramelayout(EditorActivity_3Grid.this, myBitmap);
        Sticker_image.setBackgroundResource(R.drawable.sticker);
    }

    /**
     * Draws a single line of text into a bitmap just big enough to hold it, or returns null when
     * the text measures zero width.
     */
    public Bitmap textAsBitmap(String text, float textSize, int textColor,
                               Typeface typeface) {

        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTypeface(typeface);
        paint.setTextAlign(Align.LEFT);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // ascent() is negative, so its absolute value is the baseline's distance from the top.
        // With ascent -20, descent 5 and a measured width of 100.3, the bitmap is 100x25 and the
        // text is drawn at y=20.
        float baseline = Math.abs(paint.ascent());
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        if (width == 0) {
            return null;
        }
        Bitmap image = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    /**
     * Saves the collage and then opens the share screen. The save runs in onPreExecute and
     * doInBackground does nothing, so onPostExecute receives null and checks the file itself.
     */
    private class SaveImageAsync extends AsyncTask {
        ProgressDialog progressDialog;
        File savedFile;

        public SaveImageAsync() {
            progressDialog = new ProgressDialog(EditorActivity_3Grid.this);
        }

        protected String saveImage(String... args) {
            // A random UUID name gives each save a new file instead of overwriting the last one.
            String path = UUID.randomUUID().toString() + ".png";

            saveFrameLayout(mainframelayout, Environment.getExternalStorageDirectory() + "/Poster collage/" + path);

            savedFile = new File(Environment.getExternalStorageDirectory() + "/Poster collage/" + path);

            // Registers the new PNG with the media store so gallery apps list it; the completion
            // callback does nothing.
            MediaScannerConnection.scanFile(EditorActivity_3Grid.this.context, new String[]{savedFile.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });

            return null;
        }

        protected void onImageSaved(String path) {
            progressDialog.dismiss();
            System.gc();

            // The share screen opens only when the file exists, since saveFrameLayout deletes the
            // file after a failed write.
            if (savedFile.exists()) {
                Uri savedFileUri = Uri.fromFile(savedFile);
                if (savedFileUri != null) {
                    opensharekit(savedFileUri);
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            onImageSaved((String) result);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Saving your image...");
            progressDialog.show();
            // The collage is drawn from the live views, which only the UI thread may draw, so it
            // is saved here and not in doInBackground.
            saveImage();
        }


    }

    /**
     * Turns the image picked from the background gallery into a blurred square background, working
     * off the UI thread. The dialog stays up until the result is applied.
     */
    private class GetImageAsync extends AsyncTask {
        ProgressDialog progressDialog;

        public GetImageAsync() {
            progressDialog = new ProgressDialog(EditorActivity_3Grid.this);
        }

        protected Bitmap blurCroppedImage(Bitmap... args) {
            // The picked bitmap is cropped to a square first, then passed to FastBlur with 35.
            Bitmap croppedBmp = cropToSquare(args[0]);
            return new FastBlur().fastblur(croppedBmp, 35);
        }

        protected void showBlurredBackground(Bitmap result) {
            progressDialog.dismiss();
            // A null result shows a retry toast and leaves the current background as it is.
            if (result != null) {
                squareImageview.setImageBitmap(result);
            } else {
                Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return blurCroppedImage((Bitmap[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showBlurredBackground((Bitmap) result);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }
    }

    /**
     * Decodes the three chosen images in the background, then on the UI thread wraps them in
     * SandboxViews and builds the starting collage and galleries. If any image fails, the activity
     * closes.
     */
    class GetResizedBitmaps extends AsyncTask {

        ProgressDialog progressDialog;
        Bitmap resizedBitmap1, resizedBitmap2, resizedBitmap3;

        public GetResizedBitmaps() {
            progressDialog = new ProgressDialog(EditorActivity_3Grid.this);
        }

        protected String resizeImages(String... args) {
            // Each image is requested at two thirds of the display width; a 1080 px display passes
            // (int)(1080 / 1.5f) = 720.
            resizedBitmap1 = new ResizeImage(context).getBitmap(imagePath1,
                    (int) (displaywidth / 1.5f));
            resizedBitmap2 = new ResizeImage(context).getBitmap(imagePath2,
                    (int) (displaywidth / 1.5f));
            resizedBitmap3 = new ResizeImage(context).getBitmap(imagePath3,
                    (int) (displaywidth / 1.5f));

            return null;
        }

        protected void showResizedImages(String savedPath) {
            progressDialog.dismiss();
            // All three bitmaps must decode; a single failure ends the editor with a toast.
            if (resizedBitmap1 != null && resizedBitmap2 != null && resizedBitmap3 != null) {
                view1 = new SandboxView(context, resizedBitmap1);
                view2 = new SandboxView(context, resizedBitmap2);
                view3 = new SandboxView(context, resizedBitmap3);

                // View.generateViewId exists from API 17. Older releases use the fixed ids 1, 2
                // and 3, which SandboxView.onTouch compares against in the same way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    sandboxViewId1 = View.generateViewId();
                    view1.setId(sandboxViewId1);
                    sandboxViewId2 = View.generateViewId();
                    view2.setId(sandboxViewId2);
                    sandboxViewId3 = View.generateViewId();
                    view3.setId(sandboxViewId3);
                } else {
                    view1.setId(1);
                    sandboxViewId1 = 1;
                    view2.setId(2);
                    sandboxViewId2 = 2;
                    view3.setId(3);
                    sandboxViewId3 = 3;
                }


                // The starting masks and overlay come from the resource arrays at the layout index
                // from the intent, unlike the frame gallery, which names its drawables directly.
                tempBmp1 = BitmapFactory.decodeResource(res, maskImageOne.getResourceId(positionOfImageInGrid, 0));
                tempBmp2 = BitmapFactory.decodeResource(res, maskImageTwo.getResourceId(positionOfImageInGrid, 0));
                tempBmp3 = BitmapFactory.decodeResource(res, maskImageThree.getResourceId(positionOfImageInGrid, 0));

                tempBmp4 = BitmapFactory.decodeResource(res, pipImages.getResourceId(positionOfImageInGrid, 0));

                createPipCollage(new BitmapDrawable(res, tempBmp1), new BitmapDrawable(res, tempBmp2),
                        new BitmapDrawable(res, tempBmp3), new BitmapDrawable(res, tempBmp4));

                // Layouts 2, 3, 4, 8 and 9 start with a preset caption, matching the texts the
                // frame gallery adds for the same indexes.
                if (positionOfImageInGrid == 2) {
                    addTextToFrame("Friends are the sunshine of life", 15f, Color.BLACK, Typeface.DEFAULT);
                } else if (positionOfImageInGrid == 3) {
                    addTextToFrame("Love is being stupid together", 15f, Color.BLACK, Typeface.DEFAULT);
                } else if (positionOfImageInGrid == 4 || positionOfImageInGrid == 8) {
                    addTextToFrame("Friends make you smile", 15f, Color.BLACK, Typeface.DEFAULT);
                } else if (positionOfImageInGrid == 9) {
                    addTextToFrame("Life's a party, invite yourself", 15f, Color.BLACK, Typeface.DEFAULT);
                }

                // The galleries are filled only after the collage exists, so gallery clicks cannot
                // run before view1–3 and the mask layouts are ready.
                setIconForPipGallery();
                setIconForChangeBackgoundGallery();

                // The default gradient is set as a background resource; later background picks set
                // the image bitmap on top of it.
                squareImageview.setBackgroundResource(R.drawable.gradiantbig13);

                customToast(context);

            } else {
                Toast.makeText(context, "Image format not supported", Toast.LENGTH_SHORT).show();
                EditorActivity_3Grid.this.finish();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return resizeImages((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResizedImages((String) result);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }
    }


}
