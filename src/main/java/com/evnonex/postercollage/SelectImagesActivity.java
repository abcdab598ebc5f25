/*
 * Lets the user pick an exact number of images, shows each pick as a removable thumbnail in a
 * horizontal strip, and then opens the editor screen for that count. The target count and a grid
 * position come from the launching intent. On Android M and later, the folder-list fragment is
 * shown only once both storage permissions are granted. addImage and removeImage keep
 * mSelectedImages and the strip's child views in step, one path per thumbnail in the same order.
 * The done or tick button checks that the count is exactly reached, passes the path list to the
 * editor activity and finishes this screen.
 */
package com.evnonex.postercollage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evnonex.postercollage.fragments.GalaryFolderListFragment;
import com.evnonex.postercollage.fragments.GalleryFragment;

import java.util.ArrayList;

public class SelectImagesActivity extends Activity implements View.OnClickListener {
	/**
	 * Selected image paths as Uri strings, in the same order as the thumbnails in
	 * mSelectedImagesContainer; addImage never lets the list grow past sNoOfSelectedImage.
	 */
	private ArrayList<String>	mSelectedImages;
	private LinearLayout		mSelectedImagesContainer;
	private TextView			mTvSelectedImageCount;
	private LinearLayout		back;
	private LinearLayout		doneLayout;
	private LinearLayout		tick;
	/**
	 * Required number of images, read from the "NoOfSelectdImage" extra; it stays 0 when the
	 * intent carries no extras.
	 */
	private int					sNoOfSelectedImage;
	/**
	 * Request code for the storage permission prompt, matched again in onRequestPermissionsResult.
	 */
	private int					REQUEST_PERMISSION	= 111;
	/**
	 * Not used here; it is only forwarded unchanged to whichever editor activity is started.
	 */
	private int	 positionOfImageInGrid;
	private boolean 			poster				= false;
	private boolean 			pip					= false;
	
	/**
	 * Chooses the editor class by image count, one class for each count from 1 to 5, and sends the
	 * same two extras to each. For any other count no activity is started, but finish() still
	 * closes this screen.
	 */
	private void changeActivity(int noOfSelectedImage) {
		switch (noOfSelectedImage) {
			case 1:
				Intent intt = new Intent(this, EditorActivity_1Grid.class);
				intt.putStringArrayListExtra("imagePathList", mSelectedImages);
				intt.putExtra("positionOfImageInGrid", positionOfImageInGrid);
				startActivity(intt);
		
				break;
			case 2:
				Intent intt2 = new Intent(this, EditorActivity_2Grid.class);
				intt2.putStringArrayListExtra("imagePathList", mSelectedImages);
				intt2.putExtra("positionOfImageInGrid", positionOfImageInGrid);
				startActivity(intt2);
				
				break;
				
			case 3:
				Intent intt3 = new Intent(this, EditorActivity_3Grid.class);
				intt3.putStringArrayListExtra("imagePathList", mSelectedImages);
				intt3.putExtra("positionOfImageInGrid", positionOfImageInGrid);
				startActivity(intt3);
				
				break;
			case 4:
				Intent intt4 = new Intent(this, EditorActivity_4Grid.class);
				intt4.putStringArrayListExtra("imagePathList", mSelectedImages);
				intt4.putExtra("positionOfImageInGrid", positionOfImageInGrid);
				startActivity(intt4);
				
				break;
			case 5:
				Intent intt5 = new Intent(this, EditorActivity_5Grid.class);
				intt5.putStringArrayListExtra("imagePathList", mSelectedImages);
				intt5.putExtra("positionOfImageInGrid", positionOfImageInGrid);
				startActivity(intt5);
				
				break;
		}
		finish();
	}
	
	private void upDateImageCount() {
		// With 2 of 4 images picked the label reads "2/4"; once the list size equals the target it
		// reads "DONE".
		mTvSelectedImageCount.setText(mSelectedImages.size() == sNoOfSelectedImage ? "DONE" : mSelectedImages.size() + "/" + sNoOfSelectedImage);
	}
	
