/*
 * Calls mEg.CheckIt directly to check the line search: for every four-cell line in LINES and from
 * each of its cells it returns 1 and puts exactly those cells in m_vAnimationBall, three cells
 * return 0 and mark nothing, and a full top row returns 0 and records a draw in m_nWon. check
 * resets the board and the marks before each placement, so no result carries over from the
 * previous line.
 */
package th.fentarel.fourinarow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class EngineTest extends GameTest {

    /** Four cells each, as {row, column}, in every direction, at the board's edges and corners. */
    static final int[][][] LINES = {
            {{0, 0}, {0, 1}, {0, 2}, {0, 3}},
            {{5, 3}, {5, 4}, {5, 5}, {5, 6}},
            {{0, 0}, {1, 0}, {2, 0}, {3, 0}},
            {{2, 6}, {3, 6}, {4, 6}, {5, 6}},
            {{0, 0}, {1, 1}, {2, 2}, {3, 3}},
            {{2, 3}, {3, 4}, {4, 5}, {5, 6}},
            {{1, 2}, {2, 3}, {3, 4}, {4, 5}},
            {{5, 0}, {4, 1}, {3, 2}, {2, 3}},
            {{3, 3}, {2, 4}, {1, 5}, {0, 6}},
            {{4, 1}, {3, 2}, {2, 3}, {1, 4}},
    };

    /** Puts the first count cells of a line on an empty board, checks from one, and returns the result. */
    static int check(BoardView board, int[][] line, int count, int[] from) {
        // The marks list is cleared as well, since the next assertions compare its full contents
        // after each check.
        board.mEg.init();
        board.m_vAnimationBall.clear();
        for (int i = 0; i < count; i++) {
            board.mEg.desc[line[i][0]][line[i][1]] = 2;
        }
        return board.mEg.CheckIt(from[0], from[1]);
    }

    @Test
    public void fourInARowWinsInEveryDirectionAndMarksItsDiscs() throws Exception {
        BoardView board = board();
        for (int[][] line : LINES) {
            Set<Integer> cells = new HashSet<>();
            for (int[] cell : line) {
                // Cells are encoded as row * 7 + column, the same form the engine stores; for
                // example {5, 6} becomes 41.
                cells.add(cell[0] * 7 + cell[1]);
            }
            // Checking from the middle cells as well requires the search to extend both ways from
            // the starting disc to find the whole line.
            for (int[] from : line) {
                String where = Arrays.deepToString(line) + " from " + Arrays.toString(from);
                assertEquals(where, 1, check(board, line, 4, from));
                assertEquals(where, cells, new HashSet<>(board.m_vAnimationBall));
            }
        }
    }

    @Test
    public void threeInARowIsNoWin() throws Exception {
        BoardView board = board();
        for (int[][] line : LINES) {
            for (int i = 0; i < 3; i++) {
                // Only the first three cells of each line are placed, and the check starts from
                // each of them in turn.
                assertEquals(Arrays.deepToString(line), 0, check(board, line, 3, line[i]));
                assertTrue(board.m_vAnimationBall.isEmpty());
            }
        }
        // A run of checks with no win or full board leaves m_nWon at -1.
        assertEquals(-1, board.m_nWon);
    }

    @Test
    public void aFullTopRowIsADraw() throws Exception {
        BoardView board = board();
        for (int column = 0; column < 7; column++) {
            // 1 + column % 2 gives 1, 2, 1, 2, 1, 2, 1 across row 5, the top row, so no side has
            // four, and a full top row alone is enough for CheckIt to report 0 and set m_nWon to
            // 0.
            board.mEg.desc[5][column] = 1 + column % 2;
        }
        assertEquals(0, board.mEg.CheckIt(5, 6));
        assertEquals(0, board.m_nWon);
    }
}
