/*
 * Shows the title screen: it attaches itself to the parent layout at 320×480 with the title
 * background, fades in, adds four buttons and plays an intro. In the intro a weasel and a chicken
 * image are animated; only the chicken's animation has a listener, and when it ends the subtitle
 * scales in, the start sound plays and the hidden attack image appears. Start and album clicks
 * pass through onClick, which moves the activity to the board or album state and then tears this
 * view down. The store and dial buttons open other activities and leave the title in place.
 */
package th.fentarel.fourinarow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;

import th.fentarel.lib.MyImage;

public class TitleView extends AbsoluteLayout implements View.OnClickListener {

  public static final int BTN_START = 1;
  public static final int BTN_ALBUM = 2;
  public static final int BTN_TO_SITE = 3;
  public static final int BTN_PHONE = 4;
  	
	private LayoutParams _param;

	int m_nWidth = 320;
	int m_nHeight = 480;

	MyImage myImage = new MyImage(); /**< My Image*/

	/**
	 * Indexed 0 to 3 in the order start, album, store, dial; setButtons derives each button's id
	 * from its index.
	 */
	Button[] buttons = new Button[4]; /**< Title buttons*/
	
	ImageView viewAttack;

    public boolean m_bTitleAni = false;
    public int m_nViewCount = 0;

	MainActivity m_activity;

	int m_idParentLayout;

	public TitleView(Context context, int layout)  {
      super(context);

      m_activity = (MainActivity) context;
      m_idParentLayout = layout;

      this.addSubView();

      this.selectFrame(0,0);
      this.setImage(R.drawable.title);

      MyImage.FadeAnimation(this, 0, 1, MainActivity.FADE_TIME);

      // ボタン動作の設定
	  this.setButtons();
      
      this.setAnimationView_1();
      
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
    		parentLayout.addView(this);
    	}
  }

  /**
   * removeAllViews drops the buttons and intro images before this view detaches from the parent
   * layout.
   */
  public void destroyTitleView(){
    		MyImage.FadeAnimation(this, 1, 0, MainActivity.FADE_TIME);
    		this.removeAllViews();
    		this.removeFromSuperview();
  }

    public void setButtons(){
  	  Point[] buttonPos = new Point[]{
  			new Point(40, 410),
  			new Point(200, 410),
  			new Point(143, 440),
  			new Point(240, 450),
  	  };
  
  	  int[] buttonValue = new int[]{
  			R.drawable.btn_start_xml,
  			R.drawable.btn_album_xml,
  			R.drawable.to_site,
  			R.drawable.phone_call
  	 };
  	  
  	  for (int i = 0; i < buttons.length; i++){
    		buttons[i] = new Button(this.getContext());
    			// The first two buttons are 92×32 and the others 42×32. For example, i = 1 gives
    			// the album button at (200, 410), 92 wide.
    			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams((i<2)?92:42, 32, buttonPos[i].x, buttonPos[i].y );
    		buttons[i].setLayoutParams(params);

    		buttons[i].setBackgroundResource(buttonValue[i]);

    		// Index plus one yields ids 1 to 4, which match BTN_START to BTN_PHONE in onClick.
    		buttons[i].setId(i + 1);
    		// Start, album and phone go through onClick, which tears the title down after start
    		// and album. The store button has its own listener and leaves the title in place.
    		if(i != 2){
    			buttons[i].setOnClickListener(this);	
    		}else{
    			buttons[i].setOnClickListener(new OnClickListener(){
       			@Override
       			public void onClick(View view) {
       			Intent intent = new Intent(Intent.ACTION_VIEW,
       			Uri.parse("market://search?q=pub:EXAMPLE+STUDIO"));
       			getContext().startActivity(intent);
       			}
       		});
    		}
    		addView(buttons[i]);
    	}

    }

	// 「キツネ」アニメーション
	public void setAnimationView_1(){
    	// Add weasel image
        ImageView viewWeasel = new ImageView(this.getContext());
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 0, 144);
        viewWeasel.setLayoutParams(params1);
        viewWeasel.setImageResource(R.drawable.weasel);
        viewWeasel.setAlpha(255);
        this.addView(viewWeasel);

        // Add attack image
        viewAttack = new ImageView(this.getContext());
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 45, 193);
        viewAttack.setLayoutParams(params2);
        viewAttack.setImageResource(R.drawable.attack);
        // Alpha 0 keeps the attack image invisible until Attack raises it to 255; the field lets
        // Attack reach it later.
        viewAttack.setAlpha(0);
        this.addView(viewAttack);

        // Add chicken image
        ImageView viewChicken= new ImageView(this.getContext());
        LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 65, 130);
        viewChicken.setLayoutParams(params3);
        viewChicken.setImageResource(R.drawable.chicken);
        viewChicken.setAlpha(255);
        this.addView(viewChicken);

    	myImage.TransAnimation(viewWeasel, 100, 0, 100, 0, 0, 500, null);
        
    	Animation.AnimationListener anim = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			setAnimationView_2();

    	    Attack();
		}
	};

    // Only this animation carries the listener, so the subtitle and the attack follow the end of
    // the chicken's animation, not the weasel's.
    myImage.TransAnimation(viewChicken, -100, 0, 100, 0, 0, 500, anim);

	}

	public void Attack(){
      // The sound registered under SOUND_START in onCreate is used here, so the activity must have
      // registered its effects before the title appears.
      m_activity.mSound.playSound(m_activity.SOUND_START);
      viewAttack.setAlpha(255);
	}

	// 「スプレッド」アニメーション
	public void setAnimationView_2(){
	    ImageView viewSubtitle = new ImageView(this.getContext());
	    LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 75, 35);
	    viewSubtitle.setLayoutParams(params2);
	    viewSubtitle.setImageResource(R.drawable.subtitle);
		this.addView(viewSubtitle);

    	myImage.ScaleAnimation(viewSubtitle, 0, 1, 0, 1, 400, null);
	}  
  
	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
		case BTN_START:
			// setStatus runs before destroyTitleView below, so the new screen is built while the
			// title is still attached, and only then is the title removed.
			m_activity.setStatus(MainActivity.ST_BOARD);
			break;
		case BTN_ALBUM:
   		    m_activity.setStatus(MainActivity.ST_ALBUM);
   		    break;
		case BTN_TO_SITE:
			Intent intent = new Intent(Intent.ACTION_VIEW,
			Uri.parse("market://search?q=pub:EXAMPLE+STUDIO"));
			getContext().startActivity(intent);
		   break;
		case BTN_PHONE:
		   Intent phone = new Intent(Intent.ACTION_DIAL, Uri.parse(""));
           getContext().startActivity(phone);			
           // Returning here skips destroyTitleView, so the title is still shown when the dialer is
           // closed.
           return;
		}
		this.destroyTitleView();
	}

}
