package com.evnonex.postercollage;

import android.app.Activity;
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
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.out.multitouch.ClipArt;
import com.evnonex.postercollage.fragments.StickerFragment;
import com.evnonex.postercollage.fragments.StickerFragment.StickerGridClickListner;
import com.evnonex.postercollage.util.MyImagePickerActivity;
import com.photo.sharekit.Photoshare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The collage editor for four photos. The photos sit in four masked cells arranged as one of six
 * layouts; the frame gallery switches the layout, the background gallery sets a gradient or a
 * blurred photo, stickers and text go on the collage as ClipArts, and save writes a PNG and opens
 * the share screen.
 */
public class EditorActivity_4Grid extends Activity implements OnClickListener, StickerGridClickListner {
	/**
	 * Request codes for the text screen, the image picker and the share screen. onActivityResult
	 * tells results apart only by these values, so the three must stay distinct.
	 */
	private static int REQ_CODE = 1;
	private static int CHOOSE_IMAGE_REQUEST_CODE = 123;
	private static int OPEN_SHAREKIT_REQUEST_CODE = 3;

	private ImageButton save;
	private ImageView Pipframe_image, ChangeBackground_image, Sticker_image, Text_image;
	private FrameLayout mainframelayout, framelayout5, Inflatelayout;
	private SquareImageView squareImageview;
	private LinearLayout Pipframe_gallery, BackgroundGallery;
	private Resources res;
	private Context context;
	private Display screenDisplay;
	private int displaywidth;
	/**
	 * The index of the layout shown first. It comes from the launching intent and is 0 when the
	 * extra is absent.
	 */
	private int positionOfImageInGrid;
	private ArrayList<String> imagePathList;
	/** The four cells, in drawing order; cell i shows views[i]. */
	private MaskFrameLayout[] maskedframelayouts = new MaskFrameLayout[4];
	private View[] views = new View[4];
	/** The four decoded masks, then the decoded frame, of the layout shown. */
	private Bitmap[] tempBmps = new Bitmap[5];

	TypedArray backgroundImageArray;
	TypedArray pipFrameImageArray;
	TypedArray pipImageArray;
	/**
	 * One array per cell. Layout n is entry n of each mask array together with entry n of
	 * pipImageArray, so all five arrays must list their layouts in the same order.
	 */
	TypedArray[] maskImageArrays = new TypedArray[4];

	private void chooseImage() {
		Intent intent = new Intent(this, MyImagePickerActivity.class);
		startActivityForResult(intent, CHOOSE_IMAGE_REQUEST_CODE);
	}

	/**
	 * Shows layout position: cell i gets entry position of the i-th mask array, the frame gets
	 * entry position of pipImages_4GridPip, and each cell holds its photo again.
	 */
	private void createPipCollage(int position) {
		for (int i = 0; i < maskedframelayouts.length; i++) {
			tempBmps[i] = BitmapFactory.decodeResource(res, maskImageArrays[i].getResourceId(position, 0));
			maskedframelayouts[i].setmDrawableMask(new BitmapDrawable(res, tempBmps[i]));
			// A view can have only one parent, so views[i] is detached from its cell before it is
			// added again.
			maskedframelayouts[i].removeAllViews();
			maskedframelayouts[i].addView(views[i]);
		}
		tempBmps[4] = BitmapFactory.decodeResource(res, pipImageArray.getResourceId(position, 0));
		framelayout5.setBackgroundDrawable(new BitmapDrawable(res, tempBmps[4]));
	}

	/**
	 * Takes a centred square whose side is the shorter edge. For a 800x600 bitmap it crops 100 px
	 * from each side and returns 600x600.
	 */
	private Bitmap cropToSquare(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int side = (height > width) ? width : height;
		// Only one of cropW and cropH can be positive, and the other clamps to 0. For a 600x800
		// bitmap, cropW is 0 and cropH is 100.
		int cropW = (width - height) / 2;
		cropW = (cropW < 0) ? 0 : cropW;
		int cropH = (height - width) / 2;
		cropH = (cropH < 0) ? 0 : cropH;
		return Bitmap.createBitmap(bitmap, cropW, cropH, side, side);
	}

