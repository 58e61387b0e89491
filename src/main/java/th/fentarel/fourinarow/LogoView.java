/*
 * Places a 320×480 panel with the logo as its background at the top-left of a MainActivity layout
 * found by id and fades it in. destroy starts a fade-out and removes the panel from that layout.
 * Building the panel also reloads saved data from the "puzzle" preferences.
 */
package th.fentarel.fourinarow;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.AbsoluteLayout;

import java.io.IOException;

import th.fentarel.lib.DataFile;
import th.fentarel.lib.MyImage;

public class LogoView extends AbsoluteLayout	{		
		int						m_nWidth = 320, m_nHeight = 480;
		MainActivity			m_activity;
		int						m_idParentLayout;
		
		private LayoutParams	_param;
		MyImage					myImage = new MyImage();
		
		public LogoView(Context context, int id) {
			super(context);
			// The cast requires the context to be a MainActivity.
			m_activity = (MainActivity) context;			
			m_idParentLayout = id;			
			
			// The view is added before selectFrame, so the layout parameters set there fix its
			// size and position inside that layout.
			addSubView();
			selectFrame(0, 0);		
			setImage(R.drawable.logo);
			
			MyImage.FadeAnimation(LogoView.this, 0, 1f, MainActivity.FADE_TIME);
			
			try {
				SharedPreferences settings = m_activity.getSharedPreferences("puzzle", Context.MODE_PRIVATE);
				DataFile.LoadData(settings);
			} catch (IOException e) {
				e.printStackTrace();
			}			
		}
	
		public void setImage( int id ) {
			setBackgroundResource(  id );
		}
		
		public void selectFrame( float x, float y ) {
			_param = new AbsoluteLayout.LayoutParams(
					m_nWidth, m_nHeight, 
					(int)x, (int)y);
			setLayoutParams(_param);
		}
		
		public void removeFromSuperview() {
			if ( m_activity != null) {
				AbsoluteLayout parentLayout = (AbsoluteLayout) m_activity.findViewById(m_idParentLayout);
				if (parentLayout != null)
					parentLayout.removeView( this );
			}
		}
				
		public void addSubView() {
			if ( m_activity != null) {
				// Unlike removal, this does not check the found layout for null, so the id must
				// name an AbsoluteLayout in the activity's content.
				AbsoluteLayout parentLayout = (AbsoluteLayout) m_activity.findViewById(m_idParentLayout);				
				parentLayout.addView( this );
			}
		}
		
		public void destroy() {			
			MyImage.FadeAnimation(LogoView.this, 1, 0f, MainActivity.FADE_TIME);
			removeFromSuperview();
		}
		
	}
