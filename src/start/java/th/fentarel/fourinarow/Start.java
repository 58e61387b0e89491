package th.fentarel.fourinarow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the game under Robolectric, which is Android's host here, and does the host's part and
 * no more: it launches the manifest's launch intent, runs the main looper in real time while the
 * game's own timers hand over from the splash to the title, and writes screenshots of both.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // The host's media: every track plays for a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        screenshot(splash, "splash");

        Intent next;
        while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
            tick(splash);
        }
        MainActivity main = (MainActivity) start(next);
        // From here frames come only as the clock moves, so a fade that the game starts is first
        // met by the host's draw, which then carries it to its end, as on a device.
        ShadowChoreographer.setPaused(true);
        while (MainActivity.m_nStatus != MainActivity.ST_TITLE) {
            tick(main);
        }
        // The title's intro runs on the looper's clock; the host draws a frame every 40 ms, which
        // is what moves the fading logo along.
        for (int ms = 0; ms < 2000; ms += 40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            draw(main);
        }
        screenshot(main, "title");
        main._Thread.interrupt();
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** One tick of real time, then the host runs the main looper and draws a frame. */
    private static void tick(Activity activity) throws InterruptedException {
        Thread.sleep(MainActivity.DELAY_TIME);
        shadowOf(Looper.getMainLooper()).idle();
        draw(activity);
    }

    private static Bitmap draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The frame's time, which ViewRootImpl gives a real window's draw.
        ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime",
                SystemClock.uptimeMillis());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        Bitmap bitmap = draw(activity);
        File file = new File("target", name + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
