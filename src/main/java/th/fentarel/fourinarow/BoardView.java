/*
 * Runs one four-in-a-row game screen: a 6x7 grid of ball ImageViews drawn over the state in
 * Engine.desc, plus level text, buttons and two turn animations. A touch drops a player piece
 * (value 1) into the tapped column, animates it and asks Engine.CheckIt for a win. If there is no
 * win, m_nMode passes to COMPUTER, and doBoardLoop (called repeatedly from outside) waits 16 calls
 * before letting the Engine move. When m_nWon is set, the drop animation's end handler flashes the
 * recorded balls and opens a result dialog. Dialog and button clicks adjust the static
 * MainActivity.m_nWinCount, destroy the board and ask MainActivity for a new status.
 */
package th.fentarel.fourinarow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

import th.fentarel.lib.MyImage;

public class BoardView extends AbsoluteLayout implements View.OnTouchListener, View.OnClickListener {
	
	private LayoutParams _param;                // レイアウトパラメータ
	int m_nWidth = 320;                         // 幅
	int m_nHeight = 480;                        // 高さ
	
	/**
	 * Holds the board in desc[row][col]. Touches write 1 for the player, and setBallViewImage
	 * draws 1 red and 2 yellow.
	 */
	public Engine mEg = new Engine();
	public MyImage myImage = new MyImage();
	
	public final int PLAYER = 0;
	public final int COMPUTER = 1;
	
	/**
	 * Whose turn it is. While COMPUTER, touches and the restart button are ignored.
	 */
	int m_nMode = PLAYER;
	/**
	 * -1 while the game runs; 1 means the player won and 2 means the computer won; any other value
	 * gets the draw dialog.
	 */
	int m_nWon = -1;
	FrameLayout layout = null;
	
	TextView txtLevel;
	
	Button btnTitle;
	Button btnBgm;
	
		
	public final int BTN_WIN_OK   = 1;
	public final int BTN_OVER_OK  = 2;
	public final int BTN_RESTART  = 3;
	public final int BTN_TITLE    = 4;
	public final int BTN_BGM      = 5;	
	
	/**
	 * Indexed as row*7+col, with row 0 the bottom row, as the y formula in initBallView shows.
	 */
	public ImageView[] m_ballView = new ImageView[6*7];
	/**
	 * Turn animations: index 0 for the player and 1 for the computer, matching the mode-1 passed
	 * to CustomAnimationListener.
	 */
	public ImageView[] m_animView = new ImageView[2];	
	
	public int BALL_WIDTH = 43;
	public int BALL_HEIGHT = 42;
	public int GRID_X = 15;
	public int GRID_Y = 138;
	/**
	 * 43*7 = 301 px wide and 42*6 = 252 px high, used for touch hit-testing and ball positions.
	 */
	public int GRID_WIDTH  = BALL_WIDTH*7;
	public int GRID_HEIGHT = BALL_HEIGHT*6;
	
	/**
	 * Ball indexes to flash with the winner's animation once the game ends, read in
	 * onAnimationEnd.
	 */
	Vector<Integer> m_vAnimationBall = new Vector<Integer>();
	
	public MainActivity  m_activity;                   // メイン
	int               m_idParentLayout;                   // 親居のレイアウトID
	
	
	
	/**
	 * The order matters here. Engine gets its parent before init, createButton must run before
	 * setButton uses btnTitle, and setInterface runs after initBallView, so the front image is
	 * added later and drawn above the balls.
	 */
	public BoardView(Context context, int layout) {
		super(context);
	    // リソースの取得
		m_activity = (MainActivity)context;
		
		m_idParentLayout = layout;
		
		// 親レイアウトに追加
		addSubView();
		
		selectFrame(0, 0);
		setImage(R.drawable.board_back);
        setOnTouchListener(this);
        
        mEg.setParent(this);
        mEg.init();
        
        //ボタンの生成
        createButton();
        m_nWon = -1;
        setButton();
        initBallView();
        
        setInterface();
        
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
		_param = new LayoutParams(m_nWidth, m_nHeight, (int)nX, (int)nY);
		setLayoutParams(_param);
	}
	
