/*
 * Shows the splash layout full screen, even over the lock screen, then fades to MainActivity on
 * the first touch or after about two seconds counted by a background thread. It also loads saved
 * data from the private "puzzle" preferences through DataFile and sets MainActivity's status to
 * the logo stage.
 */
package th.fentarel.fourinarow;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;

import th.fentarel.lib.DataFile;

public class LogoActivity extends Activity implements View.OnTouchListener {
	Thread				_thread;
	/**
	 * Created once when the class loads and reachable from anywhere as LogoActivity.gameEngine.
	 */
	static public Engine	gameEngine = new Engine();
	
	/**
	 * Counts 100 ms ticks, so 20 ticks, about two seconds, trigger the switch.
	 */
	int					m_nCount = 0;
	/**
	 * Cleared by nextActivity so the timer stops counting once a touch has switched screens.
	 */
	boolean				m_bIsThread = true;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// ไม่ให้ Activity แสดง status bar (battery, wifi, ... ด้านบน)
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// ไม่ให้ Activity แสดง header bar (title bar)
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Must follow requestWindowFeature, because Android refuses window features requested
		// after content is set.
		setContentView(R.layout.logo);
		findViewById(R.id.layout_logo).setOnTouchListener(this);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |  
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | 
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		_thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The loop never ends except through its break; an interrupt during sleep throws
				// and ends the thread through the catch.
				try {
					for (;;) {
						if (m_bIsThread) {
							m_nCount++;
							if (m_nCount >= 20) {
								m_nCount = 0;
								nextActivity();
								break;
							}
						}
						Thread.sleep(100);
					}
				} catch (Throwable t) {
				} 
			} // end run method
		}); // end Runnable class
		_thread.start();
		
		try {
			SharedPreferences settings = getSharedPreferences("puzzle", MODE_PRIVATE);
			DataFile.LoadData(settings);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		MainActivity.m_nStatus = MainActivity.ST_LOGO;
	}
	
	@Override
	protected void onDestroy() {
		// Ends the timer, so leaving the splash early opens nothing later.
		_thread.interrupt();
		super.onDestroy();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		nextActivity();
		// Returning false leaves the touch unconsumed.
		return false;
	}
	
	private void nextActivity() {
		m_bIsThread = false;
		Intent intent = new Intent();
		intent.setClass(LogoActivity.this, MainActivity.class);
		
		LogoActivity.this.startActivity(intent);
		LogoActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
		LogoActivity.this.finish();
		
	}
}
