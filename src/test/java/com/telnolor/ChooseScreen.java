/*
 * Builds ChooseActivity and runs its posted work, then lays the window's decor view out at
 * full-screen pixel size, draws it into a bitmap and writes that as a PNG; native graphics mode
 * makes the drawing real, and the camera shadow gives the gallery's 3D transforms a working
 * matrix.
 */
package com.telnolor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.telnolor.activity.ChooseActivity;
import com.telnolor.view.ShadowGraphicsCamera;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app in Robolectric and saves a picture of its Choose screen to target/choose.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowGraphicsCamera.class)
public class ChooseScreen {

    @Test
    public void start() throws Exception {
        ChooseActivity activity = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // 1080 x 1920 px is the configured 360 x 640 dp at xxhdpi's density of 3, so the picture
        // matches the screen that the qualifiers describe.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target folder does not exist under the working directory.
        try (FileOutputStream out = new FileOutputStream("target/choose.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
