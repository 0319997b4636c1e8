/*
 * Robolectric tests of the settings screen and the app's other pages. Settings is reached from a
 * reader paragraph tap, and each control is checked to write its key to the AppSettings
 * preferences and take effect at once, with ActDetails.needsReload carrying a change to a paused
 * reader. Other tests drive the navigation menu and Home's buttons to Intro, the about page,
 * Contact_us and the share and rate intents, and check the double-back exit and the keep-screen-on
 * flag on every screen. Dialog answers and paragraph taps come from BookmarksNotesTest's helpers.
 */
package com.example.nahjulblagha.ui;

import static com.example.nahjulblagha.ui.BookmarksNotesTest.answer;
import static com.example.nahjulblagha.ui.BookmarksNotesTest.tapParagraph;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatDelegate;

import com.kautharinformatics.balagha.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndPagesTest extends ScreenTestBase {

    /**
     * Reads the window flag itself, so the check sees what the activity set on its window, not the
     * saved preference.
     */
    static boolean keepsScreenOn(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void settingsWriteEachPreferenceAndApplyThemAtOnce() {
        ActDetails reader = reader(1, 1);
        tapParagraph(reader, "A_1", R.id.tvSettings);
        // Opened with the intent the reader started, so settings gets exactly what the tap sent.
        ActSettings settings = open(ActSettings.class, started(reader));
        assertEquals("1.0", ((android.widget.TextView) settings.findViewById(R.id.appVersion)).getText().toString());
        assertTrue(keepsScreenOn(settings));

        // Each size button writes its own suffix to fSize as soon as it is checked, with no save
        // step.
        settings.views.rdExtLarge.setChecked(true);
        assertEquals("-exl", prefs().getString("fSize", ""));
        settings.views.rdSmall.setChecked(true);
        assertEquals("-sma", prefs().getString("fSize", ""));

        // The screen toggle saves false and clears the flag on the window that is already open.
        settings.views.setScreen.performClick();
        assertEquals(false, prefs().getBoolean("screen", true));
        assertTrue(!keepsScreenOn(settings));
        // The theme toggle also changes AppCompat's process-wide night mode, which is why
        // ScreenTestBase destroys screens after every test.
        settings.views.setTheme.performClick();
        assertEquals("night_mode", prefs().getString("th", ""));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        settings.views.setSwp.performClick();
        assertEquals(true, prefs().getBoolean("swp", false));
        settings.views.fontUpdate.performClick();
        assertEquals("ur_k", prefs().getString("urFo", ""));

        // The text choice goes through a dialog; picking Urdu and the positive button saves u
        // under showKey and updates the status label.
        settings.findViewById(R.id.setFont).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.rdUrdu)).setChecked(true);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("u", prefs().getString("showKey", ""));
        assertEquals("صرف ترجمہ", settings.views.showStatus.getText().toString());
    }

    @Test
    public void aSettingsChangeReachesAnOpenReaderOnResume() {
        org.robolectric.android.controller.ActivityController<ActDetails> reader = controller(
                ActDetails.class, new Intent().putExtra("type", 1).putExtra("pos", 1));
        // The page names its Arabic style with the current size suffix, -nor here and -lar after
        // the change.
        assertTrue(page(reader.get()).contains("ar_main-nor"));
        // The reader is paused while settings is open; the change only sets needsReload, and
        // resume rebuilds the page and clears the flag.
        reader.pause();
        ActSettings settings = open(ActSettings.class, new Intent());
        settings.views.rdLarge.setChecked(true);
        assertEquals(true, ActDetails.needsReload);
        reader.resume();
        idle();
        assertTrue(page(reader.get()).contains("ar_main-lar"));
        assertEquals(false, ActDetails.needsReload);
    }

    @Test
    public void introBuildsThePrefaceFromTheBundledNotesAndTheAboutPageShowsTheLinks() throws Exception {
        ContActivity contents = open(ContActivity.class, new Intent().putExtra("type", 1));
        contents.onNavigationItemSelected(new RoboMenuItem(R.id.nav_intro));
        Intro intro = open(Intro.class, started(contents));
        String preface = shadowOf(intro.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(preface.contains("<b>پیش گفتار</b>"));
        // Preface footnotes pair y and z anchors both ways, as result pages pair m and h.
        assertTrue(preface.contains("<a href=#y1 name=z1 ") && preface.contains("<a href=#z1 name=y1 "));
        assertTrue(preface.contains("<span div class='ar ar_ft'>الْحِكْمَةُ</span>"));

        Home home = open(Home.class, null);
        home.viewHolder.introButton.performClick();
        Intro about = open(Intro.class, started(home));
        String links = shadowOf(about.webView).getLastLoadDataWithBaseURL().data;
        // Each image must appear in the HTML as an asset URL and exist in assets; open throws if
        // the file is missing, failing the test.
        for (String image : new String[]{"appaqaed", "appalias", "apphussainas", "appquran", "apptafsir", "appbalaga"}) {
            assertTrue(links.contains("file:///android_asset/" + image + ".png"));
            about.getAssets().open(image + ".png").close();
        }
    }

    @Test
    public void contactPageStartsMailAndWhatsAppIntents() {
        ActDetails reader = reader(1, 1);
        reader.onNavigationItemSelected(new RoboMenuItem(R.id.nav_contact));
        Contact_us contact = open(Contact_us.class, started(reader));
        assertTrue(shadowOf(contact.webView).getLastLoadDataWithBaseURL().data.contains("myEmail()"));
        // The bridge methods are called directly on the test thread; idle lets any posted start
        // run before the intent is read.
        contact.new ContactBridge().emailSend();
        idle();
        Intent chooser = started(contact);
        // The mail intent is wrapped in a chooser, so the test unwraps EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        contact.new ContactBridge().whatsSend();
        idle();
        Intent whats = started(contact);
        assertEquals(Intent.ACTION_VIEW, whats.getAction());
        assertEquals("wa.me", whats.getData().getHost());
    }

    @Test
    public void permissionResultEnqueuesTheDownloadOnGrantAndToastsOnDenial() {
        Contact_us contact = open(Contact_us.class, new Intent());
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // On denial only a toast appears and nothing is enqueued.
        contact.onRequestPermissionsResult(100, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("فائل ڈاؤنلوڈ کرنے کے لیے پرمیشن لازمی ہے۔", ShadowToast.getTextOfLatestToast());

        // Once the permission is also granted on the application, the grant result leads to
        // exactly one enqueued download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        contact.onRequestPermissionsResult(100, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        DownloadManager downloads = (DownloadManager) contact.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void shareAndRateStartTheirIntents() {
        ContActivity contents = open(ContActivity.class, new Intent().putExtra("type", 1));
        contents.onNavigationItemSelected(new RoboMenuItem(R.id.nav_share));
        Intent share = started(contents).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.example.balagha"));

        contents.onNavigationItemSelected(new RoboMenuItem(R.id.nav_rateUS));
        // With no activity checks, the market URI is started directly.
        assertEquals("market", started(contents).getData().getScheme());

        // With activity checks on, starting the market URI fails because nothing handles it, so
        // the screen falls back to the web URL, which the registered browser entry can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.balagha"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(contents.getPackageManager()).addResolveInfoForIntent(web, browser);
        contents.onNavigationItemSelected(new RoboMenuItem(R.id.nav_rateUS));
        assertEquals("http", started(contents).getData().getScheme());
    }

    @Test
    public void homeExitsOnASecondBackPressWithinTwoSecondsAndOpensOneScreenPerTap() {
        Home home = open(Home.class, null);
        home.onBackPressed();
        assertEquals("ایپ بند کرنے کے لیے دوبارہ بیک پر کلک کریں", ShadowToast.getTextOfLatestToast());
        // Advancing 2100 ms lets the two-second window lapse, so the next press counts as a first
        // press again and only the one after it finishes the screen and kills the process.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertTrue(!home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));

        home = open(Home.class, null);
        // The second tap starts nothing; after onResume runs, a tap starts a screen again.
        home.viewHolder.type1Button.performClick();
        home.viewHolder.notesButton.performClick();
        assertEquals(ContActivity.class.getName(), started(home).getComponent().getClassName());
        assertEquals(null, started(home));
        home.onResume();
        home.viewHolder.notesButton.performClick();
        assertEquals(Notes.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void everyScreenAppliesTheKeepScreenOnSetting() {
        open(Notes.class, null);
        prefs().edit().putBoolean("screen", false).commit();
        Class<?>[] screens = {Splash.class, Home.class, ContActivity.class, ActDetails.class, ActSettings.class,
                Bookmark.class, Notes.class, NoteRead.class, NoteWrite.class, Intro.class, ShowResult.class};
        for (Class<?> screen : screens) {
            // Every screen gets the same inp and div extras, so those that read a query or
            // paragraph id can start.
            Activity activity = open(screen.asSubclass(Activity.class), new Intent().putExtra("inp", "x").putExtra("div", "A_1"));
            assertTrue(screen.getName(), !keepsScreenOn(activity));
        }
        // Turning the value back on shows the flag follows the saved setting rather than being
        // always cleared.
        prefs().edit().putBoolean("screen", true).commit();
        assertTrue(keepsScreenOn(open(Home.class, null)));
    }
}
