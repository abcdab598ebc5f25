package com.evnonex.postercollage.util;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evnonex.postercollage.R;
import com.evnonex.postercollage.fragments.MyImagePickerGalaryFolderListFragment;

/**
 * Picks one photo for an editor's background. It opens on the album list; the fragments set the
 * action bar title and return the picked image as RESULT_OK with "NewImagePath".
 */
public class MyImagePickerActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view comes first, since the transaction puts the folder list into its
		// fragmentHolder. replace() also drops any folder list the framework restored after
		// recreation.
		setContentView(R.layout.my_image_picker_activity);
		// The fragments are framework ones, so the framework FragmentManager holds them; back
		// pops an opened folder before it closes the picker.
		getFragmentManager().beginTransaction()
				.replace(R.id.fragmentHolder, new MyImagePickerGalaryFolderListFragment(getSupportActionBar()))
				.commit();
	}
}
