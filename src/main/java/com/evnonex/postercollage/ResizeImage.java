package com.evnonex.postercollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * This Class contains the number of required methods that will reduce the size
 * of chosen images.
 */
public class ResizeImage {

	/**
	 * Get the context of AndRoid Framework.
	 */
	private Context context;

	/**
	 * Hold the final width at which the selected image is scaled.
	 * 
	 */
	private int imageWidth;

	/**
	 * Hold the final height at which the selected image is scaled.
	 * 
	 */
	private int imageHeight;

	/**
	 * Set by getBitmap from EXIF. getResizedOriginalBitmap applies whatever value was last set,
	 * which is 0 before any getBitmap call.
	 */
	float rotation;

	/**
	 * 
	 * Instantiates a new resize image.
	 * 
	 * @param context
	 *            : get the context of android framework.
	 */
	public ResizeImage(Context context) {
		this.context = context;
		Log.i("ResizeImage", "constructor");
	}

	/**
	 * Calculates the aspect ratio need to be applied on the selected image.
	 * 
	 * @param imgPath
	 *            : holds the path of the selected image.
	 * @param imageDimension
	 *            : the length of the longer edge of the scaled image.
	 */
	private void getAspectRatio(String imgPath, int imageDimension) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		/*
		 * Calculates the final width and height of the image file. Options are
		 * used to get Bitmap image efficiently...we are just required to have
		 * width and height parameters without loading the actual image in the
		 * RAM.
		 */
		BitmapFactory.decodeFile(imgPath, options);

		// The longer edge becomes imageDimension. With imageDimension 1000, 4000x3000 gives
		// 1000x750 and 3000x4000 gives 750x1000. A square image takes the else branch and both
		// edges become 1000.
		float aspectRatio = (float) options.outWidth
				/ (float) options.outHeight;

		/*
		 * Calculate the final width and height for the image to be scaled.
		 * 
		 * imageDimension : the longer edge of the final scaled image gets
		 * this value, the other edge keeps the aspect ratio.
		 */

		float calculatedWidth;
		float calculatedHeight;
		if (aspectRatio > 1) {
			calculatedWidth = imageDimension;
			calculatedHeight = calculatedWidth / aspectRatio;
		} else {
			calculatedHeight = imageDimension;
			calculatedWidth = aspectRatio * calculatedHeight;
		}

		imageWidth = (int) calculatedWidth;

		imageHeight = (int) calculatedHeight;
	}

	private float getImageOrientation(String imgPath) {
		int orientation = ExifInterface.ORIENTATION_NORMAL;
		float rotation = 0;
		try {
			ExifInterface exif = new ExifInterface(imgPath);
			orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// EXIF orientations 6, 3 and 8 map to 90, 180 and 270 degrees. Every other value,
			// including mirrored ones, leaves rotation at 0.
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				rotation = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				rotation = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				rotation = 270;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.i("ResizeImage imageOrientation", "rotation :" + rotation);

		return rotation;
	}

	/**
	 * Use this method to get the final resized bitmap image as preview form.
	 * 
	 * @param imgPath
	 *            : The path of selected image.
	 * @return Bitmap : final scaled bitmap image .
	 */
	public Bitmap getBitmap(String imgPath, int dimension) {
		// Orientation must be read first, because getResizedOriginalBitmap reads the field.
		rotation = getImageOrientation(imgPath);
		getAspectRatio(imgPath, dimension);
		return getResizedOriginalBitmap(imgPath, imageWidth, imageHeight);
	}

	/**
	 * Gets the available original bitmap and scales it to the required
	 * dimensions passed as a parameter to this function.
	 * 
	 * @param bitmapPath
	 *            : Holds the path of the selected image.
	 * @param maxcolumnSize
	 *            : this will specify width of the image at which the image
	 *            should be scaled.
	 * @param maxRowSize
	 *            : this will specify height of the image at which the image
	 *            should be scaled.
	 * @return : The Scaled bitmap image .
	 */
	public Bitmap getResizedOriginalBitmap(String bitmapPath, int maxcolumnSize,
			int maxRowSize) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try (FileInputStream boundsStream = new FileInputStream(bitmapPath)) {
				BitmapFactory.decodeStream(boundsStream, null, options);
			}
			int resolutionWidth = options.outWidth;
			int resolutionHeight = options.outHeight;
			int scale = 1;
			// Halves while half the width still exceeds the target, giving a power-of-two
			// inSampleSize. For a 4000-wide source and a target of 1000, scale is 2 and the width
			// becomes 2000.
			while ((resolutionWidth / 2) > maxcolumnSize) {
				resolutionWidth /= 2;
				resolutionHeight /= 2;
				scale *= 2;
			}

			// The remaining factor applies to the halved size. In the example, 1000 / 2000 = 0.5.
			float scaleWidth = ((float) maxcolumnSize / resolutionWidth);
			float scaleHeight = ((float) maxRowSize / resolutionHeight);

			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inSampleSize = scale;
			// With no density scaling, the decoded size depends only on inSampleSize.
			options.inScaled = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap sampledSrcBitmap;
			try (FileInputStream pixelStream = new FileInputStream(bitmapPath)) {
				sampledSrcBitmap = BitmapFactory.decodeStream(pixelStream, null, options);
			}
			// An undecodable file gives null, and a missing file also returns null.
			if (sampledSrcBitmap == null) {
				return null;
			}
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// Rotation follows scaling, so the scale factors apply to the unrotated axes. At 90 or
			// 270 degrees the result has width and height swapped.
			matrix.postRotate(rotation);

			return Bitmap.createBitmap(sampledSrcBitmap, 0, 0,
					sampledSrcBitmap.getWidth(), sampledSrcBitmap.getHeight(),
					matrix, true);
		} catch (IOException e) {
			return null;
		}
	}

}
