/*
 * Lists the device's image folders so the user can pick one. When the view is created,
 * getImagesFromGallary reads every image path from MediaStore, newest first, and drops GIFs.
 * getListViewItems then groups the rest by parent folder name and installs a MyGalaryAdapter on
 * listView. The adapter rows and the click handler both read listUri at the same position. Tapping
 * a row replaces this fragment in fragmentHolder with a MyImagePickerGalleryFragment for that
 * folder and keeps this list on the back stack.
 */
package com.evnonex.postercollage.fragments;

import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnonex.postercollage.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MyImagePickerGalaryFolderListFragment extends Fragment {

	private Context context;
	private ListView listView;
	/**
	 * Holds one sample image per folder, in the order the folders were first met. Each call of
	 * getListViewItems replaces the whole list.
	 */
	private List<Uri> listUri;
	private ActionBar actionBar;

	public MyImagePickerGalaryFolderListFragment() {
	}

	public MyImagePickerGalaryFolderListFragment(ActionBar actionBar) {

		super();
		this.actionBar = actionBar;
	}

	/**
	 * Returns the second-to-last '/' segment, which is the directory holding the file. For
	 * /storage/emulated/0/DCIM/Camera/a.jpg the split ends with Camera, a.jpg, so Camera is
	 * returned. The path needs at least one '/' before the file name.
	 */
	private String getFolderName(Uri path) {
		String[] stringArray = path.toString().split("/");
		return stringArray[stringArray.length - 2];
	}

	/**
	 * Groups image paths by folder name. Index i of folderNames and index i of listUri always
	 * describe the same folder, because both lists are only appended together. folderCounts holds
	 * the image count for each folder.
	 */
	private void getListViewItems(List<Uri> uris) {

		List<String> folderNames = new ArrayList<String>();
		listUri = new ArrayList<Uri>();
		Hashtable<String, Integer> folderCounts = new Hashtable<String, Integer>();

		// Grouping uses the directory name alone, so two folders with the same last name but
		// different parents share one row and one count. Because the query sorts by date added
		// descending, the URI kept for each folder is its newest image, and that image becomes the
		// row thumbnail.
		for (Uri uri : uris) {

			String strFolderName = getFolderName(uri);

			if (folderNames.contains(strFolderName)) {
				// Increments the stored count; for example, a third image in Camera turns 2 into
				// 3.
				int i = folderCounts.get(strFolderName);
				i++;
				folderCounts.remove(strFolderName);
				folderCounts.put(strFolderName, i);
			} else {
				folderNames.add(strFolderName);
				listUri.add(uri);
				folderCounts.put(strFolderName, 1);
			}
		}

		Log.i("", "");

		MyGalaryAdapter galaryAdapter = new MyGalaryAdapter(folderNames, listUri, folderCounts);

		listView.setAdapter(galaryAdapter);
	}

	/**
	 * Returns true only for paths ending in .gif or .GIF, so other spellings such as .Gif pass.
	 */
	public boolean dontaccept(String path) {

		if (path.endsWith(".GIF") || path.endsWith(".gif")) {
			return true;
		}
		return false;
	}

	public void getImagesFromGallary(Context context) {

		Cursor cursor = null;
		List<Uri> result = new ArrayList<Uri>();

		try {

			String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION };
			cursor = context.getApplicationContext().getContentResolver()
					.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
			while (cursor.moveToNext()) {
				Uri path = Uri.parse(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
				if (!dontaccept(path.toString())) {
					result.add(path);
				}
			}
			// This call runs inside the try, so an exception here or in the query leaves listView
			// without this adapter. The finally block still closes the cursor.
			getListViewItems(result);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.galary_folder_fragment, container, false);

		// listView has to be found before getImagesFromGallary runs below, because
		// getListViewItems sets the adapter on it.
		listView = (ListView) view.findViewById(R.id.listViewImageFolders);

		context = getActivity();
		// The action bar of the activity that shows this fragment now, also after a re-creation.
		actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

		actionBar.setTitle("Album");

		getImagesFromGallary(context);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// position indexes listUri in adapter row order, so the sample image passed on
				// belongs to the tapped folder. The gallery fragment then filters by that image's
				// directory.
				MyImagePickerGalleryFragment galleryFragment = new MyImagePickerGalleryFragment(listUri.get(position), actionBar, getFolderName(listUri
						.get(position)));
				android.app.FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
				fragmentTransaction.replace(R.id.fragmentHolder, galleryFragment).addToBackStack("").commit();
			}
		});
		return view;
	}

	/**
	 * Adapts the three collections built in getListViewItems. The row count comes from
	 * folderNames, and the other two collections are read by the same position or name.
	 */
	class MyGalaryAdapter extends BaseAdapter {

		List<String> folderNames;
		List<Uri> folderUris;
		Hashtable<String, Integer> folderCounts;

		public MyGalaryAdapter(List<String> folderNames, List<Uri> folderUris, Hashtable<String, Integer> folderCounts) {

			this.folderNames = folderNames;
			this.folderUris = folderUris;
			this.folderCounts = folderCounts;

		}

		@Override
		public int getCount() {

			return folderNames.size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			MyViewHolder holder;

			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(R.layout.galary_list_items, null);

				holder = new MyViewHolder();
				holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageViewThumbnail);
				holder.folderNameView = (TextView) convertView.findViewById(R.id.textViewFolderName);

				convertView.setTag(holder);

			} else {
				holder = (MyViewHolder) convertView.getTag();
			}
			// Shows the folder name with its image count, for example Camera(3).
			holder.folderNameView.setText(folderNames.get(position) + "(" + String.valueOf(folderCounts.get(folderNames.get(position))) + ")");

			// getDimension returns pixels, so Glide loads a square, center-cropped thumbnail of
			// that size. If loading fails, the no_image drawable is shown.
			int size = (int) getResources().getDimension(R.dimen.ted_picker_selected_image_height);

			Glide.with(context.getApplicationContext()).load(folderUris.get(position).toString())    // uri
					.override(size, size)
					.dontAnimate()
					.centerCrop()
					.error(R.drawable.no_image)
					.into(holder.thumbnail);

			return convertView;
		}

		class MyViewHolder {

			TextView folderNameView;
			ImageView thumbnail;

		}
	}

}
