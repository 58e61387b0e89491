/*
 * Plays whole turns on BoardView through the GameTest helpers to check a player's win with its
 * panel and reward, the computer's choice of move and its win, a draw, a refused full column, the
 * restart and title buttons with their effect on the level, the music button and Back. Each test
 * sets a position straight into mEg.desc with put, one move from its outcome, then makes a real
 * drop so the game's own check runs. The level shown is m_nWinCount plus one, so a count of 2
 * shows "Level : 3".
 */
package th.fentarel.fourinarow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import org.junit.Test;

public class BoardTest extends GameTest {

    /** Puts discs of one side at (row, column) pairs, row 0 at the bottom. */
    static void put(BoardView board, int side, int... cells) {
        for (int i = 0; i < cells.length; i += 2) {
            // desc is indexed [row][column]; the drops below leave 1 for the player and the
            // computer's moves leave 2. put sets no animation, sound or win check; those come only
            // with a drop.
            board.mEg.desc[cells[i]][cells[i + 1]] = side;
        }
    }

    @Test
    public void aWonGameShowsTheWinPanelAndItsTapOpensTheReward() throws Exception {
        BoardView board = board();
        assertEquals("Level : 1", board.txtLevel.getText().toString());
        // The player holds row 0, columns 0 to 2, and the computer's discs above them make no
        // line, so the drop in column 3 lands on row 0 and completes four.
        put(board, 1, 0, 0, 0, 1, 0, 2);
        put(board, 2, 1, 0, 1, 1, 1, 2);
        drop(board, 3);

        assertEquals(1, board.mEg.desc[0][3]);
        // m_ballView is indexed by row * 7 + column, so the winning cells (0,0) to (0,3) are 0 to
        // 3 and run the red animation, while cell 4 has none.
        for (int cell = 0; cell < 4; cell++) {
            AnimationDrawable winning = (AnimationDrawable) board.m_ballView[cell].getBackground();
            assertEquals(R.anim.redball, resourceOf(winning));
            assertTrue(winning.isRunning());
        }
        assertNull(board.m_ballView[4].getBackground());
        assertEquals(R.drawable.dlg_win, resourceOf(board.layout.getBackground()));
        assertTrue(played(R.raw.success));
        assertEquals(R.drawable.btn_next_xml, resourceOf(board.btnTitle.getBackground()));

        // Tapping the win panel opens the reward screen and raises the win count from 0 to 1;
        // touching the reward starts the next board at level 2.
        board.layout.performClick();
        assertEquals(MainActivity.ST_TARI, MainActivity.m_nStatus);
        assertEquals(1, MainActivity.m_nWinCount);
        touch(shownView(), 100, 100);
        assertEquals("Level : 2", main.m_boardView.txtLevel.getText().toString());
    }

    @Test
    public void theComputerAttacksBeforeBlockingAndItsWinResetsTheLevel() throws Exception {
        MainActivity.m_nWinCount = 2;
        BoardView board = board();
        assertEquals("Level : 3", board.txtLevel.getText().toString());
        // The computer can win in column 3 of row 0, while the player's drop in column 6 makes
        // three upright in that column; the computer must take its win rather than block at (3,6).
        put(board, 2, 0, 0, 0, 1, 0, 2);
        put(board, 1, 0, 6, 1, 6);
        drop(board, 6);
        assertEquals(board.COMPUTER, board.m_nMode);
        // After 15 ticks the computer has not moved yet; the 16th places its disc and 1100 ms
        // cover the fall, the same count computerTurn uses.
        tick(15);
        assertEquals(0, board.mEg.desc[0][3]);
        tick(1);
        idle(1100);

        assertEquals(2, board.mEg.desc[0][3]);
        assertEquals(board.PLAYER, board.m_nMode);
        assertEquals(R.drawable.dlg_over, resourceOf(board.layout.getBackground()));
        assertTrue(played(R.raw.failed));
        // The loss panel's tap replaces the board with a new one and resets the level to 1.
        board.layout.performClick();
        assertNotSame(board, main.m_boardView);
        assertEquals("Level : 1", main.m_boardView.txtLevel.getText().toString());
    }

    @Test
    public void theComputerBlocksThePlayersThree() throws Exception {
        BoardView board = board();
        // The drop in column 2 makes three in row 0; the computer blocks at (0,3), and m_nWon
        // stays -1 because no one has won.
        put(board, 1, 0, 0, 0, 1);
        drop(board, 2);
        computerTurn();
        assertEquals(2, board.mEg.desc[0][3]);
        assertEquals(-1, board.m_nWon);
    }

