/*
 * A 30-second catching game: a drop launches from x=190 at a random row and moves left 9 pixels
 * per frame. The player drags an umbrella, fixed at x=40, up and down to meet it. Each frame in
 * play calls InitRaidrop, Control and CHKResult in that order, then GameShow draws. mRaindrop_x
 * equal to CRAINDROP_X2 means no drop is in flight. The countdown starts on the first touch-down,
 * and the number caught becomes the score when time runs out.
 */
package com.Veltabex.game.Second001_Lite;

public class CCGame018 {
	//varibale
	private static final int CGAMETIME_MAX = (30*1000);
	private static final int CRAINDROP_X1 = 190;
	/**
	 * A drop is parked at this x, and reaching it while moving counts as a miss.
	 */
	private static final int CRAINDROP_X2 = -50;
	private static final int CCLOUDHIGH = 210;
	private static final int[] 	CRAINDROPSHOOTPOSTBL = new int[] { 40,80,120,160
		,200,240,280,320,360,400,440};
	
	private int mRunTime; //射雨時間
	private int mRaindrop_x;
	private int mRaindrop_xInc;
	private int mRaindrop_y;
	private int mCaughtCount; //接水滴數
	private int mUmbrella_x;
	private int mUmbrella_y;
	/**
	 * This counts the frames left during which a caught drop stays on the umbrella and the
	 * umbrella ignores touches.
	 */
	private int mUmbrella_Keep; //雨傘保持使用中
	private int mShoutDly; //尖叫
	private int mShout_Y; //尖叫位置
	private long mleaveTime;
	private boolean mRun;
	private boolean misCountTime;
	
	private void Initialize (){
		CCPub.InitPub();
		mRun = true;
		misCountTime = false;
		mRunTime = 0;
		mRaindrop_x = CRAINDROP_X2;
		mRaindrop_xInc = 0;
		mRaindrop_y = 0;
		mCaughtCount = 0;
		mUmbrella_Keep = 0;
		mUmbrella_x = 40;
		mUmbrella_y = 240;
		CCPub.InitTime();
		mleaveTime = 0;		
		CCWordAPI.InitString("[270,390,250,320]^"
			  +"Please stop the rain drops by the umbrella,^"
			  +"before it touch the people."
			  ,CCWordAPI.GAME_FONT,1);
	}
	
