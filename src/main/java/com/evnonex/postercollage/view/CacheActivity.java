package com.evnonex.postercollage.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * An Activity that shows drawables through a memory cache, so a tile that scrolls back into view
 * is not decoded again.
 */
public class CacheActivity extends Activity {

	/** Decoded bitmaps by drawable id, sized in kilobytes up to an eighth of the heap. */
	private LruCache<Integer, Bitmap> mMemoryCache = new LruCache<Integer, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(Integer key, Bitmap bitmap) {
			// Counted in KB like the limit. A 256x256 ARGB_8888 bitmap is 262144 bytes, so 256 KB;
			// a 64 MB heap gives a limit of 8192 KB, room for 32 such bitmaps.
			return bitmap.getByteCount() / 1024;
		}
	};

	/**
	 * Shows the bitmap of the drawable resId in imageView. The first call decodes it and keeps it;
	 * later calls reuse the kept bitmap until the cache drops it.
	 */
	public void loadBitmap(int resId, ImageView imageView) {
		Bitmap bitmap = mMemoryCache.get(resId);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(getResources(), resId);
			mMemoryCache.put(resId, bitmap);
		}
		imageView.setImageBitmap(bitmap);
	}
}
