/*
 * Drives the home screen under Robolectric. Each test builds FirstActivity from the app's own
 * launch intent, sometimes with one or both promo extras added, runs it through its lifecycle and
 * idles the main looper so that posted work has finished before anything is asserted. Helpers
 * build those intents, count the shown banner dialogs by their close view, and read the package
 * stored in the cross-promo preferences, so the promo tests check both what appears and what is
 * saved. Other tests read started intents, dialogs, toasts and captured log output through
 * Robolectric's shadows, and one starts the job service directly.
 */
package com.evnonex.postercollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evnonex.postercollage.fcm.MyJobService;
import com.evnonex.postercollage.util.AdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Home ({@link FirstActivity}, started as the launcher starts it): the loading overlay giving way
 * to the content, Start and the gallery entry opening the template grid, the exit dialog, the
 * promo launch with its banner dialog and saved package, the install watch that Home registers,
 * the offline branch, and the scheduled job service started as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Package name put into the promo extras, then looked for in the saved preference, in the
     * install broadcast and in the analytics log; it only has to differ from com.example.other,
     * which the install-watch test uses as the non-matching package.
     */
    private static final String PROMOTED = "com.example.promoted";

    /**
     * Asks the package manager for the launcher intent of the app under test, so FirstActivity
     * starts with the same action and category the launcher would use; the promo tests add their
     * extras to this intent.
     */
    private static Intent launchIntent() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * setup() runs create, start, postCreate, resume and visible in turn. The idle afterwards runs
     * work posted during those steps, such as the overlay giving way to the content, before the
     * caller asserts.
     */
    private static FirstActivity launch(Intent intent) {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class, intent).setup()
                .get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A launch intent carrying the promo extras; null values are left out. */
    private static Intent promoIntent(String packageName, String bannerUrl) {
        Intent intent = launchIntent();
        // Each extra is added only when it is non-null, so a test can build an intent with either
        // extra alone or with both.
        if (packageName != null) {
            intent.putExtra(AdUtils.APP_PACKAGE_NAME, packageName);
        }
        if (bannerUrl != null) {
            intent.putExtra(AdUtils.APP_BANNER_URL, bannerUrl);
        }
        return intent;
    }

    /**
     * Writes a 200x200 blue image into a promo folder and turns its path into a file: URI, so the
     * banner is loaded from a local file rather than a remote address.
     */
    private static String bannerUrl() throws Exception {
        File banner = TestMedia.photo("promo", "banner.png", Color.BLUE, 200, 200);
        return Uri.fromFile(banner).toString();
    }

    /** The shown dialogs that hold the promo banner (launch_fcm_dialog). */
    private static int bannerDialogsShown() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog is counted only while it is still showing and holds the ad_close view, so
            // dismissed dialogs and dialogs without that view are left out.
            if (dialog.isShowing() && dialog.findViewById(R.id.ad_close) != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Mode 0 is private mode; a null result means no package was saved, which the tests that
     * supply only one extra rely on.
     */
    private static String savedPackage() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(AdUtils.FCM_CROSS_PROMO_PREF, 0)
                .getString("appPackageNameFromFCM", null);
    }

    @Test
    public void overlayGivesWayToContentWhenInterstitialFails() {
        // Only create() runs here, so the starting state can be checked before resume: the overlay
        // is visible and the scroll content is gone.
        ActivityController<FirstActivity> controller =
                Robolectric.buildActivity(FirstActivity.class, launchIntent()).create();
        View overlay = controller.get().findViewById(R.id.ad_loading_layout);
        View content = controller.get().findViewById(R.id.scrollView);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        // The remaining lifecycle steps plus an idle let the interstitial attempt end without an
        // ad under Robolectric. After that the overlay must be hidden and the content shown.
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    @Test
    public void startAndGalleryOpenTemplateGrid() {
        FirstActivity activity = launch(launchIntent());
        // Start and the gallery entry are clicked in turn. getNextStartedActivity removes each
        // intent as it reads it, so the second pass checks the intent from the second click and
        // not a leftover from the first.
        for (int id : new int[] {R.id.btnStart, R.id.layoutGallery}) {
            assertTrue(activity.findViewById(id).performClick());
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivityGridList.class.getName(),
                    started.getComponent().getClassName());
        }
    }

    @Test
    public void backShowsExitDialogAndNoFinishes() {
        FirstActivity activity = launch(launchIntent());
        // Back is sent as a key-down and then a key-up, as a device delivers it, rather than by
        // calling onBackPressed; the idle then lets the dialog appear.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals("Thanks for using this app",
                ((TextView) dialog.findViewById(R.id.pic_reset_confirm)).getText().toString());
        assertEquals("Would you like to try more?",
                ((TextView) dialog.findViewById(R.id.pic_reset_txt)).getText().toString());

        // The view with id pic_dialog_yes carries the label No, so the test finds it by id and
        // checks its text before clicking it.
        TextView no = dialog.findViewById(R.id.pic_dialog_yes);
        assertEquals("No", no.getText().toString());
        no.performClick();
        assertFalse(dialog.isShowing());
        // Choosing No dismisses the dialog and finishes Home without starting any other screen.
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void promoLaunchShowsBannerOnceAndSavesPackage() throws Exception {
        // The extras are read in onCreate and again when the overlay goes: one banner, not two.
        launch(promoIntent(PROMOTED, bannerUrl()));

        // Exactly one banner dialog; a count of two would mean that both readings of the extras
        // showed a banner.
        assertEquals(1, bannerDialogsShown());
        assertEquals(PROMOTED, savedPackage());
    }

    @Test
    public void launchWithOnlyOnePromoExtraShowsNothing() throws Exception {
        // Two separate launches, one with only the package and one with only the banner URL;
        // neither may show a banner or save the package.
        launch(promoIntent(PROMOTED, null));
        launch(promoIntent(null, bannerUrl()));

        assertEquals(0, bannerDialogsShown());
        assertNull(savedPackage());
    }

    @Test
    public void redeliveredPromoShowsBannerOnlyWithBothExtras() throws Exception {
        // Home starts without extras, then newIntent delivers intents to the running activity. The
        // first redelivery lacks the banner URL and must change nothing; the second carries both
        // extras.
        ActivityController<FirstActivity> controller =
                Robolectric.buildActivity(FirstActivity.class, launchIntent()).setup();
        controller.newIntent(promoIntent(PROMOTED, null));
        assertEquals(0, bannerDialogsShown());
        assertNull(savedPackage());

        controller.newIntent(promoIntent(PROMOTED, bannerUrl()));
        assertEquals(1, bannerDialogsShown());
        assertEquals(PROMOTED, savedPackage());
    }

    @Test
    public void installWatchLogsOnlyTheSavedPackageWhileHomeLives() throws Exception {
        // Both extras are supplied so that the promoted package is saved and Home registers its
        // install watch.
        ActivityController<FirstActivity> home =
                Robolectric.buildActivity(FirstActivity.class, promoIntent(PROMOTED, bannerUrl())).setup();
        Context app = RuntimeEnvironment.getApplication();

        // An install of a different package must leave no FirebaseAnalytics log.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:com.example.other")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty());

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:" + PROMOTED)));
        shadowOf(Looper.getMainLooper()).idle();
        // The matching install gives exactly one log line, and its message contains item_id set to
        // the promoted package.
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").size());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg
                .contains("item_id=" + PROMOTED));

        // Once Home is destroyed, another install of the same package must leave the log count at
        // one.
        home.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:" + PROMOTED)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").size());
    }

    @Test
    public void offlineHidesPromoPageAndYesGivesToast() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network reported by the shadow connectivity manager is set to disconnected before
        // launch, so Home is offline from onCreate on.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        FirstActivity activity = launch(launchIntent());
        assertEquals(View.GONE, activity.findViewById(R.id.webView).getVisibility());

        // onBackPressed is called directly here. In the exit dialog the pic_dialog_no view carries
        // the label Yes, and clicking it while offline gives a toast and starts no activity.
        activity.onBackPressed();
        TextView yes = ShadowDialog.getLatestDialog().findViewById(R.id.pic_dialog_no);
        assertEquals("Yes", yes.getText().toString());
        yes.performClick();
        assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void scheduledJobRunsAndServiceStopsItself() {
        // The service is created and given one start command (flags 0, startId 1) as the system
        // would give it; the shadow then reports whether the service stopped itself and whether it
        // logged under its tag.
        MyJobService service = Robolectric.buildService(MyJobService.class).create()
                .startCommand(0, 1).get();

        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(ShadowLog.getLogsForTag("MyJobService").isEmpty());
    }
}