	/**
	 * Adds a picked image or, when the target is already reached, swaps out the last one. Returns
	 * true in both cases and false only when the list is somehow longer than the target.
	 */
	public boolean addImage(final Uri uri) {
		// When the list is full, the last thumbnail view is reused and the new image takes the
		// last slot, so picking another image replaces the newest choice rather than being
		// refused.
		if (mSelectedImages.size() == sNoOfSelectedImage) {
			View view = mSelectedImagesContainer.getChildAt(sNoOfSelectedImage - 1);
			ImageView imageView = (ImageView) view.findViewById(R.id.selected_photo);
			int size = (int) getResources().getDimension(R.dimen.ted_picker_selected_image_height);
			Glide.with(getApplicationContext()).load(uri.toString()).override(size, size).dontAnimate().centerCrop().error(R.drawable.no_image).into(imageView);
			// Removing the last path and appending the new one keeps the list order matched to the
			// strip, where the reused view is also the last child.
			mSelectedImages.remove(mSelectedImages.size() - 1);
			mSelectedImages.add(uri.toString());
			view.setTag(uri);
			ImageView removeImageView = (ImageView) view.findViewById(R.id.iv_close);
			removeImageView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
			// The close listener is bound again because the old one captured the replaced Uri;
			// without this, tapping close would try to remove an image that is no longer in the
			// list.
			removeImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					removeImage(uri);
				}
			});
			return true;
		} else if (mSelectedImages.size() < sNoOfSelectedImage && mSelectedImages.add(uri.toString())) {
			final View selectedImageView = LayoutInflater.from(this).inflate(R.layout.list_item_selected_thumbnail, null);
			ImageView imageView = (ImageView) selectedImageView.findViewById(R.id.selected_photo);
			ImageView removeImageView = (ImageView) selectedImageView.findViewById(R.id.iv_close);
			removeImageView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
			// The tag holds the Uri object itself, not its string; removeImage finds this view by
			// calling equals on the tag, so both must use the same Uri.
			selectedImageView.setTag(uri);
			mSelectedImagesContainer.addView(selectedImageView);
			int size = (int) getResources().getDimension(R.dimen.ted_picker_selected_image_height);
			Glide.with(getApplicationContext()).load(uri.toString()).override(size, size).dontAnimate().centerCrop().error(R.drawable.no_image).into(imageView);
			removeImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					removeImage(uri);
				}
			});
			upDateImageCount();
			// The strip is made visible on the first add; removeImage hides it again once the list
			// is empty.
			if (mSelectedImages.size() >= 1) {
				mSelectedImagesContainer.setVisibility(View.VISIBLE);
			}
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		// The done layout and the tick button use the same rule: the editor opens only when
		// exactly the target number of images is selected.
		if (view.getId() == R.id.doneLayout) {
			if (sNoOfSelectedImage == mSelectedImages.size()) {
				changeActivity(sNoOfSelectedImage);
			} else {
				Toast.makeText(this, "Please select " + sNoOfSelectedImage + " images", Toast.LENGTH_LONG).show();
			}
		}
		if (view.getId() == R.id.buttontick) {
			if (sNoOfSelectedImage == mSelectedImages.size()) {
				changeActivity(sNoOfSelectedImage);
			} else {
				Toast.makeText(this, "Please select " + sNoOfSelectedImage + " images", Toast.LENGTH_LONG).show();
			}
		}
		if (view.getId() == R.id.imgButtonBack) {
			// popBackStack is queued rather than run at once, so the visibility check below still
			// sees the fragments from before the pop; if the folder list was the visible screen,
			// the activity closes.
			getFragmentManager().popBackStack();
			GalaryFolderListFragment f = (GalaryFolderListFragment) getFragmentManager().findFragmentByTag("folder_list");
			if (f != null && f.isVisible()) {
				finish();
			}
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.select_images_activity);
		// Missing extras leave the count and position at 0 and both flags false.
		if(getIntent().getExtras()!= null){
			sNoOfSelectedImage = getIntent().getExtras().getInt("NoOfSelectdImage");
			positionOfImageInGrid = getIntent().getExtras().getInt("positionOfImageInGrid");
			pip = getIntent().getExtras().getBoolean("pip");
			poster =getIntent().getExtras().getBoolean("poster");
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int storagePermissions = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
			// PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both
			// are granted; one denial gives -1 and both give -2.
			storagePermissions += ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (storagePermissions != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
			} else {
				// The "folder_list" tag is what the back button uses to find this fragment.
				getFragmentManager().beginTransaction().replace(R.id.fragHolder, new GalaryFolderListFragment(this), "folder_list").commit();
			}
		} else {
			getFragmentManager().beginTransaction().replace(R.id.fragHolder, new GalaryFolderListFragment(this), "folder_list").commit();
		}
		this.mSelectedImagesContainer = (LinearLayout) findViewById(R.id.selected_photos_container);
		// Fragment commits are carried out later, after onCreate returns, so the list and views
		// set up below exist before the fragment can call addImage.
		this.mSelectedImages = new ArrayList<String>();
		this.mTvSelectedImageCount = (TextView) findViewById(R.id.tvImageCount);
		// The count label starts as "0/N", where N is the target count.
		upDateImageCount();
		tick = (LinearLayout) findViewById(R.id.buttontick);
		tick.setOnClickListener(this);
		back =(LinearLayout) findViewById(R.id.imgButtonBack);
		back.setOnClickListener(this);
		doneLayout= (LinearLayout) findViewById(R.id.doneLayout);
		doneLayout.setOnClickListener(this);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_PERMISSION) {
			// Both entries must be granted, in the order the two permissions were requested.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				getFragmentManager().beginTransaction().replace(R.id.fragHolder, new GalaryFolderListFragment(this), "folder_list").commit();
			} else {
				// If either permission is refused, the screen closes without showing the gallery.
				finish();
			}
		}
	}

	/**
	 * Removes the first entry that equals the Uri's string, together with its thumbnail view.
	 * Returns whether anything was removed, and changes nothing when the Uri was not selected.
	 */
	public boolean removeImage(Uri uri) {
		boolean removed = mSelectedImages.remove(uri.toString());
		if (removed) {
			upDateImageCount();
			// The shared static gallery adapter is redrawn so that its views reflect the changed
			// selection; it is skipped when no adapter has been set.
			if (GalleryFragment.mGalleryAdapter != null) {
				GalleryFragment.mGalleryAdapter.notifyDataSetChanged();
			}
			// Only the first view whose tag equals the Uri is removed, matching the single list
			// entry removed above when the same image was picked twice.
			for (int i = 0; i < mSelectedImagesContainer.getChildCount(); i++) {
				View view = mSelectedImagesContainer.getChildAt(i);
				if (view.getTag().equals(uri)) {
					mSelectedImagesContainer.removeViewAt(i);
					break;
				}
			}
			// The strip is hidden once no image is selected.
			if (mSelectedImages.size() == 0) {
				mSelectedImagesContainer.setVisibility(View.GONE);
			}
		}
		return removed;
	}
}
