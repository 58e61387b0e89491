/*
 * Plays short effects through a SoundPool and one looping music track through a MediaPlayer.
 * initSounds must run before addSound or any play or stop call, since it creates the pool, the
 * index map and the AudioManager. Effects are looked up by an index the caller chooses, which maps
 * to the pool's sample id. The music player and its resource id are static, so every instance
 * shares one track.
 */
package th.fentarel.lib;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager 
{	
	private SoundPool mSoundPool;
	private HashMap<Integer, Integer> mSoundPoolMap;
	private AudioManager  mAudioManager;
	private Context mContext;
	
	static MediaPlayer m_pBGM = null;
	static int m_idBGM = -1;
		
	public void initSounds(Context theContext) 
	{ 
		mContext = theContext;
		 // Up to four effect streams can sound at the same time.
		 mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		 mSoundPoolMap = new HashMap<Integer, Integer>(); 
		 mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
	}

	public void addSound(int Index,int SoundID)
	{
		 // SoundPool loads the sample in the background, so playing it right after adding may give
		 // no sound.
		 mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));
	}
	
	public void playSound(int index) 
	{
		 int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);		 
		 // An index never added gives null from the map, and intValue then throws
		 // NullPointerException.
		 int nSound = mSoundPoolMap.get(index).intValue();
		 mSoundPool.play(nSound, streamVolume, streamVolume, 1, 0, 1f);
	}
	
	public void stopSound(int index) 
	{
	  mSoundPool.stop(mSoundPoolMap.get(index));
	}
	
	public void playLoopedSound(int index) 
	{
	  int streamVolume =mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	  // A loop value of -1 repeats the sound until it is stopped.
	  mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, -1, 1f);
	}
	
	public void createBGM(Activity act, int resId){
	      // Asking for the resource that is already loaded does nothing, so the music carries on
	      // without restarting.
	      if(resId != m_idBGM){
	        // A player that stopBGM left in place (paused or never started) is released here.
	        if(m_pBGM != null)
	        	m_pBGM.release();
	        try{
	        	m_pBGM = MediaPlayer.create(act.getBaseContext(), resId);
	        	m_pBGM.setLooping(true);
	        }catch(Exception e){
	        	System.out.println("Play BGM error"+e);
	        }
	        m_idBGM = resId;
	      }
	}	

	public static void setBGMVolumn(float leftVolumn, float rightVolumn)
	{
		if(m_pBGM != null)
		m_pBGM.setVolume(leftVolumn, rightVolumn);
	}

	public void startBGM(){
		if(m_pBGM != null)
		m_pBGM.start();
	}
	
	public void stopBGM(){
		// Only a playing track is stopped and released; a paused one stays loaded, and its id is
		// kept for createBGM to compare.
		if(m_pBGM != null && m_pBGM.isPlaying()){
			m_pBGM.stop();
			m_pBGM.release();
			m_pBGM = null;
			m_idBGM = -1;
		}
	}

	public void pauseBGM(){
        	if(m_pBGM != null && m_pBGM.isPlaying()){
            	m_pBGM.pause();
        	}
	}
	
	public void resumeBGM(){
        	// Starts the player even if it was never started, so this also serves as the first
        	// start after createBGM.
        	if(m_pBGM != null && !m_pBGM.isPlaying()){
            	m_pBGM.start();
        	}
	}
}
