/*
 * Drives the home screen as a user would, on Robolectric, through the UserFlow helpers. The tests
 * cover its start-up (tool icons, the ffmpeg binary and the VidEditor folders) and the storage
 * permission dialogs. They then check how each icon, via the picker, opens its screen with the
 * picked path and a "position" extra, and that a cancelled or row-less pick opens nothing. Online,
 * the tool opens only after a looper pass. The last test covers the footer links and Back. Each
 * test builds its own activity, but the static snap flag and the ad count carry over between
 * picks.
 */
package com.pribelio.laazyvidrotate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartingActivityTest {

    @Test
    public void homeScreenStartsWithToolsFoldersAndFfmpeg() throws Exception {
        // Deleting the binary first means the later wait passes only if starting the home screen
        // puts an executable ffmpeg back in place.
        new File(FfmpegTestSupport.FFMPEG).delete();
        StartingActivity home = UserFlow.home();
        // The install runs in the background, so the looper is idled and polled (for up to two
        // minutes in UserFlow.waitFor) until the file can be executed.
        UserFlow.waitFor(() -> new File(FfmpegTestSupport.FFMPEG).canExecute());
        int[] shown = {R.id.mp3, R.id.trim, R.id.crop, R.id.fast, R.id.slow, R.id.reverse, R.id.convert,
                R.id.snap, R.id.images, R.id.mute, R.id.split, R.id.water, R.id.emoji, R.id.merge,
                R.id.resize, R.id.rotate, R.id.addmp3, R.id.gif, R.id.blur, R.id.filter, R.id.cutAudio,
                R.id.joinAudio, R.id.compress, R.id.ivStart, R.id.imgPrivacy, R.id.imgRate, R.id.imgMore,
                R.id.imgShare};
        for (int id : shown) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        // Tapping the start icon reveals the add and edit icons, which the shown-list above does
        // not include.
        home.findViewById(R.id.ivStart).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivAdd).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivEdit).getVisibility());
        for (String folder : new String[] {"Videos", "Audios", "Images"}) {
            assertTrue(folder, new File(Environment.getExternalStorageDirectory(), "VidEditor/" + folder).isDirectory());
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Marks every network the connectivity service reports as disconnected, so the home screen
     * takes its offline path when a pick comes back.
     */
    private static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        for (NetworkInfo info : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
    }

    /** Checks that the latest dialog (a SweetAlertDialog) shows the message, then presses its button. */
    private static void pressShowing(String message) {
        // The latest dialog must be a SweetAlertDialog, or the cast throws, and its decor view is
        // searched for text.
        View content = ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<View>();
        content.findViewsWithText(found, message, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view must carry the message, so found holds one element at this point.
        assertEquals(message, 1, found.size());
        // findViewsWithText appends rather than clears. The first "Click Here" match therefore
        // lands at index 1, after the message view, and that is the view clicked.
        content.findViewsWithText(found, "Click Here", View.FIND_VIEWS_WITH_TEXT);
        found.get(1).performClick();
        // Runs the looper so that whatever the click posts, such as the settings intent or a new
        // permission request, has happened before the caller checks.
        UserFlow.idle();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Compares class names only; extras are checked by the callers.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void firstStartAsksForStorageAndARefusalExplainsOrSendsToSettings() throws Exception {
        FfmpegTestSupport.installFfmpeg();
        // Built directly rather than through UserFlow.home(), so no permission is granted and the
        // screen must ask on its own.
        StartingActivity home = Robolectric.buildActivity(StartingActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(123, asked.requestCode);
        // Two denials, passed back with request code 123 as if the system dialog were refused.
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        home.onRequestPermissionsResult(123, asked.requestedPermissions, refused);
        // With no rationale flag set, the refusal is taken as final, and the dialog's button sends
        // the user to the app's details page in Settings.
        pressShowing("Go to permission and enable Storage permission");
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getDataString());
        for (String permission : asked.requestedPermissions) {
            // Setting the rationale flag for every requested permission makes the next refusal go
            // down the explain-and-ask-again branch instead.
            shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        home.onRequestPermissionsResult(123, asked.requestedPermissions, refused);
        // A refusal must not create the storage folders.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "VidEditor").exists());
        pressShowing(home.getString(R.string.permission_rationale));
        // A different request object proves the rationale button asked again, and still with code
        // 123.
        assertNotSame(asked, shadowOf(home).getLastRequestedPermission());
        assertEquals(123, shadowOf(home).getLastRequestedPermission().requestCode);
        // 0 is PERMISSION_GRANTED, so this grant is what creates the folders and lets the mp3 icon
        // open the picker.
        home.onRequestPermissionsResult(123, asked.requestedPermissions, new int[] {0, 0});
        assertTrue(new File(Environment.getExternalStorageDirectory(), "VidEditor/Videos").isDirectory());
        home.findViewById(R.id.mp3).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void eachToolIconOpensItsScreenWithThePickedVideo() throws Exception {
        offline();
        File clip = FfmpegTestSupport.makeClip(tmp.getRoot());
        // Each row holds the icon id, the screen it must open and the "position" extra expected.
        // -1 means the intent carries no such extra, since getIntExtra falls back to -1.
        Object[][] tools = {{R.id.mp3, Mp3Activity.class, 0}, {R.id.trim, Mp3Activity.class, 1},
                {R.id.crop, CropActivity.class, 1}, {R.id.fast, FastMotionActivity.class, 3},
                {R.id.slow, FastMotionActivity.class, 4}, {R.id.reverse, Mp3Activity.class, 5},
                {R.id.snap, EditorActivity.class, -1}, {R.id.mute, Mp3Activity.class, 9},
                {R.id.water, TouchDragActivity.class, 11}, {R.id.emoji, TouchDragActivity.class, 12},
                {R.id.merge, MergeVideoActivity.class, -1}, {R.id.resize, FastMotionActivity.class, 14},
                {R.id.rotate, FastMotionActivity.class, 15}, {R.id.addmp3, Mp3AddActivity.class, 16},
                {R.id.gif, Mp3Activity.class, 17}, {R.id.blur, BlurActivity.class, -1},
                {R.id.filter, FilterActivity.class, -1}, {R.id.ivAdd, FastMotionActivity.class, 15}};
        for (Object[] tool : tools) {
            // The flag is static and survives across activities, so it is reset before each tap so
            // that only that row's tap can set it.
            StartingActivity.snapRequested = false;
            Intent opened = UserFlow.openTool(UserFlow.home(), (Integer) tool[0], clip);
            assertOpens((Class<?>) tool[1], opened);
            assertEquals(clip.getPath(), opened.getStringExtra("videofilename"));
            assertEquals(tool[2], opened.getIntExtra("position", -1));
            // Only the snap icon may leave the flag set.
            assertEquals(tool[0].equals(R.id.snap), StartingActivity.snapRequested);
        }
        // Offline, after all these picks, the stored ad count must read 1.
        assertEquals(1, AdConfig.getAdsCount(RuntimeEnvironment.getApplication()));
        StartingActivity home = UserFlow.home();
        home.findViewById(R.id.trim).performClick();
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        // Clears the picker request from the queue so the check below sees only what the cancelled
        // result starts.
        shadowOf(home).clearNextStartedActivities();
        shadowOf(home).receiveResult(request, Activity.RESULT_CANCELED, null);
        UserFlow.idle();
        // A cancelled pick starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        // Icons that open their screen without the picker. The second column indexes the screens
        // array, so cutAudio goes to AudioTrim and ivEdit to MainActivity.
        int[][] direct = {{R.id.cutAudio, 0}, {R.id.joinAudio, 1}, {R.id.ivEdit, 2}};
        Class<?>[] screens = {AudioTrim.class, AudioJoin.class, MainActivity.class};
        for (int[] icon : direct) {
            home = UserFlow.home();
            home.findViewById(icon[0]).performClick();
            assertOpens(screens[icon[1]], shadowOf(home).getNextStartedActivity());
        }
    }

    /** A picked Uri whose provider has no row for it opens no tool, and its cursor is closed. */
    @Test
    public void aPickWithoutARowOpensNoTool() throws Exception {
        offline();
        Uri picked = Uri.parse("content://com.example.files/video/1");
        // Registering a content observer on this cursor does nothing.
        RoboCursor empty = new RoboCursor() {
            @Override
            public void registerContentObserver(ContentObserver observer) {
            }
        };
        empty.setColumnNames(Arrays.asList("_data"));
        // Zero rows, so the path lookup for the picked Uri finds nothing.
        empty.setResults(new Object[0][]);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(picked, empty);
        StartingActivity home = UserFlow.home();
        home.findViewById(R.id.mp3).performClick();
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).clearNextStartedActivities();
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
        UserFlow.idle();
        assertEquals(home.getString(R.string.error_file_not_exist), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        // Even on the error branch the screen must close the cursor it queried.
        assertTrue(empty.isClosed());
    }

    @Test
    public void onlineEveryIntervalthPickOpensTheToolAfterTheAd() throws Exception {
        File clip = FfmpegTestSupport.makeClip(tmp.getRoot());
        StartingActivity home = UserFlow.home();
        // Online, the first pick opens the tool at once and leaves the ad count at 2.
        assertOpens(Mp3Activity.class, UserFlow.openTool(home, R.id.mp3, clip));
        assertEquals(2, AdConfig.getAdsCount(home));
        for (int icon : new int[] {R.id.mp3, R.id.ivAdd}) {
            home = UserFlow.home();
            home.findViewById(icon).performClick();
            Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
            shadowOf(home).clearNextStartedActivities();
            shadowOf(home).receiveResult(request, Activity.RESULT_OK, UserFlow.picked(clip));
            // On the next picks nothing starts right away and the count is back to 1. The tool
            // opens only after the looper runs, once the ad step has been handled.
            assertNull(shadowOf(home).getNextStartedActivity());
            assertEquals(1, AdConfig.getAdsCount(home));
            UserFlow.idle();
            assertOpens(icon == R.id.mp3 ? Mp3Activity.class : FastMotionActivity.class,
                    shadowOf(home).getNextStartedActivity());
        }
        home = UserFlow.home();
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.ivEdit).performClick();
        // The edit icon is delayed the same way: nothing until the looper idles, then
        // MainActivity.
        assertNull(shadowOf(home).getNextStartedActivity());
        UserFlow.idle();
        assertOpens(MainActivity.class, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void footerLinksSendTheirIntentsAndBackLeavesTheApp() throws Exception {
        StartingActivity home = UserFlow.home();
        // Expected data strings, index-aligned with the buttons array: privacy URL, the store page
        // for this package, and the developer search.
        String[] views = {home.getString(R.string.privacy_policy_url),
                "market://details?id=" + home.getPackageName(),
                "market://search?q=pub:" + home.getString(R.string.developer_id)};
        int[] buttons = {R.id.imgPrivacy, R.id.imgRate, R.id.imgMore};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, sent.getAction());
            assertEquals(views[i], sent.getDataString());
        }
        home.findViewById(R.id.imgShare).performClick();
        // Sharing starts a chooser, and the send intent itself travels in its EXTRA_INTENT extra.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + home.getPackageName()));
        // Back on the home screen finishes the activity instead of going anywhere else.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