	/**
	 * 親から自分を削除します
	 * 
	 */
	public void removeFromSuperview() {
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
	 * ボタン類を生成
	 * 
	 */
	public void createButton() {
		//レベルの生成
		txtLevel = new TextView(this.getContext());
		LayoutParams Params = new LayoutParams(100, LayoutParams.WRAP_CONTENT, 110, 80);
		txtLevel.setLayoutParams(Params);
		// Shows wins plus one, so 0 wins reads "Level : 1".
		txtLevel.setText("Level : "+(MainActivity.m_nWinCount+1));
		txtLevel.setTextColor(Color.parseColor("#0054ff"));
		txtLevel.setTextSize(17);
		txtLevel.setGravity(Gravity.CENTER);
		addView(txtLevel);
		
		//bgmボタンを生成
		btnBgm = new Button(getContext());
		Params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 16, 400);
		btnBgm.setLayoutParams(Params);
		if (MainActivity.m_bBgm){
			btnBgm.setBackgroundResource(R.drawable.btn_bgm_on);
		}else{
			btnBgm.setBackgroundResource(R.drawable.btn_bgm_off);
		}
		btnBgm.setId(BTN_BGM);
		btnBgm.setOnClickListener(this);
		addView(btnBgm);
		
		//ボタンを生成
		Button btnRestart = new Button(getContext());
		Params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 43, 440);
		btnRestart.setLayoutParams(Params);
		btnRestart.setBackgroundResource(R.drawable.btn_restart_xml);
		btnRestart.setId(BTN_RESTART);
		btnRestart.setOnClickListener(this);
		addView(btnRestart);		
		
