/*
 * Runs the background photo picker under Robolectric, with storage permissions granted and
 * generated images served as device media. Each test builds the picker from an explicit intent and
 * idles the main looper. It then taps rows of the folder list and the photo grid and checks the
 * action bar title, the result code and the NewImagePath extra returned, or the toast when the
 * picked file cannot be decoded. One test recreates the picker after a folder is opened and checks
 * that it comes back on the album list and still returns a path.
 */
package com.evnonex.postercollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.TextView;

import com.evnonex.postercollage.util.MyImagePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The background photo picker ({@link MyImagePickerActivity}) as an editor's background gallery
 * opens it: the album list under "Album", a folder under its name, and the picked photo's path
 * returned to the editor; a file that is no image is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    /**
     * Images generated before each test, one in Camera and one in Screenshots; each test chooses
     * which of them, plus any extra files, are served as media.
     */
    private File red;
    private File shot;

    @Before
    public void setUp() throws Exception {
        // Both storage permissions are granted before any test starts the picker, so no permission
        // request interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        red = TestMedia.photo("Camera", "red.jpg", Color.RED, 64, 48);
        shot = TestMedia.photo("Screenshots", "shot.png", Color.YELLOW, 32, 32);
    }

    private static MyImagePickerActivity start() {
        return controller().get();
    }

    /**
     * Builds the picker with setup() and then idles, so folder loading posted to the main looper
     * is done before the first tap; the controller is returned so that a test can recreate the
     * activity.
     */
    private static ActivityController<MyImagePickerActivity> controller() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyImagePickerActivity.class);
        ActivityController<MyImagePickerActivity> controller =
                Robolectric.buildActivity(MyImagePickerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Clicks the item as a user tap would, passing the child view at that position and the
     * adapter's item id. The position indexes the visible children, so the list must already be
     * laid out; the idle lets a fragment change or finish take effect.
     */
    private static void tap(Activity activity, int listId, int position) {
        AbsListView list = (AbsListView) activity.findViewById(listId);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void folderThenPhotoReturnsThatPhotosPath() {
        // anim.gif sits in the Screenshots folder beside shot.png, yet that row reads
        // Screenshots(1), so the gif is not counted; Camera comes first, which makes row 1
        // Screenshots.
        TestMedia.serve(red, new File(shot.getParentFile(), "anim.gif"), shot);
        MyImagePickerActivity activity = start();
        assertEquals("Album", activity.getSupportActionBar().getTitle());
        AbsListView folders = (AbsListView) activity.findViewById(R.id.listViewImageFolders);
        assertEquals("Screenshots(1)",
                ((TextView) folders.getChildAt(1).findViewById(R.id.textViewFolderName)).getText().toString());

        tap(activity, R.id.listViewImageFolders, 1);
        assertEquals("Screenshots", activity.getSupportActionBar().getTitle());
        // Screenshots holds one photo, so grid position 0 is shot.png, and its path must come back
        // as NewImagePath.
        tap(activity, R.id.gallery_grid, 0);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(shot.getPath(), shadowOf(activity).getResultIntent().getStringExtra("NewImagePath"));
    }

    @Test
    public void pickerRecreatedInAFolderRestoresItsFragmentsAndStillPicks() {
        TestMedia.serve(red, shot);
        ActivityController<MyImagePickerActivity> controller = controller();
        tap(controller.get(), R.id.listViewImageFolders, 1);
        // Recreated while a folder is open, the picker returns to the album list, where row 0 is
        // Camera and its first photo is red.jpg.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        MyImagePickerActivity activity = controller.get();
        assertEquals("Album", activity.getSupportActionBar().getTitle());
        tap(activity, R.id.listViewImageFolders, 0);
        assertEquals("Camera", activity.getSupportActionBar().getTitle());
        tap(activity, R.id.gallery_grid, 0);
        assertEquals(red.getPath(), shadowOf(activity).getResultIntent().getStringExtra("NewImagePath"));
    }

    @Test
    public void fileThatIsNoImageGivesToastAndStays() throws Exception {
        // broken.jpg has an image name but only text bytes, so it is listed yet cannot be decoded;
        // it is served first and expected at grid position 0 of Camera.
        File broken = new File(red.getParentFile(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("no image".getBytes("UTF-8"));
        }
        TestMedia.serve(broken, red);
        MyImagePickerActivity activity = start();
        tap(activity, R.id.listViewImageFolders, 0);
        tap(activity, R.id.gallery_grid, 0);

        assertEquals("Image format not supported.Please select other image", ShadowToast.getTextOfLatestToast());
        // After the refused file the picker keeps running, so another photo can still be chosen.
        assertFalse(activity.isFinishing());
    }
}
