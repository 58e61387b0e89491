/*
 * Builds the album screen as a 320x480 absolutely positioned layout that adds itself to a parent
 * layout, looked up by id in MainActivity, and fades in. It shows three picture buttons, whose
 * images depend on the static MainActivity.m_bTari flags, and a close button, all routed through
 * one onClick. Tapping an unlocked picture lays a full image view (id ALBUM_TARI) over the screen
 * and sets MainActivity.m_nStatus to ST_ALBUM_SHOW. Tapping that image removes it and restores
 * ST_ALBUM. Close fades the screen out, detaches it and asks MainActivity for ST_TITLE.
 */
package th.fentarel.fourinarow;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;

import th.fentarel.lib.MyImage;

public class AlbumView extends AbsoluteLayout implements View.OnClickListener  {
	
	
	/**
	 * View ids given to children with setId and matched in onClick; setButtons gives
	 * BTN_ALBUM_1+i, so the three picture buttons get 10, 11 and 12.
	 */
	public static final int BTN_ALBUM_1       = 10;
	public static final int BTN_ALBUM_2       = 11;
	public static final int BTN_ALBUM_3       = 12;
	public static final int BTN_ALBUM_4       = 13;
	public static final int BTN_ALBUM_5       = 14;
	public static final int BTN_ALBUM_CLOSE   = 15;
	public static final int ALBUM_TARI        = 16;
	
	private LayoutParams _param;                // レイアウトパラメータ
	int m_nWidth = 320;                         // 幅
	int m_nHeight = 480;                        // 高さ
	
	/**
	 * Absolute pixel positions for the picture buttons; setButtons reads only the first three
	 * entries.
	 */
	Point[] btnPos = {new Point(50,170),new Point(180,170),new Point(114,270),new Point(50,275),new Point(180,275)};
	/**
	 * Entries 0 to 2 are the pictures for slots 1 to 3; entry 3 is shown instead when a slot's
	 * m_bTari flag is false.
	 */
	int[]   btnRes = {R.drawable.album_1,R.drawable.album_2,R.drawable.album_3,R.drawable.album_default};
	
	MainActivity  m_activity;                   // メイン
	int            m_idParentLayout;                   // 親居のレイアウトID
	
	
	/**
	 * The context must be a MainActivity, because the cast throws otherwise. The view is attached
	 * to its parent first, then sized by selectFrame, then filled with buttons.
	 */
	public AlbumView(Context context, int layout) {
		super(context);
	    // リソースの取得
		m_activity = (MainActivity)context;
		
		m_idParentLayout = layout;
		
		// 親レイアウトに追加
		addSubView();
		
		selectFrame(0, 0);
		setImage(R.drawable.album_back);
		
		setButtons();
		MyImage.FadeAnimation(this, 0, 1, MainActivity.FADE_TIME);
	}

	/**
	 * イメージを設定します
	 * 
	 */
	public void setImage(int resID) {
		setBackgroundResource(resID);
	}

	/**
	 * レイアウトを設定します
	 * 
	 */
	public void selectFrame(float nX, float nY) {
		// Float coordinates are truncated to int pixels, for example 12.9 becomes 12.
		_param = new LayoutParams(m_nWidth, m_nHeight, (int)nX, (int)nY);
		setLayoutParams(_param);
	}
	
	/**
	 * 親から自分を削除します
	 * 
	 */
	public void removeFromSuperview() {
		// The parent is looked up by id on each call, and nothing happens if the activity or the
		// parent layout is missing.
		if (m_activity != null) {
			AbsoluteLayout parentLayout = (AbsoluteLayout) m_activity.findViewById(m_idParentLayout);
			if (parentLayout != null) {
				parentLayout.removeView(this);
			}
		}
	}
	
	/**
	 * 親に自分を追加します
	 * 
	 */
	public void addSubView() {
		if (m_activity != null) {
			AbsoluteLayout parentLayout = (AbsoluteLayout) m_activity.findViewById(m_idParentLayout);
			parentLayout.addView(this);
		}
	}
	
	/**
	 * 画面のクリーンアップ用
	 * 
	 */
	public void destroyAlbumView()
	{
	    // The fade is started before the children and the view itself are removed.
	    MyImage.FadeAnimation(this, 1, 0, MainActivity.FADE_TIME);
		
		// 全てのサブビューを取り除く
		removeAllViews();
		// 親ビューから取り除く
		removeFromSuperview();
	}
	
	public void setButtons() {
		ImageView[] btnAlbum = new ImageView[5];
		LayoutParams   params;
		int i;
		for (i = 0;i < 3;i++) {
			btnAlbum[i] = new ImageView(getContext());
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, btnPos[i].x, btnPos[i].y);
			btnAlbum[i].setLayoutParams(params);
			// An unlocked slot shows its own picture; a locked one shows btnRes[3].
			if (MainActivity.m_bTari[i]){
				btnAlbum[i].setImageResource(btnRes[i]);
			}else{
				btnAlbum[i].setImageResource(btnRes[3]);
			}
			btnAlbum[i].setId(BTN_ALBUM_1+i);
			btnAlbum[i].setOnClickListener(this);
			addView(btnAlbum[i]);
		}
		Button btnClose = new Button(getContext());
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 184, 435);
		btnClose.setLayoutParams(params);
		btnClose.setBackgroundResource(R.drawable.btn_back_xml);
		btnClose.setId(BTN_ALBUM_CLOSE);
		btnClose.setOnClickListener(this);
		addView(btnClose);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case BTN_ALBUM_1:
			setTariImage(1);
			break;
		case BTN_ALBUM_2:
			setTariImage(2);
			break;
		case BTN_ALBUM_3:
			setTariImage(3);
			break;
		case BTN_ALBUM_4:
			setTariImage(4);
			break;
		case BTN_ALBUM_5:
			setTariImage(5);
			break;
		case BTN_ALBUM_CLOSE:
			gotoTitle();
			break;
		// Clicks on the full image overlay land here because setTariImage gives it this id.
		case ALBUM_TARI:
			hideTariImage();
			break;
		
		}	
	}
	
	public void gotoTitle(){
		//アルバムを破棄
		destroyAlbumView();
		//タイトルをビル
		m_activity.setStatus(MainActivity.ST_TITLE);
	}
	
	
	ImageView viewTari = null;
	public void setTariImage(int index){
		// index is 1-based, so slot 1 reads m_bTari[0]. A locked slot returns before the status or
		// the views change.
		if (MainActivity.m_bTari[index-1]==false){
			return;
		}
		// Status stays ST_ALBUM_SHOW while the full image is open. hideTariImage sets it back to
		// ST_ALBUM.
		MainActivity.m_nStatus = MainActivity.ST_ALBUM_SHOW;
		// A new view is built on each call at 0,0, with this class as its click listener.
		viewTari = new ImageView(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0,0);
		viewTari.setLayoutParams(params);
		viewTari.setId(ALBUM_TARI);
		viewTari.setOnClickListener(this);		
		switch (index){
		case 1:
			viewTari.setImageResource(R.drawable.tari_1);
			break;
		case 2:
			viewTari.setImageResource(R.drawable.tari_2);
			break;
		case 3:
			viewTari.setImageResource(R.drawable.tari_3);
			break;
		}
		addView(viewTari);
		MyImage.FadeAnimation(viewTari, 0, 1, MainActivity.FADE_TIME);
	}
	
	public void hideTariImage(){
		// The null check makes a second hide a no-op, and clearing the field keeps it that way.
		if (viewTari != null){
			MainActivity.m_nStatus = MainActivity.ST_ALBUM;
			removeView(viewTari);
			viewTari = null;
		}
	}
}