		//ボタンを生成
		btnTitle = new Button(getContext());
		Params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 184, 440);
		btnTitle.setLayoutParams(Params);
		btnTitle.setBackgroundResource(R.drawable.btn_title_xml);
		btnTitle.setId(BTN_TITLE);
		btnTitle.setOnClickListener(this);
		addView(btnTitle);
	}

	public void setButton(){
		// After a player win, the title button shows the next image; onClick's BTN_TITLE case
		// applies the same test.
		if (m_nWon == 1){
			btnTitle.setBackgroundResource(R.drawable.btn_next_xml);
		}else{
			btnTitle.setBackgroundResource(R.drawable.btn_title_xml);
		}		
	}
	
	public void setInterface(){		
		ImageView frontView = new ImageView(getContext());
		LayoutParams Params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 100);
		frontView.setLayoutParams(Params);
		frontView.setImageResource(R.drawable.board_front);
		addView(frontView);		
		
		m_animView[0] = new ImageView(getContext());
		Params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 20, 58);
		m_animView[0].setLayoutParams(Params);
		m_animView[0].setBackgroundResource(R.drawable.anim_player_1);
		addView(m_animView[0]);
		
		m_animView[1] = new ImageView(getContext());
		Params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 240, 62);
		m_animView[1].setLayoutParams(Params);
		m_animView[1].setBackgroundResource(R.drawable.anim_com_1);
		addView(m_animView[1]);
	}
	
	public void destroy()
	{
		// The engine is reset, then the ball views are removed and nulled, so later
		// setBallViewImage calls skip them.
		mEg.init();
		//ボールをクリーンアップ
	    removeBallView();
		// 全てのサブビューを取り除く
	    removeAllViews();
	    // 親ビューから取り除く
	    removeFromSuperview();
	}

	/**
	 * タイトル画面へ戻る
	 * 
	 */	
	public void gotoTitle() {
		//ボードを破棄
		destroy();
		//タイトルをビル
		m_activity.setStatus(MainActivity.ST_TITLE);
	}
	
	/**
	 * リスタート
	 * 
	 */	
	public void gotoRestart() {
		//ボードを破棄
		destroy();
		// Restarting destroys this board and sets ST_BOARD through MainActivity.
		m_activity.setStatus(MainActivity.ST_BOARD);
		
	}
	
	/**
	 * スコア結果表示
	 * 
	 */
	public void submitscore() {
		gotoTari();
	}
	
	/**
	 * 画像の結果表示
	 * 
	 */
	public void gotoTari(){
		destroy();
		m_activity.setStatus(MainActivity.ST_TARI);
	}
	
	/**
	 * 勝敗が決まった場合の処理
	 * 
	 */	
	public void onWon(int winner) {
		m_nWon = winner;
	}
	
	/**
	 * 勝敗が決まった場合にダイアログ表示を行う
	 * 
	 */
	public void setWonDlg(int winner) {
		// Refreshes the title/next button from m_nWon before the dialog appears.
		setButton();
		layout = new FrameLayout(getContext());
		LayoutParams Params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 103, 150);
		layout.setLayoutParams(Params);
		if (winner == 1) {
			m_activity.mSound.playSound(m_activity.SOUND_SUCCESS);
			layout.setBackgroundResource(R.drawable.dlg_win);
		} else if (winner == 2) {
			m_activity.mSound.playSound(m_activity.SOUND_FAILED);
			layout.setBackgroundResource(R.drawable.dlg_over);			
		} else {
			layout.setBackgroundResource(R.drawable.dlg_draw);
		}
		// A loss gets BTN_OVER_OK, which resets the level. A win or a draw gets BTN_WIN_OK, which
		// raises it.
		layout.setId((winner == 2) ? BTN_OVER_OK : BTN_WIN_OK);
		layout.setOnClickListener(this);
		addView(layout);
		MyImage.FadeAnimation(layout, 0, 1, 200);
	}

	/**
	 * ボールImageViewの初期化
	 * 
	 */
	public void initBallView() {
		for (int n=0; n < 6*7; n++){
			m_ballView[n] = new ImageView(getContext());
			// For n=8: row 1, col 1, so x=15+43=58 and y=138+252-42-42=306.
			int row = n / 7;
			int col = n % 7;
			int x = GRID_X + BALL_WIDTH * col;
			// Row 0 sits lowest: for n=0, y = 138+252-42 = 348.
			int y = GRID_Y + GRID_HEIGHT - BALL_HEIGHT - BALL_HEIGHT * row;
			LayoutParams Params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, x, y);
			m_ballView[n].setLayoutParams(Params);
			addView(m_ballView[n]);
		}
	}
	
	/**
	 * ボールImageViewの破棄
	 * 
	 */
	public void removeBallView() {
		for (int n=0; n < 6*7; n++){
			if (m_ballView[n] != null){
				removeView(m_ballView[n]);
				m_ballView[n] = null;
			}
		}
	}
	
	/**
	 * ボールImageViewの画像をセット
	 * 
	 */	
	public void setBallViewImage(int row, int col, int mode) {
		int nViewId = row * 7 + col;
		// The index is checked only against the upper bound.
		if (nViewId < 6*7 && m_ballView[nViewId] != null) { //ArrayOutofindexの例外を回避(こっそりどんくさい処理)
			if (mode == 1) {
				m_ballView[nViewId].setBackgroundResource(R.drawable.ball_red);
			} else if (mode == 2) {
				m_ballView[nViewId].setBackgroundResource(R.drawable.ball_yallow);		
			}
			// transY is the ball's distance below y=106 (GRID_Y-42+10). For a top of 306 that is
			// 200, and the negated value goes to a 1000 ms translate animation. Passing mode-1
			// gives the listener 0 for the player, 1 for the computer and -1 for an empty cell,
			// which plays no turn animation.
			float transY = m_ballView[nViewId].getTop() - GRID_Y + BALL_HEIGHT - 10;
			myImage.TransAnimation(m_ballView[nViewId], 0, 0, -1 * transY, 0, 1000,false, new CustomAnimationListener(nViewId, mode-1));
		}
	}
	
	/**
	 * ボールImageViewのアニメーションをセット
	 * 
	 */
	public void animationBallView(int row, int col, int mode) {		
		int nViewId = row * 7 + col;
		if (nViewId < 6*7 && m_ballView[nViewId] != null) { //ArrayOutofindexの例外を回避(こっそりどんくさい処理)
			// Only the index is recorded; the flashing happens in onAnimationEnd after the game
			// ends.
			m_vAnimationBall.add(new Integer(nViewId));
		}
	}
	
	/**
	 * イメージの再描画
	 * 
	 */
	public void drawImage() {
		for (int i=0; i < 6; i++) {
			for (int j=0; j < 7; j++) {
				// Calls setBallViewImage for all 42 cells, so each one, empty cells included, gets
				// a drop animation and a sound.
				int mode = mEg.desc[i][j];
				setBallViewImage(i, j, mode);
			}
		}
	}
	
	/**
	 * タッチ処理
	 * 
	 */	
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		Point pt = new Point((int)event.getX(), (int)event.getY());
		// In a debug build, a tap within 50 px of the top-left corner forces a player win and
		// opens its dialog at once.
		if (BuildConfig.DEBUG && pt.x < 50 && pt.y < 50) {
			//デバッグ用　盤面を勝利時に
			onWon(1);			
			setWonDlg(m_nWon);
		} else if (m_nWon != -1 || m_nMode == COMPUTER || pt.x < GRID_X || pt.y < GRID_Y || pt.x >= GRID_X + GRID_WIDTH || pt.y > GRID_Y + GRID_HEIGHT) {
			return false;
		} else {
			m_nMode = PLAYER;
			// For example, x=100 gives (100-15)/43 = column 1.
			int col = (pt.x - GRID_X) / BALL_WIDTH;
			int mode = 1;
			int row = -1;
			// Scans from the bottom row up for the first empty cell. A full column leaves row at 6,
			// and the turn stays with the player.
			for (row = 0; row < 6; row++) {
				if (mEg.desc[row][col] != 0) {
					continue;
				}
				mEg.setValue(row, col, mode);
				break;
			}
			// row < 6 means a piece was placed. A full column changes nothing and returns false.
			if (row < 6) {
				setBallViewImage(row, col, mode);
				// On a win, m_nMode stays PLAYER, so the computer never moves. The dialog comes
				// later from the drop animation's end handler, which sees m_nWon set.
				if (mEg.CheckIt(row, col) == 1) {
					dbg("win = " + mode);
					onWon(mode);
					return false;
				}
				m_nMode = COMPUTER;
			}
		}
		return false;
	}
	
	
	/**
	 * ボタンをクリックした場合の処理
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case BTN_WIN_OK://プレイヤーの勝ち　もしくは　ドローの場合
			// Win or draw: the level goes up and submitscore leads to ST_TARI.
			MainActivity.m_nWinCount++;
			submitscore();
			break;
		case BTN_OVER_OK://プレイヤーの負け
			MainActivity.m_nWinCount = 0;
			gotoRestart();
			break;
		case BTN_RESTART:
			//対戦中は無効
			if (m_nMode != COMPUTER){
				//負けたときはレベルをリセットする
				if (m_nWon != 1){
					MainActivity.m_nWinCount = 0;
				}
				gotoRestart();
			} 
			break;
		case BTN_TITLE:
			// Result 1 raises the level and opens the reward screen (ST_TARI). Anything else
			// resets the level and returns to the title.
			if (m_nWon == 1){ //成功なら次の画面に
				MainActivity.m_nWinCount++;
				gotoTari();
			}else{ //失敗ならタイトルに
				MainActivity.m_nWinCount = 0;
				gotoTitle();				
			}
			break;
		case BTN_BGM:			
			// Flips the BGM flag, then resumes or pauses the music and swaps the button image to
			// match.
			MainActivity.m_bBgm = (MainActivity.m_bBgm)? false : true;
			if (MainActivity.m_bBgm) {
				m_activity.mSound.resumeBGM();
				btnBgm.setBackgroundResource(R.drawable.btn_bgm_on);
			}else{
				m_activity.mSound.pauseBGM();
				btnBgm.setBackgroundResource(R.drawable.btn_bgm_off);
			}
			break;
		}
	}
	/**
	 * ボードのループ処理（コンピュータの挙動）
	 * 
	 */
	public void doBoardLoop(){
		//COMターン実行中の場合
		if (m_nMode == COMPUTER){
			// The computer moves on the 16th call after its turn begins; then the counter resets
			// and the turn returns to the player.
			nCount ++;
			if (nCount > 15){
				mEg.GetMass();
				mEg.thinkCom(2);
				nCount = 0;
				m_nMode = PLAYER;
			}
		}
		setPlayerInfo();
	}
	
	/**
	 * Counts doBoardLoop calls during the computer's turn and is reset only after the computer
	 * moves.
	 */
	int nCount = 0;
	
	/**
	 * プレイヤー情報の表示
	 * 
	 */	
	public void setPlayerInfo() {
		
	}
	
	
	/**
	 * One instance is built for each ball drop. Start begins the mover's turn animation; end stops
	 * it, plays the ball sound and, if the game has ended, flashes the recorded balls and shows
	 * the result dialog.
	 */
	class CustomAnimationListener implements Animation.AnimationListener
	{
		int nId = -1;
		int nMode = -1;
		
		public CustomAnimationListener(int id,int mode){
			nId = id;
			nMode = mode;
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// アニメーション終了時
			if (nMode != -1){				
				// The cast relies on onAnimationStart having set an animation-list background on
				// the same view.
				AnimationDrawable animDraw = (AnimationDrawable)m_animView[nMode].getBackground();
				animDraw.stop();				
			}				
			m_activity.mSound.playSound(m_activity.SOUND_BALL);
			if (m_nWon != -1){	
				int animRes = 0;
				if (m_nWon == 1) {
					 animRes = R.anim.redball;
				} else if (m_nWon == 2) {
					 animRes = R.anim.yallowball;
				}
				for (int i=0; i<m_vAnimationBall.size(); ++i) {
					int nViewId = m_vAnimationBall.elementAt(i);
					m_ballView[nViewId].setBackgroundResource(animRes);
					AnimationDrawable animDraw = (AnimationDrawable)m_ballView[nViewId].getBackground();
					animDraw.start();
				}
				setWonDlg(m_nWon);
			}
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
			// アニメーションの繰返し時
		}
		@Override
		public void onAnimationStart(Animation animation) {
			// アニメーション開始時
			if (nMode != -1){
				int animRes = -1;
				if (nMode == 0){
					animRes = R.anim.anim_player;
				}else  if (nMode == 1){
					animRes = R.anim.anim_computer;
				}
				m_animView[nMode].setBackgroundResource(animRes);
				AnimationDrawable animDraw = (AnimationDrawable)m_animView[nMode].getBackground();
				animDraw.start();
			}
		}
	}
	
	
	/**
	 * デバッグ
	 * 
	 */
	public static void dbg(String s) {
		// Debug output goes to standard output.
		System.out.println(s);
	}
}
