/*
 * Checks that LoadData, with nothing saved under "puzzle", turns music and effects on and locks
 * every picture. The flags are set to the opposite values first, so each assertion shows LoadData
 * wrote that field.
 */
package th.fentarel.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import th.fentarel.fourinarow.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class DataFileTest {

    @Test
    public void nothingSavedLoadsSoundOnAndEveryPictureLocked() throws Exception {
        MainActivity.m_bBgm = false;
        MainActivity.m_bEff = false;
        Arrays.fill(MainActivity.m_bTari, true);
        DataFile.LoadData(RuntimeEnvironment.getApplication()
                .getSharedPreferences("puzzle", Context.MODE_PRIVATE));
        assertTrue(MainActivity.m_bBgm);
        assertTrue(MainActivity.m_bEff);
        assertArrayEquals(new boolean[5], MainActivity.m_bTari);
    }
}
