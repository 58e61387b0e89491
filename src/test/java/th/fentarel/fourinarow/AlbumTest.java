/*
 * Checks the album screen reached from the title: which thumbnails show an unlocked picture, how a
 * tap opens one whole and a tap or Back closes it, and how the close button or Back returns to the
 * title. openAlbum unlocks only the second picture, and GameTest clears every flag before each
 * test, so the first and third thumbnails stay on the default image.
 */
package th.fentarel.fourinarow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;

import org.junit.Test;

public class AlbumTest extends GameTest {

    AlbumView openAlbum() throws Exception {
        TitleView title = title();
        // Index 1 is set before the click that opens the album, and the assertions below show it
        // belongs to the second thumbnail, BTN_ALBUM_2.
        MainActivity.m_bTari[1] = true;
        title.buttons[1].performClick();
        return main.m_albumView;
    }

    /**
     * Compares R.drawable ids rather than pixels, using the resource id each drawable was created
     * from.
     */
    static int imageOf(AlbumView album, int id) {
        return resourceOf(((ImageView) album.findViewById(id)).getDrawable());
    }

    @Test
    public void unlockedPicturesOpenWholeAndATapClosesThem() throws Exception {
        AlbumView album = openAlbum();
        assertEquals(R.drawable.album_default, imageOf(album, AlbumView.BTN_ALBUM_1));
        assertEquals(R.drawable.album_2, imageOf(album, AlbumView.BTN_ALBUM_2));
        assertEquals(R.drawable.album_default, imageOf(album, AlbumView.BTN_ALBUM_3));

        // Opening a picture moves the status to ST_ALBUM_SHOW and adds ALBUM_TARI with the full
        // image; a tap on that view removes it again.
        album.findViewById(AlbumView.BTN_ALBUM_2).performClick();
        assertEquals(MainActivity.ST_ALBUM_SHOW, MainActivity.m_nStatus);
        assertEquals(R.drawable.tari_2, imageOf(album, AlbumView.ALBUM_TARI));
        album.findViewById(AlbumView.ALBUM_TARI).performClick();
        assertEquals(MainActivity.ST_ALBUM, MainActivity.m_nStatus);
        assertNull(album.findViewById(AlbumView.ALBUM_TARI));

        album.findViewById(AlbumView.BTN_ALBUM_CLOSE).performClick();
        assertEquals(MainActivity.ST_TITLE, MainActivity.m_nStatus);
        assertNull(album.getParent());
    }

    @Test
    public void aLockedPictureIsIgnoredAndBackClosesAnOpenOne() throws Exception {
        AlbumView album = openAlbum();
        // m_bTari[0] is false, so this tap leaves the status on ST_ALBUM and adds no picture.
        album.findViewById(AlbumView.BTN_ALBUM_1).performClick();
        assertEquals(MainActivity.ST_ALBUM, MainActivity.m_nStatus);
        assertNull(album.findViewById(AlbumView.ALBUM_TARI));

        album.findViewById(AlbumView.BTN_ALBUM_2).performClick();
        // The first Back closes only the open picture; the second leaves the album and detaches
        // it.
        main.onBackPressed();
        assertEquals(MainActivity.ST_ALBUM, MainActivity.m_nStatus);
        assertNull(album.findViewById(AlbumView.ALBUM_TARI));
        main.onBackPressed();
        assertEquals(MainActivity.ST_TITLE, MainActivity.m_nStatus);
        assertNull(album.getParent());
    }
}
