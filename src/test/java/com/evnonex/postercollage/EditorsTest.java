/*
 * Runs one set of editor checks once per photo count from 1 to 5; the count, the test's parameter,
 * picks the editor class and the row of each table of expected resources. Each test opens its
 * editor through open, or once through the real selection screen, and settles it by idling the
 * main looper and drawing the window. It then acts through clicks, gallery taps and raw touch
 * events and compares what the views draw with decoded drawables. MASKS, FRAMES, FRAMES_5 and
 * CAPTIONED give, per count and layout index, what assertLayout expects. Because AsyncTask work
 * runs as soon as it starts, idling alone delivers its results.
 */
package com.evnonex.postercollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evnonex.postercollage.util.MyImagePickerActivity;
import com.out.multitouch.ClipArt;
import com.photo.sharekit.Photoshare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.grantland.widget.AutofitTextView;

/**
 * The collage editors for 1 to 5 photos (EditorActivity_1Grid to _5Grid), one run per photo
 * count, each opened as SelectImagesActivity opens it: the photos in their masked cells at the
 * template's layout, the frame gallery (masks, frame, caption and its edit dialog), a touch on a
 * transparent mask pixel reaching the photo beneath, gradient and blurred-photo backgrounds,
 * sticker and text ClipArts, save and share (Photoshare), and the editor closing on a bad list.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class EditorsTest {

    /**
     * Indexed by count - 1, as MASKS, FRAMES and CAPTIONED are.
     */
    private static final Class<?>[] EDITORS = {EditorActivity_1Grid.class,
            EditorActivity_2Grid.class, EditorActivity_3Grid.class, EditorActivity_4Grid.class,
            EditorActivity_5Grid.class};

    /** Per photo count, the mask arrays of cells 1 to N. */
    private static final int[][] MASKS = {
            {R.array.maskImageOne_1GripPip},
            {R.array.maskImageOne_2GripPip, R.array.maskImageTwo_2GripPip},
            {R.array.maskImageOne_3GripPip, R.array.maskImageTwo_3GripPip,
                    R.array.maskImageThree_3GridPip},
            {R.array.maskImageOne_4GridPip, R.array.maskImageTwo_4GridPip,
                    R.array.maskImageThree_4GridPip, R.array.maskImageFour_4GridPip},
            {R.array.maskImageOne_5GridPip, R.array.maskImageTwo_5GridPip,
                    R.array.maskImageThree_5GridPip, R.array.maskImageFour_5GridPip,
                    R.array.maskImageFive_5GridPip}};

    /** Per photo count up to 4, the frame array of the layouts. */
    private static final int[] FRAMES = {R.array.pipImages_1GridPip, R.array.pipImages_2GridPip,
            R.array.pipImages_3GridPip, R.array.pipImages_4GridPip};

    /** The frames of the 5-photo layouts, which that editor lists in its code. */
    private static final int[] FRAMES_5 = {R.drawable.transparent, R.drawable.pip5grid_2_1,
            R.drawable.pip5grid_3_1, R.drawable.pip5grid_4_1, R.drawable.transparent,
            R.drawable.pip5grid_5_1};

    /** Per photo count, the layouts that come with a caption. */
    private static final int[][] CAPTIONED = {{1, 2, 3, 4, 6, 7}, {1, 2}, {2, 3, 4, 8, 9}, {},
            {0, 4}};

    /**
     * Photo i is painted COLORS[i], so the centre colour of each cell tells which photo landed
     * where; five colours cover the largest editor.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
            Color.MAGENTA};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The photo count of this run, 1 to 5, given by counts().
     */
    private final int count;

    public EditorsTest(int count) {
        this.count = count;
    }

    /**
     * Each Object[] holds one run's constructor arguments; the name shows a run as, for example,
     * "3 photos".
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0} photos")
    public static List<Object[]> counts() {
        return Arrays.asList(new Object[][] {{1}, {2}, {3}, {4}, {5}});
    }

    @Before
    public void runTasksAtOnce() {
        // AsyncTask work (loading, blurring, saving) runs when started; its result arrives when
        // the main looper is idled. Robolectric undoes this after each test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void selectedPhotosShowInTheirCellsAtTheTemplatesLayout() throws IOException {
        TestMedia.serve(photos(count).toArray(new File[0]));
        // Both storage permissions are granted before the selection screen is built, so its
        // startup already sees them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // NoOfSelectdImage is the number of photos to pick; position 2 must reach the editor as
        // its layout, which assertLayout(editor, 2) checks below.
        Intent template = new Intent(app, SelectImagesActivity.class)
                .putExtra("NoOfSelectdImage", count).putExtra("positionOfImageInGrid", 2);
        Activity select = Robolectric.buildActivity(SelectImagesActivity.class, template).setup().get();
        idle();
        // photos(count) puts every photo in the Camera folder, so folder row 0 should list them;
        // tapping tiles 0 to count - 1 picks them in colour order.
        click(select.findViewById(R.id.listViewImageFolders), 0);
        for (int i = 0; i < count; i++) {
            click(select.findViewById(R.id.gallery_grid), i);
        }
        select.findViewById(R.id.doneLayout).performClick();

        // The started intent is taken from the record and the editor is built from it, so the
        // extras checked are exactly the ones the selection screen sent.
        Intent started = shadowOf(select).getNextStartedActivity();
        assertEquals(EDITORS[count - 1].getName(), started.getComponent().getClassName());
        Activity editor = settle(Robolectric.buildActivity(editorClass(), started).setup().get());
        assertLayout(editor, 2);
        for (int i = 0; i < count; i++) {
            View photo = cell(editor, i).getChildAt(0);
            // The white corner of each photo is top-left only, so the centre pixel shows the
            // photo's own colour.
            int centre = render(photo).getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
            assertEquals("photo " + i, COLORS[i], centre);
        }
    }

    @Test
    public void frameGalleryTapSwitchesMasksFrameAndCaption() throws IOException {
        Activity editor = open(photos(count), 0);
        ViewGroup gallery = editor.findViewById(R.id.Pipframe_gallery);
        // The gallery has one entry per layout, as many as cell 1's mask array has items.
        assertEquals(app.getResources().obtainTypedArray(MASKS[count - 1][0]).length(),
                gallery.getChildCount());
        for (int i = 0; i < gallery.getChildCount(); i++) {
            // No idle follows the tap, so the layout must change within the click itself.
            tap(gallery, i);
            assertLayout(editor, i);
        }
        // For each captioned layout, clicking its one visible caption opens an edit dialog;
        // button1 must close the dialog and copy editText1's text onto the caption.
        for (int layout : CAPTIONED[count - 1]) {
            tap(gallery, layout);
            TextView caption = visibleCaptions(editor).get(0);
            caption.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.editText1)).setText("Best day " + layout);
            dialog.findViewById(R.id.button1).performClick();
            assertFalse(dialog.isShowing());
            assertEquals("Best day " + layout, caption.getText().toString());
        }
    }

    @Test
    public void touchOnTransparentPixelOfTopMaskMovesThePhotoBeneath() throws IOException {
        Activity editor = open(photos(count), 5);
        // A spot where the top cell's mask is transparent, and the first cell beneath it that is
        // opaque there (none for one photo) stays opaque a drag further on.
        int[] spot = null;
        int beneath = -1;
        int size = cell(editor, 0).getWidth();
        // The search steps by 8 from 8 and stops 20 short of the far edge, so the 12 px drag from
        // the spot stays inside the mask bitmap.
        for (int y = 8; y < size - 20 && spot == null; y += 8) {
            for (int x = 8; x < size - 20 && spot == null; x += 8) {
                // Cell count - 1 is the top cell, since cells count from the bottom; its mask must
                // be fully transparent at the spot.
                if (cell(editor, count - 1).getMaskBitmap().getPixel(x, y) != Color.TRANSPARENT) {
                    continue;
                }
                // Walks down from the cell just below the top to the first whose mask is fully
                // opaque there; k ends at -1 when none is, which is always the case for one photo.
                int k = count - 2;
                while (k >= 0 && !opaque(cell(editor, k), x, y)) {
                    k--;
                }
                // A spot with no opaque cell beneath is also accepted, and then no photo may move
                // at all.
                if (k < 0 || opaque(cell(editor, k), x + 12, y + 12)) {
                    spot = new int[] {x, y};
                    beneath = k;
                }
            }
        }
        // Fails if no point on the grid of layout 5 meets the conditions.
        assertNotNull(spot);
        Bitmap[] before = new Bitmap[count];
        for (int i = 0; i < count; i++) {
            before[i] = render(cell(editor, i).getChildAt(0));
        }
        // The touches go to the whole collage rather than to one cell, so the collage's dispatch
        // must pass the touch through the clear mask pixel to the photo beneath.
        View collage = editor.findViewById(R.id.mainframelayout);
        touch(collage, MotionEvent.ACTION_DOWN, spot[0], spot[1]);
        touch(collage, MotionEvent.ACTION_MOVE, spot[0] + 12, spot[1] + 12);
        touch(collage, MotionEvent.ACTION_UP, spot[0] + 12, spot[1] + 12);
        // Only the cell found beneath may draw differently; every other photo, the top cell's
        // included, must stay pixel-identical.
        for (int i = 0; i < count; i++) {
            assertEquals("cell " + i + " moved", i == beneath,
                    !before[i].sameAs(render(cell(editor, i).getChildAt(0))));
        }
    }

    @Test
    public void gradientTapAndPickedPhotoSetTheBackground() throws IOException {
        Activity editor = open(photos(count), 0);
        editor.findViewById(R.id.ChangeBackground_btn).performClick();
        ViewGroup gallery = editor.findViewById(R.id.BackgroundGallery);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        SquareImageView background = editor.findViewById(R.id.squareImageview);
        // Entries from 1 onward are gradients; entry i must set the background to the drawable
        // named gradiantbig plus i, looked up by name.
        for (int i = 1; i < gallery.getChildCount(); i++) {
            tap(gallery, i);
            int gradient = app.getResources().getIdentifier("gradiantbig" + i, "drawable",
                    app.getPackageName());
            assertTrue("gradient " + i, bitmapOf(background.getDrawable()).sameAs(decode(gradient)));
        }

        // Entry 0 instead starts MyImagePickerActivity, whose result is faked with the path of a
        // 400×300 cyan photo.
        tap(gallery, 0);
        Intent picker = shadowOf(editor).getNextStartedActivity();
        assertEquals(MyImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        File photo = TestMedia.photo("Beach", "beach.png", Color.CYAN, 400, 300);
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("NewImagePath", photo.getPath()));
        idle();
        Bitmap blurred = bitmapOf(background.getDrawable());
        // The blurred background must be square, its side the screen width scaled by the photo's
        // 300/400 aspect; a screen 800 px wide, for example, gives 600.
        int side = app.getResources().getDisplayMetrics().widthPixels * 300 / 400;
        assertEquals(side, blurred.getWidth(), 1);
        assertEquals(blurred.getWidth(), blurred.getHeight());
        // A pixel of the photo's white corner, 10 px from the cyan, takes some cyan from the blur.
        int corner = blurred.getPixel(side / 6 - 10, 10);
        // A red value above 0 rules out pure cyan and not-white rules out an unblurred corner, so
        // the pixel must be a mix of the two.
        assertTrue(Integer.toHexString(corner), corner != Color.WHITE && Color.red(corner) > 0);
    }

    @Test
    public void stickerAndTextEachAddAClipArt() throws IOException {
        Activity editor = open(photos(count), 0);
        ViewGroup collage = editor.findViewById(R.id.mainframelayout);
        editor.findViewById(R.id.Sticker_btn).performClick();
        idle();
        // click idles after the item click, so the ClipArt is added before it is counted.
        click(editor.findViewById(R.id.sticker_grid), 2);
        List<ClipArt> clipArts = clipArts(collage);
        assertEquals(1, clipArts.size());
        assertTrue(bitmapOf(clipArts.get(0).getDrawable()).sameAs(decode(R.drawable.sticker_3)));

        editor.findViewById(R.id.Text_btn).performClick();
        Intent text = shadowOf(editor).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), text.getComponent().getClassName());
        // The editor should read the text, size, colour and typeface from TextActivity's static
        // fields; these are set directly and RESULT_OK is delivered without running that activity.
        TextActivity.enteredText = "Hello";
        TextActivity.textSize = 40;
        TextActivity.textColor = Color.RED;
        TextActivity.typeface = Typeface.DEFAULT;
        shadowOf(editor).receiveResult(text, Activity.RESULT_OK, new Intent());
        assertEquals(2, clipArts(collage).size());
    }

    @Test
    public void saveWritesPngAndShareSendsIt() throws IOException {
        Activity editor = open(photos(count), 1);
        // A view in the collage notes each thread that draws it.
        Set<Thread> drawnOn = new HashSet<>();
        ((ViewGroup) editor.findViewById(R.id.mainframelayout)).addView(new View(editor) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawnOn.add(Thread.currentThread());
            }
        }, 1, 1);
        // The 1- to 3-photo editors refuse a save within ten seconds of the last, the first
        // counted from the clock's start (a device's boot), which here is just now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Draws made during the 11 s idle are cleared so they don't count.
        drawnOn.clear();
        // The save task's background work runs on a thread of its own, as on a device.
        ShadowPausedAsyncTask.overrideExecutor(work -> {
            Thread worker = new Thread(work);
            worker.start();
            try {
                // join holds the click until the work ends, so the work still finishes before its
                // result is posted, only on another thread.
                worker.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        editor.findViewById(R.id.save).performClick();
        idle();
        // The probe must have been drawn, and only on the test's main thread: the collage is
        // rendered for the save there and not inside the background work.
        assertEquals(Collections.singleton(Thread.currentThread()), drawnOn);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(Photoshare.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Poster collage"),
                saved.getParentFile());
        assertTrue(saved.getName().endsWith(".png"));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The PNG must be as wide as the screen and match, pixel for pixel, a fresh render of the
        // collage.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, png.getWidth());
        assertTrue(png.sameAs(render(editor.findViewById(R.id.mainframelayout))));

        // Photoshare is built from the very intent the editor started; its Share button must put
        // an ACTION_SEND, with the saved file as EXTRA_STREAM, inside a chooser.
        Activity photoshare = Robolectric.buildActivity(Photoshare.class, share).setup().get();
        findButton(photoshare.getWindow().getDecorView(), "Share").performClick();
        Intent chooser = shadowOf(photoshare).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(share.getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wrongNumberOfPathsOrUndecodablePhotoClosesTheEditor() throws IOException {
        // One more path than the editor has cells must close it with the toast.
        Activity editor = open(photos(count + 1), 0);
        assertTrue(ShadowToast.showedToast("Image format not supported"));
        assertTrue(editor.isFinishing());

        // Clears the first toast, so the second check cannot pass on it.
        ShadowToast.reset();
        List<File> files = photos(count);
        // Overwriting the last photo with text bytes makes it undecodable while the number of
        // paths stays right.
        try (FileOutputStream out = new FileOutputStream(files.get(count - 1))) {
            out.write("not a picture".getBytes());
        }
        editor = open(files, 0);
        assertTrue(ShadowToast.showedToast("Image format not supported"));
        assertTrue(editor.isFinishing());
    }

    /** Opens this count's editor with the photos as SelectImagesActivity does, and lets it load. */
    private Activity open(List<File> photos, int position) {
        ArrayList<String> paths = new ArrayList<>();
        for (File photo : photos) {
            paths.add(photo.getPath());
        }
        Intent intent = new Intent(app, editorClass()).putStringArrayListExtra("imagePathList", paths)
                .putExtra("positionOfImageInGrid", position);
        return settle(Robolectric.buildActivity(editorClass(), intent).setup().get());
    }

    private Class<? extends Activity> editorClass() {
        // EDITORS holds Class<?>, so asSubclass gives the typed class that buildActivity needs and
        // fails at once on an entry that is not an Activity.
        return EDITORS[count - 1].asSubclass(Activity.class);
    }

    /** Lets posted work and results run, then draws the screen as a device would. */
    private static Activity settle(Activity activity) {
        idle();
        // The window is drawn between two idles, so work posted during the draw also runs before
        // any check.
        render(activity.getWindow().getDecorView());
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** PNG photos in one folder, photo i in colour COLORS[i] (with a white top-left corner). */
    private static List<File> photos(int n) throws IOException {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // COLORS wraps at 5, so a sixth photo for the five-photo run is red again; every photo
            // is 300×200 and in the Camera folder.
            files.add(TestMedia.photo("Camera", "photo" + i + ".png", COLORS[i % COLORS.length],
                    300, 200));
        }
        return files;
    }

    private static void click(AdapterView<?> list, int position) {
        // No view is passed, and the listener gets the position as both position and id; the idle
        // runs what the listener posted.
        list.performItemClick(null, position, position);
        idle();
    }

    /** Taps entry i of a frame or background gallery (its id is then i, not lookup_img). */
    private static void tap(ViewGroup gallery, int i) {
        ((ViewGroup) gallery.getChildAt(i)).getChildAt(0).performClick();
    }

    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Each event has its own time, now, as both its down time and its event time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Cell i, counted from the bottom, of the editor's collage. */
    private static MaskFrameLayout cell(Activity editor, int i) {
        ViewGroup inflate = editor.findViewById(R.id.Inflatelayout);
        // Inflatelayout's first child holds the cells, followed by the frame view that
        // assertLayout reads at index count.
        return (MaskFrameLayout) ((ViewGroup) inflate.getChildAt(0)).getChildAt(i);
    }

    /**
     * Each cell holds its photo in a SandboxView under its mask of the layout (from the typed
     * arrays), the frame above them is the layout's, and the layout's caption, if any, alone shows.
     */
    private void assertLayout(Activity editor, int layout) {
        for (int i = 0; i < count; i++) {
            MaskFrameLayout cell = cell(editor, i);
            assertEquals(1, cell.getChildCount());
            assertEquals("SandboxView", cell.getChildAt(0).getClass().getSimpleName());
            // The mask that cell i should show in this layout is entry layout of that cell's typed
            // array.
            int mask = app.getResources().obtainTypedArray(MASKS[count - 1][i]).getResourceId(layout, 0);
            assertTrue("layout " + layout + " cell " + i,
                    bitmapOf(cell.getmDrawableMask()).sameAs(decode(mask)));
        }
        // The frame is the child just after the count cells in their shared parent.
        Drawable frame = ((ViewGroup) cell(editor, 0).getParent()).getChildAt(count).getBackground();
        // The five-photo editor's frames come from FRAMES_5, since they are not in a typed array.
        int expected = count == 5 ? FRAMES_5[layout]
                : app.getResources().obtainTypedArray(FRAMES[count - 1]).getResourceId(layout, 0);
        assertTrue("frame of layout " + layout, bitmapOf(frame).sameAs(decode(expected)));
        boolean captioned = false;
        // captioned turns true when layout is in this count's CAPTIONED row; an empty row, as for
        // four photos, means that no layout shows a caption.
        for (int c : CAPTIONED[count - 1]) {
            captioned |= c == layout;
        }
        assertEquals("captions of layout " + layout, captioned ? 1 : 0,
                visibleCaptions(editor).size());
    }

    private static List<TextView> visibleCaptions(Activity editor) {
        ViewGroup collage = editor.findViewById(R.id.mainframelayout);
        List<TextView> captions = new ArrayList<>();
        for (int i = 0; i < collage.getChildCount(); i++) {
            View child = collage.getChildAt(i);
            // Only AutofitTextView children that are VISIBLE count, so captions hidden by other
            // layouts are left out.
            if (child instanceof AutofitTextView && child.getVisibility() == View.VISIBLE) {
                captions.add((TextView) child);
            }
        }
        return captions;
    }

    private static List<ClipArt> clipArts(ViewGroup collage) {
        List<ClipArt> clipArts = new ArrayList<>();
        for (int i = 0; i < collage.getChildCount(); i++) {
            if (collage.getChildAt(i) instanceof ClipArt) {
                clipArts.add((ClipArt) collage.getChildAt(i));
            }
        }
        return clipArts;
    }

    private static boolean opaque(MaskFrameLayout cell, int x, int y) {
        // Only alpha exactly 255 counts as opaque, so a partly clear edge pixel does not.
        return Color.alpha(cell.getMaskBitmap().getPixel(x, y)) == 255;
    }

    private static Button findButton(View view, String text) {
        // A depth-first search that returns the first Button whose text equals text, or null if
        // none does; contentEquals compares with the CharSequence directly.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = findButton(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Bitmap render(View view) {
        // A new transparent ARGB_8888 bitmap of the view's current size; the view must be laid
        // out, since createBitmap rejects a size of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static Bitmap bitmapOf(Drawable drawable) {
        // A drawable that is not a BitmapDrawable throws ClassCastException, so a background set
        // any other way fails the test at once.
        return ((BitmapDrawable) drawable).getBitmap();
    }

    private static Bitmap decode(int drawable) {
        // Decoding goes through the app's resources, with decodeResource scaling for the display
        // density.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
    }
}
