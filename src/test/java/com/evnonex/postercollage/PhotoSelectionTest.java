/*
 * Exercises photo selection for a two-photo template under Robolectric. Each test starts
 * SelectImagesActivity with NoOfSelectdImage 2 and positionOfImageInGrid 3, serves a chosen subset
 * of generated images as media and idles the main looper until loads finish. Helpers tap list or
 * grid items and read text views, folder row labels and the tags of the selected-photo strip,
 * which the tests compare with the expected photo URIs. The cases cover folder grouping, the
 * counter moving from n/2 to DONE, replacing and removing strip entries, the intent sent to the
 * two-grid editor, back navigation, recreation in the middle of a load, and denied permissions.
 */
package com.evnonex.postercollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Photo selection ({@link SelectImagesActivity}) as the template grid opens it for a two-photo
 * template: the album list, a folder's photos, the strip and counter, done, back and the storage
 * permission request.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectionTest {

    /**
     * Three Camera images that differ in color and size, plus one Screenshots image, all generated
     * again before each test.
     */
    private File red;
    private File blue;
    private File green;
    private File shot;

    @Before
    public void setUp() throws Exception {
        // The fragments load in AsyncTasks; run their background work inline, the result then
        // arrives when the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        red = TestMedia.photo("Camera", "red.jpg", Color.RED, 64, 48);
        blue = TestMedia.photo("Camera", "blue.png", Color.BLUE, 48, 64);
        green = TestMedia.photo("Camera", "green.jpg", Color.GREEN, 40, 40);
        shot = TestMedia.photo("Screenshots", "shot.png", Color.YELLOW, 32, 32);
    }

    private SelectImagesActivity start(boolean granted) {
        return controller(granted).get();
    }

    private ActivityController<SelectImagesActivity> controller(boolean granted) {
        // With granted false no permission is given, so the activity is expected to request
        // storage access instead of loading.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectImagesActivity.class);
        // 2 is the number of photos the template needs and is shown as the counter's denominator;
        // 3 must reach the editor intent unchanged.
        intent.putExtra("NoOfSelectdImage", 2);
        intent.putExtra("positionOfImageInGrid", 3);
        ActivityController<SelectImagesActivity> controller =
                Robolectric.buildActivity(SelectImagesActivity.class, intent).setup();
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the item at position of the list or grid now inside fragHolder. */
    private static void tap(SelectImagesActivity activity, int listId, int position) {
        AbsListView list = (AbsListView) activity.findViewById(listId);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle();
    }

    private static String text(SelectImagesActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the label of each visible folder row, in order, for comparison with strings such as
     * Camera(2).
     */
    private static List<String> rows(SelectImagesActivity activity) {
        AbsListView list = (AbsListView) activity.findViewById(R.id.listViewImageFolders);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.textViewFolderName)).getText().toString());
        }
        return rows;
    }

    /**
     * Collects each strip child's tag in order; the tests expect these tags to be Uris parsed from
     * the photo file paths.
     */
    private static List<Object> strip(SelectImagesActivity activity) {
        LinearLayout strip = (LinearLayout) activity.findViewById(R.id.selected_photos_container);
        List<Object> tags = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            tags.add(strip.getChildAt(i).getTag());
        }
        return tags;
    }

    @Test
    public void albumListGroupsFoldersWithCountsAndLeavesGifsOut() throws Exception {
        File gif = new File(red.getParentFile(), "anim.gif");
        // anim.gif is served but never written; Camera(2) counts red and blue only, so the gif is
        // left out of the count.
        TestMedia.serve(red, gif, blue, shot);
        SelectImagesActivity activity = start(true);

        assertEquals("Album", text(activity, R.id.titleActionBar));
        assertEquals(Arrays.asList("Camera(2)", "Screenshots(1)"), rows(activity));
    }

    @Test
    public void tappingTwoPhotosFillsStripAndDoneOpensEditorWithPathsInOrder() {
        TestMedia.serve(red, blue, shot);
        SelectImagesActivity activity = start(true);
        assertEquals("0/2", text(activity, R.id.tvImageCount));
        tap(activity, R.id.listViewImageFolders, 0);
        assertEquals("Camera", text(activity, R.id.titleActionBar));

        // Camera position 1 is blue, served after red. Picking it first makes blue the first strip
        // entry and the first path in the editor intent, ahead of red picked second.
        tap(activity, R.id.gallery_grid, 1);
        assertEquals("1/2", text(activity, R.id.tvImageCount));
        assertTrue(activity.findViewById(R.id.selected_photos_container).isShown());
        tap(activity, R.id.gallery_grid, 0);
        // With two of two chosen, the counter reads DONE instead of a count.
        assertEquals("DONE", text(activity, R.id.tvImageCount));
        assertEquals(Arrays.<Object>asList(Uri.parse(blue.getPath()), Uri.parse(red.getPath())), strip(activity));

        activity.findViewById(R.id.doneLayout).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity_2Grid.class.getName(), editor.getComponent().getClassName());
        assertEquals(Arrays.asList(blue.getPath(), red.getPath()), editor.getStringArrayListExtra("imagePathList"));
        // The grid position from the starting intent is passed on; the default of -1 would show
        // that it had been dropped.
        assertEquals(3, editor.getIntExtra("positionOfImageInGrid", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullStripReplacesLastPhotoAndCloseIconRemovesOne() {
        TestMedia.serve(red, blue, green);
        SelectImagesActivity activity = start(true);
        tap(activity, R.id.listViewImageFolders, 0);
        tap(activity, R.id.gallery_grid, 0);
        tap(activity, R.id.gallery_grid, 1);
        // A third tap with the strip already full replaces the last entry, so red, blue becomes
        // red, green and the counter stays at DONE.
        tap(activity, R.id.gallery_grid, 2);
        assertEquals(Arrays.<Object>asList(Uri.parse(red.getPath()), Uri.parse(green.getPath())), strip(activity));
        assertEquals("DONE", text(activity, R.id.tvImageCount));

        LinearLayout strip = (LinearLayout) activity.findViewById(R.id.selected_photos_container);
        // The close icon on the second strip entry removes green, and the counter drops back to
        // 1/2.
        strip.getChildAt(1).findViewById(R.id.iv_close).performClick();
        assertEquals(Arrays.<Object>asList(Uri.parse(red.getPath())), strip(activity));
        assertEquals("1/2", text(activity, R.id.tvImageCount));

        // One photo short of the template: done stays on the screen with a toast.
        activity.findViewById(R.id.buttontick).performClick();
        assertEquals("Please select 2 images", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unreadablePhotoGivesToastAndIsNotAdded() throws Exception {
        // A .jpg name holding only text bytes; served before red.jpg, it is expected at grid
        // position 0 of Camera.
        File broken = new File(red.getParentFile(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("no image".getBytes("UTF-8"));
        }
        TestMedia.serve(broken, red);
        SelectImagesActivity activity = start(true);
        tap(activity, R.id.listViewImageFolders, 0);
        tap(activity, R.id.gallery_grid, 0);

        assertEquals("Image format not supported.Please select other image", ShadowToast.getTextOfLatestToast());
        // The unreadable photo is not added, so the counter stays at 0/2.
        assertEquals("0/2", text(activity, R.id.tvImageCount));
    }

    @Test
    public void backPopsTheFolderThenCloses() {
        TestMedia.serve(red, shot);
        SelectImagesActivity activity = start(true);
        tap(activity, R.id.listViewImageFolders, 1);
        assertEquals("Screenshots", text(activity, R.id.titleActionBar));

        // The first back, while a folder is open, returns to the album list and leaves the
        // activity running; the second back, on the album list, finishes it.
        activity.findViewById(R.id.imgButtonBack).performClick();
        idle();
        assertFalse(activity.isFinishing());
        assertEquals("Album", text(activity, R.id.titleActionBar));

        activity.findViewById(R.id.imgButtonBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenRecreatedWhileFolderLoadsRestoresItsFragmentsAndStillPicks() {
        TestMedia.serve(red, shot);
        ActivityController<SelectImagesActivity> controller = controller(true);
        // The folder's photos are read, and their result arrives once the system has re-created
        // the screen.
        List<Runnable> loads = new ArrayList<>();
        // Queued runnables are collected instead of being run, so the test runs the load's
        // background part itself; the inline executor is put back before recreate so that the new
        // activity's own loads run at once.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        tap(controller.get(), R.id.listViewImageFolders, 1);
        loads.get(0).run();
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        controller.recreate();
        idle();

        SelectImagesActivity activity = controller.get();
        // One row per folder with its count, Camera(1) and Screenshots(1), shows that the album
        // list was rebuilt after recreation.
        assertEquals(Arrays.asList("Camera(1)", "Screenshots(1)"), rows(activity));
        tap(activity, R.id.listViewImageFolders, 1);
        assertEquals("Screenshots", text(activity, R.id.titleActionBar));
        tap(activity, R.id.gallery_grid, 0);
        // The single strip tag is shot.png's Uri, so picking still works after recreation.
        assertEquals(Arrays.<Object>asList(Uri.parse(shot.getPath())), strip(activity));
    }

    @Test
    public void deniedStoragePermissionsCloseTheScreen() {
        TestMedia.serve(red);
        SelectImagesActivity activity = start(false);
        // The last request must name read storage and then write storage, in that order, and the
        // activity stays open while it waits for the answer.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));
        assertFalse(activity.isFinishing());

        // Both permissions are answered as denied, and the result handler then finishes the
        // activity.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }
}
