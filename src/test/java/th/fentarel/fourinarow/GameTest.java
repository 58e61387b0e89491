/*
 * Sets up every game test: it resets the game's static state, starts MainActivity, stops its
 * real-time loop thread and then moves the game by posting ticks to MainActivity.handler and
 * idling the main looper, so timing depends only on the test. Helpers reach the title and board
 * screens, send touches and drops, and read played sounds, the music player and drawable resource
 * ids through Robolectric shadows and reflection. A subclass must call startMain, directly or
 * through title or board, before it uses main.
 */
package th.fentarel.fourinarow;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import th.fentarel.lib.SoundManager;

/**
 * Starts MainActivity as the splash does, with its real-time loop stopped: a test posts the
 * loop's ticks to MainActivity.handler itself.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /**
     * Kept so tests can drive the lifecycle, such as pause, stop and destroy.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void resetGame() {
        // Gives every media source a 1000 ms track with no preparation delay, so the game's
        // MediaPlayer calls work under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // These are static fields, which outlive a single test, so each test starts from zero wins
        // and every picture locked.
        MainActivity.m_nWinCount = 0;
        Arrays.fill(MainActivity.m_bTari, false);
        // Clears SoundManager's static background player and id, so musicPlaying sees only a
        // player this test started.
        ReflectionHelpers.setStaticField(SoundManager.class, "m_pBGM", null);
        ReflectionHelpers.setStaticField(SoundManager.class, "m_idBGM", -1);
    }

    @After
    public void stopLoop() throws InterruptedException {
        // Joining a thread that has already ended returns at once, so calling this again in @After
        // after startMain has stopped the loop does no harm.
        if (main != null && main._Thread != null) {
            main._Thread.interrupt();
            main._Thread.join();
        }
    }

    MainActivity startMain() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        stopLoop();
        // Removes whatever the loop posted before it stopped, so the tick counts a test sends
        // start clean.
        main.handler.removeCallbacksAndMessages(null);
        // Logo ticks that the real-time loop ran during setup are not counted.
        main.nCount = 0;
        return main;
    }

    void tick(int count) {
        for (int i = 0; i < count; i++) {
            // Each message stands for one loop tick, and idle(0) runs it together with anything it
            // posts with no delay.
            main.handler.sendEmptyMessage(0);
            idle(0);
        }
    }

    static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    TitleView title() throws InterruptedException {
        startMain();
        // Twenty ticks move the logo to the title; MainActivityTest shows 19 are not enough.
        tick(20);
        return main.m_titleView;
    }

    BoardView board() throws InterruptedException {
        title().buttons[0].performClick();
        // Runs anything the click posted, so the board is set up before a test uses it.
        idle(0);
        return main.m_boardView;
    }

    /** The screen on top: the last view in the game's layout. */
    View shownView() {
        // The screens are children of AbsLay_board, and the last child is drawn on top.
        ViewGroup parent = main.findViewById(R.id.AbsLay_board);
        return parent.getChildAt(parent.getChildCount() - 1);
    }

    static void touch(View view, int x, int y) {
        // Sends only ACTION_DOWN, with down and event times of 0 and no following up event.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(0);
    }

    /** A touch on the grid's column, then the disc's fall. */
    static void drop(BoardView board, int column) {
        // Column 0 gives x = 35 and column 6 gives x = 293; the 1100 ms idle lets the disc finish
        // falling before the test looks.
        touch(board, 15 + 43 * column + 20, 300);
        idle(1100);
    }

    /** The computer's turn: 16 ticks, then its disc's fall. */
    void computerTurn() {
        tick(16);
        idle(1100);
    }

    boolean played(int sound) {
        // Reads the private mSoundPool of main.mSound by reflection, since ShadowSoundPool records
        // which resource ids were played.
        SoundPool pool = ReflectionHelpers.getField(main.mSound, "mSoundPool");
        return shadowOf(pool).wasResourcePlayed(sound);
    }

    static boolean musicPlaying() {
        MediaPlayer player = ReflectionHelpers.getStaticField(SoundManager.class, "m_pBGM");
        // null until some music has been started.
        return player != null && player.isPlaying();
    }

    static int resourceOf(Drawable drawable) {
        // Gives the resource id the drawable was created from, which lets tests name drawables by
        // R id.
        return shadowOf(drawable).getCreatedFromResId();
    }
}
