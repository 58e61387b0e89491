/*
 * Robolectric tests for SoundManager's one-shot and looped effects and its background-music
 * player. setUp clears the static music fields before each test, so no player carries over from an
 * earlier test. The tests check the SoundPool through its shadow's playback records, and the
 * MediaPlayer through its playing state and its shadow state.
 */
package th.fentarel.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.SoundPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import th.fentarel.fourinarow.R;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {
    SoundManager sound = new SoundManager();
    Activity activity;

    @Before
    public void setUp() {
        // Every media source reports a 1000 ms duration and no preparation delay, so createBGM can
        // prepare a player under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SoundManager.m_pBGM = null;
        SoundManager.m_idBGM = -1;
        activity = Robolectric.buildActivity(Activity.class).create().get();
        sound.initSounds(activity);
    }

    @Test
    public void effectsPlayOnceOrLooped() {
        sound.addSound(0, R.raw.ball);
        sound.addSound(1, R.raw.start);
        sound.playSound(0);
        sound.playLoopedSound(1);
        SoundPool pool = ReflectionHelpers.getField(sound, "mSoundPool");
        // SoundPool loop 0 means play once, while -1 on the next line means repeat until stopped.
        assertEquals(0, shadowOf(pool).getResourcePlaybacks(R.raw.ball).get(0).loop);
        assertEquals(-1, shadowOf(pool).getResourcePlaybacks(R.raw.start).get(0).loop);
    }

    @Test
    public void musicStartsPausesResumesAndStops() {
        SoundManager.setBGMVolumn(0.5f, 0.5f);
        sound.createBGM(activity, R.raw.tari);
        MediaPlayer player = SoundManager.m_pBGM;
        assertTrue(player.isLooping());
        sound.startBGM();
        assertTrue(player.isPlaying());
        sound.pauseBGM();
        assertFalse(player.isPlaying());
        sound.stopBGM();
        // After a pause, stopBGM keeps the same player, so resumeBGM can play it again.
        assertSame(player, SoundManager.m_pBGM);
        sound.resumeBGM();
        assertTrue(player.isPlaying());

        // The same resource with a live player reuses it, but a stop while playing clears the
        // field, and the next create builds a new player.
        sound.createBGM(activity, R.raw.tari);
        assertSame(player, SoundManager.m_pBGM);
        sound.stopBGM();
        assertNull(SoundManager.m_pBGM);
        sound.createBGM(activity, R.raw.tari);
        assertNotSame(player, SoundManager.m_pBGM);

        player = SoundManager.m_pBGM;
        sound.startBGM();
        sound.pauseBGM();
        sound.createBGM(activity, R.raw.board_1);
        // Creating a different resource while paused leaves the old player in the released END
        // state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
