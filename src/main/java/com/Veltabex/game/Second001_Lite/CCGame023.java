/*
 * Runs a parking mini-game: holding the accelerate button speeds a car along one screen axis, and
 * the player must let it coast to a stop fully inside a parking area. Control updates position and
 * speed each frame as 16.16 fixed-point integers. CHKResult shifts the position back to pixels to
 * judge a park, an overshoot or a timeout, and GameShow draws the car at that pixel value.
 * MainLoop runs the shared CCPub.mGameCtrl state machine and raises the thread priority for the
 * loop, restoring normal priority after the fade-out.
 */
package com.Veltabex.game.Second001_Lite;

public class CCGame023 {

	/**
	 * The speed change per frame in 16.16 units is 12288, which is 0.1875 pixels per frame.
	 */
	private final static int CCAR_ACCELERATE = 12*1024;
	/**
	 * The car length is 92 pixels; CHKResult subtracts it from the car's position to test the
	 * car's other end.
	 */
	private final static int CCARLENGTH = 175 - 83;
	/**
	 * The area check needs car_x - 92 above 339 and car_x below 456, so car_x must be 432 to 455.
	 */
	private final static int CSTOPAREA_Y1 = 360-21;
	private final static int CSTOPAREA_Y2 = 456;
	private final static int CBTN_ACCELERATE_X = 40;
	private final static int CBTN_ACCELERATE_Y = 240;

	
	// Public Game Var
	private boolean mRun;
	/**
	 * False until the first touch anywhere; from then on the timer runs every frame.
	 */
	private boolean misCountTime;
	private int mCar_XVal;
	private int mCar_XInc;
	private int mBTNAccelerateDly;

	private void Initialize(){
		CCPub.InitPub();
		mRun = true;
		misCountTime = false;
		mCar_XVal = 80 * 65536; // 16.16 fixed point
		mCar_XInc = 0;
		mBTNAccelerateDly = 0;
		CCPub.InitTime();

		CCWordAPI.InitString("[250,400]^Press and hold 'Accelerate' to park the car.", CCWordAPI.GAME_FONT, 1);
	}

	public void MainLoop(){
		C_OPhoneApp.cLib.cView.SetThreadPriority(Thread.MAX_PRIORITY);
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
		C_OPhoneApp.cLib.cView.SetThreadPriority(Thread.NORM_PRIORITY);
	}
	
	private void Control(){
		// Accelarate
		if( (CCPub.mTouchFlag & CCPub.ISTOUCH) == CCPub.ISTOUCH ){
			if( !misCountTime ){
				misCountTime = true;
				CCPub.InitTime();
			}
			
			// Only a touch on the button adds speed. A touch elsewhere skips both this and the
			// slowdown branch, so the car keeps its speed.
			if( C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(CCPub.mTouch_X, CCPub.mTouch_Y, 16, 16, 16, 16, R.drawable.act_btn04, CBTN_ACCELERATE_X, CBTN_ACCELERATE_Y) ){
				mCar_XInc += CCAR_ACCELERATE;
				// While the button is held, this is reset every frame, so the highlight lingers 8
				// frames after the last press frame.
				mBTNAccelerateDly = 8;
			}
		}else{
			// Releasing brakes by the same step each frame and snaps to zero on the last step; a
			// speed of 32768 goes to 20480, then 8192, then 0.
			if( mCar_XInc > CCAR_ACCELERATE )
				mCar_XInc -= CCAR_ACCELERATE;
			else
				mCar_XInc = 0;
		}
		mCar_XVal += mCar_XInc;

		if( misCountTime ) CCPub.TimeRun();
	}
	
	private void CHKResult(){
		int car_x = mCar_XVal >> 16;
		
		CCPub.mCurScore = (int)CCPub.mCountTime;
		// A park needs zero speed, so the car must have fully braked inside the area; it wins only
		// if the time is below star score 0.
		if( mCar_XInc == 0 && car_x - CCARLENGTH > CSTOPAREA_Y1 && car_x < CSTOPAREA_Y2 ){
			if( CCPub.mCountTime >= CCPub.GetStarScore(0)) CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_FALSE;
			else CCPub.mGameCtrl = CCPub.GAMEWIN_INIT;
		}else if( car_x > CSTOPAREA_Y2 ){
			CCWordAPI.InitString("[195,380,165,320]^Ops! you overshot the parking slot!^Let's try again?", CCWordAPI.RESULT_FONT, 1);
			mCar_XInc = 0;
			CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_TRUE;
		}else{
			// Also reached while the car is still moving or short of the area, and at car_x
			// exactly 456; before the first touch the timer has not been started by Control.
			if (CCPub.mCountTime >= CCPub.GetStarScore(5)) {
				CCWordAPI.InitString("[210,280,180,338,150,304]^Too slow!^You took too long to tap.^Let's try again?", CCWordAPI.RESULT_FONT, 1);
				CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_TRUE;
			}
		}
	}
	
	private void GameShow(){
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_023_a01, 160, 0, 0);
		// The pixel position goes in the second coordinate, so the car moves along the axis that
		// the stop-area constants name Y, with the first coordinate fixed at 160.
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_023_a00, 160, mCar_XVal >> 16, 0);
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_btn04, CBTN_ACCELERATE_X, CBTN_ACCELERATE_Y, 0);
		if( mBTNAccelerateDly != 0 ){
			mBTNAccelerateDly--;
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_btn09, CBTN_ACCELERATE_X, CBTN_ACCELERATE_Y, 0);
		}
		CCPub.CurTimeShow((int)CCPub.mCountTime);
	}

	
}
