/*
 * Checks MainActivity as a whole screen: a fullscreen window with its ad view and logo, the switch
 * from logo to title after 20 ticks, the title intro, where each title button leads, the quit
 * dialog on Back, pausing, destroying and vibration. Ticks come from GameTest's handler posts
 * because startMain stops the real loop; destroyingTheActivityEndsItsLoop builds the activity
 * itself so that thread stays running.
 */
package th.fentarel.fourinarow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends GameTest {

    @Test
    public void mainScreenShowsTheLogoForTwentyTicksThenTheTitle() throws Exception {
        startMain();
        // The window's flags must include the FLAG_FULLSCREEN bit.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ViewGroup board = main.findViewById(R.id.AbsLay_board);
        assertSame(main.m_logoView, board.getChildAt(0));
        ViewGroup content = main.findViewById(android.R.id.content);
        // The ad view is the second child of the content view.
        assertTrue(content.getChildAt(1) instanceof AdView);

        // After 19 ticks the logo remains; the 20th adds the title as the top view and removes the
        // logo, so indexOfChild gives -1.
        tick(19);
        assertEquals(MainActivity.ST_LOGO, MainActivity.m_nStatus);
        tick(1);
        assertEquals(MainActivity.ST_TITLE, MainActivity.m_nStatus);
        assertSame(main.m_titleView, board.getChildAt(board.getChildCount() - 1));
        assertEquals(-1, board.indexOfChild(main.m_logoView));
    }

    @Test
    public void titleIntroShowsTheAttackWithItsSound() throws Exception {
        TitleView title = title();
        // One second of looper time lets the intro's timed steps run: the attack image reaches
        // full alpha 255, the subtitle is added last and the start sound plays.
        idle(1000);
        assertEquals(255, title.viewAttack.getImageAlpha());
        ImageView subtitle = (ImageView) title.getChildAt(title.getChildCount() - 1);
        assertEquals(R.drawable.subtitle, resourceOf(subtitle.getDrawable()));
        assertTrue(played(R.raw.start));
    }

    @Test
    public void titleButtonsOpenBoardAlbumStoreAndDialler() throws Exception {
        title().buttons[0].performClick();
        assertEquals(MainActivity.ST_BOARD, MainActivity.m_nStatus);
        assertNotNull(main.m_boardView.getParent());

        // gotoTitle returns to the title directly, so the next button can be tested without Back.
        main.m_boardView.gotoTitle();
        main.m_titleView.buttons[1].performClick();
        assertEquals(MainActivity.ST_ALBUM, MainActivity.m_nStatus);
        assertNotNull(main.m_albumView.getParent());

        main.m_albumView.gotoTitle();
        TitleView title = main.m_titleView;
        // The store and dial buttons only start outside activities; the title stays attached in
        // both cases.
        title.buttons[2].performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=pub:EXAMPLE+STUDIO", store.getDataString());
        assertNotNull(title.getParent());

        title.buttons[3].performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(main).getNextStartedActivity().getAction());
        assertNotNull(title.getParent());
    }

    @Test
    public void backOnTheTitleAsksToQuit() throws Exception {
        title();
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // No keeps the activity and the title; Yes, below, finishes the activity. idle(0) runs
        // whatever the click posted.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(main.isFinishing());
        assertEquals(MainActivity.ST_TITLE, MainActivity.m_nStatus);

        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void closingTheQuitDialogWithNoOrBackRunsTheLoopAgain() throws Exception {
        title();
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The computer's reply within computerTurn's 16 ticks shows the game handles ticks again
        // after the dialog is closed with No.
        assertTheComputerAnswers();

        main.onBackPressed();
        // Back is pressed twice with the dialog shown, and the latest dialog is then closed with
        // its own Back.
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        assertTheComputerAnswers();
    }

    private void assertTheComputerAnswers() {
        idle(0);
        main.m_titleView.buttons[0].performClick();
        BoardView board = main.m_boardView;
        drop(board, 0);
        computerTurn();
        // The mode returns to PLAYER only once the computer has made its move.
        assertEquals(board.PLAYER, board.m_nMode);
    }

    @Test
    public void pausingPausesTheMusicAndTheLoop() throws Exception {
        board();
        assertTrue(musicPlaying());
        // After pause the music stops, and with the board forced into the computer's turn 20 ticks
        // leave its nCount at 0, so a paused activity does not count ticks.
        controller.pause();
        assertFalse(musicPlaying());
        main.m_boardView.m_nMode = main.m_boardView.COMPUTER;
        tick(20);
        assertEquals(0, main.m_boardView.nCount);
    }

    @Test
    public void destroyingTheActivityEndsItsLoop() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The running loop thread is read before destroy; the join's 1000 ms limit keeps the test
        // from hanging if the thread goes on.
        Thread loop = main._Thread;
        controller.pause().stop().destroy();
        loop.join(1000);
        assertFalse(loop.isAlive());
    }

    @Test
    public void vibratesForOneSecond() throws Exception {
        // The shadow records the requested length, 1000 ms.
        startMain().startVibration();
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(1000, shadowOf(vibrator).getMilliseconds());
    }
}