	private void opensharekit(Uri imageUri) {
		Intent sharingIntent = new Intent(this, Photoshare.class);
		sharingIntent.setData(imageUri);
		startActivityForResult(sharingIntent, OPEN_SHAREKIT_REQUEST_CODE);
	}

	/**
	 * Fills the background gallery from backgroundSmallImages_AllPipGrid. Entry 0 opens the image
	 * picker; entry i from 1 on sets the collage background to that entry's gradient.
	 */
	private void setIconForChangeBackgoundGallery() {
		for (int i = 0; i < backgroundImageArray.length(); i++) {
			View thumbnailLayout = getLayoutInflater().inflate(R.layout.galleryinflate_layout, null);
			ImageView thumbnailImage = (ImageView) thumbnailLayout.findViewById(R.id.lookup_img);
			// The view id carries the array index to the shared click handler, so it must stay
			// equal to i.
			thumbnailImage.setId(i);
			thumbnailImage.setImageResource(backgroundImageArray.getResourceId(i, 0));
			thumbnailImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			BackgroundGallery.addView(thumbnailLayout);

			thumbnailImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getId() == 0) {
						chooseImage();
					} else {
						squareImageview.setImageBitmap(BitmapFactory.decodeResource(res,
								backgroundImageArray.getResourceId(v.getId(), 0)));
					}
				}
			});
		}
	}

	/**
	 * Fills the frame gallery with the section's template tiles; tapping tile i shows layout i.
	 */
	private void setIconForPipGallery() {
		for (int i = 0; i < pipFrameImageArray.length(); i++) {
			View thumbnailLayout = getLayoutInflater().inflate(R.layout.galleryinflate_layout, null);
			ImageView thumbnailImage = (ImageView) thumbnailLayout.findViewById(R.id.lookup_img);
			// The id is the layout index that createPipCollage receives.
			thumbnailImage.setId(i);
			thumbnailImage.setImageResource(pipFrameImageArray.getResourceId(i, 0));
			thumbnailImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			Pipframe_gallery.addView(thumbnailLayout);

			thumbnailImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A layout whose masks fail to decode leaves the current one in place.
					try {
						createPipCollage(v.getId());
					} catch (Exception e) {
						System.gc();
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Recursively detaches background callbacks and empties view groups. Some group types reject
	 * removeAllViews, so that exception is ignored.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			// Children are unbound before their parent is emptied. After removeAllViews the child
			// count is 0, and this loop would see nothing.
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
	 * Puts bmp on the collage as a ClipArt, which can be dragged, scaled and rotated within the
	 * screen; a null bitmap adds nothing.
	 */
	public void AddBitmapOnFramelayout(Context context, Bitmap bmp) {
		if (bmp != null) {
			// The clip art is bounded by the whole screen's width and height, not by the square
			// collage.
			ClipArt clipArt = new ClipArt(context, bmp, displaywidth, screenDisplay.getHeight());
			// As a later child of the frame layout, it is drawn above the children added before
			// it.
			mainframelayout.addView(clipArt);
			// Tapping a clip art calls disableAll on every clip art, itself included.
			clipArt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					disableall();
				}
			});
		}
	}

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

		// mainframelayout is passed only to build the layout parameters. The view is attached to
		// Inflatelayout.
		View view = getLayoutInflater().inflate(R.layout.frameinflate_for4grid, mainframelayout, false);
		Inflatelayout.addView(view);

		maskedframelayouts[0] = (MaskFrameLayout) view.findViewById(R.id.four_maskedframelayout1);
		maskedframelayouts[1] = (MaskFrameLayout) view.findViewById(R.id.four_maskedframelayout2);
		maskedframelayouts[2] = (MaskFrameLayout) view.findViewById(R.id.four_maskedframelayout3);
		maskedframelayouts[3] = (MaskFrameLayout) view.findViewById(R.id.four_maskedframelayout4);
		framelayout5 = (FrameLayout) view.findViewById(R.id.four_framelayout5);

		// The editor opens with the frame gallery shown, matching the green frame icon set below.
		Pipframe_gallery.setVisibility(View.VISIBLE);
		BackgroundGallery.setVisibility(View.GONE);

		Pipframe_image.setBackgroundResource(R.drawable.pipframegreen);
		ChangeBackground_image.setBackgroundResource(R.drawable.changebackground);
		Sticker_image.setBackgroundResource(R.drawable.sticker);
		Text_image.setBackgroundResource(R.drawable.text);
		save.setBackgroundResource(R.drawable.save);
	}

	public void customToast(Context context) {
		View layout = getLayoutInflater().inflate(R.layout.designtoast,
				(ViewGroup) findViewById(R.id.toastcustom));
		TextView text = (TextView) layout.findViewById(R.id.texttoast);
		text.setText("Use your fingers to adjust image");

		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public void disableall() {
		// Only ClipArt children are touched. Every other child of mainframelayout is skipped.
		for (int i = 0; i < mainframelayout.getChildCount(); i++) {
			if (mainframelayout.getChildAt(i) instanceof ClipArt) {
				((ClipArt) mainframelayout.getChildAt(i)).disableAll();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == CHOOSE_IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
			// The chosen background is decoded at full screen width, then cropped and blurred off
			// the main thread.
			Bitmap bitmap = new ResizeImage(getApplicationContext()).getBitmap(data.getStringExtra("NewImagePath"),
					displaywidth);
			if (bitmap != null) {
				new GetImageAsync().execute(bitmap);
			} else {
				Toast.makeText(context, "Image format not supported", Toast.LENGTH_SHORT).show();
			}
		}

		// The text screen's icon is reset whether or not text was returned.
		if (requestCode == REQ_CODE) {
			Text_image.setBackgroundResource(R.drawable.text);
			if (resultCode == RESULT_OK) {
				// TextActivity hands its result back through static fields, not through the result
				// intent. Empty text gives a null bitmap, and a null bitmap adds nothing.
				AddBitmapOnFramelayout(this, textAsBitmap(TextActivity.enteredText, TextActivity.textSize,
						TextActivity.textColor, TextActivity.typeface));
			}
		}
		// The save icon is reset whatever the share screen returned.
		if (requestCode == OPEN_SHAREKIT_REQUEST_CODE) {
			save.setBackgroundResource(R.drawable.save);
		}
	}

	/**
	 * Finishes, then releases the mask and frame bitmaps and the photo views and empties the view
	 * tree.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The null check and isRecycled skip slots never filled or already freed, so each bitmap
		// is recycled at most once.
		for (int i = 0; i < tempBmps.length; i++) {
			if (tempBmps[i] != null && !tempBmps[i].isRecycled()) {
				tempBmps[i].recycle();
			}
			tempBmps[i] = null;
		}
		for (int i = 0; i < views.length; i++) {
			views[i] = null;
		}
		// The layout needs a view with the id parent; a null view would throw in unbindDrawables.
		unbindDrawables(findViewById(R.id.parent));
		System.gc();
	}

	@Override
	public void onClick(View v) {
		// Toolbar taps are ignored while the sticker picker is visible.
		Fragment fragment = getFragmentManager().findFragmentByTag("stickerFragment");
		if (fragment != null && fragment.isVisible()) {
			return;
		}

		// Every icon goes back to its plain state before the tapped one turns green, so at most
		// one icon is green.
		Pipframe_image.setBackgroundResource(R.drawable.pipframe);
		ChangeBackground_image.setBackgroundResource(R.drawable.changebackground);
		Sticker_image.setBackgroundResource(R.drawable.sticker);
		Text_image.setBackgroundResource(R.drawable.text);
		save.setBackgroundResource(R.drawable.save);
		disableall();

		switch (v.getId()) {
			case R.id.Pipframe_btn:
				Pipframe_gallery.setVisibility(View.VISIBLE);
				BackgroundGallery.setVisibility(View.GONE);
				Pipframe_image.setBackgroundResource(R.drawable.pipframegreen);
				break;

			case R.id.ChangeBackground_btn:
				Pipframe_gallery.setVisibility(View.GONE);
				BackgroundGallery.setVisibility(View.VISIBLE);
				ChangeBackground_image.setBackgroundResource(R.drawable.changebackgroundgreen);
				break;

			case R.id.Sticker_btn:
				// replace keeps at most one sticker fragment in the holder, and it carries the tag
				// checked above.
				StickerFragment myFragment = new StickerFragment();
				myFragment.setOnStickerGridClickListner(this);
				getFragmentManager().beginTransaction()
						.replace(R.id.stickerFragmentHolder, myFragment, "stickerFragment").commit();
				Sticker_image.setBackgroundResource(R.drawable.stickergreen);
				break;

			case R.id.Text_btn:
				Text_image.setBackgroundResource(R.drawable.textgreen);
				// The text icon stays green until onActivityResult receives REQ_CODE.
				startActivityForResult(new Intent(this, TextActivity.class), REQ_CODE);
				break;

			case R.id.save:
				save.setBackgroundResource(R.drawable.savegreen);
				// The save icon stays green until the share screen returns. If no file was
				// written, the share screen is not opened.
				new SaveImageAsync().execute();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor);

		res = getResources();
		context = this;
		backgroundImageArray = res.obtainTypedArray(R.array.backgroundSmallImages_AllPipGrid);
		pipFrameImageArray = res.obtainTypedArray(R.array.pipFrameSmallImages_4GridPip);
		pipImageArray = res.obtainTypedArray(R.array.pipImages_4GridPip);
		maskImageArrays[0] = res.obtainTypedArray(R.array.maskImageOne_4GridPip);
		maskImageArrays[1] = res.obtainTypedArray(R.array.maskImageTwo_4GridPip);
		maskImageArrays[2] = res.obtainTypedArray(R.array.maskImageThree_4GridPip);
		maskImageArrays[3] = res.obtainTypedArray(R.array.maskImageFour_4GridPip);

		imagePathList = getIntent().getStringArrayListExtra("imagePathList");
		// Passed as the start layout to createPipCollage once the photos are decoded.
		positionOfImageInGrid = getIntent().getIntExtra("positionOfImageInGrid", 0);
		screenDisplay = getWindowManager().getDefaultDisplay();
		// The screen width in pixels. It sizes the square collage, the photo decode width and the
		// clip art bounds.
		displaywidth = screenDisplay.getWidth();
		initViews();

		// The collage area is forced square, as wide and as tall as the screen width.
		RelativeLayout.LayoutParams mainFrameParams = (RelativeLayout.LayoutParams) mainframelayout.getLayoutParams();
		mainFrameParams.width = displaywidth;
		mainFrameParams.height = displaywidth;
		mainframelayout.setLayoutParams(mainFrameParams);

		// Exactly four paths are needed, one per cell; any other count closes the editor.
		if (imagePathList != null && imagePathList.size() == 4) {
			// The array has size 4, matching the size just checked, so toArray fills it in place.
			new GetResizedBitmaps().execute(imagePathList.toArray(new String[4]));
		} else {
			Toast.makeText(getApplicationContext(), "Image format not supported", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Draws fl into a PNG at path, making the "Poster collage" folder first. Write errors are
	 * swallowed; the caller learns of a failed save only from the file not existing.
	 */
	public void saveFrameLayout(FrameLayout fl, String path) {
		// The drawing cache is a bitmap of fl as laid out now. The PNG therefore has fl's
		// on-screen size, which for the collage is displaywidth square.
		fl.setDrawingCacheEnabled(true);
		fl.buildDrawingCache();
		Bitmap bmp = fl.getDrawingCache();
		try {
			// The folder is made before the stream opens, because FileOutputStream does not create
			// missing folders. The caller's path lies inside this folder.
			new File(Environment.getExternalStorageDirectory() + File.separator + "Poster collage").mkdirs();
			try (FileOutputStream output = new FileOutputStream(path)) {
				if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, output)) {
					throw new IOException("PNG not written");
				}
				output.flush();
			}
		} catch (Exception e) {
			// A failed write leaves no partial file to share.
			new File(path).delete();
		} finally {
			// The cache is destroyed even on failure, so the next save builds a fresh cache of the
			// current state.
			fl.destroyDrawingCache();
		}
		System.gc();
	}

	@Override
	public void stickerOnClick(int stickerId) {
		// The sticker fragment removes itself after this call, so the sticker icon goes back to
		// plain.
		AddBitmapOnFramelayout(this, BitmapFactory.decodeResource(getResources(), stickerId));
		Sticker_image.setBackgroundResource(R.drawable.sticker);
	}

	/**
	 * Draws text on one line in a bitmap just large enough for it; empty text gives null.
	 */
	public Bitmap textAsBitmap(String text, float textSize, int textColor, Typeface fonts) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setTypeface(fonts);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// Ascent is negative, so its absolute value is the baseline's distance from the top.
		float baseline = Math.abs(paint.ascent());
		// Text measuring 120.4 px gives a width of 120. With an ascent of -40 and a descent of 10,
		// the height is 50 and the baseline is at y 40.
		int width = (int) (paint.measureText(text) + 0.5f); // round
		int height = (int) (baseline + paint.descent() + 0.5f);
		// Empty text measures 0, and createBitmap throws on a zero width.
		if (width == 0) {
			return null;
		}
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawText(text, 0, baseline, paint);
		return image;
	}

	/**
	 * Crops the chosen background photo square and blurs it with a radius of 35, then shows it
	 * behind the cells.
	 */
	private class GetImageAsync extends AsyncTask<Bitmap, Void, Bitmap> {
		/**
		 * The dialog is made when the task is built, on the UI thread, for this activity's window.
		 */
		ProgressDialog pDialog = new ProgressDialog(EditorActivity_4Grid.this);

		protected Bitmap doInBackground(Bitmap... bitmaps) {
			// A radius of 35 averages a 71 px square around each pixel.
			return new FastBlur().fastblur(cropToSquare(bitmaps[0]), 35);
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
	 * Saves the collage as a PNG with a random name in "Poster collage", has it media-scanned and,
	 * once the file exists, opens the share screen with it.
	 */
	private class SaveImageAsync extends AsyncTask<Void, Void, File> {
		ProgressDialog pDialog = new ProgressDialog(EditorActivity_4Grid.this);
		File savedFile;

		/**
		 * The file is already written by the time this runs. This method only passes savedFile on
		 * to onPostExecute.
		 */
		protected File doInBackground(Void... params) {
			return savedFile;
		}

		protected void onPreExecute() {
			pDialog.setCancelable(false);
			pDialog.setMessage("Saving your image...");
			pDialog.show();
			// The collage is drawn from the live views, which only the UI thread may draw.
			savedFile = new File(Environment.getExternalStorageDirectory() + "/Poster collage/"
					+ UUID.randomUUID().toString() + ".png");
			saveFrameLayout(mainframelayout, savedFile.toString());
			// The scan runs asynchronously, and opening the share screen does not wait for it.
			MediaScannerConnection.scanFile(context, new String[] { savedFile.toString() }, null, null);
		}

		protected void onPostExecute(File savedFile) {
			pDialog.dismiss();
			System.gc();
			// The file does not exist when saveFrameLayout deleted a failed write, so the share
			// screen opens only with a written file.
			if (savedFile.exists()) {
				opensharekit(Uri.fromFile(savedFile));
			}
		}
	}

	/**
	 * Decodes the four photos at two thirds of the screen width and puts them in their cells at the
	 * layout of positionOfImageInGrid; if any fails to decode, the editor shows an error and
	 * closes.
	 */
	class GetResizedBitmaps extends AsyncTask<String, Void, Bitmap[]> {
		ProgressDialog pDialog = new ProgressDialog(EditorActivity_4Grid.this);

		protected Bitmap[] doInBackground(String... paths) {
			Bitmap[] resized = new Bitmap[paths.length];
			for (int i = 0; i < paths.length; i++) {
				// On a 1080 px wide screen, the width passed is 720.
				resized[i] = new ResizeImage(context).getBitmap(paths[i], (int) (displaywidth / 1.5f));
			}
			return resized;
		}

		protected void onPreExecute() {
			pDialog.setCancelable(false);
			pDialog.setMessage("Loading...");
			pDialog.show();
		}

		protected void onPostExecute(Bitmap[] resized) {
			pDialog.dismiss();
			// All four photos must decode before any cell is filled. A single null closes the
			// editor with nothing shown.
			for (Bitmap bitmap : resized) {
				if (bitmap == null) {
					Toast.makeText(context, "Image format not supported", Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
			}
			// views must be filled before createPipCollage, which adds views[i] to cell i.
			for (int i = 0; i < views.length; i++) {
				views[i] = new SandboxView(context, resized[i]);
			}
			createPipCollage(positionOfImageInGrid);
			// The galleries are built only after the photos load, so a layout tap never finds an
			// empty slot in views.
			setIconForPipGallery();
			setIconForChangeBackgoundGallery();

			squareImageview.setBackgroundResource(R.drawable.gradiantbig13);
			customToast(context);
		}
	}

	/**
	 * A photo in a cell: one finger drags it, two fingers scale and rotate it. A touch on a
	 * transparent pixel of its cell's mask is not taken, so it reaches the cell beneath.
	 */
	public class SandboxView extends View implements View.OnTouchListener {
		private final Bitmap bitmap;
		private final int width;
		private final int height;
		private Matrix transform = new Matrix();
		private Vector2D position = new Vector2D();
		private float scale = 1.0f;
		private float angle = 0f;
		private TouchManager touchManager = new TouchManager(2);
		private Paint paint;
		private boolean isInitialized = false;

		public SandboxView(Context context, Bitmap b) {
			super(context);
			bitmap = b;
			// A null bitmap would throw here. GetResizedBitmaps checks every bitmap before
			// building these views.
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			setOnTouchListener(this);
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
			// The view has no size before its first layout, so the photo is centred on the first
			// draw.
			if (!isInitialized) {
				// This is the view's centre at its first draw. Later size changes do not move the
				// photo.
				position.set(getWidth() / 2, getHeight() / 2);
				isInitialized = true;
			}
			// The bitmap's centre is moved to the origin, rotated and scaled there, then moved to
			// its position.
			transform.reset();
			// Each post call applies after the earlier ones, so the order here is the order
			// applied. A 200x100 photo is first shifted by -100, -50.
			transform.postTranslate(-width / 2f, -height / 2f);
			transform.postRotate(getDegreesFromRadians(this.angle));
			transform.postScale(scale, scale);
			transform.postTranslate(position.getX(), position.getY());
			canvas.drawBitmap(bitmap, transform, paint);
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			disableall();
			int positionX = (int) event.getX();
			int positionY = (int) event.getY();
			// The bounds check keeps getPixel inside the mask bitmap, which has the cell's size.
			if (positionX <= 0 || positionY <= 0 || positionX >= view.getWidth() || positionY >= view.getHeight()) {
				return false;
			}
			// The parent is always a MaskFrameLayout, since views[i] is only ever added to cells.
			// Its mask must be at least the view's size for getPixel.
			if (((MaskFrameLayout) getParent()).getMaskBitmap().getPixel(positionX, positionY) == Color.TRANSPARENT) {
				return false;
			}
			try {
				touchManager.update(event);
				if (touchManager.getPressCount() == 1) {
					// With one finger, the photo follows that finger's move since the last event.
					position.add(touchManager.moveDelta(0));
				} else if (touchManager.getPressCount() == 2) {
					Vector2D current = touchManager.getVector(0, 1);
					Vector2D previous = touchManager.getPreviousVector(0, 1);
					float cLength = current.getLength();
					float pLength = previous.getLength();
					// A zero previous length would divide by zero, so the scale is then left as it
					// was. Fingers moving from 100 px apart to 150 px apart scale the photo by
					// 1.5.
					if (pLength != 0)
						scale *= (cLength / pLength);
					// angle is kept in radians; onDraw turns it into degrees.
					angle -= Vector2D.getSignedAngleBetween(current, previous);
				}
				invalidate();
			} catch (Throwable t) {
			}
			// Once the touch lands on the mask, this returns true even if the update threw, so the
			// gesture stays with this view.
			return true;
		}
	}
}
