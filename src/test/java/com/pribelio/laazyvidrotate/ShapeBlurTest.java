/*
 * Tests the shape blur screen with native graphics. setUp reaches it through home, the blur tool
 * and its shape blur button, and records the size of the shapes' surface. Tests add shapes by view
 * tag and move or tap them with one-finger drags, then save or preview inside or outside the
 * shapes. They sample the written mask image to see where shapes were drawn and probe the
 * resulting clip for length. One test instead drives the gesture view and the touch tracker
 * directly with hand-built pointer events.
 */
package com.pribelio.laazyvidrotate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.pribelio.gestures.MyView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeBlurTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File clip;
    private ShapeBlur shape;
    private View canvas;
    /**
     * The surface size is read once, after the screen is laid out, and every test's coordinates
     * are fractions of it.
     */
    private float w, h;

    /** Home, blur icon, the picked clip, then the shape blur button. */
    @Before
    public void openShapeBlur() throws Exception {
        clip = FfmpegTestSupport.makeClip(tmp.getRoot());
        BlurActivity blur = UserFlow.start(BlurActivity.class, UserFlow.openTool(UserFlow.home(), R.id.blur, clip));
        blur.findViewById(R.id.shapeBlur).performClick();
        shape = UserFlow.start(ShapeBlur.class, shadowOf(blur).getNextStartedActivity());
        canvas = shape.findViewById(R.id.layout_surface_view);
        w = canvas.getWidth();
        h = canvas.getHeight();
    }

    private void add(String tag) {
        // Shape buttons are found by tag anywhere in the window. The idle step runs the work the
        // click posts before the next touch.
        shape.getWindow().getDecorView().findViewWithTag(tag).performClick();
        UserFlow.idle();
    }

    /** A finger on the shapes' surface, moved by dx, dy (0, 0: a tap). */
    private void drag(float x, float y, float dx, float dy) {
        // The down, move and up events use the same gesture; with dx and dy at 0, the finger never
        // moves.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** An event of the pointers ids at x (y 10); action may carry a pointer index. */
    private static MotionEvent pointers(int action, int[] ids, float... x) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = ids[i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x[i];
            coords[i].y = 10;
        }
        // The arguments after the coordinates are meta state, buttons, x and y precision 1,
        // device, edge flags, source and flags, all 0 apart from the precisions.
        return MotionEvent.obtain(0, 0, action, ids.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Save or Preview, OK, then inside or outside; waits for the job and presses its OK. */
    private void render(int button, int part) throws Exception {
        shape.findViewById(button).performClick();
        // The first dialog confirms, and the second asks whether to blur inside or outside the
        // shapes.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
        ShadowDialog.getLatestDialog().findViewById(part).performClick();
        UserFlow.pressResultOk(shape);
    }

    /** The mask's red level at a point of the surface: 0 black (a shape), 255 white (blurred or not). */
    private static int mask(float x, float y, float w, float h) {
        Bitmap m = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "VidEditor/temp/temp.png").getPath());
        // Surface coordinates are scaled to the mask's own size. Example: a 200x100 mask under a
        // 400x200 surface maps the point (100, 50) to (50, 25).
        return Color.red(m.getPixel((int) (x * m.getWidth() / w), (int) (y * m.getHeight() / h)));
    }

    @Test
    public void exportBlursInsideTheMovedShapesAndGoesBackWithTheNewClip() throws Exception {
        float left = w / 4, right = 3 * w / 4, mid = w / 2;
        add("circle");
        // The test expects a new shape at the centre and drags the circle from there to the left
        // quarter.
        drag(mid, h / 2, left - mid, 0);
        add("square");
        drag(left, h / 2, 0, -5); // the first shape again, after the second was added
        add("square");
        // The second square is dragged to the right quarter, leaving the first square at the
        // centre.
        drag(mid, h / 2, right - mid, 0);
        render(R.id.btnDone, R.id.insideBlur);

        // The circle was nudged 5 px up, so it is sampled there. All three shapes must be black,
        // and the top edge must stay white.
        assertTrue(mask(left, h / 2 - 5, w, h) < 64);
        assertTrue(mask(mid, h / 2, w, h) < 64);
        assertTrue(mask(right, h / 2, w, h) < 64);
        assertTrue(mask(mid, 5, w, h) > 192);
        // The empty folder name looks at the outputs' root for the VidCrop_ file.
        File[] out = UserFlow.outputs("", "VidCrop_");
        assertEquals(1, out.length);
        assertEquals(4.0, FfmpegTestSupport.duration(out[0]), 0.2);
        Intent back = shadowOf(shape).getNextStartedActivity();
        assertEquals(BlurActivity.class.getName(), back.getComponent().getClassName());
        // The way back carries the new clip's path to the blur screen.
        assertEquals(out[0].getPath(), back.getStringExtra("videofilename"));
        UserFlow.registerMedia(out[0]);
        // Once the new clip is registered, the blur screen opened with it must show its box blur
        // option.
        assertEquals(View.VISIBLE, UserFlow.start(BlurActivity.class, back).findViewById(R.id.boxBlur).getVisibility());
    }

    @Test
    public void aShapeViewFollowsADragAndItsTrackerFollowsEachFinger() {
        Bitmap red = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        MyView view = new MyView(shape, red, new Matrix());
        view.layout(0, 0, 200, 200);
        Bitmap out = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        // 30 px, a fast 80 px jump (not counted), then 10 px more: the image moves 40 px.
        int[] one = {0};
        view.dispatchTouchEvent(pointers(MotionEvent.ACTION_DOWN, one, 10));
        for (float x : new float[] {40, 120, 130}) {
            view.dispatchTouchEvent(pointers(MotionEvent.ACTION_MOVE, one, x));
        }
        view.dispatchTouchEvent(pointers(MotionEvent.ACTION_UP, one, 130));
        out.eraseColor(Color.TRANSPARENT);
        view.draw(new Canvas(out));
        // The 20 px image moved 40 px, so it now spans 40 to 60: pixel 55 is red and pixel 10 is
        // empty.
        assertEquals(Color.RED, out.getPixel(55, 10));
        assertEquals(Color.TRANSPARENT, out.getPixel(10, 10));

        // Two fingers down, the first lifted: the second is still down and followed, then freed.
        TouchTracker tracker = new TouchTracker(2);
        int[] both = {0, 1}, second = {1};
        tracker.onTouchEvent(pointers(MotionEvent.ACTION_DOWN, one, 10));
        // The shifted 1 is pointer index 1, so the second finger comes down.
        tracker.onTouchEvent(pointers(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), both, 10, 50));
        // With no index bits the action lifts pointer index 0, which is the first finger.
        tracker.onTouchEvent(pointers(MotionEvent.ACTION_POINTER_UP, both, 10, 50));
        tracker.onTouchEvent(pointers(MotionEvent.ACTION_MOVE, second, 60));
        assertEquals(1, tracker.getActivePointerCount());
        // Points are looked up by pointer id, and id 1 now sits at 60.
        assertEquals(60, tracker.getPoint(1).getX(), 0);
        tracker.onTouchEvent(pointers(MotionEvent.ACTION_UP, second, 60));
        assertEquals(0, tracker.getActivePointerCount());
    }

    @Test
    public void anExportThatFailsShowsTheErrorAndStays() throws Exception {
        add("circle");
        clip.delete(); // gone from storage before the export runs
        shape.findViewById(R.id.btnDone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.insideBlur).performClick();
        UserFlow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(shape.getString(R.string.error_something_goes_wrong), ShadowToast.getTextOfLatestToast());
        // A failed export leaves no output file.
        assertEquals(0, UserFlow.outputs("", "VidCrop_").length);
        assertFalse(shape.isFinishing()); // not sent back to the blur screen
    }

    @Test
    public void previewOfAnUntouchedShapeIsThreeSecondsAndStays() throws Exception {
        add("heart");
        render(R.id.btnPreview, R.id.outsideBlur);

        // The heart at the centre is black and the corner white, even though the untouched shape
        // was never dragged.
        assertTrue(mask(w / 2, h / 2, w, h) < 64);
        assertTrue(mask(5, 5, w, h) > 192);
        File preview = new File(Environment.getExternalStorageDirectory(), "VidEditor/Blurtemp/temp.mp4");
        // The preview is written apart from the outputs and runs 3 s, not the clip's 4 s.
        assertEquals(3.0, FfmpegTestSupport.duration(preview), 0.2);
        assertFalse(shape.isFinishing());
        // After a preview the screen stays open and shows its preview label.
        assertEquals(View.VISIBLE, shape.findViewById(R.id.txtPreview).getVisibility());
    }

    @Test
    public void aShapeBroughtToTopThenDeletedLeavesTheMask() throws Exception {
        // side is half the surface's smaller dimension, and left is the surface's left quarter.
        // The handles are tapped at the corners of a side-wide box around the shape.
        float side = Math.min(w, h) / 2, left = w / 2 - w / 4;
        add("circle");
        drag(w / 2, h / 2, left - w / 2, 0);
        add("square");
        add("square");
        drag(left, h / 2, 0, 0); // the circle is the one in edit again
        drag(left - side / 2, h / 2 + side / 2, 0, 0); // its bring-to-top handle
        drag(left - side / 2, h / 2 - side / 2, 0, 0); // its delete handle
        render(R.id.btnDone, R.id.outsideBlur);

        // After the delete, the circle's place is white in the mask.
        assertTrue(mask(left - side / 3, h / 2, w, h) > 192);
        // The squares left at the centre still mark the mask.
        assertTrue(mask(w / 2, h / 2, w, h) < 64);
        assertEquals(1, UserFlow.outputs("", "VidCrop_").length);
    }
}
