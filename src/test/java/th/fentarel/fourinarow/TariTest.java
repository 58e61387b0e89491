/*
 * Checks the reward screen of ST_TARI: the picture chosen by the win count, the unlock flag it
 * sets and saves, the music, and that a touch starts the next board. showTari sets the win count
 * and switches the status directly, skipping the board.
 */
package th.fentarel.fourinarow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TariTest extends GameTest {

    TariView showTari(int wins) {
        MainActivity.m_nWinCount = wins;
        // Switching to ST_TARI puts the reward screen on top of the game's layout.
        main.setStatus(MainActivity.ST_TARI);
        return (TariView) shownView();
    }

    @Test
    public void rewardUnlocksSavesPlaysAndATouchStartsTheNextBoard() throws Exception {
        startMain();
        TariView tari = showTari(2);
        // With 2 wins the screen shows tari_2, sets m_bTari[1] and saves it under "tari_1".
        assertEquals(R.drawable.tari_2, resourceOf(tari.getBackground()));
        assertTrue(MainActivity.m_bTari[1]);
        SharedPreferences saved = main.getSharedPreferences("puzzle", Context.MODE_PRIVATE);
        assertTrue(saved.getBoolean("tari_1", false));
        assertTrue(musicPlaying());

        touch(tari, 100, 100);
        assertNull(tari.getParent());
        assertEquals(MainActivity.ST_BOARD, MainActivity.m_nStatus);
        // Level 3 is the 2 wins plus one, so the touch keeps the count.
        assertEquals("Level : 3", main.m_boardView.txtLevel.getText().toString());
    }

    @Test
    public void eachWinStreakUnlocksItsOwnPicture() throws Exception {
        startMain();
        int[] images = {R.drawable.tari_1, R.drawable.tari_2, R.drawable.tari_3};
        // Wins w unlock index min(w, 5) - 1, so 1 unlocks 0 and both 5 and 6 unlock 4; flags are
        // cleared first, so exactly one is set each time. Only the first three pictures are
        // compared.
        for (int wins = 1; wins <= 6; wins++) {
            Arrays.fill(MainActivity.m_bTari, false);
            TariView tari = showTari(wins);
            boolean[] unlocked = new boolean[5];
            unlocked[Math.min(wins, 5) - 1] = true;
            assertArrayEquals("wins " + wins, unlocked, MainActivity.m_bTari);
            if (wins <= 3) {
                assertEquals(images[wins - 1], resourceOf(tari.getBackground()));
            }
        }
    }

    @Test
    public void unlockedPicturesSurviveARestart() throws Exception {
        startMain();
        showTari(1);
        Arrays.fill(MainActivity.m_bTari, false);
        // Flags are cleared in memory only, then a new splash's create reloads them from the saved
        // preferences: index 0 comes back and the music flag returns true.
        MainActivity.m_bBgm = false;
        LogoActivity splash = Robolectric.buildActivity(LogoActivity.class).create().get();
        // The splash's timer is stopped so it cannot open MainActivity after the test.
        splash._thread.interrupt();
        splash._thread.join();
        assertArrayEquals(new boolean[] {true, false, false, false, false}, MainActivity.m_bTari);
        assertTrue(MainActivity.m_bBgm);
    }
}
