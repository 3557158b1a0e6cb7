/*
 * Tests the watermark and emoji sticker screen end to end. A fresh clip is picked from the home
 * screen, the screen is started with the intent that pick produced, and text or stickers are added
 * and moved with real touch events. After Done, the written video is decoded with ffmpeg and its
 * pixels are compared with the source frame, or the error toast and the missing output are
 * checked. The helpers share the clip field, which open sets, and the tests that compare pixels
 * depend on the NATIVE graphics mode.
 */
package com.pribelio.laazyvidrotate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * NATIVE graphics gives bitmaps real pixels and gives views real sizes, which the frame
 * comparisons and the surface coordinates need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouchDragActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by open() and read afterwards, to get the source frame or to break the clip on storage.
     */
    private File clip;

    /** The screen as the home screen's icon opens it for a fresh clip. */
    private TouchDragActivity open(int icon) throws Exception {
        StartingActivity home = UserFlow.home();
        clip = FfmpegTestSupport.makeClip(tmp.getRoot());
        Intent intent = UserFlow.openTool(home, icon, clip);
        // The screen asks the metadata retriever for a frame at 1 µs, and this makes that call
        // answer with the clip's first frame.
        UserFlow.registerFrame(clip);
        return UserFlow.start(TouchDragActivity.class, intent);
    }

    /** Add, type the text, OK: the text dialog with the text on its preview. */
    private static Dialog typeText(TouchDragActivity screen, String text) {
        screen.findViewById(R.id.btnadd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtText)).setText(text);
        dialog.findViewById(R.id.imgBtnAddTextDone).performClick();
        UserFlow.idle();
        return dialog;
    }

    /** Add, the category button, the first image of the list. */
    private static void addSticker(TouchDragActivity screen, int category) {
        screen.findViewById(R.id.btnadd).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(category).performClick();
        items(picker.findViewById(R.id.gvStickerList)).get(0).performClick();
        assertFalse(picker.isShowing());
        UserFlow.idle();
    }

    /** The item views of a grid, in adapter order. */
    private static List<View> items(View grid) {
        List<View> items = new ArrayList<View>();
        // A grid is expected to hold one container of rows, each row holding its items. Reading
        // row by row, left to right, gives adapter order.
        ViewGroup rows = (ViewGroup) ((ViewGroup) grid).getChildAt(0);
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                items.add(row.getChildAt(c));
            }
        }
        return items;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no modifier keys.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void drag(View view, float x, float y, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
        // Runs the looper so that work the touches post has finished before the caller asserts.
        UserFlow.idle();
    }

    /** The share of the box's pixels whose colour differs clearly between the two frames. */
    private static float changed(Bitmap a, Bitmap b, int left, int top, int right, int bottom) {
        int count = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int p = a.getPixel(x, y), q = b.getPixel(x, y);
                // A pixel counts as changed when its summed channel difference exceeds 150. Black
                // against white gives 255×3 = 765 and counts, while a 40-level shift on each
                // channel gives 120 and does not.
                if (Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q))
                        + Math.abs(Color.blue(p) - Color.blue(q)) > 150) {
                    count++;
                }
            }
        }
        // The fraction of the box's pixels that changed. The box 50..110 × 54..66 holds 60 × 12 =
        // 720 pixels, so above 0.15 means more than 108 changed.
        return count / (float) ((right - left) * (bottom - top));
    }

    private static void assertOpened(Class<?> screen, TouchDragActivity from) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void textWatermarkIsWrittenWhereTheTextSits() throws Exception {
        TouchDragActivity screen = open(R.id.water);
        typeText(screen, "HELLO").findViewById(R.id.imgSave).performClick();
        UserFlow.idle();
        screen.findViewById(R.id.btnDone).performClick();
        // Waits for the background export to swap its progress dialog for the result dialog, then
        // presses OK.
        UserFlow.pressResultOk(screen);

        File out = UserFlow.outputs("Videos", "VidWatermark_")[0];
        // The output keeps one 160x120 video stream and still has an audio stream.
        assertEquals("video,160,120\naudio", FfmpegTestSupport.probe(out, "-show_entries", "stream=codec_type,width,height"));
        // the text sticker starts in the middle of the clip, the rest of the frame is the clip's
        Bitmap before = UserFlow.frame(clip, 1), after = UserFlow.frame(out, 1);
        // (re-encoding alone changes a few pixels at the test picture's sharp edges)
        assertTrue(changed(before, after, 50, 54, 110, 66) > 0.15f);
        // Top band 0..40 and bottom band 80..120 must stay within 5% changed: only the middle
        // strip holds the text.
        assertTrue(changed(before, after, 0, 0, 160, 40) < 0.05f);
        assertTrue(changed(before, after, 0, 80, 160, 120) < 0.05f);
        assertOpened(MainActivity.class, screen);
    }

    @Test
    public void anExportWhoseClipCannotBeOpenedIsCalledOffWithTheError() throws Exception {
        TouchDragActivity screen = open(R.id.water);
        typeText(screen, "HELLO").findViewById(R.id.imgSave).performClick();
        UserFlow.idle();
        // From now on the metadata retriever throws for this clip's path, so the export fails
        // before any file is written.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(clip.getPath()), new IllegalArgumentException());
        screen.findViewById(R.id.btnDone).performClick();
        UserFlow.idle();

        assertEquals(screen.getString(R.string.error_something_goes_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserFlow.outputs("Videos", "VidWatermark_").length);
    }

    @Test
    public void aWatermarkThatFfmpegCannotWriteShowsTheError() throws Exception {
        TouchDragActivity screen = open(R.id.water);
        typeText(screen, "HELLO").findViewById(R.id.imgSave).performClick();
        UserFlow.idle();
        clip.delete(); // gone from storage before the job runs
        // Waits up to the helper's time limit for a toast, which must be the generic error, with
        // no VidWatermark_ file left behind.
        UserFlow.showsTheError(screen, R.id.btnDone, "Videos", "VidWatermark_");
    }

    @Test
    public void emojiStickerIsWrittenWhereItWasDragged() throws Exception {
        TouchDragActivity screen = open(R.id.emoji);
        addSticker(screen, R.id.imgC1);
        View surface = screen.findViewById(R.id.layout_surface_view);
        float w = surface.getWidth(), h = surface.getHeight();
        // from the middle to the upper left: its middle is then at (40, 36) of the 160x120 frame
        drag(surface, w / 2, h / 2, w / 4, h * 0.3f);
        screen.findViewById(R.id.btnDone).performClick();
        UserFlow.pressResultOk(screen);

        // Only the first output matching the prefix is examined.
        File out = UserFlow.outputs("Videos", "VidEmoji_")[0];
        Bitmap after = UserFlow.frame(out, 1);
        // the smile's orange disc (249, 168, 37) below its white word, and not at the frame's middle
        int disc = after.getPixel(40, 52);
        // The tolerance allows for encoding: red above 210, green within 40 of 168, blue under
        // 100.
        assertTrue(Integer.toHexString(disc), Color.red(disc) > 210 && Math.abs(Color.green(disc) - 168) < 40 && Color.blue(disc) < 100);
        // The right half, 80..160, must be almost unchanged, which shows the sticker left the
        // middle.
        assertTrue(changed(UserFlow.frame(clip, 1), after, 80, 0, 160, 120) < 0.05f);
        assertOpened(MainActivity.class, screen);
    }

    @Test
    public void textDialogRefusesEmptyTextAndRestylesTheText() throws Exception {
        TouchDragActivity screen = open(R.id.water);
        // Done with nothing added only shows a toast.
        screen.findViewById(R.id.btnDone).performClick();
        assertEquals(screen.getString(R.string.toast_first_add_emoji), ShadowToast.getTextOfLatestToast());
        // Confirming empty text is refused with a toast. The same dialog is then reused with "Hi".
        Dialog dialog = typeText(screen, "");
        assertEquals("add text first", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edtText)).setText("Hi");
        dialog.findViewById(R.id.imgBtnAddTextDone).performClick();
        TextView text = (TextView) dialog.findViewById(R.id.tvMainText);
        assertEquals("Hi", text.getText().toString());

        ((SeekBar) dialog.findViewById(R.id.skbTextSize)).setProgress(20);
        // Progress 20 must give a 50sp text size, converted to pixels with the scaled density.
        assertEquals(50f * screen.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01f);

        dialog.findViewById(R.id.imgColorBtn).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The colour picker's swatches are found by their tag, which is the colour value itself.
        picker.getWindow().getDecorView().findViewWithTag(Color.RED).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UserFlow.idle();
        assertEquals(Color.RED, text.getCurrentTextColor());

        // a font and a pattern change the text, and their grids show the choice when opened again
        Typeface before = text.getTypeface();
        dialog.findViewById(R.id.imgStyleBtn).performClick();
        // The fourth font and, below, the sixth pattern are chosen. A pattern shows up as a shader
        // on the text paint.
        items(dialog.findViewById(R.id.gvFontstyle)).get(3).findViewById(R.id.tvFont).performClick();
        assertNotSame(before, text.getTypeface());
        dialog.findViewById(R.id.imgPatternBtn).performClick();
        items(dialog.findViewById(R.id.gvTextPattern)).get(5).findViewById(R.id.imgItem).performClick();
        assertNotNull(text.getPaint().getShader());
        dialog.findViewById(R.id.imgStyleBtn).performClick();
        List<View> fonts = items(dialog.findViewById(R.id.gvFontstyle));
        // On reopening, only the chosen cell has a background: that background is the selection
        // mark.
        assertNull(fonts.get(0).findViewById(R.id.tvFont).getBackground());
        assertNotNull(fonts.get(3).findViewById(R.id.tvFont).getBackground());
        dialog.findViewById(R.id.imgPatternBtn).performClick();
        List<View> patterns = items(dialog.findViewById(R.id.gvTextPattern));
        assertNull(patterns.get(0).findViewById(R.id.imgItem).getBackground());
        assertNotNull(patterns.get(5).findViewById(R.id.imgItem).getBackground());
    }

    @Test
    public void stickerFoldersListTheirImagesAndStickersComeToTopAndDelete() throws Exception {
        TouchDragActivity screen = open(R.id.emoji);
        screen.findViewById(R.id.btnadd).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        int[] buttons = {R.id.imgC1, R.id.imgC2, R.id.imgC3, R.id.imgC4, R.id.imgC5, R.id.imgC6};
        String[] folders = {"emojistickers", "bdaystickers", "mixstickers", "soundstickers", "lovestickers", "weddingstickers"};
        for (int i = 0; i < buttons.length; i++) {
            picker.findViewById(buttons[i]).performClick();
            List<View> images = items(picker.findViewById(R.id.gvStickerList));
            // Each category button must list exactly as many images as its asset folder holds, and
            // the first must have a drawable.
            assertEquals(folders[i], screen.getAssets().list(folders[i]).length, images.size());
            assertNotNull(((ImageView) images.get(0)).getDrawable());
        }
        // Closed by hand, since only picking an image dismisses the picker itself.
        picker.dismiss();

        addSticker(screen, R.id.imgC1);
        addSticker(screen, R.id.imgC2);
        ViewGroup surface = (ViewGroup) screen.findViewById(R.id.layout_surface_view);
        View first = surface.getChildAt(0), second = surface.getChildAt(1);
        float cx = surface.getWidth() / 2f, cy = surface.getHeight() / 2f;
        // each starts in the middle at half the surface's height: the half side of its square
        float half = surface.getHeight() / 4f;
        // Moves the second sticker, which lies on top, 60 px right, so the left part of the first
        // is no longer covered.
        drag(surface, cx, cy, cx + 60, cy);
        // a touch on the first, now uncovered on the left, makes it the one in edit
        drag(surface, cx - half + 10, cy, cx - half + 10, cy);
        assertSame(first, screen.activeSticker);
        // its handles: bring to top at the lower left corner, delete at the upper left
        drag(surface, cx - half, cy + half, cx - half, cy + half);
        // Bringing to top moves the first sticker to the last child index, drawn above the second.
        assertSame(first, surface.getChildAt(1));
        drag(surface, cx - half, cy - half, cx - half, cy - half);
        // Deleting removes its view, leaving only the second sticker.
        assertEquals(1, surface.getChildCount());
        assertSame(second, surface.getChildAt(0));
    }

}
