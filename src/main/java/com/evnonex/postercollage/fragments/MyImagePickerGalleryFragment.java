/*
 * Shows the images of one folder in a grid and hands the tapped image back to the hosting
 * activity. The folder arrives as a sample image URI and a name in the arguments, and onCreateView
 * restores both. getImagesFromGallary queries MediaStore newest first and keeps the non-GIF images
 * whose directory path matches the sample's. ImageGalleryAdapter then loads their thumbnails with
 * Glide. A tap checks that the file decodes to a real size, then sets RESULT_OK with the path
 * under NewImagePath and finishes the activity.
 */
package com.evnonex.postercollage.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evnonex.postercollage.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The fragment to show the image gallery, where the user can select images */
public class MyImagePickerGalleryFragment extends Fragment {

	private ImageGalleryAdapter mGalleryAdapter;
	private Uri folderUri;
	private ActionBar actionBar;
	private String strFolderName;

	public MyImagePickerGalleryFragment() {
	}

	public MyImagePickerGalleryFragment(Uri path, ActionBar actionBar, String strFolderName) {

		super();
		this.folderUri = path;
		this.actionBar = actionBar;
		this.strFolderName = strFolderName;
		// Kept as arguments too, so a fragment that the system re-creates shows the same folder.
		Bundle arguments = new Bundle();
		arguments.putParcelable("folderUri", path);
		arguments.putString("folderName", strFolderName);
		setArguments(arguments);
	}

	/**
	 * Decodes bounds only, so no pixels are allocated. A file that cannot be decoded leaves
	 * outWidth and outHeight at -1, and a file that cannot be opened leaves them at their default
	 * of 0. Either case returns false.
	 */
	private boolean verifyImageHeightAndWidth(String fileName) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		try (FileInputStream in = new FileInputStream(fileName)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {

			e.printStackTrace();
		}

		boolean result = true;

		if (options.outWidth == 0 || options.outWidth == -1 || options.outHeight == 0 || options.outHeight == -1) {
			result = false;
		}

		Log.i("verifyImageHeightWidth", "result :" + result);

		return result;
	}

	public boolean dontaccept(String path) {

		if (path.endsWith(".GIF") || path.endsWith(".gif")) {
			return true;
		}
		return false;
	}

	public List<Uri> getImagesFromGallary(Context context) {

		Cursor cursor = null;
		List<Uri> result = new ArrayList<Uri>();

		try {
			String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION };
			cursor = context.getApplicationContext().getContentResolver()
					.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");

			while (cursor.moveToNext()) {

				Uri path = Uri.parse(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
				// Compares directory paths, meaning everything before the last '/'. For example,
				// /sdcard/DCIM/Camera/b.jpg gives /sdcard/DCIM/Camera, which matches a sample at
				// /sdcard/DCIM/Camera/a.jpg. The folder list groups by last name only, but this
				// matches the full path, so only images from the sample's own directory are kept.
				String uriString = path.toString().substring(0, path.toString().lastIndexOf("/"));
				// folderUri must be set before this runs. If it is null, the exception is caught
				// below and the images collected so far are returned.
				if (uriString.contentEquals(folderUri.toString().substring(0, folderUri.toString().lastIndexOf("/")))) {
					if (!dontaccept(path.toString())) {
						result.add(path);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return result;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.gallery_fragment, container, false);
		GridView gridView = (GridView) view.findViewById(R.id.gallery_grid);
		// Read from the arguments and activity, so a fragment that the system re-created has them.
		folderUri = getArguments().getParcelable("folderUri");
		actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		strFolderName = getArguments().getString("folderName");
		// Runs after folderUri is restored above, because the query filters by it.
		List<Uri> images = this.getImagesFromGallary(getActivity());
		// Attach the adapter

		mGalleryAdapter = new ImageGalleryAdapter(getActivity(), images);

		actionBar.setTitle(strFolderName);

		gridView.setAdapter(mGalleryAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Uri path = mGalleryAdapter.getItem(position);

				// If the file fails either check, the user stays in the grid and sees a toast.
				if (verifyImageHeightAndWidth(path.toString()) && !dontaccept(path.toString())) {

					Intent mIntent = new Intent();
					mIntent.putExtra("NewImagePath", path.toString());
					getActivity().setResult(Activity.RESULT_OK, mIntent);
					getActivity().finish();
				} else {
					Toast.makeText(getActivity(), "Image format not supported.Please select other image", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return view;
	}

	/**
	 * Re-runs the folder query. When an adapter already exists, its contents are replaced in place
	 * and notifyDataSetChanged redraws the grid.
	 */
	public void refreshGallery(Context context) {

		List<Uri> images = this.getImagesFromGallary(context);
		if (mGalleryAdapter == null) {
			mGalleryAdapter = new ImageGalleryAdapter(context, images);
		} else {
			// Update the existing adapter's images
			mGalleryAdapter.clear();
			mGalleryAdapter.addAll(images);
			mGalleryAdapter.notifyDataSetChanged();
		}

	}

	public class ImageGalleryAdapter extends ArrayAdapter<Uri> {

		Context	context;

		public ImageGalleryAdapter(Context context, List<Uri> uriList) {

			// ArrayAdapter never uses resource id 0 here, because getView is overridden and
			// inflates gallery_fragment_thumbnail itself.
			super(context, 0, uriList);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Get the image URI
			// Inflate the layout
			ViewHolder holder;
			if (convertView == null) {

				convertView = LayoutInflater.from(getContext()).inflate(R.layout.gallery_fragment_thumbnail, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Uri image = getItem(position);
			if (holder.uri == null || !holder.uri.equals(image)) {
				// If there is a mismatch between what is cached in the ViewHolder, and the image URI at
				// the current
				// position, update the ImageView. Otherwise do nothing
				Glide.with(context).load(image.toString()).thumbnail(0.1f).dontAnimate().centerCrop().placeholder(R.drawable.place_holder_gallery)
						.error(R.drawable.no_image).into(holder.thumbnailImage);
				holder.uri = image;
			}

			return convertView;
		}

	}

	class ViewHolder {

		FrameLayout	rootLayout;

		ImageView	thumbnailImage;

		/**
		 * Holds the URI last loaded into this holder's image view. It is null on a new holder, so
		 * the first bind always starts a load.
		 */
		Uri uri;

		public ViewHolder(View convertView) {

			rootLayout = (FrameLayout) convertView.findViewById(R.id.root);
			thumbnailImage = (ImageView) convertView.findViewById(R.id.thumbnail_image);
		}
	}
}
