/*
 * Runs a five-photo collage editor: five user photos are loaded, placed in masked slots over an
 * optional overlay frame, and can be dragged, pinched and rotated, with stickers, text, captions
 * and a background picture layered on top. onCreate reads the image paths and starts
 * GetResizedBitmaps, whose onPostExecute builds five SandboxViews, applies the masks chosen by
 * positionOfImageInGrid through createPipCollage, and only then fills the frame and background
 * galleries. Toolbar taps switch galleries, open the sticker fragment or TextActivity, or save the
 * square mainframelayout as a PNG before handing it to the share screen. A native ad flow runs
 * alongside: refreshAd caches a loaded ad and shows a pulsing button, and while the ad is open
 * IsNativeAdVisible blocks editing taps and touches.
 */
package com.evnonex.postercollage;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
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
import android.text.InputType;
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

public class EditorActivity_5Grid extends Activity implements OnClickListener, OnTouchListener, StickerGridClickListner {
	/**
	 * Save button; its background switches to the highlighted icon while saving and is reset when
	 * the share screen returns.
	 */
	private ImageButton save;
	private ImageView Pipframe_image, ChangeBackground_image, Sticker_image, Text_image;
	/**
	 * Next view id handed to a ClipArt added by AddBitmapOnFramelayout, starting at 1 and
	 * incremented after each use.
	 */
	private int count = 1;
	private MaskFrameLayout maskedframelayout1, maskedframelayout2, maskedframelayout3, maskedframelayout4,
			maskedframelayout5;
	private FrameLayout mainframelayout, framelayout6, Inflatelayout, frameLayout;
	private SquareImageView squareImageview;
	private LinearLayout Pipframe_gallery, BackgroundGallery, layoutContainer, requestPopup;
	/**
	 * Source paths for the five slots, set only when the launching intent carries exactly five
	 * paths; a null imagePath1 makes onCreate finish the activity.
	 */
	private String imagePath1, imagePath2, imagePath3, imagePath4, imagePath5;
	private Resources res;
	/**
	 * Most recently added caption; the caption click handler and the edit dialog both act on
	 * whatever view this field holds when they run.
	 */
	private AutofitTextView toAdd;
	/**
	 * Request code for TextActivity; onActivityResult tells it apart from
	 * CHOOSE_IMAGE_REQUEST_CODE (123) and OPEN_SHAREKIT_REQUEST_CODE (3) by value, so the three
	 * must stay distinct.
	 */
	private static int REQ_CODE = 1;
	private Context context;
	/**
	 * Decoded mask bitmaps for slots one to five and the overlay frame, replaced on each layout
	 * change and recycled in onBackPressed.
	 */
	private Bitmap tempBmp1 = null, tempBmp2 = null, tempBmp3 = null, tempBmp4 = null, tempBmp5 = null, tempBmp6 = null;
	private Display screenDisplay;
	/**
	 * Screen width in pixels, used as both sides of the square mainframelayout and as the base
	 * size for decoding photos.
	 */
	private int displaywidth;
	private InterstitialAd mInterstitialAd;
	private Animation animation;
	/**
	 * The five SandboxViews holding the user photos; createPipCollage moves them into the masked
	 * slots and they stay null until GetResizedBitmaps succeeds.
	 */
	private View view1, view2, view3, view4, view5;
	/**
	 * The sandboxViewId fields let SandboxView.onTouch find which masked slot a view sits in;
	 * positionX and positionY hold the last touch point tested against a mask.
	 */
	private int sandboxViewId1, sandboxViewId2, sandboxViewId3, sandboxViewId4, sandboxViewId5, positionX, positionY;

	/**
	 * Chooses which cached native ad the popup button shows: true for the app install ad, false
	 * for the content ad.
	 */
	private boolean isNativeInstall;

	private static int CHOOSE_IMAGE_REQUEST_CODE = 123;
	private static int OPEN_SHAREKIT_REQUEST_CODE = 3;

	private NativeContentAd adviewNativeContent;
	private NativeAppInstallAd adviewNative;
	private ImageView popUpImageView;

	/**
	 * Set while the native ad panel is open; click handlers, gallery taps and SandboxView touches
	 * return early while it is true.
	 */
	private boolean IsNativeAdVisible = false;
	/**
	 * Instance that is only told about ad visibility through checkadVisibility; the ClipArts
	 * placed on the collage are separate local instances.
	 */
	private ClipArt clipArt;

	TypedArray backgroundImageArray;
	TypedArray pipFrameImageArray;
	/**
	 * Per-layout mask resources, one array per slot, indexed by positionOfImageInGrid when the
	 * first collage is built.
	 */
	TypedArray maskImageOneArray, maskImageTwoArray, maskImageThreeArray, maskImageFourArray, maskImageFiveArray;

	/**
	 * Index of the current layout, 0 to 5; it picks the mask resources and overlay, and only 0 and
	 * 4 get a default caption.
	 */
	private int positionOfImageInGrid;

	/**
	 * Overlay frame per layout index; indices 0 and 4 are transparent, the two layouts that get a
	 * text caption instead.
	 */
	private int[] pipImages = { R.drawable.transparent, R.drawable.pip5grid_2_1, R.drawable.pip5grid_3_1,
			R.drawable.pip5grid_4_1, R.drawable.transparent, R.drawable.pip5grid_5_1 };

