/*
 * Runs the game as one activity on a full-screen window, with the board layout and a top banner
 * ad, and shows an interstitial ad as soon as it loads. A worker thread posts a message every
 * DELAY_TIME ms; the main-thread handler turns each message into a doLoop tick, which acts on the
 * static state m_nStatus: it times the logo, counts the title delay or drives BoardView. setStatus
 * builds the screen for a new state inside AbsLay_board, switches the music and then records the
 * state. TitleView and TariView call setStatus back to change screens. The lifecycle methods gate
 * the ticks and the music, and onDestroy interrupts the worker.
 */
package th.fentarel.fourinarow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import th.fentarel.lib.SoundManager;

public class MainActivity extends Activity implements AdListener
{
    /**
     * Win count that TariView reads to choose a reward slot and picture; it is static, so it lasts
     * across screen changes within the process.
     */
    public static int m_nWinCount = 0;
    /**
     * One flag per reward slot; TariView sets slot n-1 for a win count n from 1 to 4, and slot 4
     * for any count of 5 or more.
     */
    public static boolean[] m_bTari = new boolean[5];

    /**
     * Read by setStatus and onResume: background music is started or resumed only while this is
     * true.
     */
    public static boolean m_bBgm;
    public static boolean m_bEff;

    /**
     * Holds one of the ST_ values; setStatus writes it only after the new screen is built, and
     * doLoop, onResume and onBackPressed branch on it.
     */
    public static int m_nStatus;
    public static final int ST_LOGO = 0;
    public static final int ST_TITLE = 1;
    public static final int ST_OPTION = 2;
    public static final int ST_ALBUM = 3;
    public static final int ST_ALBUM_SHOW = 4;
    public static final int ST_BOARD = 5;
    public static final int ST_END = 6;
    public static final int ST_TARI = 7;

    /**
     * Length handed to MyImage.FadeAnimation when TitleView and TariView fade in or out.
     */
    public static int FADE_TIME = 500;

    Thread _Thread = null;
    /**
     * Tick period in milliseconds, used by the worker's Thread.sleep.
     */
    static final int DELAY_TIME = 100;
    /**
     * Read by handleMessage on the main thread; ticks that arrive while it is false are dropped,
     * not saved for later.
     */
    boolean bIsThread = true;

    //////////////////////////////////
    public SoundManager mSound = new SoundManager(); /**< Sound manager */

    /**
     * Ids under which onCreate registers the four effects with SoundManager; TitleView.Attack
     * plays SOUND_START.
     */
    public int SOUND_BALL = 0;
    public int SOUND_START = 1;
    public int SOUND_SUCCESS = 2;
    public int SOUND_FAILED = 3;

    LogoView m_logoView = null;
    TitleView m_titleView = null;
    AlbumView m_albumView = null;
    BoardView m_boardView = null;

    public int m_nCount = 0;