    @Test
    public void aFullBoardIsADrawWhosePanelCountsAWin() throws Exception {
        BoardView board = board();
        // Rows run from the bottom; the top row has six characters, so (5,6) is the only empty
        // cell and the drop into column 6 fills the board with no four, which is scored as a draw
        // (m_nWon 0).
        String[] rows = {"2122212", "2121211", "2111222", "1222121", "1212221", "212121"};
        for (int row = 0; row < 6; row++) {
            for (int column = 0; column < rows[row].length(); column++) {
                put(board, rows[row].charAt(column) - '0', row, column);
            }
        }
        drop(board, 6);
        assertEquals(0, board.m_nWon);
        assertEquals(R.drawable.dlg_draw, resourceOf(board.layout.getBackground()));
        board.layout.performClick();
        assertEquals(MainActivity.ST_TARI, MainActivity.m_nStatus);
        assertEquals(1, MainActivity.m_nWinCount);
    }

    @Test
    public void aFullColumnIsRefusedAndTheTurnStays() throws Exception {
        BoardView board = board();
        // Column 0 holds six alternating discs, so it is full; drop's x for column 0 is 15 + 0 +
        // 20 = 35, and that touch is refused with the turn kept by the player.
        put(board, 1, 0, 0, 2, 0, 4, 0);
        put(board, 2, 1, 0, 3, 0, 5, 0);
        touch(board, 35, 300);
        assertEquals(board.PLAYER, board.m_nMode);
        touch(board, 10, 10);
        assertEquals(-1, board.m_nWon);
        // Column 1 is free, so this drop lands on row 0 and hands the turn to the computer.
        drop(board, 1);
        assertEquals(1, board.mEg.desc[0][1]);
        assertEquals(board.COMPUTER, board.m_nMode);
    }

    @Test
    public void restartIsRefusedDuringTheComputersTurn() throws Exception {
        BoardView board = board();
        View restart = board.findViewById(board.BTN_RESTART);
        // While the computer's turn is running the restart click is ignored and the same board
        // stays; after its move the click builds a new, empty board.
        drop(board, 0);
        restart.performClick();
        assertSame(board, main.m_boardView);
        computerTurn();
        restart.performClick();
        assertNotSame(board, main.m_boardView);
        assertEquals(0, main.m_boardView.mEg.desc[0][0]);
    }

    @Test
    public void titleButtonRaisesTheLevelAfterAWinAndResetsItOtherwise() throws Exception {
        // A count of 3 with no win on this board makes the title button reset it to 0.
        MainActivity.m_nWinCount = 3;
        board().btnTitle.performClick();
        assertEquals(MainActivity.ST_TITLE, MainActivity.m_nStatus);
        assertEquals(0, MainActivity.m_nWinCount);

        main.m_titleView.buttons[0].performClick();
        BoardView board = main.m_boardView;
        // Three upright in column 0 plus the drop make four, after which the same button leads to
        // the reward and a count of 1.
        put(board, 1, 0, 0, 1, 0, 2, 0);
        drop(board, 0);
        board.btnTitle.performClick();
        assertEquals(MainActivity.ST_TARI, MainActivity.m_nStatus);
        assertEquals(1, MainActivity.m_nWinCount);
    }

    @Test
    public void restartKeepsTheLevelAfterAWinAndResetsItAfterALoss() throws Exception {
        // After the win, restart keeps the count at 2, so the level stays 3; after onWon(2), the
        // computer's win, restart resets it to 0 and the level to 1.
        MainActivity.m_nWinCount = 2;
        BoardView board = board();
        put(board, 1, 0, 0, 1, 0, 2, 0);
        drop(board, 0);
        board.findViewById(board.BTN_RESTART).performClick();
        assertEquals("Level : 3", main.m_boardView.txtLevel.getText().toString());

        board = main.m_boardView;
        board.onWon(2);
        board.findViewById(board.BTN_RESTART).performClick();
        assertEquals(0, MainActivity.m_nWinCount);
        assertEquals("Level : 1", main.m_boardView.txtLevel.getText().toString());
    }

    @Test
    public void musicButtonPausesAndResumesTheMusic() throws Exception {
        BoardView board = board();
        assertTrue(musicPlaying());
        board.btnBgm.performClick();
        assertFalse(MainActivity.m_bBgm);
        assertFalse(musicPlaying());
        assertEquals(R.drawable.btn_bgm_off, resourceOf(board.btnBgm.getBackground()));
        board.btnBgm.performClick();
        assertTrue(musicPlaying());
        assertEquals(R.drawable.btn_bgm_on, resourceOf(board.btnBgm.getBackground()));
    }

    @Test
    public void backOnTheBoardReturnsToTheTitle() throws Exception {
        BoardView board = board();
        // Back detaches the board and leaves the title as the top view.
        main.onBackPressed();
        assertEquals(MainActivity.ST_TITLE, MainActivity.m_nStatus);
        assertNull(board.getParent());
        assertSame(main.m_titleView, shownView());
    }
}