	/**
	 * Fades a view's background from startColor to endColor by reusing one ColorDrawable on every
	 * frame; a negative duration keeps the animator's default length. addTextToFrame uses it to
	 * flash a new caption from yellow to transparent over 2000 ms.
	 */
	private void animateBetweenColors(final View v, int startColor, int endColor, int duration) {
		ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
		colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			ColorDrawable colorDrawable = new ColorDrawable(startColor);

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				colorDrawable.setColor((Integer) animation.getAnimatedValue());
				v.setBackgroundDrawable(colorDrawable);
			}
		});
		if (duration >= 0) {
			colorAnim.setDuration(duration);
		}
		colorAnim.start();
	}

	/**
	 * The picked file path comes back through onActivityResult under CHOOSE_IMAGE_REQUEST_CODE,
	 * where it becomes the blurred background.
	 */
	private void chooseImage() {
		Intent intent = new Intent(this, MyImagePickerActivity.class);
		startActivityForResult(intent, CHOOSE_IMAGE_REQUEST_CODE);
	}

	/**
	 * Applies one mask per slot and the overlay frame, then re-adds each SandboxView. Removing the
	 * slot's children first is required because each view is already a child of that slot after
	 * the first call, and adding a view that still has a parent throws.
	 */
	private void createPipCollage(Drawable mask1, Drawable mask2, Drawable mask3, Drawable mask4,
			Drawable mask5, Drawable backgroundImage) {

		maskedframelayout1.setmDrawableMask(mask1);
		maskedframelayout2.setmDrawableMask(mask2);
		maskedframelayout3.setmDrawableMask(mask3);
		maskedframelayout4.setmDrawableMask(mask4);
		maskedframelayout5.setmDrawableMask(mask5);
		framelayout6.setBackgroundDrawable(backgroundImage);

		maskedframelayout1.removeAllViews();
		maskedframelayout1.addView(view1);
		maskedframelayout2.removeAllViews();
		maskedframelayout2.addView(view2);
		maskedframelayout3.removeAllViews();
		maskedframelayout3.addView(view3);
		maskedframelayout4.removeAllViews();
		maskedframelayout4.addView(view4);
		maskedframelayout5.removeAllViews();
		maskedframelayout5.addView(view5);

	}

	/**
	 * Center-crops to a square whose side is the shorter edge. For 400x600 it gives newWidth 400,
	 * newHeight 600-200=400, cropW clamped from -100 to 0 and cropH 100, so rows 100 to 499 are
	 * kept; for 600x400 it keeps columns 100 to 499.
	 */
	private Bitmap cropToSquare(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int newWidth = (height > width) ? width : height;
		int newHeight = (height > width) ? height - (height - width) : height;
		int cropW = (width - height) / 2;
		cropW = (cropW < 0) ? 0 : cropW;
		int cropH = (height - width) / 2;
		cropH = (cropH < 0) ? 0 : cropH;
		return Bitmap.createBitmap(bitmap, cropW, cropH, newWidth, newHeight);
	}

	/**
	 * Sends the event straight to the slot's SandboxView when one is its first child, so the
	 * view's own touch handling runs; otherwise the slot layout handles it.
	 */
	private void dispatchEventToView(FrameLayout viewGroup, MotionEvent event) {
		if (viewGroup.getChildAt(0) instanceof SandboxView)
			viewGroup.getChildAt(0).dispatchTouchEvent(event);
		else
			viewGroup.dispatchTouchEvent(event);
	}

	/**
	 * The share screen's result comes back under OPEN_SHAREKIT_REQUEST_CODE and resets the save
	 * icon; an interstitial is shown over it only if one has finished loading.
	 */
	private void opensharekit(Uri imageUri) {
		Intent sharingIntent = new Intent(this, Photoshare.class);
		sharingIntent.setData(imageUri);
		sharingIntent.putExtra("NativeAdId", "YOUR_SHAREKIT_NATIVE_AD_ID");
		startActivityForResult(sharingIntent, OPEN_SHAREKIT_REQUEST_CODE);
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	/**
	 * Fills the app install popup layout from the cached ad. The media view gets a height of a
	 * fraction of the screen height, for example 1920 / 3.5 = 548.57, stored as 548 pixels.
	 */
	private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
		VideoController vc = nativeAppInstallAd.getVideoController();
		vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override
			public void onVideoEnd() {
				super.onVideoEnd();
			}
		});
		adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
		RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		float heightDivisor = 3.5f;
		newLayoutParams.height = (int) (getWindowManager().getDefaultDisplay().getHeight() / heightDivisor);
		MediaView mediaView = (MediaView) adView.findViewById(R.id.popup_appinstall_image);
		mediaView.setLayoutParams(newLayoutParams);

		adView.setMediaView(mediaView);
		adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
		adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));

		// Closing the popup empties the ad placeholder, hides the container, clears the ad-visible
		// flag and starts loading the next ad, so the pulsing button can appear again.
		View view = adView.findViewById(R.id.close_ad_popup);
		view.setOnClickListener(new OnClickListener() {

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

		// This method tells the Google Mobile Ads SDK that you have finished populating your
		// native ad view with this native ad.
		adView.setNativeAd(nativeAppInstallAd);
	}

	/**
	 * Requests one native ad of either format; whichever listener fires caches the ad, sets
	 * isNativeInstall to match its format, shows its icon in popUpImageView and starts the pulsing
	 * button. A failed load leaves the button state untouched.
	 */
	private void refreshAd() {


		AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), "YOUR_NATIVE_AD_UNIT_ID");

		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
				isNativeInstall = true;
				// The icon drawable is cast straight to BitmapDrawable here, unlike the content ad
				// path below, which falls back when the cast or logo fails.
				Bitmap bit = ((BitmapDrawable) appInstallAd.getIcon().getDrawable()).getBitmap();
				popUpImageView.setImageBitmap(bit);
				adviewNative = appInstallAd;

				requestPopup.setVisibility(View.VISIBLE);
				requestPopup.setEnabled(true);
				requestPopup.startAnimation(animation);


			}
		});
		builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
			@Override
			public void onContentAdLoaded(NativeContentAd contentAd) {
				isNativeInstall = false;
				Bitmap bit = null;
				// A missing logo, a missing drawable or a non-bitmap drawable, which throws
				// ClassCastException and lands in the catch, all end with the bundled ad icon.
				try {
					if (contentAd.getLogo() != null && contentAd.getLogo().getDrawable() != null) {
						bit = ((BitmapDrawable) contentAd.getLogo().getDrawable()).getBitmap();
					}
					if (bit == null) {
						bit = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
					}
				} catch (Exception e) {
					if (bit == null) {
						bit = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
					}
				}
				popUpImageView.setImageBitmap(bit);
				adviewNativeContent = contentAd;

				requestPopup.setVisibility(View.VISIBLE);
				requestPopup.setEnabled(true);
				requestPopup.startAnimation(animation);


			}
		});
		// Video ads start muted.
		VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
		builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
		AdLoader adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		}).build();

		adLoader.loadAd(new AdRequest.Builder().build());


	}


	/**
	 * Called once in onCreate and again whenever an interstitial closes, so a fresh one is loading
	 * for the next share.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();

		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Builds one thumbnail per entry in backgroundImageArray and gives each view its array index
	 * as id, which the click handler switches on. Index 0 opens the image picker, 1 to 15 decode
	 * the matching gradient, and any other index leaves the background unchanged because bit stays
	 * null.
	 */
	private void setIconForChangeBackgoundGallery() {

		for (int i = 0; i < backgroundImageArray.length(); i++) {

			View thumbnailLayout = getLayoutInflater().inflate(R.layout.galleryinflate_layout, null);
			ImageView thumbnailImage = (ImageView) thumbnailLayout.findViewById(R.id.lookup_img);
			thumbnailImage.setId(i);

			thumbnailImage.setImageResource(backgroundImageArray.getResourceId(i, 0));
			thumbnailImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			BackgroundGallery.addView(thumbnailLayout);

			thumbnailImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (IsNativeAdVisible) {
						return;
					}

					Bitmap bit = null;
					switch (v.getId()) {

						case 0:
							chooseImage();
							break;
						case 1:
							bit = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig1);
							break;
						case 2:
							bit = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig2);
							break;
						case 3:
							bit = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig3);
							break;
						case 4:
							bit = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig4);
							break;
						case 5:
							bit = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig5);
							break;
						case 6:
							bit = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig6);
							break;
						case 7:
							bit = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig7);
							break;
						case 8:
							bit = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig8);
							break;
						case 9:
							bit = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig9);
							break;
						case 10:
							bit = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig10);
							break;
						case 11:
							bit = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig11);
							break;
						case 12:
							bit = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig12);
							break;
						case 13:
							bit = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig13);
							break;
						case 14:
							bit = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig14);
							break;
						case 15:
							bit = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig15);
							break;
					}
					if (bit != null) {
						squareImageview.setImageBitmap(bit);

					}
				}

			});

		}

	}

	/**
	 * Builds one thumbnail per layout in pipFrameImageArray with its index as id. A tap hides
	 * existing captions, stores the new layout index, decodes five masks and the overlay, and
	 * rebuilds the collage; only layouts 0 and 4 add a fresh caption. The mask resource passed to
	 * each position differs per layout and must match the slot order of the inflated frame.
	 */
	private void setIconForPipGallery() {

		for (int i = 0; i < pipFrameImageArray.length(); i++) {
			View thumbnailLayout = getLayoutInflater().inflate(R.layout.galleryinflate_layout, null);
			ImageView thumbnailImage = (ImageView) thumbnailLayout.findViewById(R.id.lookup_img);
			thumbnailImage.setId(i);

			thumbnailImage.setImageResource(pipFrameImageArray.getResourceId(i, 0));
			thumbnailImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			Pipframe_gallery.addView(thumbnailLayout);

			thumbnailImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (IsNativeAdVisible) {
						return;
					}
					try {
						switch (v.getId()) {

							case 0:
								disablealltext();
								positionOfImageInGrid = 0;
								tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_1_1);
								tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_1_3);
								tempBmp3 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_1_2);
								tempBmp4 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_1_5);
								tempBmp5 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_1_4);
								tempBmp6 = BitmapFactory.decodeResource(res, R.drawable.transparent);

								createPipCollage(new BitmapDrawable(res, tempBmp1), new BitmapDrawable(res, tempBmp2),
										new BitmapDrawable(res, tempBmp3), new BitmapDrawable(res, tempBmp4),
										new BitmapDrawable(res, tempBmp5), new BitmapDrawable(res, tempBmp6));
								addTextToFrame("Friends make you smile", 15, Color.BLACK, Typeface.DEFAULT);
								break;
							case 1:
								disablealltext();
								positionOfImageInGrid = 1;
								tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_2_1);
								tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_2_2);
								tempBmp3 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_2_3);
								tempBmp4 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_2_4);
								tempBmp5 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_2_5);
								tempBmp6 = BitmapFactory.decodeResource(res, R.drawable.pip5grid_2_1);

								createPipCollage(new BitmapDrawable(res, tempBmp1), new BitmapDrawable(res, tempBmp2),
										new BitmapDrawable(res, tempBmp3), new BitmapDrawable(res, tempBmp4),
										new BitmapDrawable(res, tempBmp5), new BitmapDrawable(res, tempBmp6));
								break;
							case 2:
								disablealltext();
								positionOfImageInGrid = 2;
								tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_3_1);
								tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_3_5);
								tempBmp3 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_3_4);
								tempBmp4 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_3_3);
								tempBmp5 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_3_2);
								tempBmp6 = BitmapFactory.decodeResource(res, R.drawable.pip5grid_3_1);

								createPipCollage(new BitmapDrawable(res, tempBmp1), new BitmapDrawable(res, tempBmp2),
										new BitmapDrawable(res, tempBmp3), new BitmapDrawable(res, tempBmp4),
										new BitmapDrawable(res, tempBmp5), new BitmapDrawable(res, tempBmp6));
								break;
							case 3:
								disablealltext();
								positionOfImageInGrid = 3;
								tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_4_2);
								tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_4_1);
								tempBmp3 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_4_4);
								tempBmp4 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_4_5);
								tempBmp5 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_4_3);
								tempBmp6 = BitmapFactory.decodeResource(res, R.drawable.pip5grid_4_1);

								createPipCollage(new BitmapDrawable(res, tempBmp1), new BitmapDrawable(res, tempBmp2),
										new BitmapDrawable(res, tempBmp3), new BitmapDrawable(res, tempBmp4),
										new BitmapDrawable(res, tempBmp5), new BitmapDrawable(res, tempBmp6));

								break;
							case 4:
								disablealltext();
								positionOfImageInGrid = 4;
								tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_5_3);
								tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_5_1);
								tempBmp3 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_5_5);
								tempBmp4 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_5_2);
								tempBmp5 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_5_4);
								tempBmp6 = BitmapFactory.decodeResource(res, R.drawable.transparent);

								createPipCollage(new BitmapDrawable(res, tempBmp1), new BitmapDrawable(res, tempBmp2),
										new BitmapDrawable(res, tempBmp3), new BitmapDrawable(res, tempBmp4),
										new BitmapDrawable(res, tempBmp5), new BitmapDrawable(res, tempBmp6));
								addTextToFrame("Life is a surprise party", 15, Color.BLACK, Typeface.DEFAULT);
								break;
							case 5:
								disablealltext();
								positionOfImageInGrid = 5;
								tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_6_5);
								tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_6_1);
								tempBmp3 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_6_2);
								tempBmp4 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_6_3);
								tempBmp5 = BitmapFactory.decodeResource(res, R.drawable.mask5grid_6_4);
								tempBmp6 = BitmapFactory.decodeResource(res, R.drawable.pip5grid_5_1);

								createPipCollage(new BitmapDrawable(res, tempBmp1), new BitmapDrawable(res, tempBmp2),
										new BitmapDrawable(res, tempBmp3), new BitmapDrawable(res, tempBmp4),
										new BitmapDrawable(res, tempBmp5), new BitmapDrawable(res, tempBmp6));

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
	 * Fills the content ad layout and wires its close button the same way as the app install
	 * popup. The logo view is hidden when the ad has no logo.
	 */
	private void showNativeContentAd(NativeContentAd nativeContentAd, NativeContentAdView adView) {

		adView.setHeadlineView(adView.findViewById(R.id.contentAdsTitle));
		adView.setBodyView(adView.findViewById(R.id.contentAdsBody));
		adView.setImageView(adView.findViewById(R.id.contentAdsImage));
		adView.setCallToActionView(adView.findViewById(R.id.contentAction));
		adView.setLogoView(adView.findViewById(R.id.contentAdsLogo));

		View view = adView.findViewById(R.id.close_ad_content);
		view.setOnClickListener(new OnClickListener() {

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

		// The image list may be empty, so check before showing the first image.
		if (nativeContentAd.getImages().size() > 0) {
			((ImageView) adView.getImageView()).setImageDrawable(nativeContentAd.getImages().get(0).getDrawable());

		}


		// This method tells the Google Mobile Ads SDK that you have finished populating your
		// native ad view with this native ad.
		adView.setNativeAd(nativeContentAd);
	}

	/**
	 * Walks the tree depth first, detaching background drawables from their views and then
	 * removing children. Containers that refuse removeAllViews throw
	 * UnsupportedOperationException, which is swallowed so the walk goes on.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			try {
				((ViewGroup) view).removeAllViews();
			} catch (UnsupportedOperationException e) {
			}
		}

	}

	/**
	 * Wraps a bitmap in a new ClipArt on top of the collage, passing the screen size: on API 17
	 * and up the display height and displaywidth, below that the raw size read by reflection. If
	 * reflection fails both stay 0. A null bitmap, such as textAsBitmap gives for empty text, adds
	 * nothing.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void AddBitmapOnFramelayout(Context context, Bitmap bmp) {
		if (bmp != null) {
			int overrideHeight = 0;
			int overrideWidth = 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				overrideHeight = screenDisplay.getHeight();
				overrideWidth = displaywidth;
			} else {
				Method mGetRawH;
				try {
					mGetRawH = Display.class.getMethod("getRawHeight");

					Method mGetRawW = Display.class.getMethod("getRawWidth");
					try {
						overrideWidth = (Integer) mGetRawW.invoke(screenDisplay);
						overrideHeight = (Integer) mGetRawH.invoke(screenDisplay);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}

			}

			ClipArt clipArt = new ClipArt(context, bmp, overrideWidth, overrideHeight);
			mainframelayout.addView(clipArt);
			// The id is assigned after addView and count moves on by one, so each ClipArt gets the
			// next number starting at 1.
			clipArt.setId(count++);
			clipArt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (IsNativeAdVisible) {
						return;
					}
					disableall();
				}
			});
		}
	}

	/**
	 * Finds the toolbar and gallery views and inflates the five-slot frame into Inflatelayout.
	 * mainframelayout is passed only to build layout params, which is why attachToRoot is false.
	 * The initial state shows the frame gallery with its icon highlighted.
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

		View view = getLayoutInflater().inflate(R.layout.frameinflate_for5grid, mainframelayout, false);
		Inflatelayout.addView(view);

		maskedframelayout1 = (MaskFrameLayout) view.findViewById(R.id.five_maskedframelayout1);
		maskedframelayout2 = (MaskFrameLayout) view.findViewById(R.id.five_maskedframelayout2);
		maskedframelayout3 = (MaskFrameLayout) view.findViewById(R.id.five_maskedframelayout3);
		maskedframelayout4 = (MaskFrameLayout) view.findViewById(R.id.five_maskedframelayout4);
		maskedframelayout5 = (MaskFrameLayout) view.findViewById(R.id.five_maskedframelayout5);
		framelayout6 = (FrameLayout) view.findViewById(R.id.five_framelayout6);

		Pipframe_gallery.setVisibility(View.VISIBLE);
		BackgroundGallery.setVisibility(View.GONE);

		Pipframe_image.setBackgroundResource(R.drawable.pipframegreen);
		ChangeBackground_image.setBackgroundResource(R.drawable.changebackground);
		Sticker_image.setBackgroundResource(R.drawable.sticker);
		Text_image.setBackgroundResource(R.drawable.text);
		save.setBackgroundResource(R.drawable.save);

	}

	/**
	 * OK writes the edited text into the view held by toAdd.
	 */
	protected void showTextEditDialog(String textString) {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialoglayout);
		final EditText editText = (EditText) dialog.findViewById(R.id.editText1);
		editText.setText(textString);
		Button Ok = (Button) dialog.findViewById(R.id.button1);

		Ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				toAdd.setText(editText.getText().toString());
			}
		});
		dialog.show();
	}

	/**
	 * Adds a single-line auto-fit caption half the screen wide. Callers in this file invoke it
	 * only when positionOfImageInGrid is 0, which places it top left with small margins, or 4,
	 * which places it top center. Tapping the caption opens the edit dialog with its current text.
	 */
	void addTextToFrame(String text, float textSize, int color, Typeface font) {
		toAdd = new AutofitTextView(this);
		toAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTextEditDialog(toAdd.getEditableText().toString());
			}
		});
		toAdd.setText(text);
		toAdd.setTextSize(textSize);
		toAdd.setTextColor(color);
		toAdd.setTypeface(font);
		toAdd.setInputType(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
		FrameLayout.LayoutParams tempParam = null;

		if (positionOfImageInGrid == 0) {
			tempParam = new FrameLayout.LayoutParams(displaywidth / 2, FrameLayout.LayoutParams.WRAP_CONTENT,
					Gravity.LEFT | Gravity.TOP);
			tempParam.setMargins(5, 10, 0, 0);
		} else if (positionOfImageInGrid == 4) {
			tempParam = new FrameLayout.LayoutParams(displaywidth / 2, FrameLayout.LayoutParams.WRAP_CONTENT,
					Gravity.CENTER_HORIZONTAL | Gravity.TOP);
			tempParam.setMargins(0, 0, 0, 10);
		}

		toAdd.setLayoutParams(tempParam);
		toAdd.setMaxWidth(displaywidth / 2);
		toAdd.setMaxLines(1);
		toAdd.setSizeToFit();

		toAdd.setBackgroundColor(Color.TRANSPARENT);
		mainframelayout.addView(toAdd);
		animateBetweenColors(toAdd, Color.YELLOW, Color.TRANSPARENT, 2000);
	}

	/**
	 * The decode runs in a background task; building the collage waits for its onPostExecute.
	 */
	void loadResizedBitmaps() {
		GetResizedBitmaps AsyncObj = new GetResizedBitmaps();
		AsyncObj.execute();
	}

	/**
	 * Reads the text, size, color and typeface from static fields on TextActivity and adds the
	 * rendered text as a movable ClipArt; it runs only after TextActivity returns RESULT_OK.
	 */
	void addTextAsImage() {

		AddBitmapOnFramelayout(this, textAsBitmap(TextActivity.enteredText, TextActivity.textSize,
				TextActivity.textColor, TextActivity.typeface));
	}

	/**
	 * Shows a centered long toast built from the designtoast layout with a hint that photos can be
	 * moved by touch.
	 */
	public void customToast(Context context) {

		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View layout = inflater.inflate(R.layout.designtoast, (ViewGroup) ((Activity) context)
				.findViewById(R.id.toastcustom));

		TextView text = (TextView) layout.findViewById(R.id.texttoast);
		text.setText("Use your fingers to adjust image");

		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

	}

	/**
	 * Calls disableAll on each ClipArt child of mainframelayout; other children are skipped.
	 */
	public void disableall() {
		for (int i = 0; i < mainframelayout.getChildCount(); i++) {
			if (mainframelayout.getChildAt(i) instanceof ClipArt) {
				((ClipArt) mainframelayout.getChildAt(i)).disableAll();
			}
		}
	}

	/**
	 * Captions are set to GONE and stay in the view tree, so switching layouts hides older
	 * captions without removing them.
	 */
	public void disablealltext() {

		for (int i = 0; i < mainframelayout.getChildCount(); i++) {

			if (mainframelayout.getChildAt(i) instanceof AutofitTextView) {
				((AutofitTextView) mainframelayout.getChildAt(i)).setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == CHOOSE_IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {

			// The picked image is decoded at screen width here, and then cropped and blurred off
			// the UI thread by GetImageAsync; a null decode shows an error toast instead.
			String newImagePath = data.getStringExtra("NewImagePath");
			Bitmap bitmap = new ResizeImage(getApplicationContext()).getBitmap(newImagePath, displaywidth);
			if (bitmap != null) {
				GetImageAsync imageAsync = new GetImageAsync();
				imageAsync.execute(bitmap);
			} else {
				Toast.makeText(context, "Image format not supported", Toast.LENGTH_SHORT).show();
			}
		}

		if (requestCode == REQ_CODE) {
			Text_image.setBackgroundResource(R.drawable.text);
			if (resultCode == RESULT_OK) {
				addTextAsImage();
			}
		}
		if (requestCode == OPEN_SHAREKIT_REQUEST_CODE) {
			save.setBackgroundResource(R.drawable.save);
		}
	}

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
			if (tempBmp4 != null && !tempBmp4.isRecycled()) {
				tempBmp4.recycle();
				tempBmp4 = null;
			}
			if (tempBmp5 != null && !tempBmp5.isRecycled()) {
				tempBmp5.recycle();
				tempBmp5 = null;
			}
			if (tempBmp6 != null && !tempBmp6.isRecycled()) {
				tempBmp6.recycle();
				tempBmp6 = null;
			}

			view1 = null;
			view2 = null;
			view3 = null;
			view4 = null;
			view5 = null;

			unbindDrawables(findViewById(R.id.parent));
			System.gc();

		}

	}

	@Override
	public void onClick(View v) {
		Fragment fragment = getFragmentManager().findFragmentByTag("stickerFragment");
		if (fragment != null && fragment.isVisible()) {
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
				ChangeBackground_image.setBackgroundResource(R.drawable.changebackground);
				Sticker_image.setBackgroundResource(R.drawable.sticker);
				Text_image.setBackgroundResource(R.drawable.text);
				save.setBackgroundResource(R.drawable.save);

				break;

			case R.id.ChangeBackground_btn:

				disableall();
				Pipframe_gallery.setVisibility(View.GONE);
				BackgroundGallery.setVisibility(View.VISIBLE);
				Pipframe_image.setBackgroundResource(R.drawable.pipframe);
				ChangeBackground_image.setBackgroundResource(R.drawable.changebackgroundgreen);
				Sticker_image.setBackgroundResource(R.drawable.sticker);
				Text_image.setBackgroundResource(R.drawable.text);
				save.setBackgroundResource(R.drawable.save);

				break;

			case R.id.Sticker_btn:
				disableall();
				// Replacing the fragment under the tag "stickerFragment" is what lets the
				// visibility check at the top of this method find it; stickers come back through
				// stickerOnClick.
				StickerFragment myFragment = new StickerFragment();
				myFragment.setOnStickerGridClickListner(EditorActivity_5Grid.this);
				this.getFragmentManager().beginTransaction()
						.replace(R.id.stickerFragmentHolder, myFragment, "stickerFragment").commit();
				Pipframe_image.setBackgroundResource(R.drawable.pipframe);
				ChangeBackground_image.setBackgroundResource(R.drawable.changebackground);
				Sticker_image.setBackgroundResource(R.drawable.stickergreen);
				Text_image.setBackgroundResource(R.drawable.text);
				save.setBackgroundResource(R.drawable.save);
				break;

			case R.id.Text_btn:
				Pipframe_image.setBackgroundResource(R.drawable.pipframe);
				ChangeBackground_image.setBackgroundResource(R.drawable.changebackground);
				Sticker_image.setBackgroundResource(R.drawable.sticker);
				Text_image.setBackgroundResource(R.drawable.textgreen);
				save.setBackgroundResource(R.drawable.save);
				disableall();
				Intent intent = new Intent(this, TextActivity.class);
				startActivityForResult(intent, REQ_CODE);

				break;

			// Saving runs through SaveImageAsync, which writes the PNG and then opens the share
			// screen.
			case R.id.save:

				Pipframe_image.setBackgroundResource(R.drawable.pipframe);
				ChangeBackground_image.setBackgroundResource(R.drawable.changebackground);
				Sticker_image.setBackgroundResource(R.drawable.sticker);
				Text_image.setBackgroundResource(R.drawable.text);
				save.setBackgroundResource(R.drawable.savegreen);
				disableall();
				SaveImageAsync imageAsyncSave = new SaveImageAsync();
				imageAsyncSave.execute();

				break;
			case R.id.popupButton:
				// The pulsing button is stopped and hidden, then the ad panel opens and the
				// ad-visible flag is set so editing input is blocked.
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
					// Inflates the layout matching the cached ad's format and populates it before
					// it replaces any previous content of the ad placeholder.
					if (isNativeInstall) {
						NativeAppInstallAdView adview = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install_popup, null);
						populateAppInstallAdView(adviewNative, adview);
						adView = adview;

					} else {
						NativeContentAdView adview = (NativeContentAdView) getLayoutInflater().inflate(R.layout.native_content_ads, null);
						showNativeContentAd(adviewNativeContent, adview);
						adView = adview;
					}


					frameLayout.removeAllViews();
					frameLayout.addView(adView);
				}
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor);

		backgroundImageArray = getResources().obtainTypedArray(R.array.backgroundSmallImages_AllPipGrid);
		pipFrameImageArray = getResources().obtainTypedArray(R.array.pipFrameSmallImages_5GridPip);
		maskImageOneArray = getResources().obtainTypedArray(R.array.maskImageOne_5GridPip);
		maskImageTwoArray = getResources().obtainTypedArray(R.array.maskImageTwo_5GridPip);
		maskImageThreeArray = getResources().obtainTypedArray(R.array.maskImageThree_5GridPip);
		maskImageFourArray = getResources().obtainTypedArray(R.array.maskImageFour_5GridPip);
		maskImageFiveArray = getResources().obtainTypedArray(R.array.maskImageFive_5GridPip);

		MobileAds.initialize(EditorActivity_5Grid.this, "YOUR_ADMOB_APP_ID");

		requestPopup = (LinearLayout) findViewById(R.id.popupButton);
		frameLayout = (FrameLayout) findViewById(R.id.popup_adplaceholder);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);

		popUpImageView = (ImageView) findViewById(R.id.popUpImageView);

		context = this;
		res = context.getResources();
		ArrayList<String> imagePathList = getIntent().getStringArrayListExtra("imagePathList");
		positionOfImageInGrid = getIntent().getIntExtra("positionOfImageInGrid", 0);
		if (imagePathList != null) {
			// Paths are taken only when exactly five arrive; otherwise imagePath1 stays null and
			// the activity finishes below.
			if (imagePathList.size() == 5) {
				imagePath1 = imagePathList.get(0);
				imagePath2 = imagePathList.get(1);
				imagePath3 = imagePathList.get(2);
				imagePath4 = imagePathList.get(3);
				imagePath5 = imagePathList.get(4);
			}
		}
		screenDisplay = getWindowManager().getDefaultDisplay();
		displaywidth = screenDisplay.getWidth();
		initViews();


		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		requestNewInterstitial();

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});


		RelativeLayout.LayoutParams mainFrameParams = (RelativeLayout.LayoutParams) mainframelayout.getLayoutParams();
		mainFrameParams.width = displaywidth;
		mainFrameParams.height = displaywidth;
		mainframelayout.setLayoutParams(mainFrameParams);

		if (imagePath1 != null) {
			loadResizedBitmaps();
		} else {
			Toast.makeText(getApplicationContext(), "Image format not supported", Toast.LENGTH_SHORT).show();
			finish();
		}
		// Created here so the ad open and close handlers always have an instance to call
		// checkadVisibility on.
		clipArt = new ClipArt(context);
		Bitmap logoBmp = BitmapFactory.decodeResource(getResources(), R.drawable.save);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The popup icon is sized to 80% of the save icon's width on both sides, for example 120
		// px becomes 96.
		params.width = (int) (logoBmp.getWidth() * .8);
		params.height = (int) (logoBmp.getWidth() * .8);
		popUpImageView.setLayoutParams(params);

		layoutContainer.setVisibility(View.INVISIBLE);
		requestPopup.setOnClickListener(this);
		animation.setRepeatCount(Animation.INFINITE);
		refreshAd();

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		MaskFrameLayout targetLayout;
		if (maskedframelayout5.getChildCount() > 0 && maskedframelayout5.getChildAt(0) instanceof SandboxView) {
			targetLayout = maskedframelayout4;
		} else if (maskedframelayout4.getChildCount() > 0 && maskedframelayout4.getChildAt(0) instanceof SandboxView) {
			targetLayout = maskedframelayout3;
		} else if (maskedframelayout3.getChildCount() > 0 && maskedframelayout3.getChildAt(0) instanceof SandboxView) {
			targetLayout = maskedframelayout2;
		} else if (maskedframelayout2.getChildCount() > 0 && maskedframelayout2.getChildAt(0) instanceof SandboxView) {
			targetLayout = maskedframelayout1;
		} else {
			return false;
		}
		dispatchEventToView(targetLayout, event);
		return false;
	}

	/**
	 * Renders the view's drawing cache to a PNG at quality 100 after creating the "Poster collage"
	 * folder. The path is passed in separately from the folder. A failed compress throws so the
	 * catch removes the file. The cache is destroyed in finally whether or not the write worked.
	 */
	public Bitmap saveFrameLayout(FrameLayout fl, String path) {
		fl.setDrawingCacheEnabled(true);
		fl.buildDrawingCache();
		Bitmap bmp = fl.getDrawingCache();
		try {
			String folderPath = Environment.getExternalStorageDirectory() + File.separator + "Poster collage" + File.separator;

			File file = new File(folderPath);
			file.mkdirs();
			try (FileOutputStream output = new FileOutputStream(path)) {
				if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, output)) {
					throw new IOException("PNG not written");
				}
				output.flush();
			}
		} catch (Exception e) {
			// A failed write leaves no partial file, so the caller does not share it.
			new File(path).delete();
		} finally {
			fl.destroyDrawingCache();
		}
		System.gc();
		return bmp;

	}

	@Override
	public void stickerOnClick(int stickerId) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), stickerId);
		AddBitmapOnFramelayout(this, bitmap);
		Sticker_image.setBackgroundResource(R.drawable.sticker);
	}

	/**
	 * Draws the text in one line onto a bitmap as tall as ascent plus descent, with the baseline
	 * at |ascent|. Width is rounded to nearest, for example 87.3 + 0.5 gives 87. An empty string
	 * measures 0 and returns null, which AddBitmapOnFramelayout ignores.
	 */
	public Bitmap textAsBitmap(String text, float textSize, int textColor, Typeface fonts) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setTypeface(fonts);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		float baseline = Math.abs(paint.ascent());
		int width = (int) (paint.measureText(text) + 0.5f); // round
		int height = (int) (baseline + paint.descent() + 0.5f);
		if (width == 0) {
			return null;
		}
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawText(text, 0, baseline, paint);
		return image;
	}

	/**
	 * Crops the picked bitmap to a square and passes it to FastBlur.fastblur with 35 in the
	 * background, then sets the result as the square background image, or shows a retry toast when
	 * it is null.
	 */
	private class GetImageAsync extends AsyncTask<Bitmap, Void, Bitmap> {
		ProgressDialog pDialog = new ProgressDialog(EditorActivity_5Grid.this);

		protected Bitmap doInBackground(Bitmap... bitmaps) {
			Bitmap cropBmp = cropToSquare(bitmaps[0]);
			FastBlur fastBlur = new FastBlur();
			return fastBlur.fastblur(cropBmp, 35);
		}

		protected void onPreExecute() {
			pDialog.setCancelable(false);
			pDialog.setMessage("Loading...");
			pDialog.show();
		}

		protected void onPostExecute(Bitmap result) {
			pDialog.dismiss();

			if (result != null) {

				squareImageview.setImageBitmap(result);
			} else {
				Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Saving happens in onPreExecute while the progress dialog is up, and doInBackground does no
	 * work. onPostExecute then shares the file only if it exists, and it does not exist when
	 * saveFrameLayout deleted it after a failed write.
	 */
	private class SaveImageAsync extends AsyncTask<String, Void, String> {
		ProgressDialog pDialog = new ProgressDialog(EditorActivity_5Grid.this);
		File savedFile;

		protected String doInBackground(String... str) {
			return null;
		}

		protected void onPreExecute() {
			pDialog.setCancelable(false);
			pDialog.setMessage("Saving your image...");
			pDialog.show();

			// The collage is drawn from the live views, which only the UI thread may draw, so it
			// is saved here and not in doInBackground.
			// A random UUID name keeps each save from overwriting an earlier one.
			String path = UUID.randomUUID().toString() + ".png";
			saveFrameLayout(mainframelayout, Environment.getExternalStorageDirectory() + "/Poster collage/" + path);
			savedFile = new File(Environment.getExternalStorageDirectory() + "/Poster collage/" + path);

			// Asks the media scanner to index the new file; the completion callback does nothing.
			MediaScannerConnection.scanFile(context, new String[] { savedFile.toString() }, null,

					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {

						}
					});
		}

		protected void onPostExecute(String result) {
			pDialog.dismiss();

			System.gc();
			if (savedFile.exists()) {
				Uri uriFile = Uri.fromFile(savedFile);
				if (uriFile != null) {
					opensharekit(uriFile);
				}
			}
		} // ends onPostExecute
	} // ends SaveImageAsync class

	/**
	 * Decodes the five source images in the background at two thirds of the screen width, for
	 * example 1080 / 1.5 = 720. onPostExecute builds the collage only when all five decoded, and
	 * otherwise shows an error and finishes.
	 */
	class GetResizedBitmaps extends AsyncTask<String, Void, String> {
		Bitmap resizedBitmap1, resizedBitmap2, resizedBitmap3, resizedBitmap4, resizedBitmap5;

		ProgressDialog pDialog = new ProgressDialog(EditorActivity_5Grid.this);

		protected String doInBackground(String... args) {
			resizedBitmap1 = new ResizeImage(context).getBitmap(imagePath1, (int) (displaywidth / 1.5f));
			resizedBitmap2 = new ResizeImage(context).getBitmap(imagePath2, (int) (displaywidth / 1.5f));
			resizedBitmap3 = new ResizeImage(context).getBitmap(imagePath3, (int) (displaywidth / 1.5f));
			resizedBitmap4 = new ResizeImage(context).getBitmap(imagePath4, (int) (displaywidth / 1.5f));
			resizedBitmap5 = new ResizeImage(context).getBitmap(imagePath5, (int) (displaywidth / 1.5f));
			return null;
		}

		protected void onPreExecute() {
			pDialog.setCancelable(false);
			pDialog.setMessage("Loading...");
			pDialog.show();

		}

		protected void onPostExecute(String result) {
			pDialog.dismiss();
			if (resizedBitmap1 != null && resizedBitmap2 != null && resizedBitmap3 != null && resizedBitmap4 != null
					&& resizedBitmap5 != null) {

				view1 = new SandboxView(context, resizedBitmap1);
				view2 = new SandboxView(context, resizedBitmap2);
				view3 = new SandboxView(context, resizedBitmap3);
				view4 = new SandboxView(context, resizedBitmap4);
				view5 = new SandboxView(context, resizedBitmap5);

				// generateViewId gives unique ids on API 17 and up; older devices get 1 to 5. The
				// same values are stored in the sandboxViewId fields so SandboxView.onTouch can
				// match a view to its mask.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					sandboxViewId1 = View.generateViewId();
					view1.setId(sandboxViewId1);
					sandboxViewId2 = View.generateViewId();
					view2.setId(sandboxViewId2);
					sandboxViewId3 = View.generateViewId();
					view3.setId(sandboxViewId3);
					sandboxViewId4 = View.generateViewId();
					view4.setId(sandboxViewId4);
					sandboxViewId5 = View.generateViewId();
					view5.setId(sandboxViewId5);
				} else {
					view1.setId(1);
					sandboxViewId1 = 1;
					view2.setId(2);
					sandboxViewId2 = 2;
					view3.setId(3);
					sandboxViewId3 = 3;
					view4.setId(4);
					sandboxViewId4 = 4;
					view5.setId(5);
					sandboxViewId5 = 5;
				}

				// The first collage uses the layout index passed in the intent, reading the mask
				// resources from the typed arrays and the overlay from pipImages.
				tempBmp1 = BitmapFactory.decodeResource(res, maskImageOneArray.getResourceId(positionOfImageInGrid, 0));
				tempBmp2 = BitmapFactory.decodeResource(res, maskImageTwoArray.getResourceId(positionOfImageInGrid, 0));
				tempBmp3 = BitmapFactory.decodeResource(res,
						maskImageThreeArray.getResourceId(positionOfImageInGrid, 0));
				tempBmp4 = BitmapFactory.decodeResource(res, maskImageFourArray.getResourceId(positionOfImageInGrid, 0));
				tempBmp5 = BitmapFactory.decodeResource(res, maskImageFiveArray.getResourceId(positionOfImageInGrid, 0));
				tempBmp6 = BitmapFactory.decodeResource(res, pipImages[positionOfImageInGrid]);

				createPipCollage(new BitmapDrawable(res, tempBmp1), new BitmapDrawable(res, tempBmp2),
						new BitmapDrawable(res, tempBmp3), new BitmapDrawable(res, tempBmp4),
						new BitmapDrawable(res, tempBmp5), new BitmapDrawable(res, tempBmp6));
				if (positionOfImageInGrid == 0) {
					addTextToFrame("Friends make you smile", 15, Color.BLACK, Typeface.DEFAULT);
				} else if (positionOfImageInGrid == 4) {
					addTextToFrame("Life is a surprise party", 15, Color.BLACK, Typeface.DEFAULT);
				}

				// The galleries are filled only now, so their taps always find the five
				// SandboxViews.
				setIconForPipGallery();
				setIconForChangeBackgoundGallery();

				squareImageview.setBackgroundResource(R.drawable.gradiantbig13);
				customToast(context);
			} else {
				Toast.makeText(context, "Image format not supported", Toast.LENGTH_SHORT).show();
				finish();
			}

		}
	}

	/**
	 * Draws one photo under a matrix built from position, scale and angle, and updates those from
	 * one-finger drags and two-finger pinch and rotate gestures. Touches that fall outside the
	 * view or on a fully transparent pixel of the slot's mask are not consumed.
	 */
	public class SandboxView extends View implements View.OnTouchListener {
		private final Bitmap bitmap;
		private final int width;
		private final int height;
		private Matrix transform = new Matrix();
		private Vector2D position = new Vector2D();
		private float scale = 1.0f;
		private float angle = 0f;
		/**
		 * Built with 2; onTouch handles press counts of one and two.
		 */
		private TouchManager touchManager = new TouchManager(2);
		private Paint paint;
		private boolean isInitialized = false;
		// current gesture's point A position as vector
		private Vector2D vca = null;
		// current gesture's point B position as vector
		private Vector2D vcb = null;
		// previous gesture's point A position as vector
		private Vector2D vpa = null;
		// previous gesture's point B position as vector
		private Vector2D vpb = null;

		public SandboxView(Context context, Bitmap b) {
			super(context);
			bitmap = b;
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			setOnTouchListener(this);
			// create a new paint and set its options
			paint = new Paint();
			paint.setFilterBitmap(true);
			paint.setAntiAlias(true);
			paint.setDither(true);
		}

		private float getDegreesFromRadians(float angrad) {
			return (float) (angrad * 180.0 / Math.PI);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// during first draw init position (put bitmap in view center)
			if (!isInitialized) {
				// On the first draw the photo is centered, for example a 400x400 view gives
				// position (200, 200).
				int cw = this.getWidth();
				int ch = this.getHeight();
				position.set(cw / 2, ch / 2);
				isInitialized = true;
			}
			// reset matrix
			transform.reset();
			// translate bitmap position half its size to the left and up
			transform.postTranslate(-width / 2f, -height / 2f);
			// rotate it around new center (0,0)
			transform.postRotate(getDegreesFromRadians(this.angle));
			// scale it around its new position's center (0,0)
			transform.postScale(scale, scale);
			// move it to its destination
			transform.postTranslate(position.getX(), position.getY());
			// draw scaled and translated instance of our original bitmap
			canvas.drawBitmap(bitmap, transform, paint);
		} // end onDraw

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if (IsNativeAdVisible) {
				return true;
			}
			disableall();
			// Restrict Transparent Area
			if (view.getId() == sandboxViewId5) {
				positionX = (int) event.getX();
				positionY = (int) event.getY();
				// Check image view to target pixel colour is transparent
				if (positionX <= 0 || positionY <= 0 || positionX >= view.getWidth() || positionY >= view.getHeight()) {

					return false;
				}
				// A fully transparent mask pixel marks a point outside this slot's visible shape,
				// so the touch is returned unconsumed.
				if (maskedframelayout5.getMaskBitmap().getPixel(positionX, positionY) == Color.TRANSPARENT) {
					return false;
				}
			}
			if (view.getId() == sandboxViewId4) {
				positionX = (int) event.getX();
				positionY = (int) event.getY();
				// Check image view to target pixel colour is transparent
				if (positionX <= 0 || positionY <= 0 || positionX >= view.getWidth() || positionY >= view.getHeight()) {

					return false;
				}
				if (maskedframelayout4.getMaskBitmap().getPixel(positionX, positionY) == Color.TRANSPARENT) {
					return false;
				}
			}
			if (view.getId() == sandboxViewId3) {
				positionX = (int) event.getX();
				positionY = (int) event.getY();
				// Check image view to target pixel colour is transparent
				if (positionX <= 0 || positionY <= 0 || positionX >= view.getWidth() || positionY >= view.getHeight()) {

					return false;
				}
				if (maskedframelayout3.getMaskBitmap().getPixel(positionX, positionY) == Color.TRANSPARENT) {
					return false;
				}
			}
			if (view.getId() == sandboxViewId2) {
				positionX = (int) event.getX();
				positionY = (int) event.getY();
				// Check image view to target pixel colour is transparent
				if (positionX <= 0 || positionY <= 0 || positionX >= view.getWidth() || positionY >= view.getHeight()) {

					return false;
				}
				if (maskedframelayout2.getMaskBitmap().getPixel(positionX, positionY) == Color.TRANSPARENT) {
					return false;
				}
			}
			if (view.getId() == sandboxViewId1) {
				positionX = (int) event.getX();
				positionY = (int) event.getY();
				// Check image view to target pixel colour is transparent
				if (positionX <= 0 || positionY <= 0 || positionX >= view.getWidth() || positionY >= view.getHeight()) {

					return false;
				}
				if (maskedframelayout1.getMaskBitmap().getPixel(positionX, positionY) == Color.TRANSPARENT) {
					return false;
				}
			}
			vca = null;
			vcb = null;
			vpa = null;
			vpb = null;
			try {
				touchManager.update(event);
				// if one point
				if (touchManager.getPressCount() == 1) {
					// update current point position vector
					vca = touchManager.getPoint(0);
					// update previous point position vector
					vpa = touchManager.getPreviousPoint(0);
					// add point's movement
					position.add(touchManager.moveDelta(0));
				} // end one point
				// if two points
				else if (touchManager.getPressCount() == 2) {
					// get currently pressed points positions
					vca = touchManager.getPoint(0);
					vpa = touchManager.getPreviousPoint(0);
					vcb = touchManager.getPoint(1);
					vpb = touchManager.getPreviousPoint(1);
					// get current points vector
					Vector2D current = touchManager.getVector(0, 1);
					// get previous points vector
					Vector2D previous = touchManager.getPreviousVector(0, 1);
					// Scale grows by the ratio of finger spacing, for example 150 / 100 multiplies
					// it by 1.5; a previous spacing of 0 leaves the scale unchanged.
					float cLength = current.getLength();
					float pLength = previous.getLength();
					// update scale
					if (pLength != 0)
						scale *= (cLength / pLength);
					// get the signed angle between previous and current vector
					angle -= Vector2D.getSignedAngleBetween(current, previous);
				} // end two points
				// Redraws so onDraw rebuilds the matrix from the new position, scale and angle.
				invalidate();
			} catch (Throwable t) {
			}
			return true;
		} // end onTouch
	} // end SandboxView
}
