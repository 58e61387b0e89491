/*
 * Checks MyImage's drawing helpers on real bitmaps under native graphics: filled and outlined
 * rectangles, bitmaps and bitmap regions placed against an anchor by a flag, plain and shadowed
 * text, mirroring, cutting a region, scaled loading and rotation, and the fade, move, scale and
 * rotate animations it starts on a view. Pixel checks compare exact ARGB values, with 0 meaning
 * untouched.
 */
package th.fentarel.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyImageTest {
    MyImage image = new MyImage();

    @Test
    public void drawsTextRectanglesAndAnchoredBitmapsOnACanvas() {
        Bitmap target = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        // The fill covers (10,10) to (20,20), so (15,15) is red; the outline's left edge at x 30
        // is blue while its inside at (40,20) stays empty.
        image.fillRect(canvas, 10, 10, 20, 20, Color.RED);
        image.drawRect(canvas, 30, 10, 50, 30, Color.BLUE);
        Bitmap green = image.loadBitmap(new ColorDrawable(Color.GREEN), 10, 10);
        // The 10 by 10 green square drawn at (80,40) with flag 0x22 covers (70,30) and (79,39) but
        // not (80,40), so that flag puts the anchor at the square's bottom-right corner.
        image.drawImage(canvas, green, 80, 40, 0x22, null);
        image.drawString(canvas, "W", 0, 58, 20, "#000000");
        Bitmap halves = image.loadBitmap(new ColorDrawable(Color.RED), 20, 10);
        new Canvas(halves).drawRect(0, 0, 10, 10, paint(Color.BLUE));
        // halves is blue on its left 10 pixels and red on its right; the region from x 10 is the
        // red half, and with flag 0x11 at (60,20) it covers 55 to 64 across and 15 to 24 down, so
        // this flag centres it on the anchor.
        image.drawImage(canvas, halves, 60, 20, 10, 0, 10, 10, 0x11, null);

        assertEquals(Color.RED, target.getPixel(15, 15));
        // OR-ing in a full alpha lets a partly transparent edge pixel of the outline still match
        // blue.
        assertEquals(Color.BLUE, target.getPixel(30, 20) | 0xff000000);
        assertEquals(0, target.getPixel(40, 20));
        assertEquals(Color.GREEN, target.getPixel(70, 30));
        assertEquals(Color.GREEN, target.getPixel(79, 39));
        assertEquals(0, target.getPixel(80, 40));
        assertEquals(Color.RED, target.getPixel(55, 15));
        assertEquals(Color.RED, target.getPixel(64, 24));
        assertEquals(0, target.getPixel(54, 15));
        // Row 50 lies above the text's baseline at 58, so some pixel of the 20-point "W" must be
        // drawn there.
        assertTrue(inked(target, 50));

        Bitmap shadowed = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Paint big = paint(Color.BLACK);
        big.setTextSize(40);
        image.drawShadhowText(new Canvas(shadowed), "W", 0, 38, Color.BLACK, Color.GRAY, big);
        assertTrue(inked(shadowed, 12));
    }

    private static boolean inked(Bitmap bitmap, int y) {
        boolean inked = false;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            inked |= bitmap.getPixel(x, y) != 0;
        }
        return inked;
    }

    @Test
    public void scalesMirrorsRotatesAndCutsBitmaps() {
        Bitmap bitmap = image.loadBitmap(new ColorDrawable(Color.RED), 40, 20);
        new Canvas(bitmap).drawRect(0, 0, 10, 20, paint(Color.BLUE));
        // The bitmap is 40 by 20 with a blue stripe in columns 0 to 9; mirroring moves it to the
        // right edge, so x 39 is blue.
        assertEquals(Color.BLUE, image.inverseBitmap(bitmap).getPixel(39, 5));
        // The region starts at (5,5), inside the stripe, and keeps the requested width of 10.
        assertEquals(Color.BLUE, image.getRegionImage(bitmap, 5, 5, 10, 8).getPixel(0, 0));
        assertEquals(10, image.getRegionImage(bitmap, 5, 5, 10, 8).getWidth());

        // The 64 by 64 source comes out at the requested 32 by 16.
        Bitmap scaled = image.loadScaledBitmap(new ColorDrawable(Color.RED), 64, 64, 32, 16);
        assertEquals(32, scaled.getWidth());
        assertEquals(16, scaled.getHeight());

        // A 90-degree turn swaps 40 by 20 into 20 by 40 and recycles the source bitmap, so a
        // caller cannot use it afterwards.
        Bitmap turned = image.rotate(bitmap, 90);
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        assertTrue(bitmap.isRecycled());
        // A clockwise turn takes turned (10,5) from source (5,9), inside the blue stripe, so it is
        // not red.
        assertNotEquals(Color.RED, turned.getPixel(10, 5));
    }

    @Test
    public void startsFadeMoveScaleAndRotateAnimations() {
        View view = new View(RuntimeEnvironment.getApplication());
        // FadeAnimation is static and sets an AlphaAnimation of the given 500 ms.
        MyImage.FadeAnimation(view, 0, 1, 500);
        assertTrue(view.getAnimation() instanceof AlphaAnimation);
        assertEquals(500, view.getAnimation().getDuration());

        // A repeat count of -1 becomes Animation.INFINITE.
        image.TransAnimation(view, 0, 0, -10, 0, -1, 300, null);
        assertEquals(Animation.INFINITE, view.getAnimation().getRepeatCount());
        assertEquals(300, view.getAnimation().getDuration());

        image.ScaleAnimation(view, 0, 1, 0, 1, 400, null);
        assertTrue(view.getAnimation() instanceof ScaleAnimation);
        assertEquals(400, view.getAnimation().getDuration());
        // The scale animation starts 500 ms late and keeps its end state after it finishes.
        assertEquals(500, view.getAnimation().getStartOffset());
        assertTrue(view.getAnimation().getFillAfter());

        // The rotation repeats the given once.
        image.RotateAnimation(view, 0, 90, 200, 1, null);
        assertTrue(view.getAnimation() instanceof RotateAnimation);
        assertEquals(1, view.getAnimation().getRepeatCount());
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }
}
