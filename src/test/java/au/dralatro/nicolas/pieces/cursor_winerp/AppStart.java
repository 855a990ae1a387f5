/*
 * Starts the LicenceServer and UpdateServer processes, builds MainActivity and lets pending work
 * settle. If MainActivity is finishing and has started another activity, that activity is built
 * from the recorded intent and drawn instead. The shown window is measured, laid out and drawn at
 * a fixed pixel size into a bitmap saved as PNG, and the finally block destroys both processes
 * even if any step throws.
 */
package au.dralatro.nicolas.pieces.cursor_winerp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start (README): MainActivity launched under Robolectric on a fresh install, with the
 * licence and update stand-ins running; the screen it leads to is saved as target/start.png.
 * Not a test: Surefire runs it only when named, with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Process licence = TestSupport.startStandIn("LicenceServer");
        Process update = TestSupport.startStandIn("UpdateServer", "stubs/update.json");
        try {
            Activity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestSupport.settle();
            Intent next = TestSupport.nextStarted();
            // Only one hop is followed, and only when both conditions hold; otherwise MainActivity
            // itself is drawn.
            if (shown.isFinishing() && next != null) {
                Class<? extends Activity> type =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                shown = Robolectric.buildActivity(type, next).setup().get();
                TestSupport.settle();
            }
            View root = shown.getWindow().getDecorView();
            // The size matches the configured screen: 411dp and 891dp at xhdpi's 2x density give
            // 822 and 1782 pixels.
            root.measure(View.MeasureSpec.makeMeasureSpec(822, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1782, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 822, 1782);
            Bitmap bitmap = Bitmap.createBitmap(822, 1782, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/start.png")) {
                // PNG is lossless, so the quality value has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + shown.getClass().getSimpleName() + ": target/start.png");
        } finally {
            licence.destroy();
            update.destroy();
        }
    }
}
