/*
 * Runs a timing mini-game in which a pointer sprite turns one degree per frame and the player must
 * press a stop button while the angle lies between 328 and 390. MainLoop runs the same
 * CCPub.mGameCtrl state machine as the sibling games. In play it calls Control, which reads the
 * stop button and advances the angle and timer, then CHKResult, which judges the angle. GameShow
 * draws the button, a frame chosen from the angle, and the pointer rotated by the angle plus 44.
 */
package com.Veltabex.game.Second001_Lite;

public class CCGame022 {

	private static final int C_CLOCK_X = 110;
	private static final int C_CLOCK_Y = 140;
	private static final int C_STOP_X = 110;
	private static final int C_STOP_Y = 340;

	/**
	 * Both tables are indexed by the FRM value from GameShow, 0 to 3; index 3 selects the trailing
	 * 0 entry.
	 */
	private static final int[] CCLOCKACTTBL = { R.drawable.act_022_a03, R.drawable.act_022_a04, R.drawable.act_022_a05, 0 };
	private static final int[] CSECONDACTTBL = { R.drawable.act_022_a00, R.drawable.act_022_a01, R.drawable.act_022_a02, 0 };

	// Game Public Vars
	private boolean mRun;
	/**
	 * Set once the stop button is hit; it freezes mSecondAngle and the timer for the rest of the
	 * run.
	 */
	private boolean mIsStop;
	private float mSecondAngle;
	/**
	 * Frames left to draw the pressed button; a hit sets it to 1, so the highlight lasts one
	 * frame.
	 */
	private int mStopDly;
	
	private void Initialize(){
		CCPub.InitPub();
		mRun = true;
		mIsStop = false;
		mStopDly = 0;
		mSecondAngle = 0.0f;		CCPub.InitTime();
		CCWordAPI.InitString("[250,360,230,370]^Press stop when you 'guess' that ^the pointer has between 11 and 12.", CCWordAPI.GAME_FONT, 1);
	}
	public void MainLoop(){
		Initialize();
		// Load WallPaper
		C_OPhoneApp.cLib.getGameCanvas().LoadText(R.drawable.scr_game_bg, 0, 0);
		C_OPhoneApp.cLib.ClearACT();
		// Display Game Content
		GameShow();
		CCPub.GameTitle();
		C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);
		CCPub.InitTime();
		while (mRun) {
			C_OPhoneApp.cLib.ClearACT();
			C_OPhoneApp.cLib.ReadTouch();			
			C_OPhoneApp.cLib.getInput().ReadKeyBoard();
			if (CCPub.mGameCtrl != CCPub.GAMEWIN && CCPub.mGameCtrl != CCPub.GAMEFAIL) {
				CCPub.Pause();
			}
			switch (CCPub.mGameCtrl) {
				case CCPub.GAMEWIN_INIT:
					CCGameWin.Initialize();
					// falls through
				case CCPub.GAMEWIN:
					CCGameWin.MainLoop();
				break;
				case CCPub.GAMEFAIL_INIT_TRUE:
					CCGameFail.Initizlize(true);
					// falls through
				case CCPub.GAMEFAIL:
					CCGameFail.MainLoop();
				break;
				case CCPub.GAMEFAIL_INIT_FALSE:
					CCGameFail.Initizlize(false);
				break;
				case CCPub.GAMERETRY:
					Initialize();
				break;
				case CCPub.GAMEPAUSE:
					// Go to Pause State
					if( CCPub.GetPauseStatus() )
					CCPub.mGameCtrl = CCPub.GAMEPAUSE;
				break;
				case CCPub.GAMEEXIT:
					mRun = false;
				break;
				default:
					if (!CCPub.GetPauseStatus()) {
						// Run Game Tutor first
						if (CCPub.mGameCtrl == 0)
							CCWordAPI.OnDraw();
						// Control
						CCPub.input_CHKTouchDown();
						Control();
						CHKResult();
					}
				break;
			}
			if (CCPub.mGameCtrl == CCPub.GAMEEXIT) mRun = false;
			GameShow();
			C_OPhoneApp.cLib.WaitBLK();
		}
		C_OPhoneApp.cLib.ViewDark(CCPub.VIEWSPEED);
	}


	
	private void Control(){
		if ((CCPub.mTouchFlag & CCPub.TOUCHDOWN) == CCPub.TOUCHDOWN)
		if( C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(CCPub.mTouch_X, CCPub.mTouch_Y, 16, 16, 16, 16, R.drawable.act_btn03, C_STOP_X, C_STOP_Y) ){
			mIsStop = true;
			mStopDly = 1;
		}

		// At one degree per frame, the angle reaches 328 after 328 frames and passes 390 after
		// 391.
		if( !mIsStop ){
			mSecondAngle += 1.0f;
			CCPub.TimeRun();
		}
		
		// Keeping the clock reset below 328 means mCountTime counts only the time spent inside the
		// target window, which CHKResult compares with star score 0.
		if( mSecondAngle < 328 ) CCPub.InitTime();
	}
	private void CHKResult(){
		CCPub.mCurScore = (int)CCPub.mCountTime;
		// Past 390 the run fails even without a press.
		if( mSecondAngle > 390 ){
			CCWordAPI.InitString("[210,280,180,300,150,304]^Too slow!^It is over 12.^Let's try again?", CCWordAPI.RESULT_FONT, 1);
			CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_TRUE;
		}
		if( mIsStop ){
			if( mSecondAngle < 328 ){
				CCWordAPI.InitString("[210,310,180,300,150,300]^Tapped too early!^It is before 11.^Let's try again?", CCWordAPI.RESULT_FONT, 1);
				CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_TRUE;
			}else{
				if( CCPub.mCountTime > CCPub.GetStarScore(0)) CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_FALSE;
				else CCPub.mGameCtrl = CCPub.GAMEWIN_INIT;
			}
		}
	}
	
	private void GameShow(){
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_btn03, C_STOP_X, C_STOP_Y, 0);
		if( mStopDly != 0 ){
			mStopDly--;
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_btn08, C_STOP_X, C_STOP_Y, 0);
		}
		int FRM = 0;
		// FRM steps to 1, 2 and 3 at angles 175, 180 and 185, so an angle of 182 gives 2.
		if( mSecondAngle >= 175 )FRM = 1;
		if( mSecondAngle >= 180 )FRM = 2;
		if( mSecondAngle >= 185 )FRM = 3;
		// A stopped pointer, or an angle past 360, falls back to frame 0.
		if( mIsStop ) FRM = 0;
		if( mSecondAngle > 360 ) FRM=0;
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(CCLOCKACTTBL[FRM], C_CLOCK_X, C_CLOCK_Y, 0);
		// The extra argument rotates the pointer by mSecondAngle + 44, so angle 0 is drawn at 44
		// and the window 328-390 at 372-434.
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(CSECONDACTTBL[FRM], C_CLOCK_X, C_CLOCK_Y, 0, mSecondAngle+44.0f, 1.0f );
	}
	
}
