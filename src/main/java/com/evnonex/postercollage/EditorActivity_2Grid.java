/*
 * Builds a two-photo poster collage. It reads two image paths from the launching intent and
 * decodes them in the background into two SandboxViews that can be dragged, pinched and rotated.
 * Each view sits inside a MaskFrameLayout over a frame picture, and positionOfImageInGrid picks
 * the two masks and the frame from typed arrays. The toolbar switches between the frame and
 * background galleries, opens a sticker fragment or a text screen, and saves the square
 * mainframelayout as a PNG before opening the share screen. While a native ad popup is open,
 * IsNativeAdVisible makes the toolbar, gallery, clip-art and photo handlers return early, and
 * closing the ad loads another.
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
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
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
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
 * Serves as the click listener for the toolbar and the ad popup button, as a touch listener, and
 * as the sticker fragment's callback through stickerOnClick.
 */
public class EditorActivity_2Grid extends Activity implements OnClickListener,
        OnTouchListener, StickerGridClickListner {

    /**
     * Last touch coordinates, relative to the SandboxView being touched; they are read back at
     * once to sample that frame's mask bitmap.
     */
    private int positionX;
    private int positionY;
    /**
     * Created in showResizedImages only after both photos decode, so they stay null until then;
     * onBackPressed sets them back to null.
     */
    private SandboxView view1;
    private SandboxView view2;
    private MaskFrameLayout maskedframelayout1;
    private MaskFrameLayout maskedframelayout2;
    /**
     * mainframelayout is sized to a displaywidth square in onCreate and is the layout drawn into
     * the saved PNG; Inflatelayout receives the inflated two-frame layout.
     */
    private FrameLayout Inflatelayout, mainframelayout, framelayout3;
    private Display screenDisplay;
    /**
     * layoutContainer holds the expanded native ad and starts INVISIBLE; requestPopup is the
     * pulsing button that appears once an ad has loaded.
     */
    private LinearLayout Pipframe_gallery, layoutContainer;
    private LinearLayout requestPopup;
    private LinearLayout BackgroundGallery;
    private Context context;
    private ImageView Pipframe_image, ChangeBackground_image,
            Sticker_image, Text_image, popUpImageView;
    /**
     * Typed arrays indexed by positionOfImageInGrid for the first load; the frame gallery instead
     * hard-codes its drawables per index.
     */
    private TypedArray backgroundSmallImages, maskImageOne, pipFrameSmallImages,
            maskImageTwo, pipImages;
    /**
     * Created once in onCreate and never added to a layout; it is used only to pass the
     * ad-visibility flag through checkadVisibility.
     */
    private ClipArt clipArt;
    private Resources res;
    /**
     * Holds the most recently created text overlay; the edit dialog always writes its result into
     * whichever view this field points to at that moment.
     */
    private AutofitTextView toAdd;
    private String imagePath1, imagePath2;
    /**
     * Ids given to view1 and view2, which SandboxView.onTouch compares against to choose which
     * frame's mask to hit-test.
     */
    private int sandboxViewId1, sandboxViewId2;
    /**
     * Request code for TextActivity; when it returns, the text icon is reset whatever the result.
     */
    private static int REQ_CODE = 1;
    /**
     * Next view id for added clip art; it starts at 1000 and increases by one for each sticker or
     * text bitmap.
     */
    private int count = 1000;
    private SquareImageView squareImageview;
    private ImageButton save;
    /**
     * Time of the last accepted save tap in elapsedRealtime milliseconds; zero lets the next tap
     * through, and it is reset to zero when the share screen returns.
     */
    private long mLastClickTime = 0;
    /**
     * Mask and frame bitmaps decoded for the current layout; the initial load and each
     * frame-gallery click overwrite them, and onBackPressed recycles them.
     */
    private Bitmap tempBmp1 = null,tempBmp2 = null, tempBmp3 = null;
    private InterstitialAd mInterstitialAd;
    private int flipcount = 0;
    /**
     * Scale animation loaded in onCreate and set to repeat forever, so the ad button keeps pulsing
     * until it is tapped.
     */
    private Animation animation;
    private FrameLayout frameLayout;
    /**
     * Only one of these two is shown; isNativeInstall records which loader callback fired last.
     */
    private NativeAppInstallAd adviewNative;
    private NativeContentAd adviewNativeContent;
    /**
     * Current layout index. It comes from the intent extra (default 0) and is reset by each
     * frame-gallery click; addTextOverlay uses it to place text, and only 1 and 2 have a position.
     */
    private int positionOfImageInGrid;
    private boolean isNativeInstall;
    private int displaywidth;
    private static int CHOOSE_IMAGE_REQUEST_CODE = 123;
    private static int OPEN_SHAREKIT_REQUEST_CODE = 3;
    /**
     * True while the expanded ad is showing; set by the popup button case in onClick and cleared
     * by both close buttons and the back key.
     */
    private boolean IsNativeAdVisible = false;

    /**
     * Animates a view's background from start to end colour. ArgbEvaluator interpolates each
     * channel separately, and one ColorDrawable is reused for every frame and set again as the
     * background. A negative duration keeps the animator's default length; addTextOverlay calls
     * this with yellow to transparent over 2000 ms.
     */
    public static void animateBetweenColors(final View v, final int start, final int end, final int duration) {
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private ColorDrawable colorDrawable = new ColorDrawable(start);
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                colorDrawable.setColor((Integer) animation.getAnimatedValue());
                v.setBackgroundDrawable(colorDrawable);
            }
        });

        if (duration >= 0)
            animator.setDuration(duration);

        animator.start();
    }

    /**
     * Entry of the background gallery's first tile; the picked path returns through
     * onActivityResult under CHOOSE_IMAGE_REQUEST_CODE.
     */
    private void chooseImage() {
        Intent intent = new Intent(this, MyImagePickerActivity.class);
        startActivityForResult(intent, CHOOSE_IMAGE_REQUEST_CODE);
    }

    /**
     * Applies a layout: each photo frame gets its mask and the container gets the frame picture.
     * Each frame is emptied before its SandboxView is added again, because a view that already has
     * a parent cannot be added a second time. Since the same SandboxView objects are reused, a
     * photo keeps its position, scale and angle when the layout changes.
     */
    private void createPipCollage(Drawable mask1, Drawable mask2,
                                  Drawable backgroundImage) {
        maskedframelayout1.setmDrawableMask(mask1);
        maskedframelayout2.setmDrawableMask(mask2);
        framelayout3.setBackgroundDrawable(backgroundImage);
        maskedframelayout1.removeAllViews();
        maskedframelayout1.addView(view1);
        maskedframelayout2.removeAllViews();
        maskedframelayout2.addView(view2);
    }

    /**
     * Centre-crops to a square whose side is the shorter edge. For 400x300, newWidth and newHeight
     * are both 300, cropW is (400-300)/2 = 50 and the negative cropH is clamped to 0, so the copy
     * starts at x 50. For 300x400 the offsets swap, giving cropH = 50.
     */
    private Bitmap cropToSquare(Bitmap bitmap) {
        int width  = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = (height > width) ? width : height;
        int newHeight = (height > width)? height - ( height - width) : height;
        int cropW = (width - height) / 2;
        cropW = (cropW < 0)? 0: cropW;
        int cropH = (height - width) / 2;
        cropH = (cropH < 0)? 0: cropH;
        return Bitmap.createBitmap(bitmap, cropW, cropH, newWidth, newHeight);
    }

    /**
     * Sends the event to the frame's first child when that child is a SandboxView; otherwise the
     * frame itself handles it.
     */
    private void dispatchEventToView(FrameLayout layout, MotionEvent event) {
        if (layout.getChildAt(0) instanceof SandboxView) {
            layout.getChildAt(0).dispatchTouchEvent(event);
        } else {
            layout.dispatchTouchEvent(event);
        }
    }

    /**
     * TextActivity leaves its result in static fields, which are rendered to a bitmap and added as
     * clip art; empty text yields null from textAsBitmap and nothing is added.
     */
    private void getText() {
        Bitmap bitmap = textAsBitmap(TextActivity.enteredText,
                TextActivity.textSize, TextActivity.textColor,
                TextActivity.typeface);
        AddBitmapOnFramelayout(this, bitmap);
    }

    /**
     * The raw AsyncTask takes an empty String array; the photos are read from imagePath1 and
     * imagePath2 instead.
     */
    private void initFunction() {
        GetResizedBitmaps getResizedBitmaps = new GetResizedBitmaps();
        getResizedBitmaps.execute(new String[0]);
    }

    /**
     * Must run after setContentView. The two-frame layout is inflated with mainframelayout as the
     * parent for layout params but not attached to it, and is then added to Inflatelayout. The
     * screen starts with the frame gallery shown and its icon green.
     */
    private void initViews() {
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
        View myView = getLayoutInflater().inflate(
                R.layout.frameinflate_for2grid, mainframelayout, false);
        Inflatelayout.addView(myView);
        maskedframelayout1 = (MaskFrameLayout) myView
                .findViewById(R.id.two_maskedframelayout1);
        maskedframelayout2 = (MaskFrameLayout) myView
                .findViewById(R.id.two_maskedframelayout2);
        framelayout3 = (FrameLayout) myView.findViewById(R.id.two_framelayout3);
        Pipframe_gallery.setVisibility(View.VISIBLE);
        BackgroundGallery.setVisibility(View.GONE);
        Pipframe_image.setBackgroundResource(R.drawable.pipframegreen);
        ChangeBackground_image
                .setBackgroundResource(R.drawable.changebackground);
        Sticker_image.setBackgroundResource(R.drawable.sticker);
        Text_image.setBackgroundResource(R.drawable.text);
        save.setBackgroundResource(R.drawable.save);
    }

    /**
     * Starts the share screen for the saved file and, if an interstitial is already loaded, shows
     * it on top; its onAdClosed listener requests the next one.
     */
    private void opensharekit(Uri uri) {
        Intent intent = new Intent(this, Photoshare.class);
        intent.setData(uri);
        intent.putExtra("NativeAdId", "YOUR_NATIVE_AD_ID");
        startActivityForResult(intent, OPEN_SHAREKIT_REQUEST_CODE);
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

    }

    /**
     * Fills an app-install ad view. The media view height is a fraction of the screen height, for
     * example 1920 / 3.5 = 548 pixels after truncation. The close button hides the container,
     * clears the ad flag and calls refreshAd so a new ad can bring the popup button back.
     */
    private void populateAppInstallAdView(
            NativeAppInstallAd nativeAppInstallAd,
            NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.height = (int) (getWindowManager().getDefaultDisplay().getHeight() / 3.5f);
        MediaView mediaView = (MediaView) adView.findViewById(R.id.popup_appinstall_image);
        mediaView.setLayoutParams(params);
        adView.setMediaView(mediaView);
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));
        adView.findViewById(R.id.close_ad_popup).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Requests one native ad that may be either kind. Whichever callback fires stores the ad, puts
     * its icon or logo on the popup button, and makes the button visible and pulsing. The popup
     * button case in onClick later inflates the matching view according to isNativeInstall. On
     * failure the listener does nothing, so the button stays as it was.
     */
    private void refreshAd() {
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000");
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                isNativeInstall = true;
                Bitmap bitmap = ((BitmapDrawable) nativeAppInstallAd.getIcon().getDrawable()).getBitmap();
                popUpImageView.setImageBitmap(bitmap);
                adviewNative = nativeAppInstallAd;
                requestPopup.setVisibility(View.VISIBLE);
                requestPopup.setEnabled(true);
                requestPopup.startAnimation(animation);
            }
        });
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                // A content ad may have no logo, or a logo that is not a BitmapDrawable; both the
                // null check and the catch fall back to the bundled ads icon.
                isNativeInstall = false;
                Bitmap bitmap = null;
                try {
                    if (nativeContentAd.getLogo() != null && nativeContentAd.getLogo().getDrawable() != null) {
                        bitmap = ((BitmapDrawable) nativeContentAd.getLogo().getDrawable()).getBitmap();
                    }
                    if (bitmap == null)
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
                } catch (Exception e) {
                    if (bitmap == null)
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
                }
                popUpImageView.setImageBitmap(bitmap);
                adviewNativeContent = nativeContentAd;
                requestPopup.setVisibility(View.VISIBLE);
                requestPopup.setEnabled(true);
                requestPopup.startAnimation(animation);
            }
        });
        // Video in the ad starts muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Called from onCreate and again after each interstitial closes, so one is usually loaded by
     * the time a save finishes.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Adds one tile per entry of backgroundSmallImages, using the tile index as the view id so the
     * click switch can read it back. Tile 0 opens the image picker, tiles 1 to 15 show a full-size
     * gradient in squareImageview, and any other id returns without change. Clicks are ignored
     * while the ad is open.
     */
    private void setIconForChangeBackgoundGallery() {
        for (int i = 0; i < backgroundSmallImages.length(); i++) {
            View galleryInflate = getLayoutInflater().inflate(
                    R.layout.galleryinflate_layout, null);
            ImageView imageView = (ImageView) galleryInflate
                    .findViewById(R.id.lookup_img);
            imageView.setId(i);
            imageView.setImageResource(backgroundSmallImages.getResourceId(i,
                    0));
            LayoutParams layoutparams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutparams);
            BackgroundGallery.addView(galleryInflate);
            imageView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if(IsNativeAdVisible){
                        return;
                    }
                    Bitmap bmp = null;
                    switch (v.getId()) {
                        case 0:
                            chooseImage();
                            return;
                        case 1:
                            bmp = BitmapFactory.decodeResource(getResources(),R.drawable.gradiantbig1);
                            break;
                        case 2:
                            bmp = BitmapFactory.decodeResource(getResources(),R.drawable.gradiantbig2);
                            break;
                        case 3:
                            bmp = BitmapFactory.decodeResource(getResources(),R.drawable.gradiantbig3);
                            break;
                        case 4:
                            bmp = BitmapFactory.decodeResource(getResources(),R.drawable.gradiantbig4);
                            break;
                        case 5:
                            bmp = BitmapFactory.decodeResource(getResources(),R.drawable.gradiantbig5);
                            break;
                        case 6:
                            bmp = BitmapFactory.decodeResource(getResources(),R.drawable.gradiantbig6);
                            break;
                        case 7:
                            bmp = BitmapFactory.decodeResource(getResources(),R.drawable.gradiantbig7);
                            break;
                        case 8:
                            bmp = BitmapFactory.decodeResource(getResources(),R.drawable.gradiantbig8);
                            break;
                        case 9:
                            bmp = BitmapFactory.decodeResource(getResources(),R.drawable.gradiantbig9);
                            break;
                        case 10:
                            bmp = BitmapFactory.decodeResource(getResources(),R.drawable.gradiantbig10);
                            break;
                        case 11:
                            bmp = BitmapFactory.decodeResource(getResources(),R.drawable.gradiantbig11);
                            break;
                        case 12:
                            bmp = BitmapFactory.decodeResource(getResources(),R.drawable.gradiantbig12);
                            break;
                        case 13:
                            bmp = BitmapFactory.decodeResource(getResources(),R.drawable.gradiantbig13);
                            break;
                        case 14:
                            bmp = BitmapFactory.decodeResource(getResources(),R.drawable.gradiantbig14);
                            break;
                        case 15:
                            bmp = BitmapFactory.decodeResource(getResources(),R.drawable.gradiantbig15);
                            break;
                        default:
                            return;
                    }
                    squareImageview.setImageBitmap(bmp);
                }
            });
        }
    }

    /**
     * Adds one tile per frame thumbnail, using the index as its id. Each case hides existing text
     * overlays, records the layout index, decodes two masks and a frame picture into the temp
     * fields, and rebuilds the collage. Cases 2, 7 and 9 load the _2 mask for the first frame, and
     * cases 1 and 2 add a starter caption. Ids above 9 do nothing.
     */
    private void setIconForPipGallery() {
        for (int i = 0; i < pipFrameSmallImages.length(); i++) {
            View galleryInflate = getLayoutInflater().inflate(
                    R.layout.galleryinflate_layout, null);
            ImageView imageView = (ImageView) galleryInflate
                    .findViewById(R.id.lookup_img);
            imageView.setId(i);
            imageView.setImageResource(pipFrameSmallImages.getResourceId(i, 0));
            LayoutParams layoutparams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutparams);
            Pipframe_gallery.addView(galleryInflate);
            imageView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if(IsNativeAdVisible){
                        return;
                    }
                    try {
                        BitmapDrawable drawable1 = null, drawable2 = null, drawable3 = null;
                        switch (v.getId()) {
                            case 0:
                                disablealltext();
                                positionOfImageInGrid = 0;
                                tempBmp1 = BitmapFactory.decodeResource(
                                        res, R.drawable.mask2grid_1_1);
                                tempBmp2 = BitmapFactory.decodeResource(
                                        res, R.drawable.mask2grid_1_2);
                                tempBmp3 = BitmapFactory.decodeResource(
                                        res, R.drawable.pip2grid_1_1);
                                drawable1 = new BitmapDrawable(res, tempBmp1);
                                drawable2 = new BitmapDrawable(res, tempBmp2);
                                drawable3 = new BitmapDrawable(res, tempBmp3);
                                createPipCollage(drawable1, drawable2, drawable3);
                                break;
                            case 1:
                                disablealltext();
                                positionOfImageInGrid = 1;
                                tempBmp1 = BitmapFactory.decodeResource(
                                        res, R.drawable.mask2grid_2_1);
                                tempBmp2 = BitmapFactory.decodeResource(
                                        res, R.drawable.mask2grid_2_2);
                                tempBmp3 = BitmapFactory.decodeResource(
                                        res, R.drawable.pip2grid_2_1);
                                drawable1 = new BitmapDrawable(res, tempBmp1);
                                drawable2 = new BitmapDrawable(res, tempBmp2);
                                drawable3 = new BitmapDrawable(res, tempBmp3);
                                createPipCollage(drawable1, drawable2, drawable3);
                                addTextOverlay("God made match", 15.0F,
                                        Color.BLACK, Typeface.DEFAULT);
                                break;
                            case 2:
                                disablealltext();
                                positionOfImageInGrid = 2;
                                tempBmp1 = BitmapFactory.decodeResource(
                                        res, R.drawable.mask2grid_3_2);
                                tempBmp2 = BitmapFactory.decodeResource(
                                        res, R.drawable.mask2grid_3_1);
                                tempBmp3 = BitmapFactory.decodeResource(
                                        res, R.drawable.pip2grid_3_1);
                                drawable1 = new BitmapDrawable(res, tempBmp1);
                                drawable2 = new BitmapDrawable(res, tempBmp2);
                                drawable3 = new BitmapDrawable(res, tempBmp3);
                                createPipCollage(drawable1, drawable2, drawable3);
                                addTextOverlay("Live.Laugh.Love", 15.0F,
                                        Color.BLACK, Typeface.DEFAULT);
                                break;
                            case 3:
                                disablealltext();
                                positionOfImageInGrid = 3;
                                tempBmp1 = BitmapFactory.decodeResource(
                                        res, R.drawable.mask2grid_4_1);
                                tempBmp2 = BitmapFactory.decodeResource(
                                        res, R.drawable.mask2grid_4_2);
                                tempBmp3 = BitmapFactory.decodeResource(
                                        res, R.drawable.pip2grid_4_1);

                                drawable1 = new BitmapDrawable(res, tempBmp1);
                                drawable2 = new BitmapDrawable(res, tempBmp2);
                                drawable3 = new BitmapDrawable(res, tempBmp3);
                                createPipCollage(drawable1, drawable2, drawable3);
                                break;
                            case 4:
                                disablealltext();
                                positionOfImageInGrid = 4;
                                tempBmp1 = BitmapFactory.decodeResource(
                                        res, R.drawable.mask2grid_5_1);
                                tempBmp2 = BitmapFactory.decodeResource(
                                        res, R.drawable.mask2grid_5_2);
                                tempBmp3 = BitmapFactory.decodeResource(
                                        res, R.drawable.pip2grid_5_1);

                                drawable1 = new BitmapDrawable(res, tempBmp1);
                                drawable2 = new BitmapDrawable(res, tempBmp2);
                                drawable3 = new BitmapDrawable(res, tempBmp3);
                                createPipCollage(drawable1, drawable2, drawable3);
                                break;
                            case 5:
                                disablealltext();
                                positionOfImageInGrid = 5;
                                tempBmp1 = BitmapFactory.decodeResource(
                                        res, R.drawable.mask2grid_6_1);
                                tempBmp2 = BitmapFactory.decodeResource(
                                        res, R.drawable.mask2grid_6_2);
                                tempBmp3 = BitmapFactory.decodeResource(
                                        res, R.drawable.pip2grid_6_1);

                                drawable1 = new BitmapDrawable(res, tempBmp1);
                                drawable2 = new BitmapDrawable(res, tempBmp2);
                                drawable3 = new BitmapDrawable(res, tempBmp3);
                                createPipCollage(drawable1, drawable2, drawable3);
                                break;
                            case 6:
                                disablealltext();
                                positionOfImageInGrid = 6;
                                tempBmp1 = BitmapFactory.decodeResource(
                                        res, R.drawable.mask2grid_7_1);
                                tempBmp2 = BitmapFactory.decodeResource(
                                        res, R.drawable.mask2grid_7_2);
                                tempBmp3 = BitmapFactory.decodeResource(
                                        res, R.drawable.pip2grid_7_1);

                                drawable1 = new BitmapDrawable(res, tempBmp1);
                                drawable2 = new BitmapDrawable(res, tempBmp2);
                                drawable3 = new BitmapDrawable(res, tempBmp3);
                                createPipCollage(drawable1, drawable2, drawable3);
                                break;
                            case 7:
                                disablealltext();
                                positionOfImageInGrid = 7;
                                tempBmp1 = BitmapFactory.decodeResource(
                                        res, R.drawable.mask2grid_8_2);
                                tempBmp2 = BitmapFactory.decodeResource(
                                        res, R.drawable.mask2grid_8_1);
                                tempBmp3 = BitmapFactory.decodeResource(res,
                                        R.drawable.pip2grid_8_1);

                                drawable1 = new BitmapDrawable(res, tempBmp1);
                                drawable2 = new BitmapDrawable(res, tempBmp2);
                                drawable3 = new BitmapDrawable(res, tempBmp3);
                                createPipCollage(drawable1, drawable2, drawable3);
                                break;
                            case 8:
                                disablealltext();
                                positionOfImageInGrid = 8;
                                tempBmp1 = BitmapFactory.decodeResource(
                                        res, R.drawable.mask2grid_9_1);
                                tempBmp2 = BitmapFactory.decodeResource(
                                        res, R.drawable.mask2grid_9_2);
                                tempBmp3 = BitmapFactory.decodeResource(
                                        res, R.drawable.pip2grid_9_1);

                                drawable1 = new BitmapDrawable(res, tempBmp1);
                                drawable2 = new BitmapDrawable(res, tempBmp2);
                                drawable3 = new BitmapDrawable(res, tempBmp3);
                                createPipCollage(drawable1, drawable2, drawable3);
                                break;
                            case 9:
                                disablealltext();
                                positionOfImageInGrid = 9;
                                tempBmp1 = BitmapFactory.decodeResource(
                                        res, R.drawable.mask2grid_10_2);
                                tempBmp2 = BitmapFactory.decodeResource(
                                        res, R.drawable.mask2grid_10_1);
                                tempBmp3 = BitmapFactory.decodeResource(
                                        res, R.drawable.pip2grid_10_1);

                                drawable1 = new BitmapDrawable(res, tempBmp1);
                                drawable2 = new BitmapDrawable(res, tempBmp2);
                                drawable3 = new BitmapDrawable(res, tempBmp3);

                                createPipCollage(drawable1, drawable2, drawable3);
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
     * Fills a content-ad view. The logo view is hidden when the ad has no logo, and the main image
     * is set only when the ad supplies at least one. The close button hides the container, clears
     * the ad flag and reloads the ad in the same way as the app-install view.
     */
    private void showNativeContentAd(NativeContentAd nativeContentAd,
                                     NativeContentAdView adView) {
        adView.setHeadlineView(adView
                .findViewById(R.id.contentAdsTitle));
        adView.setBodyView(adView.findViewById(R.id.contentAdsBody));
        adView.setImageView(adView
                .findViewById(R.id.contentAdsImage));
        adView.setCallToActionView(adView
                .findViewById(R.id.contentAction));
        adView.setLogoView(adView
                .findViewById(R.id.contentAdsLogo));
        adView.findViewById(R.id.close_ad_content).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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
        NativeAd.Image logoImage = nativeContentAd.getLogo();
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }
        if (nativeContentAd.getImages().size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(nativeContentAd.getImages().get(0).getDrawable());
        }
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Detaches drawable callbacks and removes child views, recursively.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // Children are handled before their parent's removeAllViews so that every level has its
        // background callback cleared first.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            // AdapterView subclasses throw UnsupportedOperationException from removeAllViews, so
            // such groups keep their children and the walk simply moves on.
            try {
                ((ViewGroup) view).removeAllViews();
            } catch (UnsupportedOperationException exp) {

            }
        }
    }

    /**
     * Adds a bitmap to mainframelayout as a ClipArt, passing the screen size. On API 17 and later
     * this is displaywidth and the display height. Older versions call getRawWidth and
     * getRawHeight by reflection, and if those methods are missing or fail, both sizes stay 0.
     * Each ClipArt takes the next id from count, and tapping it calls disableall unless the ad is
     * open.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void AddBitmapOnFramelayout(Context context, Bitmap bitmap) {
        if (bitmap != null) {
            int REAL_WIDTH  = 0;
            int REAL_HEIGHT = 0;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    REAL_WIDTH = displaywidth;
                    REAL_HEIGHT = screenDisplay.getHeight();
                } else {
                    Method mGetRawH = Display.class.getMethod("getRawHeight");
                    Method mGetRawW = Display.class.getMethod("getRawWidth");
                    try {
                        REAL_WIDTH = (Integer) mGetRawW.invoke(screenDisplay);
                        REAL_HEIGHT = (Integer) mGetRawH.invoke(screenDisplay);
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
            final ClipArt clipArt = new ClipArt(context, bitmap, REAL_WIDTH,
                    REAL_HEIGHT);
            mainframelayout.addView(clipArt);
            clipArt.setId(count++);
            clipArt.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if(IsNativeAdVisible){
                        return;
                    }
                        disableall();
                }
            });
        }
    }

    /**
     * Opens a title-less dialog prefilled with the given text; OK dismisses it and writes the
     * edited text into toAdd.
     */
    protected void showTextEditDialog(final String string) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialoglayout);
        final EditText editText = (EditText) dialog.findViewById(R.id.editText1);
        editText.setText(string);
        Button button = (Button) dialog.findViewById(R.id.button1);
        button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                toAdd.setText(editText.getText().toString());
            }
        });
        dialog.show();

    }

    /**
     * Adds an auto-fitting caption over the collage. Layout 1 pins it to the bottom-left with
     * small margins and layout 2 to the top-right 100 pixels down, both half the display width. It
     * is limited to one line so the text shrinks to fit, and its background flashes yellow then
     * fades to transparent over two seconds.
     */
    void addTextOverlay(String text, float fontSize, int color, Typeface tf) {
        toAdd = new AutofitTextView(this);
        toAdd.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                showTextEditDialog(toAdd.getEditableText().toString());
            }
        });
        toAdd.setText(text);
        toAdd.setTextSize(fontSize);
        toAdd.setTextColor(color);
        toAdd.setTypeface(tf);
        toAdd.setInputType(EditorInfo.TYPE_TEXT_FLAG_IME_MULTI_LINE);
        FrameLayout.LayoutParams textParams = null;
        // Only layouts 1 and 2 have a text position; for any other value textParams stays null when
        // the view is given its layout params.
        if (positionOfImageInGrid == 1) {
            textParams = new FrameLayout.LayoutParams(displaywidth / 2,
                    LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT);
            textParams.setMargins(10, 0, 0, 5);
        } else if (positionOfImageInGrid == 2) {
            textParams = new FrameLayout.LayoutParams(displaywidth / 2,
                    LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
            textParams.setMargins(0, 100, 0, 0);
        }
        toAdd.setLayoutParams(textParams);
        toAdd.setMaxWidth(displaywidth / 2);
        toAdd.setMaxLines(1);
        toAdd.setSizeToFit();
        toAdd.setBackgroundColor(Color.TRANSPARENT);
        mainframelayout.addView(toAdd);
        animateBetweenColors(toAdd, Color.YELLOW, Color.TRANSPARENT, 2000);
    }

    /**
     * Walks only the direct children of mainframelayout and calls disableAll on each ClipArt; text
     * overlays and other views are skipped.
     */
    public void disableall() {
        for (int i = 0; i < mainframelayout.getChildCount(); i++) {
            if (mainframelayout.getChildAt(i) instanceof ClipArt)
                ((ClipArt) mainframelayout.getChildAt(i)).disableAll();
        }
    }

    /**
     * Hides the captions instead of removing them, so hidden overlays stay in mainframelayout
     * across layout changes.
     */
    public void disablealltext() {
        for (int i = 0; i < mainframelayout.getChildCount(); i++) {
            if (mainframelayout.getChildAt(i) instanceof AutofitTextView) {
                (mainframelayout.getChildAt(i)).setVisibility(View.GONE);
            }
        }

    }

    /**
     * Handles three request codes. A text result adds a text bitmap on OK. A picked image is
     * loaded at display width and blurred in the background, with a toast if it cannot be decoded.
     * Returning from the share screen resets the save debounce and the save icon.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE) {
            Text_image.setBackgroundResource(R.drawable.text);
            if (resultCode == RESULT_OK) {
                getText();
            }
        }
        if (requestCode == CHOOSE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                String picturePath = data.getStringExtra("NewImagePath");
                ResizeImage resizeImage  = new ResizeImage(getApplicationContext());
                Bitmap bitmap = resizeImage.getBitmap(picturePath, displaywidth);
                if(bitmap != null ) {
                    GetImageAsync getImageAsync  = new GetImageAsync();
                    getImageAsync.execute(new Bitmap[]{bitmap});
                } else{
                    Toast.makeText(context, "Image format not supported",Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (requestCode == OPEN_SHAREKIT_REQUEST_CODE) {
            mLastClickTime = 0;
            save.setBackgroundResource(R.drawable.save);
        }
    }

    /**
     * With the ad open, back closes it and loads a new one instead of leaving. Otherwise the
     * activity finishes, the three temp bitmaps are recycled once each (the isRecycled check stops
     * a second recycle), and drawable callbacks under the root view are cleared.
     */
    @Override
    public void onBackPressed() {
        if (layoutContainer.getVisibility() == View.VISIBLE) {
            refreshAd();
            frameLayout.removeAllViews();
            layoutContainer.setVisibility(View.GONE);
            IsNativeAdVisible = false;
            clipArt.checkadVisibility(IsNativeAdVisible);
        } else {
            super.onBackPressed();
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
            view1 = view2 = null;
            unbindDrawables(findViewById(R.id.parent));
            System.gc();
        }
    }

    /**
     * Toolbar and popup clicks. A visible sticker fragment or an open ad blocks every case. The
     * gallery buttons swap which gallery is shown and which icon is green. Sticker and text open
     * their pickers, and save runs SaveImageAsync.
     */
    public void onClick(View v) {
        if (getFragmentManager().findFragmentByTag("stickerFragment") != null) {
            if (getFragmentManager().findFragmentByTag("stickerFragment").isVisible())
                return;
        }
        if(IsNativeAdVisible){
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
                Text_image.setBackgroundResource(R.drawable.text);
                save.setBackgroundResource(R.drawable.save);
                return;

            case R.id.ChangeBackground_btn:
                disableall();
                Pipframe_gallery.setVisibility(View.GONE);
                BackgroundGallery.setVisibility(View.VISIBLE);
                Pipframe_image.setBackgroundResource(R.drawable.pipframe);
                ChangeBackground_image
                        .setBackgroundResource(R.drawable.changebackgroundgreen);
                Sticker_image.setBackgroundResource(R.drawable.sticker);
                Text_image.setBackgroundResource(R.drawable.text);
                save.setBackgroundResource(R.drawable.save);
                return;

            // replace swaps out any sticker fragment already in the holder, so repeated taps keep
            // a single one, found later by its tag.
            case R.id.Sticker_btn:
                disableall();
                StickerFragment stickerFragment = new StickerFragment();
                stickerFragment.setOnStickerGridClickListner(this);
                getFragmentManager().beginTransaction()
                        .replace(R.id.stickerFragmentHolder, stickerFragment,
                                "stickerFragment").commit();
                Pipframe_image.setBackgroundResource(R.drawable.pipframe);
                ChangeBackground_image
                        .setBackgroundResource(R.drawable.changebackground);
                Sticker_image.setBackgroundResource(R.drawable.stickergreen);
                Text_image.setBackgroundResource(R.drawable.text);
                save.setBackgroundResource(R.drawable.save);
                return;

            case R.id.Text_btn:
                Pipframe_image.setBackgroundResource(R.drawable.pipframe);
                ChangeBackground_image
                        .setBackgroundResource(R.drawable.changebackground);
                Sticker_image.setBackgroundResource(R.drawable.sticker);
                Text_image.setBackgroundResource(R.drawable.textgreen);
                save.setBackgroundResource(R.drawable.save);
                disableall();
                startActivityForResult(new Intent(this, TextActivity.class),
                        REQ_CODE);
                return;

            case R.id.save:
                Pipframe_image.setBackgroundResource(R.drawable.pipframe);
                ChangeBackground_image
                        .setBackgroundResource(R.drawable.changebackground);
                Sticker_image.setBackgroundResource(R.drawable.sticker);
                Text_image.setBackgroundResource(R.drawable.text);
                save.setBackgroundResource(R.drawable.savegreen);
                // The icon turns green before the check, but a second save within 10 seconds is
                // ignored; for example, a tap 4000 ms after an accepted one returns here.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 10000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                disableall();
                new SaveImageAsync().execute(new String[0]);
                return;

            // Stops the pulse, hides the button and opens the container, then inflates the view
            // that matches the last loaded ad kind and puts it in the placeholder in place of any
            // earlier one.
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
                    NativeAdView adView = null;
                    if (isNativeInstall) {
                        adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install_popup, null);
                        populateAppInstallAdView(adviewNative, (NativeAppInstallAdView) adView);
                    } else {
                        adView = (NativeContentAdView) getLayoutInflater().inflate(R.layout.native_content_ads, null);
                        showNativeContentAd(adviewNativeContent, (NativeContentAdView) adView);
                    }
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
                return;

        }
    }

    /**
     * Setup order matters. The typed arrays, ad views and res are ready before the photos load;
     * initViews runs before mainframelayout is resized to a displaywidth square (a 1080-pixel-wide
     * screen gives 1080x1080); and loading starts only when a first path exists, otherwise the
     * activity finishes. imagePath2 is set only when exactly two paths are passed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        backgroundSmallImages = getResources().obtainTypedArray(R.array.backgroundSmallImages_AllPipGrid);
        maskImageOne = getResources().obtainTypedArray(R.array.maskImageOne_2GripPip);
        maskImageTwo = getResources().obtainTypedArray(R.array.maskImageTwo_2GripPip);
        pipImages = getResources().obtainTypedArray(R.array.pipImages_2GridPip);
        pipFrameSmallImages = getResources().obtainTypedArray(R.array.pipFrameSmallImages_2GripPip);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        requestPopup = (LinearLayout) findViewById(R.id.popupButton);
        frameLayout = (FrameLayout) findViewById(R.id.popup_adplaceholder);
        layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
        animation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.scale);
        popUpImageView = (ImageView) findViewById(R.id.popUpImageView);
        context = EditorActivity_2Grid.this;
        res = context.getResources();
        Intent intent = getIntent();
        ArrayList<String> imagePathList = intent.getStringArrayListExtra("imagePathList");
        positionOfImageInGrid = intent.getIntExtra("positionOfImageInGrid", 0);
        if (imagePathList != null && imagePathList.size() == 2) {
            imagePath1 = imagePathList.get(0);
            imagePath2 = imagePathList.get(1);
        }
        screenDisplay = getWindowManager().getDefaultDisplay();
        displaywidth = screenDisplay.getWidth();
        //Init Screen
        initViews();
        //Init Ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainframelayout.getLayoutParams();
        layoutParams.width = displaywidth;
        layoutParams.height = displaywidth;
        mainframelayout.setLayoutParams(layoutParams);
        if (imagePath1 != null) {
            initFunction();
        } else {
            Toast.makeText(getApplicationContext(), "Image format not supported",Toast.LENGTH_SHORT).show();
            finish();
        }
        clipArt = new ClipArt(context);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.save);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The popup icon is 80% of the save icon's width on both sides; a 100-pixel-wide icon
        // gives an 80x80 view.
        params.width = (int) (bmp.getWidth() * 0.8);
        params.height = (int) (bmp.getWidth() * 0.8);
        popUpImageView.setLayoutParams(params);
        layoutContainer.setVisibility(View.INVISIBLE);
        requestPopup.setOnClickListener(this);
        animation.setRepeatCount(Animation.INFINITE);
        refreshAd();
    }

    /**
     * When the second frame holds a SandboxView, the event is also forwarded to the first frame's
     * child; it always returns false so normal dispatch continues.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if ((maskedframelayout2.getChildCount() > 0)
                && (maskedframelayout2.getChildAt(0) instanceof SandboxView))
            dispatchEventToView(maskedframelayout1, event);
        return false;
    }

    /**
     * Draws the layout through its drawing cache and writes it as a PNG at quality 100 to
     * imageName, a full path; the sdCard folder is created first so the write has a directory. Any
     * failure, including compress returning false, deletes the target file. The cache is destroyed
     * in finally, after the bitmap reference has been taken.
     */
    public Bitmap saveFrameLayout(FrameLayout fl, String imageName) {
        fl.setDrawingCacheEnabled(true);
        fl.buildDrawingCache();
        Bitmap saveBmp = fl.getDrawingCache();
        try {
            String sdCard = Environment.getExternalStorageDirectory() + File.separator + "Poster collage" + File.separator;
            File dirFile = new File(sdCard);
            dirFile.mkdirs();
            File saveFile = new File(imageName);
            try (FileOutputStream fOut = new FileOutputStream(saveFile)) {
                if (!saveBmp.compress(Bitmap.CompressFormat.PNG, 100, fOut)) {
                    throw new IOException("PNG not written");
                }
                fOut.flush();
            }
        } catch (Exception e) {
            // A failed write leaves no partial file, so the caller does not share it.
            new File(imageName).delete();
        } finally {
            fl.destroyDrawingCache();
        }
        System.gc();
        return saveBmp;
    }

    /**
     * Sticker fragment callback: the tapped resource is decoded and added as clip art, and the
     * sticker icon goes back to its normal state.
     */
    public void stickerOnClick(int stickerid) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), stickerid);
        AddBitmapOnFramelayout(this, bitmap);
        Sticker_image.setBackgroundResource(R.drawable.sticker);
    }

    /**
     * Renders one line of text into a tightly sized bitmap. The baseline sits at the absolute
     * ascent so the tallest glyphs start at the top, and the height adds the descent, with 0.5
     * added before truncating to round. For example, ascent -28 and descent 7 give height (int)(28
     * + 7 + 0.5) = 35. Empty text measures 0 wide and returns null.
     */
    public Bitmap textAsBitmap(String text, float textSize, int textColor,
                               Typeface typeFace) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTypeface(typeFace);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        float baseline = Math.abs(paint.ascent());
        int width = (int) (paint.measureText(text) + 0.5f);
        int height = (int) (baseline + paint.descent() + 0.5f);
        if (width == 0)
            return null;
        Bitmap image = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    /**
     * Draggable and Rotatable view.
     *
     */
    public class SandboxView extends View implements View.OnTouchListener {
        private final Bitmap bitmap;

        /**
         * touchManager tracks up to two pointers; position is the bitmap centre in view
         * coordinates, angle is in radians and scale is a multiplier.
         */
        Paint paint;
        public TouchManager touchManager = new TouchManager(2);
        private boolean isInitialized = false;
        private final int width;
        private final int height;
        private Matrix transform = new Matrix();
        private Vector2D position = new Vector2D();
        private float scale = 1;
        private float angle = 0;
        /**
         * Current and previous pointer points, cleared on every event and refilled from
         * touchManager for the pointers that are down.
         */
        private Vector2D vca = null;
        private Vector2D vcb = null;
        private Vector2D vpa = null;
        private Vector2D vpb = null;

        public SandboxView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
            setOnTouchListener(this);
            this.paint = new Paint();
            this.paint.setFilterBitmap(true);
            this.paint.setAntiAlias(true);
            this.paint.setDither(true);

        }

        private float getDegreesFromRadians(float angle) {
            return (float) (angle * 180.0 / Math.PI);
        }

        /**
         * On the first draw the bitmap is centred in the view. Each frame then moves the bitmap
         * centre to the origin, rotates and scales around it, and translates it to position. Doing
         * the rotation and scaling before the final translate keeps both centred on the image.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (!this.isInitialized) {
                int w = getWidth();
                int h = getHeight();
                int cw = w / 2;
                int ch = h / 2;
                position.set(cw, ch);

                this.isInitialized = true;
            }
            this.transform.reset();

            this.transform
                    .postTranslate(-this.width / 2f, -this.height / 2f);
            this.transform.postRotate(getDegreesFromRadians(angle));
            this.transform.postScale(scale, scale);
            this.transform.postTranslate(position.getX(), position.getY());
            canvas.drawBitmap(bitmap, transform, paint);

        }

        /**
         * Touches are ignored while the ad is open, returning true so they are consumed. A touch
         * on or outside the edge, or on a fully transparent mask pixel (getPixel returns 0),
         * returns false, so the event is not consumed and can reach whatever lies below. Otherwise
         * one finger moves the image, and two fingers scale it by the change in their distance and
         * rotate it by the change in their angle.
         */
        public boolean onTouch(View v, MotionEvent event) {
            if(IsNativeAdVisible){
                return true;
            }
            disableall();
            // Ignore touches outside the view or on transparent parts of the mask
            if (v.getId() == sandboxViewId2) {
                positionX = (int) event.getX();
                positionY = (int) event.getY();
                // The strict bounds check keeps getPixel inside the mask bitmap, assuming it
                // matches the view's size; getPixel throws for coordinates outside the bitmap.
                if (positionX <= 0 || positionY <= 0 || positionX >= v.getWidth()
                        || positionY >= v.getHeight()
                        || maskedframelayout2.getMaskBitmap().getPixel(positionX, positionY) == 0) {
                    return false;
                }
            }
            if (v.getId() == sandboxViewId1) {
                positionX = (int) event.getX();
                positionY = (int) event.getY();
                if (positionX <= 0
                        || positionY <= 0
                        || positionX >= v.getWidth()
                        || positionY >= v.getHeight()
                        || maskedframelayout1.getMaskBitmap()
                        .getPixel(positionX, positionY) == 0) {
                    return false;
                }
            }

            vca = null;
            vcb = null;
            vpa = null;
            vpb = null;
            try {
                touchManager.update(event);
                if (touchManager.getPressCount() == 1) {
                    vca = touchManager.getPoint(0);
                    vpa = touchManager.getPreviousPoint(0);
                    position.add(touchManager.moveDelta(0));
                } else if (touchManager.getPressCount() == 2) {
                    vca = touchManager.getPoint(0);
                    vpa = touchManager.getPreviousPoint(0);
                    vcb = touchManager.getPoint(1);
                    vpb = touchManager.getPreviousPoint(1);
                    final Vector2D currentVector = touchManager.getVector(0, 1);
                    final Vector2D previousVector = touchManager.getPreviousVector(0, 1);
                    final float currLen = currentVector.getLength();
                    final float prevLen = previousVector.getLength();
                    // Two fingers whose distance goes from 100 to 150 give scaleDiff 1.5, so scale
                    // becomes 1.5 times larger; a previous length of zero is skipped to avoid
                    // dividing by it.
                    if (prevLen != 0.0f) {
                        final float scaleDiff = currLen / prevLen;
                        scale *= scaleDiff;
                    }
                    // The sign of the angle between the current and previous finger vectors sets
                    // the rotation direction, and it is subtracted from angle.
                    final float angleDiff = Vector2D.getSignedAngleBetween(currentVector, previousVector);
                    angle -= angleDiff;
                }
                invalidate();
            } catch (Throwable cause) {

            }
            return true;
        }
    }

    /**
     * Turns a picked photo into a blurred square background. doInBackground crops the first bitmap
     * to a square and blurs it with radius 35; onPostExecute shows it in squareImageview, or a
     * toast if the result is null. The progress dialog is not cancelable until then.
     */
    private class GetImageAsync extends AsyncTask {
        ProgressDialog progressDialog = new ProgressDialog(EditorActivity_2Grid.this);

        @Override
        protected void onPreExecute() {
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        protected Bitmap blurBitmap(Bitmap... params) {
            Bitmap bitmap = cropToSquare(params[0]);
            return new FastBlur().fastblur(bitmap, 35);
        }

        @Override
        protected void onPostExecute(Object result) {
            showBlurredBitmap((Bitmap) result);
        }

        protected void showBlurredBitmap(Bitmap bitmp) {
            progressDialog.dismiss();
            if(bitmp != null) {
                squareImageview.setImageBitmap(bitmp);
            } else{
                Toast.makeText(context,"Please try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return blurBitmap((Bitmap[]) params);
        }

    }

    /**
     * Saves the collage and opens the share screen. The bitmap is written during onPreExecute,
     * doInBackground returns null, and onPostExecute runs finishSave. The file name is a random
     * UUID with .png, so each save makes a new file.
     */
    private class SaveImageAsync extends AsyncTask {
        ProgressDialog progressDialog = new ProgressDialog(EditorActivity_2Grid.this);
        File savedFile;

        public SaveImageAsync() {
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

        /**
         * Builds the path from the external storage root and the app folder. saveFrameLayout
         * writes the PNG, and the media scanner is asked to index it; the completion callback does
         * nothing.
         */
        protected String saveImage(String... params) {
            String myuuid = UUID.randomUUID().toString();
            String mImageName = myuuid + ".png";
            saveFrameLayout(mainframelayout, Environment.getExternalStorageDirectory() + "/Poster collage/" + mImageName);
            savedFile = new File(Environment.getExternalStorageDirectory() + "/Poster collage/" + mImageName);
            MediaScannerConnection.scanFile(context, new String[]{savedFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {

                }
            });
            return null;
        }

        /**
         * Shares only if the PNG exists, which rules out failed writes since saveFrameLayout
         * deletes the file on error.
         */
        protected void finishSave(String result) {
            progressDialog.dismiss();
            System.gc();
            if (savedFile.exists()) {
                Uri uri = Uri.fromFile(savedFile);
                if (uri != null) {
                    opensharekit(uri);
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            finishSave((String) result);
        }

    }

    /**
     * Loads the two photos passed by the intent and builds the first collage. doInBackground loads
     * each path at two thirds of the display width (1080 gives 720). If either load fails, a toast
     * is shown and the activity finishes.
     */
    class GetResizedBitmaps extends AsyncTask {
        Bitmap resizedImage1, resizedImage2;
        ProgressDialog progressDialog = new ProgressDialog(EditorActivity_2Grid.this);

        public GetResizedBitmaps() {
            super();
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        protected String resizeImages(String... params) {
            resizedImage1 = new ResizeImage(context).getBitmap(imagePath1, (int) (displaywidth / 1.5f));
            resizedImage2 = new ResizeImage(context).getBitmap(imagePath2, (int) (displaywidth / 1.5f));
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            showResizedImages((String) result);
        }


        /**
         * On success, wraps each photo in a SandboxView with a fresh id, or the fixed ids 1 and 2
         * before API 17, because onTouch compares against these ids. It then decodes the masks and
         * frame for positionOfImageInGrid, adds the starter caption for layouts 1 and 2, builds
         * both galleries once, and sets the default gradient background.
         */
        protected void showResizedImages(String result) {
            progressDialog.dismiss();
            if(resizedImage1 != null && resizedImage2 != null) {
                view1 = new SandboxView(context, resizedImage1);
                view2 = new SandboxView(context, resizedImage2);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    sandboxViewId1 = View.generateViewId();
                    view1.setId(sandboxViewId1);
                    sandboxViewId2 = View.generateViewId();
                    view2.setId(sandboxViewId2);
                } else {
                    view1.setId(1);
                    sandboxViewId1 = 1;
                    view2.setId(2);
                    sandboxViewId2 = 2;
                }
                tempBmp1 = BitmapFactory.decodeResource(res, maskImageOne.getResourceId(positionOfImageInGrid, 0));
                tempBmp2 = BitmapFactory.decodeResource(res, maskImageTwo.getResourceId(positionOfImageInGrid, 0));
                tempBmp3 = BitmapFactory.decodeResource(res, pipImages.getResourceId(positionOfImageInGrid, 0));
                createPipCollage(new BitmapDrawable(res, tempBmp1), new BitmapDrawable(res, tempBmp2), new BitmapDrawable(res, tempBmp3));
                if (positionOfImageInGrid == 1) {
                    addTextOverlay("God made match", 15.0F,
                            Color.BLACK, Typeface.DEFAULT);
                } else if (positionOfImageInGrid == 2) {
                    addTextOverlay("Live Laugh Love", 15.0F,
                            Color.BLACK, Typeface.DEFAULT);
                }
                setIconForPipGallery();
                setIconForChangeBackgoundGallery();
                squareImageview.setBackgroundResource(R.drawable.gradiantbig11);
            } else{
                Toast.makeText(context,"Image format not supported", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return resizeImages((String[]) params);
        }
    }
}
