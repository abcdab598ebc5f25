/*
 * Drives the template grid the way a user reaches it. Setup opens Home, clicks Start, and builds
 * the grid activity from the intent that click produced. The shared activity, grid and adapter
 * fields are filled in before each test. Tests either read the sectioned adapter directly or tap
 * cells with real touch events. positionOfTemplate turns a template number into an adapter
 * position, and idle drains the main looper so posted work has run before anything is asserted.
 */
package com.evnonex.postercollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnonex.stickygridheader.SimpleSectionedGridAdapter;
import com.evnonex.stickygridheader.ui.PinnedSectionGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The template grid (MainActivityGridList) as Home's Start button opens it: its sections and
 * tiles, what a tap on a tile, a header or a padding cell opens, the pinned header while
 * scrolling, and the tile bitmap cache of CacheActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateGridTest {

    private MainActivityGridList activity;
    private PinnedSectionGridView grid;
    private SimpleSectionedGridAdapter adapter;

    @Before
    public void openFromHomeStart() {
        // setup() takes the activity through create, start and resume; idling afterwards runs
        // anything it posted before Start is clicked.
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        idle();
        home.findViewById(R.id.btnStart).performClick();
        // Home's intent is captured rather than launched, so the grid activity receives exactly
        // the extras Home sent.
        Intent started = shadowOf(home).getNextStartedActivity();
        activity = Robolectric.buildActivity(MainActivityGridList.class, started).setup().get();
        idle();
        grid = (PinnedSectionGridView) activity.findViewById(R.id.gridView);
        // The cast throws ClassCastException if the grid's adapter is not the sectioned wrapper.
        adapter = (SimpleSectionedGridAdapter) grid.getAdapter();
    }

    @Test
    public void gridHoldsFiveSectionsOfTheFortyTwoTilesEachHeaderStartingARow() {
        List<String> headers = new ArrayList<>();
        List<Long> tiles = new ArrayList<>();
        // Every position falls into one of three kinds: a header, an enabled tile, or neither (a
        // disabled padding cell that fills out a section's last row).
        for (int position = 0; position < adapter.getCount(); position++) {
            if (adapter.isSectionHeaderPosition(position)) {
                // Headers must start a row, so their position is a multiple of the column count:
                // with 3 columns a header at 12 passes and one at 13 fails.
                assertEquals("header at " + position, 0, position % grid.getNumColumns());
                headers.add(headerText(position));
            } else if (adapter.isEnabled(position)) {
                tiles.add(adapter.getItemId(position));
            }
        }
        assertEquals(3, grid.getNumColumns());
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), headers);
        assertEquals(42, tiles.size());
        for (int i = 0; i < tiles.size(); i++) {
            // Tile ids must run 0 to 41 in order across all sections, with no gaps and no repeats.
            assertEquals(i, (long) tiles.get(i));
        }
    }

    @Test
    public void tappingATileOpensPhotoSelectionWithItsSectionAndIndex() {
        // Each row holds a template number, the expected NoOfSelectdImage and the expected
        // positionOfImageInGrid; for example, template 23 should open with 3 and 3.
        int[][] templateSectionIndex = { { 23, 3, 3 }, { 0, 1, 0 }, { 41, 5, 5 } };
        for (int[] expected : templateSectionIndex) {
            tap(positionOfTemplate(expected[0]));
            // getNextStartedActivity removes the intent it returns, so each pass of the loop reads
            // only its own tap's intent.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(SelectImagesActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("template " + expected[0], expected[1],
                    intent.getIntExtra("NoOfSelectdImage", -1));
            assertEquals("template " + expected[0], expected[2],
                    intent.getIntExtra("positionOfImageInGrid", -1));
        }
    }

    @Test
    public void tappingAHeaderOrAPaddingCellOpensNothing() {
        // Since headers start a row, one full row back from template 20, the first tile of section
        // 3, lands on that section's header cell.
        tap(positionOfTemplate(20) - grid.getNumColumns()); // header "3"
        tap(positionOfTemplate(9) + 1); // the cell after section 1's last tile
        // A null result means neither tap started anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pinnedHeaderShowsTheSectionAtTheTopWhileScrolling() {
        // Scrolls until header "3"'s own row has left the top, then compares the grid's top band
        // with a header "3" drawn alone (left half only, clear of the scroll bar).
        int header3 = positionOfTemplate(20) - grid.getNumColumns();
        // The 100-step cap (at most 4000 px) ends the loop even if the grid stops scrolling;
        // otherwise it stops once the header's row is above the first visible position.
        for (int step = 0; step < 100 && grid.getFirstVisiblePosition() <= header3; step++) {
            grid.scrollListBy(40);
            idle();
        }
        Bitmap screen = draw(grid, grid.getWidth(), grid.getHeight());

        View expected = adapter.getView(header3, null, grid);
        int width = grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
        // The width is fixed to the grid's content width and the height is left free, so the
        // header takes its natural height just as it would in a row.
        expected.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        expected.layout(0, 0, width, expected.getMeasuredHeight());
        Bitmap header = draw(expected, width / 2, expected.getMeasuredHeight());
        for (int y = 0; y < header.getHeight(); y++) {
            for (int x = 0; x < header.getWidth(); x++) {
                // Screen pixels are offset by the grid's padding because the pinned header is
                // drawn inside it.
                assertEquals("pixel " + x + "," + y, header.getPixel(x, y),
                        screen.getPixel(grid.getPaddingLeft() + x, grid.getPaddingTop() + y));
            }
        }
    }

    @Test
    public void secondLoadOfOneDrawableReusesTheCachedBitmap() {
        ImageView first = new ImageView(activity);
        ImageView second = new ImageView(activity);
        activity.loadBitmap(R.drawable.prev3_4, first);
        // Both calls use the same drawable id; assertSame below demands the identical Bitmap
        // instance, not just an equal copy.
        activity.loadBitmap(R.drawable.prev3_4, second);
        Bitmap bitmap = ((BitmapDrawable) first.getDrawable()).getBitmap();
        // A width above zero shows the first load actually decoded an image.
        assertTrue(bitmap.getWidth() > 0);
        assertSame(bitmap, ((BitmapDrawable) second.getDrawable()).getBitmap());
    }

    /** The adapter position of the given template: its count among the enabled cells. */
    private int positionOfTemplate(int template) {
        // The post-increment compares before counting, so template 0 matches the first enabled
        // cell; with enabled cells at 1, 2 and 3, template 2 returns 3.
        for (int position = 0, tile = 0; position < adapter.getCount(); position++) {
            if (adapter.isEnabled(position) && tile++ == template) {
                return position;
            }
        }
        // Reached only for a template number beyond the last tile, such as 42.
        throw new AssertionError("no tile for template " + template);
    }

    private String headerText(int position) {
        View header = adapter.getView(position, null, grid);
        return ((TextView) header.findViewById(R.id.header)).getText().toString();
    }

    /** Scrolls the cell into view and taps its centre with a real down/up touch. */
    private void tap(int position) {
        // setSelection brings the cell on screen, and idling lets layout run so getChildAt can
        // find its view.
        grid.setSelection(position);
        idle();
        // Child views are indexed from the first visible position, not from the adapter's position
        // 0.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, well under the long-press
        // timeout, so it counts as a plain click.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the clock one second runs callbacks the grid posts with a delay after the up
        // event, such as the click it performs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Bitmap draw(View view, int width, int height) {
        // ARGB_8888 keeps full colour, so getPixel compares exact values.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
