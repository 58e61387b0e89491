/*
 * Checks LogoActivity, the app's launch activity: it loads the saved "puzzle" preferences into
 * MainActivity's static flags, sets the status to ST_LOGO, shows the logo and, after about two
 * seconds or at once on a touch, starts MainActivity with a fade and hold transition and finishes
 * itself. It counts time on a real thread, _thread, so a test waits in real time and @After stops
 * that thread.
 */
package th.fentarel.fourinarow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    LogoActivity splash;

    @After
    public void stopTimer() throws InterruptedException {
        // Interrupting and joining keeps the timer from outliving the test and starting an
        // activity during the next one.
        splash._thread.interrupt();
        splash._thread.join();
    }

    private LogoActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launch intent must name LogoActivity.
        assertEquals(LogoActivity.class.getName(), launch.getComponent().getClassName());
        splash = Robolectric.buildActivity(LogoActivity.class, launch).setup().get();
        return splash;
    }

    private static void assertOpensMain(LogoActivity splash, Intent next) {
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ShadowActivity shadow = shadowOf(splash);
        // The new screen enters with fade while the splash holds under it.
        assertEquals(R.anim.fade, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.hold, shadow.getPendingTransitionExitAnimationResourceId());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLoadsProgressAndOpensMainAfterTwoSeconds() throws Exception {
        // Written and committed before launch so the load sees them; the status is set to ST_BOARD
        // so the assertion below shows launch resets it.
        RuntimeEnvironment.getApplication().getSharedPreferences("puzzle", Context.MODE_PRIVATE)
                .edit().putBoolean("tari_2", true).putBoolean("bgm", false).commit();
        MainActivity.m_nStatus = MainActivity.ST_BOARD;
        long start = System.currentTimeMillis();
        launch();
        View logo = splash.findViewById(R.id.layout_logo);
        assertEquals(R.drawable.logo, shadowOf(logo.getBackground()).getCreatedFromResId());
        // The saved key "tari_2" sets index 2 of m_bTari.
        assertTrue(MainActivity.m_bTari[2]);
        assertFalse(MainActivity.m_bBgm);
        assertEquals(MainActivity.ST_LOGO, MainActivity.m_nStatus);

        assertNull(shadowOf(splash).getNextStartedActivity());
        // Waits up to five seconds for the timer thread to end; the elapsed time of at least 1800
        // ms shows it waited close to two seconds before opening main.
        splash._thread.join(5000);
        assertTrue(System.currentTimeMillis() - start >= 1800);
        assertOpensMain(splash, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void touchOpensMainAtOnceAndStopsTheTimer() throws Exception {
        launch();
        splash.findViewById(R.id.layout_logo).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertOpensMain(splash, next);
        // The count staying the same over 300 ms shows the touch stopped the timer.
        int count = splash.m_nCount;
        Thread.sleep(300);
        assertEquals(count, splash.m_nCount);
    }
}
