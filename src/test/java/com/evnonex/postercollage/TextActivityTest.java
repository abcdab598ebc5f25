/*
 * Drives the text screen the way an editor opens it. Setup writes a real photo, starts the
 * one-grid editor with that path, clicks Text, and builds TextActivity from the intent started for
 * a result. The chosen text, size, colour and font live in static fields that outlive each
 * activity, so they are cleared before and after every test. Tests set those choices through the
 * galleries, the colour dialog and the Done button, then read the static fields.
 */
package com.evnonex.postercollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Gallery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/**
 * The text screen (TextActivity) as an editor's Text button starts it, for result: blank text
 * keeps it open with a toast; text returns RESULT_OK with the chosen size, colour and font kept in
 * its static fields, which the editor reads; each font of the style gallery loads from assets.
 */
@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    private TextActivity text;

    @Before
    public void openFromEditor() throws Exception {
        // resetChoices is also called here so a test starts clean even if another class left
        // values behind.
        resetChoices();
        // AsyncTask work runs inline on the calling thread, so the editor's background loading
        // finishes inside setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File photo = TestMedia.photo("Camera", "photo.png", Color.BLUE, 400, 400);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        // The editor receives a single image path and grid slot 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity_1Grid.class)
                .putStringArrayListExtra("imagePathList", paths)
                .putExtra("positionOfImageInGrid", 0);
        Activity editor = Robolectric.buildActivity(EditorActivity_1Grid.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        editor.findViewById(R.id.Text_btn).performClick();
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        text = Robolectric.buildActivity(TextActivity.class, started).setup().get();
    }

    /** The choices are static and outlive each screen: start every test from none. */
    @After
    public void resetChoices() {
        // Zero and null stand for no choice made.
        TextActivity.textColor = 0;
        TextActivity.typeface = null;
        TextActivity.enteredText = null;
        TextActivity.textSize = 0;
    }

    @Test
    public void blankTextStaysWithAToast() {
        ((EditText) text.findViewById(R.id.text_edt)).setText("   ");
        text.findViewById(R.id.text_done_but).performClick();

        assertEquals("Please Enter Some Message", ShadowToast.getTextOfLatestToast());
        // Not finishing means the screen stayed open.
        assertFalse(text.isFinishing());
    }

    @Test
    public void textReturnsOkWithTheChosenSizeColourAndFontKept() {
        Gallery sizes = text.findViewById(R.id.font_size_ga);
        // Item 3 of the size gallery is picked; the test later expects size 34.
        sizes.performItemClick(null, 3, 3);
        Gallery fonts = text.findViewById(R.id.font_style_ga);
        fonts.performItemClick(null, 2, 2);
        // The font is captured now, so the assertSame below proves the colour dialog and Done left
        // it unchanged.
        Typeface font = TextActivity.typeface;
        text.findViewById(R.id.font_color_but).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing OK without picking keeps the dialog's starting colour, which the test expects
        // to be green.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs anything the dialog posted before the text is entered.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) text.findViewById(R.id.text_edt)).setText("Hello");

        text.findViewById(R.id.text_done_but).performClick();

        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertEquals("Hello", TextActivity.enteredText);
        // A delta of 0 requires exactly 34.
        assertEquals(34f, TextActivity.textSize, 0);
        assertEquals(Color.GREEN, TextActivity.textColor);
        assertNotSame(Typeface.DEFAULT, font);
        assertSame(font, TextActivity.typeface);
    }

    @Test
    public void eachFontOfTheStyleGalleryLoads() {
        Gallery fonts = text.findViewById(R.id.font_style_ga);
        EditText entry = text.findViewById(R.id.text_edt);
        // The loop below expects exactly 10 fonts.
        assertEquals(10, fonts.getAdapter().getCount());
        for (int position = 0; position < 10; position++) {
            fonts.performItemClick(null, position, position);
            assertNotNull(TextActivity.typeface);
            assertNotSame("font " + position, Typeface.DEFAULT, TextActivity.typeface);
            // The entry field must get the very Typeface object that was stored, not an equal one.
            assertSame(TextActivity.typeface, entry.getTypeface());
        }
    }
}
