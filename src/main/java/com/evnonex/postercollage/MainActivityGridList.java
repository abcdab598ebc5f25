/*
 * Shows five groups of preview drawables as one sectioned grid with pinned headers and opens the
 * image selection screen for the tapped preview. onCreate runs initPositions, which flattens the
 * five arrays into mImageIds and records a header label and start index for each non-empty group.
 * It then runs initControls, which wraps ImageAdapter in a SimpleSectionedGridAdapter built from
 * those headers. A tap goes through ShowAd, which may first show an interstitial ad, and then
 * getNoOfGridChoosen maps the flat position back to a group number and an index inside that group.
 * getNoOfGridChoosen returns the group and leaves the index in the gridPosition field, so the two
 * must be read in that order.
 */
package com.evnonex.postercollage;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evnonex.postercollage.view.CacheActivity;
import com.evnonex.stickygridheader.SimpleSectionedGridAdapter;
import com.evnonex.stickygridheader.ui.PinnedSectionGridView;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class MainActivityGridList extends CacheActivity {
	/**
	 * Flattened drawable ids of all groups in order; ImageAdapter takes its count and items from
	 * it, so initPositions must fill it before the adapter is attached.
	 */
	private ArrayList<Integer> mImageIds;

	/**
	 * Built in initControls from mHeaderPositions and mHeaderNames; it is only appended to and
	 * never cleared, so initControls runs once per activity instance.
	 */
	private ArrayList<SimpleSectionedGridAdapter.Section> sections = new ArrayList<SimpleSectionedGridAdapter.Section>();

	// Label names of the headers
	private ArrayList<String> mHeaderNames;

	// To indicate position of the headers
	private ArrayList<Integer> mHeaderPositions;

	private PinnedSectionGridView stickyGridView;
	private ImageAdapter mAdapter;

	/**
	 * Preview drawables of the five groups; their lengths fix the flat layout, e.g. 10+10+10+6+6
	 * gives 42 cells with headers at 0, 10, 20, 30 and 36.
	 */
	private int[] mImageIdsOneGrid = { R.drawable.prev1, R.drawable.prev2,
			R.drawable.prev3, R.drawable.prev4, R.drawable.prev5,
			R.drawable.prev6, R.drawable.prev7, R.drawable.prev8,
			R.drawable.prev9, R.drawable.prev10 };
	private int[] mImageIdsTwoGrid = { R.drawable.prev2_1, R.drawable.prev2_2,
			R.drawable.prev2_3, R.drawable.prev2_4, R.drawable.prev2_5,
			R.drawable.prev2_6, R.drawable.prev2_7, R.drawable.prev2_8,
			R.drawable.prev2_9, R.drawable.prev2_10 };
	private int[] mImageIdsThreeGrid = { R.drawable.prev3_1, R.drawable.prev3_2,
			R.drawable.prev3_3, R.drawable.prev3_4, R.drawable.prev3_5,
			R.drawable.prev3_6, R.drawable.prev3_7, R.drawable.prev3_8,
			R.drawable.prev3_9, R.drawable.prev3_10 };
	private int[] mImageIdsFourGrid = { R.drawable.prev4_1, R.drawable.prev4_2,
			R.drawable.prev4_3, R.drawable.prev4_4, R.drawable.prev4_5,
			R.drawable.prev4_6 };
	private int[] mImageIdsFiveGrid = { R.drawable.prev5_1, R.drawable.prev5_2,
			R.drawable.prev5_3, R.drawable.prev5_4, R.drawable.prev5_5,
			R.drawable.prev5_6 };

	/**
	 * Opens the given URL when a network connection is available.
	 */
	private void actionView(String urlText) {
		// Launches only when some network reports CONNECTED; otherwise a short toast is shown
		// instead.
		if (isConnectedToInternet()) {
			try {
				Intent actionIntent = new Intent(Intent.ACTION_VIEW);
				actionIntent.setData(Uri.parse(urlText));
				startActivity(actionIntent);
			} catch (Exception e) {

			}
		} else {
			Toast.makeText(this, "Please Check Internet Connection..",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Supplies one image cell per entry of mImageIds, so positions here index images only; header
	 * cells come from the section adapter built with R.layout.grid_item_header.
	 */
	private class ImageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public ImageAdapter(Context c) {
			mInflater = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		public int getCount() {
			return mImageIds.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a cell only when the grid passes no view to reuse; the drawable id for the
		 * position is then handed to loadBitmap from CacheActivity.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.gird_item, parent,
						false);
			}
			ImageView imageView = ViewHolder.get(convertView, R.id.imgTile);
			loadBitmap(mImageIds.get(position), imageView);
			return convertView;
		}
	}

	/**
	 * Caches child lookups for each row view in a SparseArray kept as that view's tag, so
	 * findViewById runs once per id per row. The tag must be null or such a SparseArray, or the
	 * cast fails.
	 */
	public static class ViewHolder {

		@SuppressWarnings("unchecked")
		public static <T extends View> T get(View view, int id) {
			SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
			if (viewHolder == null) {
				viewHolder = new SparseArray<View>();
				view.setTag(viewHolder);
			}
			View childView = viewHolder.get(id);
			if (childView == null) {
				childView = view.findViewById(id);
				viewHolder.put(id, childView);
			}
			return (T) childView;
		}
	}

	/**
	 * Maps a flat image position to its group number (1 to 5) and stores the index within that
	 * group in gridPosition; for a position past every group it returns 0 and leaves gridPosition
	 * unchanged. Example: 23 is outside group one (0-9) and group two (10-19) and falls in group
	 * three, which starts at 20, so gridPosition becomes 3 and 3 is returned.
	 */
	private int getNoOfGridChoosen(int position) {
		int gridStartPosition = 0;
		if (mImageIdsOneGrid != null && mImageIdsOneGrid.length > 0) {
			// The start advances before the range check here, unlike the later groups, but the
			// result is the same because a match returns at once.
			gridStartPosition += mImageIdsOneGrid.length;
			if (position >= 0 && position < mImageIdsOneGrid.length) {
				gridPosition = position;
				return 1;
			}
		}

		if (mImageIdsTwoGrid != null && mImageIdsTwoGrid.length > 0) {
			if (position >= gridStartPosition
					&& position < mImageIdsTwoGrid.length + gridStartPosition) {
				gridPosition = position - gridStartPosition;
				return 2;
			} else
				gridStartPosition += mImageIdsTwoGrid.length;

		}

		if (mImageIdsThreeGrid != null && mImageIdsThreeGrid.length > 0) {
			if (position >= gridStartPosition
					&& position < mImageIdsThreeGrid.length + gridStartPosition) {
				gridPosition = position - gridStartPosition;
				return 3;
			} else
				gridStartPosition += mImageIdsThreeGrid.length;

		}

		if (mImageIdsFourGrid != null && mImageIdsFourGrid.length > 0) {
			if (position >= gridStartPosition
					&& position < mImageIdsFourGrid.length + gridStartPosition) {
				gridPosition = position - gridStartPosition;
				return 4;
			} else
				gridStartPosition += mImageIdsFourGrid.length;

		}

		if (mImageIdsFiveGrid != null && mImageIdsFiveGrid.length > 0) {
			if (position >= gridStartPosition
					&& position < mImageIdsFiveGrid.length + gridStartPosition) {
				gridPosition = position - gridStartPosition;
				return 5;
			}
		}
		return 0;
	}

	/**
	 * Written only by getNoOfGridChoosen as a side result and read right after that call when the
	 * intent is built.
	 */
	private int gridPosition;

	/**
	 * Needs initPositions to have run, because it reads both header lists and the adapter counts
	 * mImageIds.
	 */
	private void initControls() {
		stickyGridView = (PinnedSectionGridView) findViewById(R.id.gridView);
		stickyGridView.setShadowVisible(false);
		mAdapter = new ImageAdapter(this);

		// The two header lists are filled in step, so index i pairs a group's start position with
		// its label.
		for (int i = 0; i < mHeaderPositions.size(); i++) {
			sections.add(new SimpleSectionedGridAdapter.Section(mHeaderPositions
					.get(i), mHeaderNames.get(i)));
		}

		SimpleSectionedGridAdapter simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(
				this, mAdapter, R.layout.grid_item_header,
				R.id.header_layout, R.id.header);
		simpleSectionedGridAdapter.setGridView(stickyGridView);

		SimpleSectionedGridAdapter.Section[] dummy = new SimpleSectionedGridAdapter.Section[sections
				.size()];
		simpleSectionedGridAdapter.setSections(sections.toArray(dummy));

		// Apply this adapter to the GridView
		stickyGridView.setAdapter(simpleSectionedGridAdapter);
		stickyGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Log.i("Sample", " clicked position : " + id);
					}
				});
	}

	/**
	 * Rebuilds the flat id list and the header lists from the five arrays. A null or empty array
	 * adds neither images nor a header, so the later groups start earlier. noOfTill holds the
	 * running count and gives the starts 0, 10, 20, 30 and 36 with the current arrays.
	 */
	private void initPositions() {
		mImageIds = new ArrayList<Integer>();
		mHeaderNames = new ArrayList<String>();
		mHeaderPositions = new ArrayList<Integer>();
		int noOfTill = 0;
		if (mImageIdsOneGrid != null && mImageIdsOneGrid.length > 0) {
			mHeaderNames.add("1");
			mHeaderPositions.add(noOfTill);
			noOfTill += mImageIdsOneGrid.length;

			for (Integer image : mImageIdsOneGrid) {
				mImageIds.add(image);
			}
		}

		if (mImageIdsTwoGrid != null && mImageIdsTwoGrid.length > 0) {
			mHeaderNames.add("2");
			mHeaderPositions.add(noOfTill);
			noOfTill += mImageIdsTwoGrid.length;

			for (Integer image : mImageIdsTwoGrid) {
				mImageIds.add(image);
			}
		}

		if (mImageIdsThreeGrid != null && mImageIdsThreeGrid.length > 0) {
			mHeaderNames.add("3");
			mHeaderPositions.add(noOfTill);
			noOfTill += mImageIdsThreeGrid.length;

			for (Integer image : mImageIdsThreeGrid) {
				mImageIds.add(image);
			}
		}

		if (mImageIdsFourGrid != null && mImageIdsFourGrid.length > 0) {
			mHeaderNames.add("4");
			mHeaderPositions.add(noOfTill);
			noOfTill += mImageIdsFourGrid.length;

			for (Integer image : mImageIdsFourGrid) {
				mImageIds.add(image);
			}
		}

		if (mImageIdsFiveGrid != null && mImageIdsFiveGrid.length > 0) {
			mHeaderNames.add("5");
			// The running count is not advanced after the last group because no header follows it.
			mHeaderPositions.add(noOfTill);

			for (Integer image : mImageIdsFiveGrid) {
				mImageIds.add(image);
			}
		}
	}

	/**
	 * Returns true as soon as any network reports CONNECTED; a missing service, a null list or any
	 * exception gives false.
	 */
	private boolean isConnectedToInternet() {
		try {
			boolean connected = false;
			ConnectivityManager connectivityManager = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo[] allNetWorkInfo = connectivityManager
						.getAllNetworkInfo();
				if (allNetWorkInfo != null) {
					for (int i = 0; i < allNetWorkInfo.length; i++) {
						if (allNetWorkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
							connected = true;
							break;
						}
					}
				}
			}
			return connected;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceStateBundle) {
		super.onCreate(savedInstanceStateBundle);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main_activity);
		// Order matters: initControls reads the lists that initPositions builds.
		initPositions();
		initControls();

		// The ad object must exist before requestNewInterstitial and before any tap reaches
		// ShowAd.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

		requestNewInterstitial();
		// Each tap passes the clicked item's id to ShowAd, which uses it as the flat image
		// position.
		stickyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ShowAd(id);
			}
		});
	}

	private InterstitialAd mInterstitialAd;

	/**
	 * Starts loading the next interstitial; isLoaded in ShowAd stays false until loading finishes,
	 * so taps before then skip the ad.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();

		mInterstitialAd.loadAd(adRequest);

	}

	/**
	 * Opens the image selection screen for the chosen grid, after showing the
	 * interstitial ad if one is loaded.
	 */
	public void ShowAd(final long position) {

		// When an ad is loaded, the selection screen opens only from onAdClosed, after the next ad
		// has been requested, so a later tap can show that ad.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					requestNewInterstitial();
					Intent intent = new Intent(MainActivityGridList.this,
							SelectImagesActivity.class);
					// getNoOfGridChoosen must run before gridPosition is read because it sets that
					// field; the else branch keeps the same order.
					intent.putExtra("NoOfSelectdImage", getNoOfGridChoosen((int) position));
					intent.putExtra("positionOfImageInGrid", gridPosition);

					startActivity(intent);
				}

			});
		} else {
			Intent intent = new Intent(MainActivityGridList.this,
					SelectImagesActivity.class);
			intent.putExtra("NoOfSelectdImage", getNoOfGridChoosen((int) position));
			intent.putExtra("positionOfImageInGrid", gridPosition);

			startActivity(intent);
		}
	}

}
