package com.pribelio.laazyvidrotate;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The program's start on its host, Robolectric: launches StartingActivity as a user's first start
 * does (storage permission granted) and saves a screenshot of the home screen to the file named by
 * -Dscreenshot (home.png by default). Run: mvn test -Dtest=Launcher -Dscreenshot=home.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1100dp")
public class Launcher {

    @Test
    public void start() throws Exception {
        // Both storage permissions are granted, so the start runs as it does after the user has
        // allowed them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        StartingActivity activity = Robolectric.buildActivity(StartingActivity.class).setup().get();
        // Runs what the start posted, so the home screen is laid out before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The size comes from the w400dp-h1100dp qualifiers. Drawing real pixels relies on native
        // graphics mode.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The output file is named by -Dscreenshot, or home.png by default.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("screenshot", "home.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
