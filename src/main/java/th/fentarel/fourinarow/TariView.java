/*
 * Serves as the reward screen for the ST_TARI state. On construction it attaches itself to the
 * parent layout at 320×480, records the current win count in MainActivity.m_bTari, picks a
 * background, saves through DataFile and fades in. A touch fades it out, detaches it and moves the
 * activity to ST_BOARD.
 */
package th.fentarel.fourinarow;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import java.io.IOException;

import th.fentarel.lib.DataFile;
import th.fentarel.lib.MyImage;

public class TariView extends AbsoluteLayout implements View.OnTouchListener{

	private LayoutParams _param;

	int m_nWidth = 320;
	int m_nHeight = 480;

	MyImage myImage = new MyImage(); /**< My Image*/

	MainActivity m_activity;

	int m_idParentLayout;

	public TariView(Context context, int layout) {
	      super(context);

	      m_activity = (MainActivity) context;
	      m_idParentLayout = layout;

	      this.addSubView();
	      this.selectFrame(0,0);

	      /////////////////////////////////////////
	   	  // 連続勝利回数判定
	   	  if(MainActivity.m_nWinCount == 1)
	   	  {
	   			// Counts 1 to 3 set a flag and their own picture. Counts 4 and above only set a
	   			// flag, with 5 or more sharing slot 4. A count of 0 or less shows tari_1 and sets
	   			// no flag.
	   			MainActivity.m_bTari[0] = true;
	   			setImage(R.drawable.tari_1);
	   	  }
	   	  else if(MainActivity.m_nWinCount == 2)
    	  {
    		    MainActivity.m_bTari[1] = true;
    		  	setImage(R.drawable.tari_2);	
    	  }
    	  else if(MainActivity.m_nWinCount == 3)
    	  {
    		    MainActivity.m_bTari[2] = true;
    		    setImage(R.drawable.tari_3);
    	  }
    	  else if(MainActivity.m_nWinCount == 4)
    	  {
    		    MainActivity.m_bTari[3] = true;
    	  }
    	  else if(MainActivity.m_nWinCount >= 5)
    	  {
    		    MainActivity.m_bTari[4] = true;
    	  }else{
  	    		setImage(R.drawable.tari_1);
    	  }


    		this.setOnTouchListener(this);
    	// データ保存	
  		// Saved after the flag update above.
  		try {
  			// DataFile.SaveData gets the private "puzzle" preferences; an IOException is only
  			// printed, and the screen still fades in.
  			SharedPreferences settings = m_activity.getSharedPreferences("puzzle",Context.MODE_PRIVATE);
  			DataFile.SaveData(settings);
  		} catch (IOException e) {
  			e.printStackTrace();
  		}  
    	  
	      MyImage.FadeAnimation(this, 0, 1, MainActivity.FADE_TIME);

	}

	public void setImage(int nResID){
		this.setBackgroundResource(nResID);
	}

   public void selectFrame(float nX, float nY){
   	   _param = new LayoutParams(m_nWidth, m_nHeight, (int)nX, (int)nY);
         this.setLayoutParams(_param);

   }

   public void removeFromSuperview(){
	   if(m_activity != null){
     		AbsoluteLayout  parentLayout = (AbsoluteLayout) m_activity.findViewById(m_idParentLayout);
     		if(parentLayout != null){
     			parentLayout.removeView(this);
     		}
     	}
  }

  public void addSubView(){
  	if(m_activity != null){
     		AbsoluteLayout  parentLayout = (AbsoluteLayout) m_activity.findViewById(m_idParentLayout);
     		// The parent is looked up in the activity's content, so the activity must have called
     		// setContentView before this view is built.
     		parentLayout.addView(this);
     	}
  }

  public void destroy(){
    		MyImage.FadeAnimation(this, 1, 0, MainActivity.FADE_TIME);
    		this.removeFromSuperview();
  }

 @Override
 public boolean onTouch(View view, MotionEvent event){
   this.destroy();

   // Touching anywhere leaves this screen; setStatus then builds a new BoardView and switches to
   // the board music.
   m_activity.setStatus(MainActivity.ST_BOARD);
	 return false;
 }
  
}
