/*
 * Edits a one-photo poster collage. The photo named in the starting intent is decoded at reduced
 * size off the UI thread and drawn in a touch view that pans, pinch-scales and rotates it, clipped
 * by a mask over a frame picture picked from a thumbnail gallery. A second gallery swaps the
 * square background for a preset gradient or a blurred, center-cropped picture from the picker,
 * while text and stickers are stacked on the same main frame as ClipArt views. Saving renders that
 * frame to a PNG on external storage and opens a share screen. While the native-ad panel is open,
 * the shared IsNativeAdVisible flag makes the galleries, touches and toolbar clicks ignore input,
 * and onCreate must run first because it sets the arrays, sizes and views every later step reads.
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
import android.support.v4.app.FragmentActivity;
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
import android.view.WindowManager;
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
import java.util.List;
import java.util.UUID;

import me.grantland.widget.AutofitTextView;

/**
 * The activity is its own toolbar click listener and the sticker grid's callback, so toolbar taps
 * arrive in onClick and sticker picks arrive in stickerOnClick.
 */
public class EditorActivity_1Grid extends FragmentActivity implements
		OnClickListener, StickerGridClickListner {

	/**
	 * The three request codes are distinct so onActivityResult can tell the image picker, the text
	 * screen and the share screen apart.
	 */
	private static int CHOOSE_IMAGE_REQUEST_CODE = 123;
	private static int REQ_CODE = 1;
	private static int OPEN_SHAREKIT_REQUEST_CODE = 3;

	private Context context;
	/**
	 * Screen width in pixels, read once in onCreate; it sets the side of the square main frame,
	 * the photo decode target and the caption width.
	 */
	private int displaywidth;
	private ImageButton save;
	/**
	 * Set only when the intent's path list holds exactly one entry; if it stays null, onCreate
	 * shows a toast and finishes.
	 */
	private String imagePath1;
	private Display screenDisplay;
	private View view1;
	private FrameLayout mainframelayout, framelayout2, Inflatelayout,
			frameLayout;
	/**
	 * layoutContainer is the native-ad panel, requestPopup is the pulsing button that opens it,
	 * and frameLayout is the placeholder inside the panel that holds the inflated ad view.
	 */
	private LinearLayout Pipframe_gallery, BackgroundGallery, layoutContainer,
			requestPopup;
	private SquareImageView squareImageview;
	private ImageView Pipframe_image, ChangeBackground_image, Sticker_image,
			Text_image, popUpImageView;
	/**
	 * True from a popup-button click until the ad is closed by its close button or Back; each
	 * input handler here returns early while it is set, and the clipArt field is told of every
	 * change.
	 */
	private boolean IsNativeAdVisible = false;
	private AutofitTextView toAdd;
	private ClipArt clipArt;
	private MaskFrameLayout maskedframelayout1;
	/**
	 * count supplies ids for added ClipArt views, starting at 1000 and going up by one per add.
	 */
	private int positionX, positionY, count = 1000;
	/**
	 * positionOfImageInGrid is the index of the current preset frame and selects the mask, frame
	 * picture, caption text and caption placement; sandboxViewId1 is the photo view's id, which
	 * onTouch compares against.
	 */
	private int positionOfImageInGrid, sandboxViewId1;

	private Resources res;
	private InterstitialAd mInterstitialAd;
	/**
	 * maskImageOne and pipImages are read at the same frame index, so the two arrays must list
	 * their entries in the same order.
	 */
	private TypedArray maskImageOne, pipImages, backgroundSmallImages,
			pipFrameSmallImages;

	private int flipcount = 0;

	private NativeAppInstallAd adviewNative;
	private NativeContentAd adviewNativeContent;
	/**
	 * Records which kind of native ad loaded last, so a popup click inflates and fills the
	 * matching layout.
	 */
	private boolean isNativeInstall;

	/**
	 * The scale animation loaded in onCreate and set to repeat without end, so the popup button
	 * pulses until it is clicked.
	 */
	private Animation animation;

	/**
	 * tempBmp1 holds the current mask bitmap and tempBmp2 the current frame bitmap; each frame
	 * change replaces them, and Back recycles them.
	 */
	private Bitmap tempBmp1 = null;
	private Bitmap tempBmp2 = null;

	/**
	 * Interpolates the ARGB channels from startColor to targetColor and repaints the target's
	 * background on each frame through one reused ColorDrawable. A negative duration leaves the
	 * animator's default length; addTextOverlay passes yellow to transparent over 2000 ms, so a
	 * new caption flashes and then clears.
	 */
	public static void animateBetweenColors(final View target,
			final int startColor, final int targetColor, final int duration) {
		ValueAnimator colorAnimator = ValueAnimator.ofObject(
				new ArgbEvaluator(), startColor, targetColor);
		colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			ColorDrawable colorDrawable = new ColorDrawable(startColor);

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				colorDrawable.setColor((Integer) animation.getAnimatedValue());
				target.setBackgroundDrawable(colorDrawable);
			}
		});
		if (duration >= 0) {
			colorAnimator.setDuration(duration);
		}
		colorAnimator.start();
	}

	/**
	 * Decodes the intent's photo in the background, then on the UI thread wraps it in a
	 * SandboxView, applies the start frame and its caption, fills both galleries and sets the
	 * default background; a failed decode closes the editor.
	 */
	class GetResizedBitmaps extends AsyncTask<String, String, String> {
		private Bitmap resizedBitmap;

		ProgressDialog progressDialog = new ProgressDialog(
				EditorActivity_1Grid.this);

		@Override
		protected void onPreExecute() {
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// The photo is requested at two thirds of the screen width; for example a 1080-pixel
			// screen asks for 720.
			resizedBitmap = new ResizeImage(context).getBitmap(imagePath1,
					(int) (displaywidth / 1.5F));
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			if (resizedBitmap != null) {
				view1 = new SandboxView(context, resizedBitmap);
				// View.generateViewId exists only from API 17, so older platforms fall back to the
				// fixed id 1. The id is kept in sandboxViewId1 so onTouch can recognise this view.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					sandboxViewId1 = View.generateViewId();
					view1.setId(sandboxViewId1);
				} else {
					view1.setId(1);
					sandboxViewId1 = 1;
				}
				// Mask and frame picture come from the two parallel typed arrays at the start
				// position; the 0 default applies when that index holds no resource.
				tempBmp1 = BitmapFactory.decodeResource(res,
						maskImageOne.getResourceId(positionOfImageInGrid, 0));
				tempBmp2 = BitmapFactory.decodeResource(res,
						pipImages.getResourceId(positionOfImageInGrid, 0));
				createPipCollage(new BitmapDrawable(res, tempBmp1),
						new BitmapDrawable(res, tempBmp2));

				// Positions 1 to 4, 6 and 7 get a caption whose text matches the pip-gallery
				// handler, so the start frame looks the same as picking that thumbnail; positions
				// 0, 5, 8 and 9 get none.
				if (positionOfImageInGrid == 1) {
					addTextOverlay("It's just life Just live it", 15,
							Color.BLACK, Typeface.DEFAULT);
				} else if (positionOfImageInGrid == 2) {
					addTextOverlay("Live a colorful life", 15, Color.BLACK,
							Typeface.DEFAULT);
				} else if (positionOfImageInGrid == 3) {
					addTextOverlay("Love me and the world is mine", 15,
							Color.BLACK, Typeface.DEFAULT);
				} else if (positionOfImageInGrid == 4) {
					addTextOverlay("Life is a big messy graph", 15,
							Color.BLACK, Typeface.DEFAULT);
				}

				if (positionOfImageInGrid == 6) {
					addTextOverlay("Just the color red makes me smile", 15,
							Color.BLACK, Typeface.DEFAULT);
				} else if (positionOfImageInGrid == 7) {
					addTextOverlay("Life is a mixed blessing", 15, Color.BLACK,
							Typeface.DEFAULT);
				}

				// The galleries are filled only after view1 exists, because each pip-gallery click
				// puts view1 back into the mask layout.
				setIconForPipGallery();
				setIconForChangeBackgoundGallery();
				// The start background is gradient 6, set as the background resource;
				// background-gallery picks later set the image, which draws over it.
				squareImageview.setBackgroundResource(R.drawable.gradiantbig6);
				customToast(context);
			} else {
				Toast.makeText(context, "Image format not supported",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	/**
	 * Center-crops the chosen bitmap to a square and blurs it with radius 35 in the background,
	 * then shows it as the square background image; a null result gives a retry toast.
	 */
	private class GetImageAsync extends AsyncTask<Bitmap, String, Bitmap> {
		ProgressDialog progressDialog = new ProgressDialog(
				EditorActivity_1Grid.this);

		@Override
		protected void onPreExecute() {
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}

		@Override
		protected Bitmap doInBackground(Bitmap... params) {
			final Bitmap input = cropToSquare(params[0]);
			return new FastBlur().fastblur(input, 35);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			progressDialog.dismiss();
			if (result != null) {
				squareImageview.setImageBitmap(result);
			} else {
				Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Takes the shorter side as the square's side and centers the cut along the longer side. For a
	 * 1200 by 800 bitmap, side is 800, left is (1200 - 800) / 2 = 200, and top is (800 - 1200) / 2
	 * = -200, which is clamped to 0.
	 */
	private Bitmap cropToSquare(final Bitmap srcBmp) {
		final int width = srcBmp.getWidth();
		final int height = srcBmp.getHeight();
		int side = (height > width) ? width : height;

		// crop square from center
		int left = (width - height) / 2;
		// Only the longer dimension gets a positive offset; the other offset comes out negative
		// and is raised to 0 so createBitmap stays within the source.
		left = (left < 0) ? 0 : left;
		int top = (height - width) / 2;
		top = (top < 0) ? 0 : top;

		return Bitmap.createBitmap(srcBmp, left, top, side, side);
	}

	/**
	 * The picker's result comes back in onActivityResult under CHOOSE_IMAGE_REQUEST_CODE, with the
	 * path in the "NewImagePath" extra.
	 */
	private void chooseImage() {
		Intent i = new Intent(EditorActivity_1Grid.this,
				MyImagePickerActivity.class);
		startActivityForResult(i, CHOOSE_IMAGE_REQUEST_CODE);
	}

	/**
	 * Puts the mask on the masked layout and the frame picture behind it, then clears the masked
	 * layout and re-adds view1, so it always holds exactly one photo view. Because the same view1
	 * instance is re-added, its pan, scale and rotation carry over when the frame changes.
	 */
	private void createPipCollage(Drawable drawableMask,
			Drawable backgroundDrawable) {
		maskedframelayout1.setmDrawableMask(drawableMask);
		framelayout2.setBackgroundDrawable(backgroundDrawable);
		maskedframelayout1.removeAllViews();
		maskedframelayout1.addView(view1);
	}

	/**
	 * Starts the background decode; GetResizedBitmaps finishes the setup on the UI thread.
	 */
	private void initFunction() {
		new GetResizedBitmaps().execute();
	}

	/**
	 * Looks up the toolbar and gallery views and inflates the one-grid frame into Inflatelayout.
	 * mainframelayout is passed only to supply layout params, because attachToRoot is false.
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
		
		View view = getLayoutInflater().inflate(R.layout.frameinflate_for1grid,
				mainframelayout, false);
		Inflatelayout.addView(view);
		maskedframelayout1 = (MaskFrameLayout) view
				.findViewById(R.id.one_maskedframelayout1);
		framelayout2 = (FrameLayout) view.findViewById(R.id.one_framelayout2);
		
		// The editor opens with the frame gallery showing and its icon in the highlighted green
		// state, the same state the Pipframe_btn case sets.
		Pipframe_gallery.setVisibility(View.VISIBLE);
		BackgroundGallery.setVisibility(View.GONE);

		Pipframe_image.setBackgroundResource(R.drawable.pipframegreen);
		ChangeBackground_image.setBackgroundResource(R.drawable.changebackground);
		Sticker_image.setBackgroundResource(R.drawable.sticker);
		Text_image.setBackgroundResource(R.drawable.text);
		save.setBackgroundResource(R.drawable.save);
	}

	/**
	 * Holds the elapsedRealtime of the last accepted save; saves are throttled to one per 10
	 * seconds, and the value is reset to 0 when the share screen returns.
	 */
	private long mLastClickTime = 0;

	/**
	 * Renders the frame layout through its drawing cache and writes the cached bitmap as a PNG to
	 * outputPath, then frees the cache.
	 */
	private Bitmap saveFrameLayout(FrameLayout frameLayout, String outputPath) {

		frameLayout.setDrawingCacheEnabled(true);
		frameLayout.buildDrawingCache();

		Bitmap bmp = frameLayout.getDrawingCache();
		try {
			// The "Poster collage" directory is created first so FileOutputStream can open a file
			// inside it; callers pass an outputPath in this directory.
			String sdpath = Environment.getExternalStorageDirectory()
					+ File.separator + "Poster collage" + File.separator;

			File file2 = new File(sdpath);
			file2.mkdirs();

			try (FileOutputStream out = new FileOutputStream(outputPath)) {
				if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, out)) {
					throw new IOException("PNG not written");
				}

				out.flush();
			}
		} catch (Exception e) {
			// A failed write leaves no partial file, so the caller does not share it.
			new File(outputPath).delete();
		} finally {
			// The drawing cache is freed in finally, so it is released whether the write succeeded
			// or failed.
			frameLayout.destroyDrawingCache();
		}

		System.gc();
		return bmp;
	}

	/**
	 * onPreExecute writes the file and doInBackground does nothing, so by onPostExecute the file
	 * either exists or has been deleted, and onImageSaved opens sharing only in the first case.
	 */
	private class SaveImageAsync extends AsyncTask<String, String, String> {

		ProgressDialog progressDialog = new ProgressDialog(
				EditorActivity_1Grid.this);
		File savedFile;

		@Override
		protected void onPreExecute() {
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Saving your image...");
			progressDialog.show();
			// The collage is drawn from the live views, which only the UI thread may draw, so it
			// is saved here and not in doInBackground.
			saveImageToStorage();
		}

		@Override
		protected String doInBackground(String... params) {
			return null;
		}

		protected String saveImageToStorage(String... params) {

			// A random UUID file name means each save makes a new file and never overwrites an
			// earlier one.
			String fileNameIncludingExt = UUID.randomUUID().toString() + ".png";
			saveFrameLayout(
					mainframelayout,
					Environment.getExternalStorageDirectory()
							+ "/Poster collage/" + fileNameIncludingExt);

			// The path is rebuilt from the same pieces passed to saveFrameLayout, so onImageSaved
			// checks exactly the file that was written.
			savedFile = new File(Environment.getExternalStorageDirectory()
					+ "/Poster collage/" + fileNameIncludingExt);

			// Asks the media scanner to index the new file so gallery apps can find it; the
			// completion callback takes no action.
			MediaScannerConnection.scanFile(context,
					new String[] { savedFile.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
						}
					});

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			onImageSaved(result);
		}

		protected void onImageSaved(String result) {
			progressDialog.dismiss();
			System.gc();
			// saveFrameLayout deletes the file when the write fails, so this check lets only a
			// fully written PNG reach the share screen.
			if (savedFile.exists()) {
				Uri resultUri = Uri.fromFile(savedFile);
				if (resultUri != null) {
					opensharekit(resultUri);
				}
			}
		}
	}

	/**
	 * The share screen is started for a result so its return can reset the save icon and the
	 * throttle. The interstitial is shown only if one has already loaded; otherwise nothing extra
	 * appears.
	 */
	private void opensharekit(Uri uri) {

		Intent intent = new Intent(EditorActivity_1Grid.this, Photoshare.class);
		intent.setData(uri);
		intent.putExtra("NativeAdId", "YOUR_NATIVE_AD_PLACEMENT_ID");
		startActivityForResult(intent, OPEN_SHAREKIT_REQUEST_CODE);
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	/**
	 * Binds the app-install ad's asset views by id, fills them from the ad and registers the ad
	 * last with setNativeAd, after every asset view is set.
	 */
	private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
			final NativeAppInstallAdView adView) {
		VideoController vc = nativeAppInstallAd.getVideoController();
		// The video callbacks keep the default end-of-video behaviour.
		vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override
			public void onVideoEnd() {
				super.onVideoEnd();
			}
		});

		adView.setHeadlineView(adView
				.findViewById(R.id.popup_appinstall_headline));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The media view is given a height of one 3.5th of the screen height; for example 1920 /
		// 3.5 gives 548 pixels.
		float h = (float) getWindowManager().getDefaultDisplay().getHeight();
		params.height = (int) (h / 3.5F);

		MediaView mediaView = (MediaView) adView
				.findViewById(R.id.popup_appinstall_image);
		mediaView.setLayoutParams(params);
		adView.setMediaView(mediaView);

		adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
		adView.setCallToActionView(adView
				.findViewById(R.id.popup_appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));

		// Closing empties the placeholder, hides the panel, clears the ad flag, tells clipArt, and
		// requests a fresh ad so the popup can return.
		adView.findViewById(R.id.close_ad_popup).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						frameLayout.removeAllViews();
						layoutContainer.setVisibility(View.GONE);
						IsNativeAdVisible = false;
						clipArt.checkadVisibility(IsNativeAdVisible);
						refreshAd();
					}
				});

		((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd
				.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
		adView.getCallToActionView().setVisibility(View.VISIBLE);
		((Button) adView.getCallToActionView()).setText(nativeAppInstallAd
				.getCallToAction());
		((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd
				.getIcon().getDrawable());

		adView.setNativeAd(nativeAppInstallAd);
	}

	/**
	 * Builds one loader that accepts either an app-install or a content ad. Whichever loads stores
	 * the ad, sets isNativeInstall, puts its icon on the popup button and starts the pulse; a
	 * failed load is ignored, so the popup stays hidden.
	 */
	private void refreshAd() {
		AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(),
				"ca-app-pub-0000000000000000/0000000000");

		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(
					NativeAppInstallAd nativeAppInstallAd) {
				isNativeInstall = true;
				// The app-install icon's drawable is cast straight to BitmapDrawable to get a
				// bitmap for the popup.
				Bitmap bmp = ((BitmapDrawable) nativeAppInstallAd.getIcon()
						.getDrawable()).getBitmap();
				popUpImageView.setImageBitmap(bmp);
				adviewNative = nativeAppInstallAd;
				requestPopup.setVisibility(View.VISIBLE);
				requestPopup.setEnabled(true);
				requestPopup.startAnimation(animation);
			}
		});

		builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
			@Override
			public void onContentAdLoaded(NativeContentAd contentAd) {
				isNativeInstall = false;
				Bitmap bmp = null;
				// A content ad's logo may be missing or may not hold a bitmap, so the bundled
				// ic_action_ads icon is used when no bitmap is found or when reading the logo
				// throws.
				try {
					if (contentAd.getLogo() != null
							&& contentAd.getLogo().getDrawable() != null) {
						bmp = ((BitmapDrawable) contentAd.getLogo()
								.getDrawable()).getBitmap();
					}
					if (bmp == null) {
						bmp = BitmapFactory.decodeResource(getResources(),
								R.drawable.ic_action_ads);
					}
				} catch (Exception e) {
					if (bmp == null) {
						bmp = BitmapFactory.decodeResource(getResources(),
								R.drawable.ic_action_ads);
					}
				}
				popUpImageView.setImageBitmap(bmp);
				adviewNativeContent = contentAd;
				requestPopup.setVisibility(View.VISIBLE);
				requestPopup.setEnabled(true);
				requestPopup.startAnimation(animation);
			}
		});

		// Video ads are requested to start muted.
		VideoOptions videoOptions = new VideoOptions.Builder()
				.setStartMuted(true).build();
		NativeAdOptions adOptions = new NativeAdOptions.Builder()
				.setVideoOptions(videoOptions).build();
		builder.withNativeAdOptions(adOptions);

		AdLoader adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		}).build();
		adLoader.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Called in onCreate and again after each interstitial closes, so a fresh ad is loading for
	 * the next save.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();
		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Opens a title-less dialog prefilled with the caption text, and on the button press writes
	 * the edited text back into toAdd.
	 */
	protected void showTextEditDialog(String dialog_text) {
		final Dialog dialog = new Dialog(EditorActivity_1Grid.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialoglayout);

		final EditText editText = (EditText) dialog
				.findViewById(R.id.editText1);
		editText.setText(dialog_text);
		Button dialogButton = (Button) dialog.findViewById(R.id.button1);
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				toAdd.setText(editText.getText().toString());
			}
		});
		dialog.show();
	}

	/**
	 * Creates a single-line auto-fit caption at most half the screen wide and places it by frame.
	 * Positions 1, 3 and 4 go bottom-left with a 10-pixel left margin, 2 and 6 go bottom-center,
	 * and 7 goes bottom-right with a 40-pixel bottom margin; any other position gets null params.
	 */
	void addTextOverlay(String text, float textSize, int textColor,
			Typeface typeface) {

		toAdd = new AutofitTextView(EditorActivity_1Grid.this);
		toAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click handler reads the toAdd field, which holds the caption made most
				// recently.
				String dialog_text = toAdd.getEditableText().toString();
				showTextEditDialog(dialog_text);
			}
		});

		// set text
		toAdd.setText(text);
		// set text size
		toAdd.setTextSize(textSize);
		// set text color
		toAdd.setTextColor(textColor);

		toAdd.setTypeface(typeface);
		toAdd.setInputType(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
		FrameLayout.LayoutParams layoutParams = null;

		if (positionOfImageInGrid == 1) {
			layoutParams = new FrameLayout.LayoutParams(displaywidth / 2,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
							| Gravity.LEFT);
			layoutParams.setMargins(10, 0, 0, 5);
		} else if (positionOfImageInGrid == 2) {
			layoutParams = new FrameLayout.LayoutParams(displaywidth / 2,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
							| Gravity.CENTER);
			layoutParams.setMargins(0, 0, 0, 5);
		} else if (positionOfImageInGrid == 3) {
			layoutParams = new FrameLayout.LayoutParams(displaywidth / 2,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
							| Gravity.LEFT);
			layoutParams.setMargins(10, 0, 0, 5);
		} else if (positionOfImageInGrid == 4) {
			layoutParams = new FrameLayout.LayoutParams(displaywidth / 2,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
							| Gravity.LEFT);
			layoutParams.setMargins(10, 0, 0, 5);
		} else if (positionOfImageInGrid == 6) {
			layoutParams = new FrameLayout.LayoutParams(displaywidth / 2,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
							| Gravity.CENTER);
			layoutParams.setMargins(0, 0, 0, 10);
		} else if (positionOfImageInGrid == 7) {
			layoutParams = new FrameLayout.LayoutParams(displaywidth / 2,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
							| Gravity.RIGHT);
			layoutParams.setMargins(0, 0, 0, 40);
		} else {
			layoutParams = null;
		}

		toAdd.setLayoutParams(layoutParams);
		// The caption is capped at half the screen, for example 540 pixels on a 1080-pixel screen,
		// and setSizeToFit shrinks the text to fit one line.
		toAdd.setMaxWidth(displaywidth / 2);
		toAdd.setMaxLines(1);
		toAdd.setSizeToFit();
		toAdd.setBackgroundColor(Color.TRANSPARENT);

		// Captions are added to mainframelayout, the layout that SaveImageAsync renders, so a
		// visible caption ends up in the saved PNG.
		mainframelayout.addView(toAdd);
		animateBetweenColors(toAdd, Color.YELLOW, Color.TRANSPARENT, 2000);
	}

	/**
	 * Shows a centered long toast from a custom layout; the context is cast to Activity for its
	 * inflater, so callers must pass an activity.
	 */
	public void customToast(Context context) {
		Activity activity = (Activity) context;
		LayoutInflater inflator = activity.getLayoutInflater();
		View view = inflator.inflate(R.layout.designtoast,
				(ViewGroup) activity.findViewById(R.id.toastcustom));
		TextView txtmessage = (TextView) view.findViewById(R.id.texttoast);
		txtmessage.setText("Use fingers to adjust image");

		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Adds one thumbnail per pip-frame entry and uses its index as the view id. On click, the
	 * matching case records the position, hides the existing captions, decodes that frame's mask
	 * and picture, rebuilds the collage and adds a caption for positions 1 to 4, 6 and 7.
	 */
	private void setIconForPipGallery() {
		for (int i = 0; i < pipFrameSmallImages.length(); i++) {
			View view = getLayoutInflater().inflate(
					R.layout.galleryinflate_layout, null);
			ImageView imageViewin = (ImageView) view
					.findViewById(R.id.lookup_img);

			imageViewin.setId(i);
			imageViewin.setImageResource(pipFrameSmallImages
					.getResourceId(i, 0));
			imageViewin.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			Pipframe_gallery.addView(view);

			final ImageView imageView = imageViewin;

			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Gallery clicks are ignored while the native-ad panel is open.
					if (IsNativeAdVisible) {
						return;
					}

					try {
						switch (imageView.getId()) {
						case 0:
							positionOfImageInGrid = 0;
							// disablealltext hides the old captions with GONE rather than removing
							// them, so they stay children of the main frame but are neither drawn
							// nor saved.
							disablealltext();
							tempBmp1 = BitmapFactory.decodeResource(res,
									R.drawable.mask1grid_1);
							tempBmp2 = BitmapFactory.decodeResource(res,
									R.drawable.pip1grid_1);
							createPipCollage(new BitmapDrawable(res, tempBmp1),
									new BitmapDrawable(res, tempBmp2));
							break;
						case 1:
							positionOfImageInGrid = 1;
							disablealltext();
							tempBmp1 = BitmapFactory.decodeResource(res,
									R.drawable.mask1grid_2);
							tempBmp2 = BitmapFactory.decodeResource(res,
									R.drawable.pip1grid_2);
							createPipCollage(new BitmapDrawable(res, tempBmp1),
									new BitmapDrawable(res, tempBmp2));
							addTextOverlay("It's just life Just live it", 15,
									Color.BLACK, Typeface.DEFAULT);
							break;
						case 2:
							positionOfImageInGrid = 2;
							disablealltext();
							tempBmp1 = BitmapFactory.decodeResource(res,
									R.drawable.mask1grid_3);
							tempBmp2 = BitmapFactory.decodeResource(res,
									R.drawable.pip1grid_3);
							createPipCollage(new BitmapDrawable(res, tempBmp1),
									new BitmapDrawable(res, tempBmp2));
							addTextOverlay("Live a colorful life", 15,
									Color.BLACK, Typeface.DEFAULT);
							break;
						case 3:
							positionOfImageInGrid = 3;
							disablealltext();
							tempBmp1 = BitmapFactory.decodeResource(res,
									R.drawable.mask1grid_4);
							tempBmp2 = BitmapFactory.decodeResource(res,
									R.drawable.pip1grid_4);
							createPipCollage(new BitmapDrawable(res, tempBmp1),
									new BitmapDrawable(res, tempBmp2));
							addTextOverlay("Love me and the world is mine", 15,
									Color.BLACK, Typeface.DEFAULT);
							break;

						case 4:
							positionOfImageInGrid = 4;
							disablealltext();
							tempBmp1 = BitmapFactory.decodeResource(res,
									R.drawable.mask1grid_5);
							tempBmp2 = BitmapFactory.decodeResource(res,
									R.drawable.pip1grid_5);
							createPipCollage(new BitmapDrawable(res, tempBmp1),
									new BitmapDrawable(res, tempBmp2));
							addTextOverlay("Life is a big messy graph", 15,
									Color.BLACK, Typeface.DEFAULT);
							break;
						case 5:
							positionOfImageInGrid = 5;
							disablealltext();
							tempBmp1 = BitmapFactory.decodeResource(res,
									R.drawable.mask1grid_6);

							tempBmp2 = BitmapFactory.decodeResource(res,
									R.drawable.pip1grid_6);
							createPipCollage(new BitmapDrawable(res, tempBmp1),
									new BitmapDrawable(res, tempBmp2));
							break;
						case 6:
							positionOfImageInGrid = 6;
							disablealltext();
							tempBmp1 = BitmapFactory.decodeResource(res,
									R.drawable.mask1grid_7);

							tempBmp2 = BitmapFactory.decodeResource(res,
									R.drawable.pip1grid_7);
							createPipCollage(new BitmapDrawable(res, tempBmp1),
									new BitmapDrawable(res, tempBmp2));
							addTextOverlay("Just the color red makes me smile",
									15, Color.BLACK, Typeface.DEFAULT);
							break;
						case 7:
							positionOfImageInGrid = 7;
							disablealltext();
							tempBmp1 = BitmapFactory.decodeResource(res,
									R.drawable.mask1grid_8);

							tempBmp2 = BitmapFactory.decodeResource(res,
									R.drawable.pip1grid_8);
							createPipCollage(new BitmapDrawable(res, tempBmp1),
									new BitmapDrawable(res, tempBmp2));
							addTextOverlay("Life is a mixed blessing", 15,
									Color.BLACK, Typeface.DEFAULT);
							break;

						case 8:
							positionOfImageInGrid = 8;
							disablealltext();
							tempBmp1 = BitmapFactory.decodeResource(res,
									R.drawable.mask1grid_9);

							tempBmp2 = BitmapFactory.decodeResource(res,
									R.drawable.pip1grid_9);
							createPipCollage(new BitmapDrawable(res, tempBmp1),
									new BitmapDrawable(res, tempBmp2));
							break;
						case 9:
							positionOfImageInGrid = 9;
							disablealltext();
							tempBmp1 = BitmapFactory.decodeResource(res,
									R.drawable.mask1grid_10);
							tempBmp2 = BitmapFactory.decodeResource(res,
									R.drawable.pip1grid_10);
							createPipCollage(new BitmapDrawable(res, tempBmp1),
									new BitmapDrawable(res, tempBmp2));
							break;
						// Thumbnail ids above 9 leave the collage unchanged.
						default:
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
	 * Adds one thumbnail per background entry and uses its index as the id. Id 0 opens the image
	 * picker, and ids 1 to 15 set the matching gradient as the square view's image, which draws
	 * over the background resource set at startup.
	 */
	private void setIconForChangeBackgoundGallery() {
		for (int i = 0; i < backgroundSmallImages.length(); i++) {
			View view = getLayoutInflater().inflate(
					R.layout.galleryinflate_layout, null);
			ImageView imageViewin = (ImageView) view
					.findViewById(R.id.lookup_img);

			imageViewin.setId(i);
			imageViewin.setImageResource(backgroundSmallImages.getResourceId(i,
					0));
			imageViewin.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			BackgroundGallery.addView(view);

			final ImageView imageView = imageViewin;

			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (IsNativeAdVisible) {
						return;
					}
					Bitmap tempBmp;
					switch (imageView.getId()) {
					case 0:
						chooseImage();
						break;
					case 1:
						tempBmp = BitmapFactory.decodeResource(getResources(),
								R.drawable.gradiantbig1);
						squareImageview.setImageBitmap(tempBmp);
						break;
					case 2:
						tempBmp = BitmapFactory.decodeResource(getResources(),
								R.drawable.gradiantbig2);
						squareImageview.setImageBitmap(tempBmp);
						break;
					case 3:
						tempBmp = BitmapFactory.decodeResource(getResources(),
								R.drawable.gradiantbig3);
						squareImageview.setImageBitmap(tempBmp);
						break;

					case 4:
						tempBmp = BitmapFactory.decodeResource(getResources(),
								R.drawable.gradiantbig4);
						squareImageview.setImageBitmap(tempBmp);
						break;

					case 5:
						tempBmp = BitmapFactory.decodeResource(getResources(),
								R.drawable.gradiantbig5);
						squareImageview.setImageBitmap(tempBmp);
						break;

					case 6:
						tempBmp = BitmapFactory.decodeResource(getResources(),
								R.drawable.gradiantbig6);

						squareImageview.setImageBitmap(tempBmp);
						break;
					case 7:
						tempBmp = BitmapFactory.decodeResource(getResources(),
								R.drawable.gradiantbig7);

						squareImageview.setImageBitmap(tempBmp);
						break;
					case 8:
						tempBmp = BitmapFactory.decodeResource(getResources(),
								R.drawable.gradiantbig8);

						squareImageview.setImageBitmap(tempBmp);
						break;
					case 9:
						tempBmp = BitmapFactory.decodeResource(getResources(),
								R.drawable.gradiantbig9);

						squareImageview.setImageBitmap(tempBmp);
						break;
					case 10:
						tempBmp = BitmapFactory.decodeResource(getResources(),
								R.drawable.gradiantbig10);

						squareImageview.setImageBitmap(tempBmp);
						break;
					case 11:
						tempBmp = BitmapFactory.decodeResource(getResources(),
								R.drawable.gradiantbig11);
						squareImageview.setImageBitmap(tempBmp);
						break;
					case 12:
						tempBmp = BitmapFactory.decodeResource(getResources(),
								R.drawable.gradiantbig12);

						squareImageview.setImageBitmap(tempBmp);
						break;
					case 13:
						tempBmp = BitmapFactory.decodeResource(getResources(),
								R.drawable.gradiantbig13);

						squareImageview.setImageBitmap(tempBmp);
						break;
					case 14:
						tempBmp = BitmapFactory.decodeResource(getResources(),
								R.drawable.gradiantbig14);

						squareImageview.setImageBitmap(tempBmp);
						break;
					case 15:
						tempBmp = BitmapFactory.decodeResource(getResources(),
								R.drawable.gradiantbig15);

						squareImageview.setImageBitmap(tempBmp);
						break;

					default:
						break;
					}
				}
			});
		}
	}

	/**
	 * Handles three returns. A picked image is decoded at screen width and then cropped and
	 * blurred asynchronously. The text screen resets its icon and, on OK, adds the new text
	 * bitmap. The share screen clears the save throttle and resets the save icon.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CHOOSE_IMAGE_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {

				String chosenImgPath = data.getStringExtra("NewImagePath");

				// create bitmap from the path
				Bitmap chosenImageBitmap = new ResizeImage(getApplicationContext())
						.getBitmap(chosenImgPath, displaywidth);
						
				if (chosenImageBitmap != null) {
					new GetImageAsync().execute(chosenImageBitmap);
				} else {
					Toast.makeText(context, "Image format not supported",
						Toast.LENGTH_SHORT).show();
				}
				
			}
		}

		if (requestCode == REQ_CODE) {

			// The text icon is reset even when the text screen was cancelled.
			Text_image.setBackgroundResource(R.drawable.text);

			if (resultCode == RESULT_OK) {
				addTextBitmapToFrame();
			}
		}
		if (requestCode == OPEN_SHAREKIT_REQUEST_CODE) {
			mLastClickTime = 0;
			save.setBackgroundResource(R.drawable.save);
		}

	}

	/**
	 * When the ad panel is open, Back closes it the same way its close button does and requests a
	 * new ad; otherwise the activity finishes and its bitmaps and drawables are released.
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
			// The mask and frame bitmaps are recycled only if they are still live, and the fields
			// are nulled so nothing here draws them again.
			if (tempBmp1 != null && !tempBmp1.isRecycled()) {
				tempBmp1.recycle();
				tempBmp1 = null;
			}

			if (tempBmp2 != null && !tempBmp2.isRecycled()) {
				tempBmp2.recycle();
				tempBmp2 = null;
			}

			view1 = null;
			unbindDrawables(findViewById(R.id.parent));
			System.gc();
		}
	}

	/**
	 * Walks the tree depth first, detaching each background drawable's callback so it stops
	 * pointing at its view, then empties each group.
	 */
	private void unbindDrawables(View view) {

		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}

		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			// removeAllViews throws UnsupportedOperationException for some groups, such as adapter
			// views; that case is caught so the walk still finishes.
			try {
				((ViewGroup) view).removeAllViews();

			} catch (UnsupportedOperationException e) {
			}
		}
	}

	/**
	 * Toolbar taps are ignored while the sticker fragment is visible or the ad panel is open. Each
	 * tool case clears ClipArt state with disableall and sets the icons so only the chosen tool
	 * shows green.
	 */
	@Override
	public void onClick(View view) {

		android.app.Fragment fragment = getFragmentManager().findFragmentByTag(
				"stickerFragment");
		if ((fragment != null) && fragment.isVisible()) {
			return;
		}

		if (IsNativeAdVisible) {
			return;
		}

		switch (view.getId()) {
		case R.id.Sticker_btn:
			disableall();
			StickerFragment stickerFragment = new StickerFragment();
			stickerFragment.setOnStickerGridClickListner(this);
			// The fragment is added under the "stickerFragment" tag, which the check at the top of
			// this method looks up.
			getFragmentManager().beginTransaction()
					.replace(R.id.stickerFragmentHolder, stickerFragment, "stickerFragment").commit();

			Pipframe_image.setBackgroundResource(R.drawable.pipframe);
			ChangeBackground_image
					.setBackgroundResource(R.drawable.changebackground);
			Sticker_image.setBackgroundResource(R.drawable.stickergreen);
			Text_image.setBackgroundResource(R.drawable.text);
			save.setBackgroundResource(R.drawable.save);

			break;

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
			break;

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

			break;

		case R.id.Text_btn:

			Pipframe_image.setBackgroundResource(R.drawable.pipframe);
			ChangeBackground_image
					.setBackgroundResource(R.drawable.changebackground);
			Sticker_image.setBackgroundResource(R.drawable.sticker);
			Text_image.setBackgroundResource(R.drawable.textgreen);
			save.setBackgroundResource(R.drawable.save);

			disableall();
			Intent i = new Intent(EditorActivity_1Grid.this, TextActivity.class);
			startActivityForResult(i, REQ_CODE);
			break;

		case R.id.save:
			Pipframe_image.setBackgroundResource(R.drawable.pipframe);
			ChangeBackground_image
					.setBackgroundResource(R.drawable.changebackground);
			Sticker_image.setBackgroundResource(R.drawable.sticker);
			Text_image.setBackgroundResource(R.drawable.text);
			save.setBackgroundResource(R.drawable.savegreen);

			// The icon turns green before the throttle check, so it does so even when the save is
			// skipped. For example, a second tap 4 seconds after an accepted save returns here
			// without saving.
			if (SystemClock.elapsedRealtime() - mLastClickTime < 10000) {
				return;
			}
			mLastClickTime = SystemClock.elapsedRealtime();

			disableall();
			new SaveImageAsync().execute();
			break;

		// Stops and hides the pulsing button, opens the panel, sets the ad flag, then inflates the
		// layout matching the last ad kind, fills it and places it in the emptied placeholder.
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
				NativeAdView adview;
				if (isNativeInstall) {
					adview = (NativeAppInstallAdView) getLayoutInflater()
							.inflate(R.layout.ad_app_install_popup, null);
					populateAppInstallAdView(adviewNative,
							(NativeAppInstallAdView) adview);
				} else {
					adview = (NativeContentAdView) getLayoutInflater().inflate(
							R.layout.native_content_ads, null);
					showNativeContentAd(adviewNativeContent,
							(NativeContentAdView) adview);
				}
				frameLayout.removeAllViews();
				frameLayout.addView(adview);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Order matters here: the typed arrays, context, resources, intent extras and display width
	 * must be set before initViews and the background decode read them. Then the main frame is
	 * made square, the start photo loads or the activity finishes, the popup icon is sized, and
	 * the first native ad is requested.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor);

		maskImageOne = getResources().obtainTypedArray(
				R.array.maskImageOne_1GripPip);
		pipImages = getResources().obtainTypedArray(R.array.pipImages_1GridPip);

		backgroundSmallImages = getResources().obtainTypedArray(
				R.array.backgroundSmallImages_AllPipGrid);
		pipFrameSmallImages = getResources().obtainTypedArray(
				R.array.pipFrameSmallImages_1GridPip);
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

		requestPopup = (LinearLayout) findViewById(R.id.popupButton);
		frameLayout = (FrameLayout) findViewById(R.id.popup_adplaceholder);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		animation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.scale);

		popUpImageView = (ImageView) findViewById(R.id.popUpImageView);
		context = this;
		res = context.getResources();
		ArrayList<String> myImagePathsList = getIntent().getStringArrayListExtra("imagePathList");
		positionOfImageInGrid = getIntent().getIntExtra("positionOfImageInGrid", 0);
		// Only a list with exactly one path is accepted, because this editor has one photo slot.
		if (myImagePathsList != null && myImagePathsList.size() == 1) {
			imagePath1 = myImagePathsList.get(0);
		}
		WindowManager wm = getWindowManager();
		screenDisplay = wm.getDefaultDisplay();
		displaywidth = screenDisplay.getWidth();
		initViews();
		// Create the interstitial.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Create ad request.
		requestNewInterstitial();

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});

		// Forces the main frame to a square whose side is the screen width, so the saved PNG is
		// square; for example, 1080 by 1080.
		RelativeLayout.LayoutParams mainframeParams = (RelativeLayout.LayoutParams) mainframelayout
				.getLayoutParams();
		mainframeParams.width = displaywidth;
		mainframeParams.height = displaywidth;
		mainframelayout.setLayoutParams(mainframeParams);

		if (imagePath1 != null) {
			initFunction();
		} else {
			Toast.makeText(getApplicationContext(),
					"Image format not supported", Toast.LENGTH_SHORT).show();
			finish();
		}

		// This ClipArt instance is not added to any layout here; it only receives
		// checkadVisibility calls when the ad panel opens or closes.
		clipArt = new ClipArt(context);
		Bitmap logoBMP = BitmapFactory.decodeResource(getResources(),
				R.drawable.save);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The popup icon is sized from the save drawable's width on both axes, for example 80 by
		// 80 for a 100-pixel-wide icon.
		params.width = (int) (logoBMP.getWidth() * 0.8);
		params.height = (int) (logoBMP.getWidth() * 0.8);

		popUpImageView.setLayoutParams(params);
		// The ad panel stays invisible until the popup button is clicked.
		layoutContainer.setVisibility(View.INVISIBLE);

		requestPopup.setOnClickListener(this);
		animation.setRepeatCount(Animation.INFINITE);

		refreshAd();
	}

	/**
	 * Binds the content ad's asset views by id, fills the text, logo and first image, and
	 * registers the ad last with setNativeAd.
	 */
	private void showNativeContentAd(NativeContentAd nativeContentAd,
			NativeContentAdView adView) {

		adView.setHeadlineView(adView.findViewById(R.id.contentAdsTitle));
		adView.setBodyView(adView.findViewById(R.id.contentAdsBody));
		adView.setImageView(adView.findViewById(R.id.contentAdsImage));

		adView.setCallToActionView(adView.findViewById(R.id.contentAction));

		adView.setLogoView(adView.findViewById(R.id.contentAdsLogo));

		adView.findViewById(R.id.close_ad_content).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						frameLayout.removeAllViews();
						layoutContainer.setVisibility(View.GONE);
						IsNativeAdVisible = false;
						clipArt.checkadVisibility(IsNativeAdVisible);
						refreshAd();
					}
				});

		((TextView) adView.getHeadlineView()).setText(nativeContentAd
				.getHeadline());

		((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());

		adView.getCallToActionView().setVisibility(View.VISIBLE);
		((Button) adView.getCallToActionView())
				.setText(nativeContentAd.getCallToAction());
		((TextView) adView.getCallToActionView()).setText(nativeContentAd
				.getCallToAction());

		NativeAd.Image logoImage = nativeContentAd.getLogo();
		// A content ad without a logo hides the logo view instead of showing an empty frame.
		if (logoImage == null) {
			adView.getLogoView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getLogoView()).setImageDrawable(logoImage
					.getDrawable());
			adView.getLogoView().setVisibility(View.VISIBLE);
		}

		List<NativeAd.Image> images = nativeContentAd.getImages();
		// Only the first image of the ad is shown; when the list is empty, the image view keeps
		// its layout content.
		if (images.size() > 0) {
			((ImageView) adView.getImageView()).setImageDrawable(images.get(0)
					.getDrawable());
		}

		adView.setNativeAd(nativeContentAd);
	}

	/**
	 * Draws one bitmap through a matrix built from position, scale and angle. One finger moves the
	 * bitmap. Two fingers scale it by the ratio of the current to the previous finger distance and
	 * rotate it by the change in their signed angle.
	 */
	public class SandboxView extends View implements OnTouchListener {

		private final Bitmap bitmap;
		private final int width;
		private final int height;

		private Matrix transform = new Matrix();

		private Vector2D position = new Vector2D();
		private float scale = 1;
		private float angle = 0;

		/**
		 * The touch tracker is built with 2, matching the two-finger gesture handled in onTouch.
		 */
		public TouchManager touchManager = new TouchManager(2);

		Paint paint;

		public SandboxView(Context context, Bitmap bitmap) {
			super(context);
			this.bitmap = bitmap;
			width = bitmap.getWidth();
			height = bitmap.getHeight();

			setOnTouchListener(this);
			paint = new Paint();
			paint.setFilterBitmap(true);
			paint.setAntiAlias(true);
			paint.setDither(true);
		}

		/**
		 * The start position is set on the first draw, when the view's size is known, so the
		 * bitmap begins centered.
		 */
		private boolean isInitialized = false;

		private float getDegreesFromRadians(float angle) {
			return (float) ((angle * 180.0) / Math.PI);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			if (!isInitialized) {
				isInitialized = true;
				int w = getWidth();
				int h = getHeight();
				position.set(w / 2, h / 2);
			}

			// The steps run in this order so rotation and scale pivot on the bitmap's center: move
			// its center to the origin, rotate, scale, then move to position. For example, a
			// 720-pixel bitmap at scale 1 in a 1080-pixel view is shifted by -360 and then by 540,
			// so its left edge sits at 180.
			transform.reset();
			transform
					.postTranslate(-width / 2.0f, -height / 2.0f);
			transform.postRotate(getDegreesFromRadians(angle));

			transform.postScale(scale, scale);
			transform.postTranslate(position.getX(), position.getY());
			canvas.drawBitmap(bitmap, transform, paint);
		}

		private Vector2D vca = null;
		private Vector2D vcb = null;
		private Vector2D vpa = null;
		private Vector2D vpb = null;

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Touches are consumed and ignored while the ad panel is open.
			if (IsNativeAdVisible) {
				return true;
			}
			disableall();
			// For the photo view, a touch outside its bounds or on a transparent pixel of the mask
			// returns false, so the gesture is not handled here and passes to the views beneath.
			if (v.getId() == sandboxViewId1) {

				positionX = (int) event.getX();
				positionY = (int) event.getY();
				if (positionX > 0 && positionY > 0
						&& positionX < v.getWidth()
						&& positionY < v.getHeight()) {

					if (maskedframelayout1
							.getMaskBitmap()
							.getPixel(positionX, positionY) == Color.TRANSPARENT) {
						return false;
					}
				} else {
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

					Vector2D vb = touchManager.getVector(0, 1);
					Vector2D vpb = touchManager.getPreviousVector(0, 1);

					float len = vb.getLength();
					float len0 = vpb.getLength();
					// A zero previous distance would divide by zero, so scaling is skipped for
					// that event. For example, fingers moving from 200 to 300 pixels apart
					// multiply the scale by 1.5.
					if (len0 != 0) {
						scale *= len / len0;
					}
					// The angle accumulates in radians and is converted to degrees in onDraw.
					angle -= Vector2D.getSignedAngleBetween(vb, vpb);
				}

				invalidate();

			} catch (Throwable ignore) {

			}

			// Returning true keeps the rest of the gesture's events coming to this listener.
			return true;
		}
	}

	/**
	 * Reads the text, size, color and typeface that the text screen left in TextActivity's static
	 * fields, renders them to a bitmap and adds that bitmap as a ClipArt.
	 */
	void addTextBitmapToFrame() {
		Bitmap bmp = textAsBitmap(TextActivity.enteredText,
				TextActivity.textSize, TextActivity.textColor,
				TextActivity.typeface);
		AddBitmapOnFramelayout(EditorActivity_1Grid.this, bmp);
	}

	/**
	 * Width is the measured text rounded to the nearest pixel, and height is ascent plus descent.
	 * Text is drawn at a baseline of abs(ascent) so the glyph tops sit at y 0; for example, an
	 * ascent of -37 and a descent of 10 give a 47-pixel-high bitmap.
	 */
	public Bitmap textAsBitmap(String text, float textSize, int textColor,
			Typeface tf) {
		Paint rectPaint = new Paint();

		rectPaint.setTextSize(textSize);
		rectPaint.setColor(textColor);
		rectPaint.setTypeface(tf);
		rectPaint.setTextAlign(Paint.Align.LEFT);
		rectPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		float baseline = Math.abs(rectPaint.ascent());
		int width = (int) (rectPaint.measureText(text) + 0.5f); // round
		int height = (int) (baseline + rectPaint.descent() + 0.5f);
		// Empty text measures 0 wide, and createBitmap cannot make a zero-width bitmap, so null is
		// returned; AddBitmapOnFramelayout ignores null.
		if (width == 0) {
			return null;
		}
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		canvas.drawText(text, 0, baseline, rectPaint);
		return b;
	}

	/**
	 * Wraps the bitmap in a ClipArt sized against the screen, adds it to the main frame with a
	 * fresh id from count, and makes its click clear ClipArt state. A null bitmap adds nothing.
	 */
	@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void AddBitmapOnFramelayout(Context con, Bitmap bmp) {

		if (bmp != null) {
			int h = 0;
			int realWidth = 0;
			try {
				// From API 17 the stored width and display height are used; older platforms read
				// them by reflection. If reflection fails, the exception is printed and both sizes
				// stay 0.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					realWidth = displaywidth;
					h = screenDisplay.getHeight();
				} else {
					// older platforms expose the raw screen size only through hidden methods
					Method mGetRawH = Display.class
							.getMethod("getRawHeight");
					Method mGetRawW = Display.class
							.getMethod("getRawWidth");
					realWidth = (Integer) mGetRawW.invoke(screenDisplay);
					h = (Integer) mGetRawH.invoke(screenDisplay);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			ClipArt iv_img = new ClipArt(con, bmp, realWidth, h);

			mainframelayout.addView(iv_img);
			iv_img.setId(count++);
			iv_img.setOnClickListener(new OnClickListener() {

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
	 * Calls disableAll on every ClipArt child of the main frame. It runs before tool switches,
	 * before saving and on photo touches.
	 */
	public void disableall() {
		int i = 0;
		while (i < mainframelayout.getChildCount()) {
			View v = mainframelayout.getChildAt(i);
			if (v instanceof ClipArt) {
				((ClipArt) v).disableAll();
			}
			i++;
		}
	}

	/**
	 * Hides every caption child of the main frame with GONE, so hidden captions are skipped when
	 * the frame is drawn or saved.
	 */
	public void disablealltext() {
		int i = 0;
		while (i < mainframelayout.getChildCount()) {
			View v = mainframelayout.getChildAt(i);
			if (v instanceof AutofitTextView) {
				v.setVisibility(View.GONE);
			}
			i++;
		}
	}

	/**
	 * Decodes the picked sticker, adds it to the main frame as a ClipArt, and resets the sticker
	 * icon.
	 */
	@Override
	public void stickerOnClick(int resourceId) {
		Bitmap bmp = BitmapFactory.decodeResource(
                getResources(), resourceId);
		AddBitmapOnFramelayout(EditorActivity_1Grid.this, bmp);
		Sticker_image.setBackgroundResource(R.drawable.sticker);
	}

}
