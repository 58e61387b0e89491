/*
 * Drawing and animation helpers with no fields, so any instance behaves the same and a few methods
 * are static. The Canvas methods make a new Paint per call, or copy the caller's, and draw text,
 * rectangles and bitmaps. The Bitmap methods render a Drawable into an ARGB_8888 bitmap, then
 * mirror, rotate, crop or scale it. The View methods build alpha, translate, scale and rotate
 * animations, often wrapped in an AnimationSet, and start them on the given view.
 */
package th.fentarel.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class MyImage {
    
    /**
     * Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a colour name, and throws
     * IllegalArgumentException for anything else; y is the text baseline, not its top.
     */
    public void drawString(Canvas g,String str,int x,int y, int nSize, String strColor){
        Paint mPaint = new Paint();
        mPaint.setTextSize(nSize);
        mPaint.setColor(Color.parseColor(strColor));
        g.drawText(str, x,y, mPaint);
    }

    public void drawShadhowText(Canvas g,String str,int x,int y, int forcolor, int shcolor, Paint mPaint){
        // The caller's Paint is copied, so changing the colour here leaves the caller's paint
        // untouched.
        Paint paint = new Paint(mPaint);
        
        paint.setColor(shcolor);
        // The shadow is drawn first, one pixel right and down, so the foreground pass covers all
        // of it except a one-pixel edge on the lower right.
        g.drawText(str, x+1,y+1, paint);
        
        paint.setColor(forcolor);
        g.drawText(str, x,y, paint);
    }
    
    /**
     * Does the same two-pass shadow as drawShadhowText but with a fresh Paint, so only the size
     * and colours apply and the text is left-aligned from x.
     */
    public void drawCustomeText(Canvas g,String str,int x,int y, int forcolor, int shcolor, int nSize){
        Paint paint = new Paint();
        paint.setTextSize(nSize);
        paint.setColor(shcolor);
        g.drawText(str, x+1,y+1, paint);
        
        paint.setColor(forcolor);
        g.drawText(str, x,y, paint);
    }
    
   public void drawStringCenter(Canvas g,String str,int x,int y, int nSize, int forcolor){
        Paint mPaint = new Paint();
        mPaint.setTextSize(nSize);
       // With CENTER alignment, x marks the horizontal middle of the text; y is still the
       // baseline.
       mPaint.setTextAlign(Paint.Align.CENTER);
       mPaint.setFakeBoldText(true);
        mPaint.setColor(forcolor);
        g.drawText(str, x,y, mPaint);
    }

    public void drawRect(Canvas g,int left, int top, int right, int bottom, int color){
        Paint paint = new Paint();
        // STROKE draws only the outline, using Paint's default stroke width of 0, which gives a
        // one-pixel hairline.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        
        g.drawRect(left, top, right, bottom, paint);
    }
    
    public void fillRect(Canvas g,int left, int top, int right, int bottom, int color){
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        
        g.drawRect(left, top, right, bottom, mPaint);
    }
    
    // anchor: high nibble shifts left, low nibble shifts up, each in half-image steps
    public void drawImage(Canvas g, Bitmap img, int x, int y, int anchor, Paint mPaint) {
        // Worked example for a 40x20 image: anchor 0x11 draws at (x-20, y-10), so the image is
        // centred on (x, y); anchor 0x22 draws at (x-40, y-20), so its bottom-right corner sits at
        // (x, y); anchor 0 puts its top-left corner there.
        if(img != null)
            g.drawBitmap(img, x - ((img.getWidth() >> 1) * (anchor >> 4)),
                                y - ((img.getHeight() >> 1) *(anchor & 0xf)),mPaint);
    }
    
    /**
     * Package-private; copies a srcw by srch piece of img at 1:1 size and anchors it the same way
     * as the whole-image overload, but measured by the piece. For example, srcw 32, srch 16 and
     * anchor 0x11 give left x-16 and top y-8.
     */
    void drawImage(Canvas g, Bitmap img, int x, int y, int srcx, int srcy, int srcw, int srch, int anchor, Paint mPaint) {
        if(img != null)
        {
            // Rect takes right and bottom edges, not a size, so the width and height are added to
            // the origin.
            Rect srcRt = new Rect(srcx, srcy, srcx + srcw, srcy + srch);
            
            int left = x - ((srcw >> 1) * (anchor >> 4));
            int top = y - ((srch >> 1) * (anchor & 0xf));
            Rect dstRt = new Rect(left, top, left + srcw, top + srch);
            g.drawBitmap(img, srcRt, dstRt,mPaint);
        }
        
    }
    
    public Bitmap loadBitmap(Drawable bmp, int nWidth, int nHeight){
        Bitmap bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
        
        Canvas canvas = new Canvas(bitmap);
        // setBounds stays on the Drawable after this call, so a later draw of the same Drawable
        // elsewhere uses these bounds.
        bmp.setBounds(0,0,nWidth, nHeight);
        bmp.draw(canvas);
        
        return bitmap;
    }
    
    public Bitmap inverseBitmap(Bitmap oldBmp){
        int nWidth = oldBmp.getWidth();
        int nHeight = oldBmp.getHeight();
        
        Matrix matrix = new Matrix();
        // mirror horizontally
        matrix.postScale(-1, 1);
        // Bitmap.createBitmap shifts the mirrored output back to the origin, so the result is the
        // same size as the original, which is left untouched; filtering is off, which does not
        // matter for an exact flip.
        Bitmap bmpInverse =Bitmap.createBitmap(oldBmp, 0, 0, nWidth, nHeight, matrix, false);
       
        return bmpInverse;
    }
    
    /**
     * Rotates about the bitmap's centre into a new bitmap sized to the rotated bounding box; for
     * example, 100x50 at 90 degrees becomes 50x100. When a new bitmap is made, the input is
     * recycled, so callers must keep only the returned one. With zero degrees, null input or an
     * out-of-memory failure, the input comes back unchanged.
     */
    public Bitmap rotate(Bitmap b, int degrees) {
    		if (degrees != 0 && b != null) {
    			Matrix m = new Matrix();
    			m.setRotate(degrees, (float) b.getWidth()/2, (float) b.getHeight()/2);
    				try {
    					Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    					// createBitmap can hand back the same object when the transform changes
    					// nothing, for example at 360 degrees; this check stops the result from
    					// being recycled in that case.
    					if (b != b2) {
    						b.recycle();
    						b = b2;
    					}
    				} catch (OutOfMemoryError ex) {
    					System.out.println("rotate error"+ex);
    				}
    			}
    		return b;
	}
    
    /**
     * Same as the centred rotate, but the pivot is (rx, ry) in bitmap pixels; the same recycle
     * rule applies to the input.
     */
    public Bitmap rotate(Bitmap b, int degrees, int rx, int ry) {
		if (degrees != 0 && b != null) {
			Matrix m = new Matrix();
			m.setRotate(degrees, rx, ry);
			try {
				Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
				if (b != b2) {
					b.recycle();
					b = b2;
				}
			} catch (OutOfMemoryError ex) {
				System.out.println("rotate error"+ex);
			}
		}
		return b;
	}
    
    /**
     * Renders the Drawable at the source size first, then resamples it with filtering to the
     * destination size; for example, a 64x64 render scaled to 32x32.
     */
    public Bitmap loadScaledBitmap(Drawable bmp, int nsrcWidth, int nsrcHeight, int ndstWidth, int ndstHeight){
        Bitmap bitmap = Bitmap.createBitmap(nsrcWidth, nsrcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        bmp.setBounds(0,0,nsrcWidth, nsrcHeight);
        bmp.draw(canvas);
        
        Bitmap retBitmap = Bitmap.createScaledBitmap(bitmap, ndstWidth, ndstHeight, true);
        return retBitmap;
    }
    
    /**
     * Copies a width by height block 1:1, placing its top-left corner at (x_dest, y_dest).
     */
    public void drawRegion(Canvas g, Bitmap bmp, int x_src, int y_src, int width, int height, int x_dest, int y_dest, Paint mPaint){
        Rect srcRt = new Rect(x_src, y_src, x_src + width, y_src + height);
        Rect dstRt = new Rect(x_dest, y_dest, x_dest + width, y_dest + height);
        g.drawBitmap(bmp,srcRt, dstRt,mPaint);
    }
    
    public Bitmap getRegionImage(Bitmap bmp, int x_src, int y_src, int width, int height) {
        // Bitmap.createBitmap throws IllegalArgumentException if the region runs past bmp's edges,
        // such as when x_src + width exceeds bmp.getWidth().
        Bitmap bitmap = Bitmap.createBitmap(bmp, x_src, y_src, width, height);

        return bitmap;
    }
    
    public void setColor(Canvas g,int rr,int gg, int bb){
        // Fills the whole clip area with an opaque colour; each component runs from 0 to 255.
        g.drawRGB(rr, gg, bb);
    }
    
    /**
     * nRepeat counts extra plays after the first, and nFlag 1 makes every other play run
     * backwards. The same duration, repeat count and listener are also set on the wrapping
     * AnimationSet.
     */
    public void FadeAnimation(View view, float fromAlpha, float toAlpha, int nDuration, int nRepeat, int nFlag, Animation.AnimationListener con){
        if(view != null){
            AlphaAnimation aniFade = new AlphaAnimation(fromAlpha, toAlpha);
            aniFade.setDuration(nDuration);
            aniFade.setRepeatCount(nRepeat);
            if(nFlag==1)
                aniFade.setRepeatMode(Animation.REVERSE);
            aniFade.setAnimationListener(con);
            
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(aniFade);
            animationSet.setDuration(nDuration);
            animationSet.setRepeatCount(nRepeat);
            animationSet.setAnimationListener(con);
             
            view.startAnimation(animationSet);
        }
    }
    
    /**
     * Plays once with no listener and no fill-after, so the view returns to its normal alpha when
     * the fade ends.
     */
    public static void FadeAnimation(View view, float fromAlpha, float toAlpha, int nDuration){
        if(view != null){
            AlphaAnimation aniFade = new AlphaAnimation(fromAlpha, toAlpha);
            aniFade.setDuration(nDuration);
            
            view.startAnimation(aniFade);
        }
    }
    
    /**
     * The from and to values are absolute pixel offsets from the view's position; bAfterFlag keeps
     * the view at its end position.
     */
    public void TransAnimation(Activity activity, View view, String sType, Animation.AnimationListener listener, float fFromX, float fToX, float fFromY, float fToY, boolean bAfterFlag, int nDuration, int nRepeat){
        if(activity != null && view != null){
            
            TranslateAnimation ani = new TranslateAnimation(fFromX, fToX, fFromY, fToY);
            ani.setDuration(nDuration);
            ani.setRepeatCount(nRepeat);
            if(bAfterFlag)
                ani.setFillAfter(true);
            
            // "accelerate" and "bound" are matched ignoring case and choose the accelerate or
            // bounce interpolator; any other string keeps the default easing, and a null sType
            // throws NullPointerException.
            if(sType.equalsIgnoreCase("accelerate"))
                ani.setInterpolator( AnimationUtils.loadInterpolator(activity, android.R.anim.accelerate_interpolator));
            else if(sType.equalsIgnoreCase("bound"))
                ani.setInterpolator( AnimationUtils.loadInterpolator(activity, android.R.anim.bounce_interpolator));
            ani.setAnimationListener(listener);
            view.setAnimation(ani);
            
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(ani);
            animationSet.setDuration(nDuration);
            animationSet.setRepeatCount(nRepeat);
            animationSet.setAnimationListener(listener);
            if(bAfterFlag)
                animationSet.setFillAfter(true);
             
            view.startAnimation(animationSet);
        }
    }
    
    public void ScaleAnimation(View view, float FromXScale, float ToXScale, float FromYScale, float ToYScale, int nDur, Animation.AnimationListener con){
        // Both pivots are 0.5 relative to the view itself, so it grows or shrinks about its
        // centre; a scale of 1.0 means its normal size.
        ScaleAnimation scale = new ScaleAnimation(FromXScale, ToXScale, FromYScale, ToYScale,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);      
        scale.setFillAfter(true);    //动画执行完后是否停留在执行完的状态            
        scale.setDuration(nDur);    //动画持续时长        
        scale.setStartOffset(500);    //执行前的等待时间 
        scale.setAnimationListener(con);
        view.setAnimation(scale);
    }
    
    /**
     * Putting both animations in one set makes the fade and the move run together over the same
     * duration and repeats; fillAfter on the set leaves the view faded and moved when it ends.
     */
    public static void FadeTranAnimation(View view, float fromAlpha, float toAlpha, float fFromX, float fToX, float fFromY, float fToY, int nDuration, int nRepeat, Animation.AnimationListener con){
        if(view != null){
            AnimationSet animationSet = new AnimationSet(true);

            AlphaAnimation aniFade = new AlphaAnimation(fromAlpha, toAlpha);
            aniFade.setDuration(nDuration);
            aniFade.setRepeatCount(nRepeat);
            
            TranslateAnimation aniTran = new TranslateAnimation(fFromX, fToX, fFromY, fToY);
            aniTran.setDuration(nDuration);
            aniTran.setRepeatCount(nRepeat);
            aniTran.setFillAfter(true);
            
            animationSet.addAnimation(aniFade);
            animationSet.addAnimation(aniTran);
            animationSet.setDuration(nDuration);
            animationSet.setRepeatCount(nRepeat);
            animationSet.setAnimationListener(con);
            animationSet.setFillAfter(true);
             
            view.startAnimation(animationSet);
        }
    }
    
    public void RotateTranAnimation(View view, float fromDegree, float toDegree, float fFromX, float fToX, float fFromY, float fToY, int nDuration, int nRepeat, Animation.AnimationListener con){
        if(view != null){
            AnimationSet animationSet = new AnimationSet(true);
            
            // The pivot is the horizontal middle of the bottom edge, since it uses the full height
            // rather than half, so the view swings about its base; the size is read when the call
            // is made.
            RotateAnimation anim = new RotateAnimation(fromDegree, toDegree, view.getWidth()/2, view.getHeight());
            anim.setDuration(nDuration);
            anim.setFillAfter(true);
            anim.setAnimationListener(con);
            view.startAnimation(anim);
            
            TranslateAnimation aniTran = new TranslateAnimation(fFromX, fToX, fFromY, fToY);
            aniTran.setDuration(nDuration);
            aniTran.setFillAfter(true);
            
            // The rotation is also added to the set, so the set started below turns and moves the
            // view together.
            animationSet.addAnimation(anim);
            animationSet.addAnimation(aniTran);
            animationSet.setDuration(nDuration);
            animationSet.setAnimationListener(con);
            animationSet.setFillAfter(true);
             
            view.startAnimation(animationSet);
        }
    }
    
    /**
     * Moves the view once and leaves it at the end position; bRepeatMode chooses REVERSE as the
     * repeat mode.
     */
    public void TransAnimation(View view, float fFromX, float fToX, float fFromY, float fToY, int nDuration, boolean bRepeatMode, Animation.AnimationListener listener){
        if(view != null){
            TranslateAnimation aniTran = new TranslateAnimation(fFromX, fToX, fFromY, fToY);
            aniTran.setDuration(nDuration);
            aniTran.setFillAfter(true);
            if(bRepeatMode)
                aniTran.setRepeatMode(Animation.REVERSE);
            aniTran.setAnimationListener(listener);
            
            view.startAnimation(aniTran);
        }
    }
    
    public void TransAnimation(View view, float fFromX, float fToX, float fFromY, float fToY, int nRepeat, int nDuration, Animation.AnimationListener listener){
        if(view != null){
            TranslateAnimation aniTran = new TranslateAnimation(fFromX, fToX, fFromY, fToY);
            aniTran.setDuration(nDuration);
            aniTran.setFillAfter(true);
            aniTran.setAnimationListener(listener);
            // Animation.INFINITE is itself -1, so either branch gives the same repeat count for
            // -1.
            if(nRepeat == -1)
                aniTran.setRepeatCount(Animation.INFINITE);
            else
                aniTran.setRepeatCount(nRepeat);
            
            view.startAnimation(aniTran);
        }
    }
    
    /**
     * Combines a repeat count with optional fill-after and reverse mode; for example, nRepeat -1
     * with bRepeatMode true slides the view back and forth without end.
     */
    public void TransAnimation(View view, float fFromX, float fToX, float fFromY, float fToY, int nRepeat, int nDuration, boolean bAfter, boolean bRepeatMode, Animation.AnimationListener listener){
        if(view != null){
            TranslateAnimation aniTran = new TranslateAnimation(fFromX, fToX, fFromY, fToY);
            aniTran.setDuration(nDuration);
            aniTran.setFillAfter(bAfter);
            aniTran.setAnimationListener(listener);
            if(nRepeat == -1)
                aniTran.setRepeatCount(Animation.INFINITE);
            else
                aniTran.setRepeatCount(nRepeat);
            if(bRepeatMode)
                aniTran.setRepeatMode(Animation.REVERSE);
            view.startAnimation(aniTran);
        }
    }
    
    public void TransAnimation(Activity activity, View view, float fFromX, float fToX, float fFromY, float fToY, int nDuration, Animation.AnimationListener listener){
        if(activity != null && view != null){
            
            TranslateAnimation ani = new TranslateAnimation(fFromX, fToX, fFromY, fToY);
            ani.setDuration(nDuration);
            ani.setFillAfter(true);
            // The activity is needed only to load this interpolator, which starts slowly, speeds
            // up and slows down again at the end.
            ani.setInterpolator( AnimationUtils.loadInterpolator(activity, android.R.anim.accelerate_decelerate_interpolator));
            ani.setAnimationListener(listener);
            view.startAnimation(ani);
        }
    }
    
    public void RotateAnimation(View view, int fromDegrees, int toDegrees, int nDuration, int nRepeat, Animation.AnimationListener listener){
    	// The pivot is the view's centre as measured at call time, so a view not yet laid out has
    	// size 0 and turns about its top-left corner; unlike the other helpers, there is no null
    	// check on view.
    	RotateAnimation anim = new RotateAnimation(fromDegrees, toDegrees, view.getWidth()/2, view.getHeight()/2);
        anim.setDuration(nDuration);
        anim.setRepeatCount(nRepeat);
        anim.setFillAfter(true);
        anim.setAnimationListener(listener);
        view.startAnimation(anim);
    }
    
    public void RotateAnimation(View view, int fromDegrees, int toDegrees, int nDuration, int nRepeat, Animation.AnimationListener listener, int rx, int ry){
    	RotateAnimation anim = new RotateAnimation(fromDegrees, toDegrees, rx, ry);
        anim.setDuration(nDuration);
        anim.setRepeatCount(nRepeat);
        anim.setFillAfter(true);
        anim.setAnimationListener(listener);
        // A linear interpolator keeps the speed constant, so repeated turns join up without the
        // slowing that the default accelerate-decelerate easing gives at each end.
        anim.setInterpolator(new LinearInterpolator());
        view.startAnimation(anim);
    }
    
    /**
     * Turns once about (rx, ry) with the default easing and holds the final angle.
     */
    public void MyRotateAnimation(View view, int fromDegrees, int toDegrees, int nDuration, Animation.AnimationListener listener, int rx, int ry){
    	RotateAnimation anim = new RotateAnimation(fromDegrees, toDegrees, rx, ry);
        anim.setDuration(nDuration);
        anim.setFillAfter(true);
        anim.setAnimationListener(listener);
        view.startAnimation(anim);
    }
}
