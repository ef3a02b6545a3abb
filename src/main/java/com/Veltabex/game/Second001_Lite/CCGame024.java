/*
 * Runs a push-up counting mini-game: the player alternates taps on an up and a down button for 15
 * seconds, and the score is the number of alternations. Control reads taps and starts the clock on
 * the first one. CHKResult ends the game once the remaining time reaches zero. GameShow draws the
 * figure, the count, the buttons and the remaining time. GameShow also recomputes mleaveTime each
 * frame, so CHKResult acts on the value left by the previous frame's drawing. MainLoop runs the
 * shared CCPub.mGameCtrl state machine.
 */
package com.Veltabex.game.Second001_Lite;

public class CCGame024 {

	private final static int CGAMETIME_MAX = 15000; // 15s
	private final static int CBTNUP_X = 50;
	private final static int CBTNUP_Y = 80;
	private final static int CBTNDOWN_X = 50;
	private final static int CBTNDOWN_Y = 400;

	// Public Game Vars
	private boolean mRun;
	/**
	 * True while the figure is in the up pose; it starts true, so the first press on the down
	 * button already counts one.
	 */
	private boolean mPushUp;
	private boolean misCountTime;
	private int mUpDly;
	private int mDownDly;
	/**
	 * Counts pose changes, not presses: down, up, down gives 3, while pressing the same button
	 * again adds nothing after the first press.
	 */
	private int mPushUpCount;
	private long mleaveTime;

	private void Initialize(){
		CCPub.InitPub();
		mRun = true;
		mPushUp = true;
		misCountTime = false;
		mUpDly = 0;
		mDownDly = 0;
		mPushUpCount = 0;
		mleaveTime = 0;
		CCPub.InitTime();
		CCWordAPI.InitString("[250,380]^Do as many push up as possible in 15s.", CCWordAPI.GAME_FONT, 1);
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
		if ((CCPub.mTouchFlag & CCPub.TOUCHDOWN) == CCPub.TOUCHDOWN){
			// Both hit tests use act_btn00 for the touch box, though GameShow draws the down
			// button as act_btn01.
			if( C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(CCPub.mTouch_X, CCPub.mTouch_Y, 16, 16, 16, 16, R.drawable.act_btn00, CBTNUP_X, CBTNUP_Y) ){
				mUpDly = 5;
				if( !mPushUp ) mPushUpCount++;
				mPushUp = true;
			}
			if( C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(CCPub.mTouch_X, CCPub.mTouch_Y, 16, 16, 16, 16, R.drawable.act_btn00, CBTNDOWN_X, CBTNDOWN_Y) ){
				mDownDly = 5;
				if( mPushUp ) mPushUpCount++;
				mPushUp = false;
			}
			
			// The first touch anywhere, on a button or not, starts the clock; until then GameShow
			// shows the TapGameStart prompt.
			if( !misCountTime ) {
				CCPub.InitTime();
				// Sets the remaining time right after the reset, so this frame's CHKResult does
				// not act on the 0 left by Initialize and end the game at once.
				mleaveTime = CGAMETIME_MAX - CCPub.mCountTime;
				misCountTime = true;
			}
		}
		if( misCountTime ) CCPub.TimeRun();
	}

	private void CHKResult(){
		// Nothing is scored or judged until the clock has started.
		if( misCountTime ){
			CCPub.mCurScore = mPushUpCount;
			// Ends once the remaining time reaches zero; an elapsed 15020 gives -20 here, which
			// GameShow clamps to 0.
			if( mleaveTime <= 0 ){
				// Here a higher count wins. Reaching star score 0 wins, and anything less goes to
				// GAMEFAIL_INIT_FALSE.
				if( mPushUpCount >= CCPub.GetStarScore(0) ) CCPub.mGameCtrl = CCPub.GAMEWIN_INIT;
				else CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_FALSE;
			}
		}
	}
	
	private void GameShow(){
		if( !misCountTime )CCPub.TapGameStart(230);
		CCPub.CM_PaintNum(mPushUpCount, 200, 350, 17, 0, CCPub.ALIGN_RIGHT, CCPub.NUMB3ACTTBL);
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_024_a02, 200, 400, 0);
		// Recomputed here every frame after CHKResult has run, and clamped so the display never
		// shows a negative time.
		mleaveTime = CGAMETIME_MAX - CCPub.mCountTime;
		if( mleaveTime < 0 ) mleaveTime = 0;
		CCPub.CurTimeShow((int)mleaveTime);
		if( mPushUp )
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_024_a01, 115, 240, 0);
		else
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_024_a00, 115, 240, 0);
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_btn00, CBTNUP_X, CBTNUP_Y, 0);
		// The tap highlight lasts 5 frames, counted down as it is drawn.
		if( mUpDly != 0 ){
			mUpDly--;
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_btn05, CBTNUP_X, CBTNUP_Y, 0);
		}
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_btn01, CBTNDOWN_X, CBTNDOWN_Y, 0);
		if( mDownDly != 0 ){
			mDownDly--;
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_btn06, CBTNDOWN_X, CBTNDOWN_Y, 0);
		}
	}
}