	//Main Loop
	public void MainLoop (){
		Initialize();
		C_OPhoneApp.cLib.getGameCanvas().LoadText(R.drawable.scr_game_bg,0,0);		
		C_OPhoneApp.cLib.ClearACT();
		GameShow();
		CCPub.GameTitle();
		C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);
		CCPub.InitTime();
		while (mRun)
		{
			C_OPhoneApp.cLib.ClearACT();
			C_OPhoneApp.cLib.ReadTouch();
			C_OPhoneApp.cLib.getInput().ReadKeyBoard();
			if ((CCPub.mGameCtrl!=CCPub.GAMEWIN) && (CCPub.mGameCtrl!=CCPub.GAMEFAIL))CCPub.Pause();
			switch (CCPub.mGameCtrl)
			{
				case CCPub.GAMEWIN_INIT: //win
					CCGameWin.Initialize(); 
				case CCPub.GAMEWIN: //win screen
					CCGameWin.MainLoop(); 
				break;
				case CCPub.GAMEFAIL_INIT_TRUE: //time out
					CCGameFail.Initizlize(true);
				case CCPub.GAMEFAIL: //fail screen
					CCGameFail.MainLoop(); 
				break;
				case CCPub.GAMEFAIL_INIT_FALSE: //fail
					CCGameFail.Initizlize(false);
				break;
				case CCPub.GAMERETRY: //restart
					Initialize(); 
				break;
				case CCPub.GAMEPAUSE: //pause
					if (CCPub.GetPauseStatus()) 
						CCPub.mGameCtrl = CCPub.GAMEPAUSE;
				break;
				case CCPub.GAMEEXIT: //exit
					mRun = false; 
				break;
				default:
				{
					if (!CCPub.GetPauseStatus())
					{
						if (CCPub.mGameCtrl == 0) CCWordAPI.OnDraw(); 
						CCPub.input_CHKTouchDown();
						// InitRaidrop runs before Control, so a drop launched this frame already
						// moves one step before it is drawn.
						InitRaidrop();
						Control();
						CHKResult();
					}
				}
			}
			if (CCPub.mGameCtrl==CCPub.GAMEEXIT) mRun = false; 
			GameShow();
			C_OPhoneApp.cLib.WaitBLK();
		}
		C_OPhoneApp.cLib.ViewDark(CCPub.VIEWSPEED);		
	}
		
	private void InitRaidrop(){
		if (misCountTime) {
			// mRunTime is tested before it increments, so a drop launches every 41 frames. A drop
			// reaches the parking x after 27 steps (190-27*9=-53), so at most one drop is in
			// flight.
			if (mRunTime++>=40) {
				mRunTime = 0;
				mRaindrop_x = CRAINDROP_X1;
				mRaindrop_xInc = -9;
				mRaindrop_y = CRAINDROPSHOOTPOSTBL[CCPub.Random( CRAINDROPSHOOTPOSTBL.length)];
			}
		}
	}
	
	private void Control(){
		if (misCountTime) {
			// A drop is caught when it is within 40 px vertically and closer horizontally than one
			// step. With the umbrella at x 40, the drop at 190-16*9=46 is caught because |6|<9.
			// Setting xInc to 0 makes the second test impossible (less than 0), so a held drop is
			// not counted again and stays put.
			if ((Math.abs(mRaindrop_y-mUmbrella_y)<40) && (Math.abs(mRaindrop_x-mUmbrella_x)<Math.abs(mRaindrop_xInc))) {
				mRaindrop_xInc = 0;
				mRaindrop_x = mUmbrella_x;
				mCaughtCount++;	
				mUmbrella_Keep = 15;
			} else {
				if (mRaindrop_x!=CRAINDROP_X2) {
					mRaindrop_x = mRaindrop_x + mRaindrop_xInc;
					// When a drop passes the left edge, it is parked and a shout is shown at its
					// row for 5 frames.
					if (mRaindrop_x<=CRAINDROP_X2) {
						mRaindrop_x = CRAINDROP_X2;
						mShoutDly = 5;
						mShout_Y = mRaindrop_y;						
					}
				}
			}
			if (mUmbrella_Keep==0) {
				if ((CCPub.mTouchFlag & CCPub.ISTOUCH)==CCPub.ISTOUCH)
					mUmbrella_y = CCPub.mTouch_Y;
			} else {
				// On the last held frame the drop is parked, so it vanishes when the hold ends.
				if (mUmbrella_Keep==1) 
					mRaindrop_x = CRAINDROP_X2;
				mUmbrella_Keep--;
			}
		}
		if (misCountTime)
			CCPub.TimeRun();
		else {//action start
			// Before play starts, the first touch-down resets the timer and begins the round.
			if ((CCPub.mTouchFlag & CCPub.TOUCHDOWN)==CCPub.TOUCHDOWN) {
				CCPub.InitTime();
				misCountTime = true;
			}
		}
		mleaveTime = CGAMETIME_MAX - CCPub.mCountTime;
		// The clamp lets CHKResult see exactly 0 and keeps the display from going negative.
		if (mleaveTime<0) mleaveTime = 0;
	}
	
	private void CHKResult(){
		if (mleaveTime<=0) {//終點
			CCPub.mCurScore = mCaughtCount;
			// The round is won when the catches reach star score 0.
			if (mCaughtCount >= CCPub.GetStarScore(0))
				CCPub.mGameCtrl = CCPub.GAMEWIN_INIT;
			else {
				CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_FALSE;
			}
		}
	}
	
	private void GameShow(){
		if (!misCountTime)
			CCPub.TapGameStart(220);
		else {
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_018_a04, 
				mRaindrop_x, mRaindrop_y,1);
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_018_a01, 
				210, 10,1);
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_018_a02, 
				mUmbrella_x, mUmbrella_y,1);
			CCPub.CM_PaintNum(mCaughtCount, 160, 350 
				, 17, 0, CCPub.ALIGN_RIGHT, CCPub.NUMB3ACTTBL);
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_018_a06, 					
				157, 412,0);
			// The shout countdown runs in the drawing code, so it lasts 5 drawn frames.
			if (mShoutDly!=0) {
				mShoutDly--;
				C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_018_a05, 					
					30, mShout_Y,1);
			}	
		}
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_018_a00,0,0,0);
		CCPub.CurTimeShow((int)mleaveTime);
	}
}