    ////////////////////////////////
    private InterstitialAd interstitial;
    private AdView adView;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //ｱﾌﾟﾘ起動時に画面表示を最大化
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                ,WindowManager.LayoutParams.FLAG_FULLSCREEN );

        // Android rejects window features requested after content is added, so this must stay
        // before setContentView.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.board);

        // Comes after setContentView because the screens are handed AbsLay_board, which TitleView
        // and TariView look up in this content to attach themselves.
        setStatus(ST_LOGO);

        mSound.initSounds(this);
        //ｻｳﾝﾄﾞｴﾌｪｸﾄを登録
        mSound.addSound(SOUND_BALL, R.raw.ball);
        mSound.addSound(SOUND_START, R.raw.start);
        mSound.addSound(SOUND_SUCCESS, R.raw.success);
        mSound.addSound(SOUND_FAILED, R.raw.failed);

        /* Create an ad. */
        interstitial = new InterstitialAd(this, getResources().getString(R.string.admob_id));

        /* Create an ad request. */
        AdRequest adRequest = new AdRequest();

        /* Begin loading your interstitial. */
        interstitial.loadAd(adRequest);

        /* Set Ad Listeners. */
        interstitial.setAdListener(this);

        // The banner is laid over the board layout at wrap-content size, pinned to the top centre;
        // no listener is set on it here, so onReceiveAd only hears from the interstitial.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        adView = new AdView(this, AdSize.SMART_BANNER, getString(R.string.admob_id));
        AdRequest request = new AdRequest();

        adView.loadAd(request);
        adView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        this.addContentView(adView, params);
    }

    /**
     * Only one worker thread is ever started; later calls just set bIsThread again. Until
     * stopThread interrupts it, it keeps posting a message every DELAY_TIME ms, and handleMessage
     * drops them while the flag is false.
     */
    public void createThread() {
        bIsThread = true;
        if (_Thread == null) {
            _Thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        // The loop ends only when stopThread's interrupt makes sleep throw; the
                        // catch swallows that and the thread finishes.
                        while (true) {
                            Thread.sleep(DELAY_TIME);
                            // Posting through the handler moves each tick onto the main thread,
                            // where doLoop can touch views.
                            handler.sendMessage(handler.obtainMessage());
                        }
                    } catch (Throwable t) {
                        // none
                    }
                }
            });
            _Thread.start();
        }
    }

    public void stopThread() {
        bIsThread = false;
        if (_Thread != null) {
            _Thread.interrupt();
        }
    }

    //--------------------------------------------------
    // メッセージハンドラ
    //--------------------------------------------------
    Handler handler = new Handler() {
        // The handler is created with the activity on the main thread, so it binds to the main
        // looper and this method runs there.
        @Override
        public void handleMessage(Message msg) {
            if (bIsThread) {
                doLoop();
            }
        }
    };

    public void pauseThread() {
        // Only closes the gate; the worker keeps sleeping and posting, so createThread can reopen
        // it without starting a thread.
        bIsThread = false;
    }

    /**
     * Tick counter shared by the logo and title states; the logo resets it to 0 as it leaves, so
     * the title count starts from zero.
     */
    int nCount = 0;
    /**
     * Set by setStatus(ST_TITLE) and cleared after five ticks, about half a second.
     */
    boolean bLoop = false;
    //--------------------------------------------------
    // ループ処理
    //--------------------------------------------------
    public void doLoop() {
        // States with no case here (option, album, album view, end, reward) do nothing on a tick.
        switch(m_nStatus)
        {
            case ST_LOGO:
            {
                nCount ++;
                // At 100 ms per tick, 20 ticks keep the logo up for about two seconds before the
                // title replaces it.
                if(nCount >= 20)
                {
                    m_logoView.destroy();
                    setStatus(ST_TITLE);
                    nCount = 0;
                }
                break;
            }

            case ST_TITLE:
            {
                if(bLoop)
                {
                    nCount ++;
                    if(nCount >= 5)
                    {
                        nCount = 0;
                        bLoop = false;
                    }
                }
                break;
            }

            case ST_BOARD:
            {
                if(m_boardView != null)
                {
                    // Board play advances through BoardView.doBoardLoop once per tick.
                    m_boardView.doBoardLoop();
                }
                break;
            }
        }
    }

    /**
     * The new screen is built before m_nStatus changes, so code run from its constructor still
     * sees the old state. Nothing here removes the previous screen; TitleView and TariView detach
     * themselves as they leave.
     */
    public void setStatus(int m_Status)
    {
        switch(m_Status)
        {
            case ST_LOGO:
            {
                m_logoView = new LogoView(this, R.id.AbsLay_board);
                break;
            }
            case ST_TITLE:
            {
                if(mSound != null)
                {
                    mSound.stopBGM();
                }
                m_titleView = new TitleView(this, R.id.AbsLay_board);
                bLoop = true;
                break;
            }
            case ST_OPTION:
            {
                // Option, and the album-view and end states that have no case, only change
                // m_nStatus.
                break;
            }
            case ST_ALBUM:
            {
                if(mSound != null)
                {
                    mSound.createBGM(this, R.raw.board_1);
                }
                // As on the board and the reward screen, the music starts only when m_bBgm is set.
                if(m_bBgm)
                {
                    mSound.startBGM();
                }
                m_albumView = new AlbumView(this, R.id.AbsLay_board);
                break;
            }
            case ST_BOARD:
            {
                mSound.stopBGM();
                mSound.createBGM(this, R.raw.board_1);
                if(m_bBgm)
                {
                    mSound.startBGM();
                }
                // Kept in m_boardView so doLoop and onBackPressed can reach the board.
                m_boardView = new BoardView(this, R.id.AbsLay_board);
                break;
            }
            case ST_TARI:
            {
                mSound.stopBGM();
                mSound.createBGM(this, R.raw.tari);
                if(m_bBgm)
                {
                    mSound.startBGM();
                }
                // The reward view is not kept; when touched it detaches itself and calls
                // setStatus(ST_BOARD).
                new TariView(this, R.id.AbsLay_board);
                break;
            }
        }
        m_nStatus = m_Status;
    }

    public void startVibration(){
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for one second; Android requires the VIBRATE permission for this call.
        vibrator.vibrate(1000);
    }

    //--------------------------------------------------
    // リリース処理
    //--------------------------------------------------
    @Override
    public void onDestroy() {
        // Interrupting the worker ends its loop, so no further ticks are posted once the activity
        // is going away.
        stopThread();
        super.onDestroy();
    }

    //--------------------------------------------------
    // リジューム
    //--------------------------------------------------
    @Override
    public void onResume() {
        // On first launch this follows onCreate, so the worker starts here; on later resumes the
        // call only reopens the gate.
        createThread();
        // The album, board and reward screens get back the music that onPause paused.
        if (m_bBgm && m_nStatus >= ST_ALBUM) {
            mSound.resumeBGM();
        }
        super.onResume();
    }

    //--------------------------------------------------
    // ポーズ
    //--------------------------------------------------
    @Override
    public void onPause() {
        // Ticks still arrive while the activity is paused, but handleMessage ignores them until
        // onResume.
        pauseThread();
        mSound.pauseBGM();
        super.onPause();
    }

    //--------------------------------------------------
    // 戻るキー処理
    //--------------------------------------------------
    @Override
    public void onBackPressed()
    {
        // The quit dialog pauses ticks and music. No, or Back on the dialog, runs the ticks again
        // and leaves the music paused. Only Yes finishes the activity. super.onBackPressed is
        // never called, so back never closes the app from the other states.
        if (m_nStatus == ST_TITLE)
        {
            pauseThread();
            mSound.pauseBGM();

            String alertTitle = "4 In a Row: Pharaons VS Romans";
            String buttonMessage = "Do you want to quit the game?";
            String buttonYes = "Yes";
            String buttonNo = "No";
            new AlertDialog.Builder(this)
                    .setTitle( alertTitle )
                    .setMessage( buttonMessage )
                    .setPositiveButton(buttonYes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // finish leads to onDestroy, which stops the tick thread.
                                    finish();
                                }
                            })
                    .setNegativeButton(buttonNo,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    createThread();
                                }
                            })
                    .setOnCancelListener(
                            new DialogInterface.OnCancelListener() {
                                public void onCancel(DialogInterface dialog) {
                                    createThread();
                                }
                            })
                    .setIcon(getResources().getDrawable(R.drawable.mtrix_icon))
                    .show();

            // Each time the quit dialog opens, a new interstitial request is made; onReceiveAd
            // shows the ad once it loads.
            AdRequest adRequest = new AdRequest();

            /* Begin loading your interstitial. */
            interstitial.loadAd(adRequest);
        }

        // Runs for every state; from the title none of these cases match, so only the dialog acts.
        // The album, album-view and board states hand Back to their own view methods.
        switch(m_nStatus)
        {
            case ST_ALBUM:
                m_albumView.gotoTitle();
                break;
            case ST_ALBUM_SHOW:
                m_albumView.hideTariImage();
                break;

            case ST_BOARD:
                m_boardView.gotoTitle();
                break;
        }
    }

    @Override
    public void onReceiveAd(Ad ad) {
        Log.d("OK", "Received ad");
        // The interstitial is shown the moment it loads, both after onCreate's request and after
        // each quit-dialog request.
        if (ad == interstitial) {
            interstitial.show();
        }
    }

    @Override
    public void onDismissScreen(Ad ad) {
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
    }

    @Override
    public void onLeaveApplication(Ad ad) {
    }

    @Override
    public void onPresentScreen(Ad ad) {
    }
}
