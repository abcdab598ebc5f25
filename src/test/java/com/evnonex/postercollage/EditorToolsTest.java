/*
 * Drives the one-photo editor with simulated touches and picker taps, then checks the outcome by
 * drawing views into bitmaps and reading their pixels. openEditor builds the editor before each
 * test from a 400×400 blue photo and idles the main looper, so the loaded photo is in its cell
 * when a test starts. touch builds multi-pointer MotionEvents from x, y pairs, and pointerAction
 * packs a pointer index into a pointer action. drawnBounds finds where a view's visible pixels
 * lie, so a move or a scale shows up as a shift or a resize of that box. clipArts scans the
 * collage's direct children for the ClipArts the sticker picker adds.
 */
package com.evnonex.postercollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.out.multitouch.ClipArt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;

/**
 * The tools every collage editor uses, through EditorActivity_1Grid opened as SelectImagesActivity
 * opens it: one and two fingers move and scale the photo in a cell (SandboxView and TouchManager),
 * FastBlur's box blur, the sticker picker (StickerFragment) putting a ClipArt on the collage, and
 * the editor unselecting ClipArts.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {

    /**
     * Rebuilt by openEditor before each test, so no test sees the stickers or moves of another.
     */
    private EditorActivity_1Grid editor;

    @Before
    public void openEditor() throws Exception {
        // The editor's AsyncTask runs its background work at once; its result arrives on idling.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File photo = TestMedia.photo("Camera", "photo.png", Color.BLUE, 400, 400);
        ArrayList<String> paths = new ArrayList<>();
        // One path, since this editor has a single cell; the editor reads the list under the key
        // imagePathList.
        paths.add(photo.getAbsolutePath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity_1Grid.class)
                .putStringArrayListExtra("imagePathList", paths)
                .putExtra("positionOfImageInGrid", 0);
        // setup() runs create, start and resume, and the editor's loading task is started during
        // them.
        editor = Robolectric.buildActivity(EditorActivity_1Grid.class, intent).setup().get();
        // Delivers the loading task's result, which runs at once because of the executor override;
        // without this idle the cell could still be empty when a test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneFingerMovesThePhotoInItsCell() {
        View photo = cellPhoto();
        Rect before = drawnBounds(photo);

        // A drag of (30, 20), from (160, 160) to (190, 180), should shift the drawn photo by
        // exactly that and leave its width alone; the tolerance of 1 absorbs rounding to whole
        // pixels.
        touch(photo, MotionEvent.ACTION_DOWN, 160, 160);
        touch(photo, MotionEvent.ACTION_MOVE, 190, 180);
        touch(photo, MotionEvent.ACTION_UP, 190, 180);

        Rect after = drawnBounds(photo);
        assertEquals(before.left + 30, after.left, 1);
        assertEquals(before.top + 20, after.top, 1);
        assertEquals(before.width(), after.width(), 1);
    }

    /** Also: after the first finger lifts, the other one pans on from where it is, no jump. */
    @Test
    public void twoFingerSpreadScalesThePhotoThenTheFingerLeftPansIt() {
        View photo = cellPhoto();
        Rect before = drawnBounds(photo);

        // The fingers start 120 px apart at x 100 and 220 and spread to 85 and 235, which is 150
        // px apart: 150 / 120 = 1.25, the factor the width should grow by.
        touch(photo, MotionEvent.ACTION_DOWN, 100, 160);
        // The second finger goes down as pointer index 1, and the event lists both pointers, the
        // first still where it went down.
        touch(photo, pointerAction(MotionEvent.ACTION_POINTER_DOWN, 1), 100, 160, 220, 160);
        touch(photo, MotionEvent.ACTION_MOVE, 85, 160, 235, 160);
        Rect spread = drawnBounds(photo);
        // Both fingers move out by 15, so their midpoint stays at x 160 and the centre should not
        // move; 2 px of slack on the width covers rounding after scaling.
        assertEquals(before.width() * 1.25f, spread.width(), 2);
        assertEquals(before.centerX(), spread.centerX(), 1);
        assertEquals(before.centerY(), spread.centerY(), 1);

        // Pointer 0 lifts while both pointers are still listed; touch numbers ids by index, so the
        // finger that stays is sent as id 0 in the next event.
        touch(photo, pointerAction(MotionEvent.ACTION_POINTER_UP, 0), 85, 160, 235, 160);
        // The remaining finger moves from (235, 160) to (255, 170), so the photo should pan by
        // just (20, 10) from the spread position and keep the scaled width.
        touch(photo, MotionEvent.ACTION_MOVE, 255, 170);
        Rect panned = drawnBounds(photo);
        assertEquals(spread.left + 20, panned.left, 1);
        assertEquals(spread.top + 10, panned.top, 1);
        assertEquals(spread.width(), panned.width(), 1);
    }

    @Test
    public void fastblurKeepsAFlatPictureFlatAndSoftensAnEdge() {
        Bitmap flat = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        flat.eraseColor(Color.rgb(200, 100, 50));
        // A radius past the picture's size, as the editor's 35 on a small photo.
        Bitmap flatBlurred = new FastBlur().fastblur(flat, 35);
        // The blurred result keeps the 16×12 size of the source.
        assertEquals(16, flatBlurred.getWidth());
        assertEquals(12, flatBlurred.getHeight());
        // Every pixel must stay exactly rgb(200, 100, 50): an average of one colour can only give
        // that colour, so any change would come from the edges or from rounding.
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 12; y++) {
                assertEquals(Color.rgb(200, 100, 50), flatBlurred.getPixel(x, y));
            }
        }

        // Black on the left half, white on the right.
        Bitmap edge = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        edge.eraseColor(Color.BLACK);
        for (int x = 10; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                edge.setPixel(x, y, Color.WHITE);
            }
        }
        // With radius 2 the blur spreads across the edge between x 9 and 10; column 9 should gain
        // some white and column 10 some black, each staying on its own side of mid-grey 128.
        Bitmap soft = new FastBlur().fastblur(edge, 2);
        int left = Color.red(soft.getPixel(9, 10));
        int right = Color.red(soft.getPixel(10, 10));
        assertTrue("left of the edge " + left, left > 0 && left < 128);
        assertTrue("right of the edge " + right, right > 128 && right < 255);
        // Columns 2 and 17 are 8 and 7 px from the edge, beyond a radius of 2, so they should keep
        // pure black and white.
        assertEquals(Color.BLACK, soft.getPixel(2, 10));
        assertEquals(Color.WHITE, soft.getPixel(17, 10));
        assertEquals("the picture given is left as it was", Color.BLACK, edge.getPixel(9, 10));
    }

    @Test
    public void stickerTapPutsAClipArtOnTheCollageAndClosesThePicker() {
        editor.findViewById(R.id.Sticker_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The editor adds the picker under the tag stickerFragment; it is a framework Fragment, so
        // it is looked up in the framework FragmentManager.
        android.app.Fragment picker = editor.getFragmentManager().findFragmentByTag("stickerFragment");
        GridView grid = picker.getView().findViewById(R.id.sticker_grid);
        // The background button is tapped while the picker is open; the gallery must stay hidden
        // until a sticker is chosen.
        editor.findViewById(R.id.ChangeBackground_btn).performClick();
        assertEquals("the toolbar waits for the picker", View.GONE,
                editor.findViewById(R.id.BackgroundGallery).getVisibility());

        // An item click with position and id 2 runs the grid's listener as a tap on the third tile
        // would; the idle lets what the listener posts run before the ClipArt is looked up.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();

        ClipArt sticker = clipArts().get(0);
        assertEquals(1, clipArts().size());
        Bitmap drawn = draw(sticker);
        int center = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
        Bitmap art = android.graphics.BitmapFactory.decodeResource(editor.getResources(),
                R.drawable.sticker_3);
        // Grid position 2 should yield sticker_3, so the centre of the drawn ClipArt must match
        // the centre of that drawable decoded on its own.
        assertEquals(art.getPixel(art.getWidth() / 2, art.getHeight() / 2), center);
        assertNull(editor.getFragmentManager().findFragmentByTag("stickerFragment"));

        // Once the picker has closed, the same background button must open its gallery again.
        editor.findViewById(R.id.ChangeBackground_btn).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.BackgroundGallery).getVisibility());
    }

    /** ClipArt draws its border while selected; touching one selects it, the editor unselects. */
    @Test
    public void touchingAClipArtShowsItsBorderAndAToolbarTapHidesIt() {
        editor.findViewById(R.id.Sticker_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = editor.getFragmentManager().findFragmentByTag("stickerFragment").getView()
                .findViewById(R.id.sticker_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ClipArt sticker = clipArts().get(0);
        // Pixel (0, mid-height) lies on the ClipArt's left edge, where a border would be drawn;
        // its alpha must be 0 before the ClipArt is touched.
        assertEquals(0, Color.alpha(draw(sticker).getPixel(0, sticker.getHeight() / 2)));

        // A down and an up at (20, 20), inside the ClipArt, select it, and the edge pixel then
        // becomes visible.
        touch(sticker, MotionEvent.ACTION_DOWN, 20, 20);
        touch(sticker, MotionEvent.ACTION_UP, 20, 20);
        assertNotEquals(0, Color.alpha(draw(sticker).getPixel(0, sticker.getHeight() / 2)));

        // A tap on the frame tool must unselect the ClipArt, so the edge pixel is transparent
        // again.
        editor.findViewById(R.id.Pipframe_btn).performClick();
        assertEquals(0, Color.alpha(draw(sticker).getPixel(0, sticker.getHeight() / 2)));
    }

    private View cellPhoto() {
        // The photo view is the first child of the single cell's masked layout.
        return ((ViewGroup) editor.findViewById(R.id.one_maskedframelayout1)).getChildAt(0);
    }

    private ArrayList<ClipArt> clipArts() {
        ViewGroup collage = editor.findViewById(R.id.mainframelayout);
        ArrayList<ClipArt> found = new ArrayList<>();
        // Only direct children are scanned, in child order, so get(0) is the first ClipArt found
        // among them.
        for (int i = 0; i < collage.getChildCount(); i++) {
            if (collage.getChildAt(i) instanceof ClipArt) {
                found.add((ClipArt) collage.getChildAt(i));
            }
        }
        return found;
    }

    private static Bitmap draw(View view) {
        // A new ARGB_8888 bitmap starts fully transparent, so pixels the view does not draw keep
        // alpha 0; createBitmap rejects a width or height of 0, so the view must already be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The bounds of the pixels the view draws (it has no background). */
    private static Rect drawnBounds(View view) {
        Bitmap bitmap = draw(view);
        // The rect starts inverted, left at the width and right at -1, so the first opaque pixel
        // sets left and top and later ones push right and bottom outward.
        Rect bounds = new Rect(bitmap.getWidth(), bitmap.getHeight(), -1, -1);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    bounds.union(x, y);
                }
            }
        }
        return bounds;
    }

    private static int pointerAction(int action, int pointerIndex) {
        // Shifts the index left by ACTION_POINTER_INDEX_SHIFT and ORs it into the action; << binds
        // tighter than |, so no parentheses are needed, and index 0 leaves the action as it was.
        return action | pointerIndex << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }

    /** Dispatches an event with the pointers at the given x, y pairs. */
    private static void touch(View view, int action, float... xy) {
        // Values are read in x, y pairs; a lone trailing value is dropped by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Each pointer's id equals its index in this event.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        MotionEvent event = MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1,
                0, 0, 0, 0);
        // dispatchTouchEvent hands the event straight to the view, so the coordinates are in the
        // view's own frame.
        view.dispatchTouchEvent(event);
        // recycle returns the event to the pool once it has been dispatched.
        event.recycle();
    }
}
