/*
 * Runs a spot-the-change mini-game: four items with distinct pictures fly in from the left, slow
 * down, turn back and leave, in flights separated by a random delay. After mChangeMax flights one
 * item's picture is swapped for the fifth, unused picture, and the player must tap that item
 * during its next flight. Tapping during earlier flights, tapping a different item, or letting
 * that flight end all fail. Unlike CCGame025, it keeps its own mGameCtrl and drives the result
 * screens from Pause and GameResult, while still reading and resetting the shared CCPub state.
 * Item X values are 16.16 fixed point; Y is a plain coordinate.
 */
package com.Veltabex.game.Second001_Lite;

public class CCGame027
{
	private static final int OBJECTNUM = 4;								//物件的數量
	/**
	 * Five pictures for four items; the one left over after InitObject becomes the replacement
	 * picture.
	 */
	private static final int[] ObjectACT = new int[]{R.drawable.act_027_ui0000,R.drawable.act_027_ui0001,R.drawable.act_027_ui0002,
													 R.drawable.act_027_ui0003,R.drawable.act_027_ui0004};
	/**
	 * Start position per item: X is -30 in 16.16 fixed point (0xffe20000 >> 16), Y runs from 90 to
	 * 390 in plain units.
	 */
	private static final int[][] ObjectVal = new int[][]{{0xffe20000,90},{0xffe20000,190},{0xffe20000,290},{0xffe20000,390}};
	/**
	 * Starting X speed per difficulty in 16.16: 23, 26 or 28 units per frame.
	 */
	private static final int[]   ObjectInc = new int[]{0x170000,0x1A0000,0x1C0000};
	/**
	 * X acceleration per difficulty in 16.16: -1.0, -1.25 or -1.5 per frame, so each item brakes,
	 * reverses and heads back left.
	 */
	private static final int[]   ObjectAdc = new int[]{0xffff0000,0xfffec000,0xfffe8000};
	
	private static final int TOUCHRANGE = 16;

	private static final int OBJECTRUN = 0;
	private static final int WAITUSERSEL = 1;
	private static final int OBJECTXVAL = -30;							//物件的起始點
	
	private CCObject[] mObject = new CCObject[OBJECTNUM];
	/**
	 * Scratch list filled by InitObject; afterwards element 0 holds the one picture no item shows,
	 * which is later both the changed picture and the answer.
	 */
	private int[] mObjectIndex;
	/**
	 * Items that have exited left in the current flight; reaching OBJECTNUM ends the flight.
	 */
	private int mFallCount;
	/**
	 * Frames waited since the last flight ended, compared against the random limit in
	 * mDelayReinitMax.
	 */
	private int mDelayReinitObject;
	private int mDelayReinitMax;
	/**
	 * Completed flights since the start, compared with mChangeMax to decide when one item changes.
	 */
	private int mChangeCount;
	private int mChangeMax;
	/**
	 * Local state: OBJECTRUN, WAITUSERSEL, or CCPub.GAMEEXIT to stop MainLoop.
	 */
	private int mGameCtrl;
	private int mResultType;
	private int mResult;
	/**
	 * Set when a flight ends in OBJECTRUN; CreateObject then relaunches the items after the delay.
	 */
	private boolean mReInitObject;
	/**
	 * Set when the change happens; the first WAITUSERSEL frame consumes it.
	 */
	private boolean mBegCountTime;

	public CCGame027()
	{
		for(int i=0;i<OBJECTNUM;i++)	mObject[i] = new CCObject();
	}
	
	private void Initialize()
	{
		CCWordAPI.InitString("[253,385,233,403]^Pay attention to four items screen appears,^tap on it when one of the items was changed.",CCWordAPI.GAME_FONT,1);//顯示文字
		mGameCtrl			= OBJECTRUN;
		// Resets the shared state to 0, which also ends the GameResult loops after a retry.
		CCPub.mGameCtrl		= 0;
		mDelayReinitObject  = 0x0;										//延遲init
		mReInitObject		= false;									//init
		InitObject();													//初始化物件
		InitOjbectAttr();												//初始化物件屬性
		// Number of flights before the change: Random(3)+2.
		mChangeMax			= CCPub.Random(0x3)+2;
		mFallCount			= 0x0;
		mChangeCount		= 0x0;
		InitDelayReinit();
		mBegCountTime		= false;
	}
	
	private void InitDelayReinit()
	{
		// Delay between flights: Random(30)+34 frames.
		mDelayReinitMax  	= CCPub.Random(0x1e) + 0x22;					//delay時間
	}
	
	public void MainLoop()
	{
		Initialize();
		C_OPhoneApp.cLib.getGameCanvas().LoadText(R.drawable.scr_game_bg,0,0);
		C_OPhoneApp.cLib.ClearACT();
		OnDraw();
		CCPub.GameTitle();
		C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);
		// mGameCtrl becomes GAMEEXIT only in Pause or GameResult, when the shared state reports
		// GAMEEXIT.
		while(mGameCtrl != CCPub.GAMEEXIT)
		{
			C_OPhoneApp.cLib.ClearACT();
			C_OPhoneApp.cLib.ReadTouch();
			C_OPhoneApp.cLib.getInput().ReadKeyBoard();
			Pause();
			// Drawing runs before Logic, so each frame shows positions from the previous update.
			OnDraw();
			Logic();
			GameResult();
			C_OPhoneApp.cLib.WaitBLK();
		}
		C_OPhoneApp.cLib.ViewDark(CCPub.VIEWSPEED);
		Exit();
	}
	
	private void Exit()
	{
		mObjectIndex = null;
		mObject      = null;
	}
	
	private void Logic()
	{
		switch(mGameCtrl)
		{
			case OBJECTRUN: 
				// Any touch before the change fails as too early.
				if(C_OPhoneApp.cLib.getInput().CHKTouchDown())	
					SetResultType(2);
				break;
			case WAITUSERSEL: 
				if(mBegCountTime)													
				{
					// Restarts the clock only if item 0 is right of X 0; the flag is cleared on
					// this first waiting frame either way.
					if((mObject[0].mXVal>>0x10)>0x0)	CCPub.InitTime();		//秒數的init
					mBegCountTime  = false;
				}
				// A tap that decided the result returns before the items move; a miss or no tap
				// lets the clock run.
				if(!CHKTouchObject())	
					CCPub.TimeRun();	
				else									return;
				break;
		}
		ObjectFly();									//物件的移動
		CreateObject();
	}
	
	private void InitObject()										//初始化物件
	{
		int tFindNum = 0x0;
		int tObjNum  = 0x0;
		mObjectIndex = new int[OBJECTNUM+1];
		for(int i=0;i<OBJECTNUM+1;i++)	mObjectIndex[i] = i;
		// Picks four distinct pictures out of five without replacement: each pick copies an entry
		// and shifts the rest left, so the unpicked one ends at index 0. Picks 2, 0, 1, 1 give
		// pictures 2, 0, 3, 4 and leave 1 at index 0.
		while(tObjNum<OBJECTNUM)
		{
			tFindNum = CCPub.Random(OBJECTNUM+1-tObjNum);
			mObject[tObjNum++].mPicIdx = mObjectIndex[tFindNum];
			for(int i=tFindNum;i<OBJECTNUM;i++)	mObjectIndex[i] = mObjectIndex[i+1];
		}
	}
	
	private void InitOjbectAttr()									//初始化物件屬性
	{
		// Relaunches all four items from their start values; used for the first flight and by
		// CreateObject for later ones.
		for(int i=0x0;i<OBJECTNUM;i++)
		{
			mObject[i].mXVal 	= ObjectVal[i][0];					//X 初始值
			mObject[i].mYVal   	= ObjectVal[i][1];					//Y 初始值
			mObject[i].mXInc   	= ObjectInc[CCPub.mGameDifficult];	//x 物件的移動
			mObject[i].mXAdc 	= ObjectAdc[CCPub.mGameDifficult];	//加速度
			mObject[i].mFly     = true;								//飛行狀態
		}
	}
	
	
	private void ObjectFly()										//物件的移動
	{
		for(int i=0;i<OBJECTNUM;i++)
		{
			if(mObject[i].mFly)
			{
				// Acceleration is added before moving. At difficulty 0 the speed falls 22, 21 and
				// so on, X peaks at 223 when the speed reaches 0 on frame 23, and on frame 47 the
				// item reaches -77, past -60, and stops flying.
				mObject[i].mXInc  += mObject[i].mXAdc;	//重新加速
				mObject[i].mXVal  += mObject[i].mXInc;
				if(mObject[i].mXInc < 0)									//小於0為左邊
				{
					if((mObject[i].mXVal/0x10000) <= -60)		//物件到左邊
					{
						mObject[i].mFly = false;
						mFallCount++;
						// The last of the four to exit ends the flight.
						if( mFallCount >= OBJECTNUM)
						{
							mFallCount = 0x0;
							// In OBJECTRUN a finished flight schedules the next one; continue
							// skips the too-slow failure below.
							if(mGameCtrl == OBJECTRUN)
							{
								mReInitObject = true;
								mChangeCount++;
								if(mChangeCount >= mChangeMax)					//達到次數後換掉一個物件
								{
									mBegCountTime  = true;
									mGameCtrl  	   = WAITUSERSEL;
									mChangeCount   = 0x0;
									// One random item takes the unused picture; mObjectIndex[0]
									// keeps it so CHKTouchObject can recognise the changed item.
									mObject[CCPub.Random(OBJECTNUM)].mPicIdx  = mObjectIndex[0];
									CCPub.InitTime();
								}
								continue;
							}
							// A whole flight in WAITUSERSEL without tapping the changed item fails
							// as too slow, and no further flight is scheduled.
							SetResultType(3);
						}
					}	
				}
			}
		}
	}
	
	private void CreateObject()										//物件產生
	{
		if(mReInitObject)
		{
			// Counts once per frame; the relaunch happens when the count exceeds mDelayReinitMax,
			// on the 35th frame for a limit of 34.
			mDelayReinitObject++;
			if(mDelayReinitObject > mDelayReinitMax)
			{
				mDelayReinitObject = 0x0;
				mReInitObject	   = false;
				InitOjbectAttr();						//物件屬性的init
				InitDelayReinit();
				// The clock restarts at each relaunch, so timing starts with the flight.
				CCPub.InitTime();
			}
		}
	}
	
	private boolean CHKTouchObject()								//物件偵測
	{	
		// No touch returns false, and Logic lets the clock run.
		if(!C_OPhoneApp.cLib.getInput().CHKTouchDown())	return false;
		if(mGameCtrl != WAITUSERSEL)	SetResultType(2);
		else
		{
			int X = C_OPhoneApp.cLib.getInput().GetTouchDownX();
			int Y = C_OPhoneApp.cLib.getInput().GetTouchDownY();
			for(int i=0x0;i<OBJECTNUM;i++)
			{
				// Items that have already exited cannot be tapped.
				if(!mObject[i].mFly)				continue;
				// Item X is converted from 16.16 to whole units; Y is used as stored.
				if(C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(X,Y,TOUCHRANGE,TOUCHRANGE,TOUCHRANGE,TOUCHRANGE,ObjectACT[mObject[i].mPicIdx],mObject[i].mXVal>>0x10,
																															   mObject[i].mYVal))
				{
					// The changed item wins if the count time is at or below star score 0 and
					// otherwise fails as type 1; any other item gives the too-early message.
					if(mObject[i].mPicIdx == mObjectIndex[0])
						if(CCPub.GetCountTime() <= CCPub.GetStarScore(0) )	SetResultType(0);
						else												SetResultType(1);
					else
																			SetResultType(2)	;
					return true;
				}
			}
			// A touch on no item is ignored and the timer keeps running.
			return false;
		}
		return true;
	}
		
	private void OnDraw()											//畫面更新
	{
		// Instruction text is hidden on exit and while the shared state is GAMEFAIL.
		if((mGameCtrl != CCPub.GAMEEXIT) && (CCPub.mGameCtrl != CCPub.GAMEFAIL))	CCWordAPI.OnDraw();
		OnDrawObject();
	}
	
	private void OnDrawObject()
	{
		// All four items are drawn every frame, including those that have exited and sit left of
		// -60.
		for(int i=0;i<OBJECTNUM;i++)
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(ObjectACT[mObject[i].mPicIdx], mObject[i].mXVal>>0x10, mObject[i].mYVal, 1);
	}
	
	private void Pause()											//暫停處理
	{
		CCPub.Pause();
		if(CCPub.GetPauseStatus())
		{
			// Runs its own frames while paused, letting GameResult handle a result screen, then
			// applies a retry or exit chosen meanwhile and otherwise re-enables touch input.
			while(CCPub.GetPauseStatus())
			{
				C_OPhoneApp.cLib.ClearACT();
				C_OPhoneApp.cLib.ReadTouch();
				C_OPhoneApp.cLib.getInput().ReadKeyBoard();
				CCPub.Pause();
				OnDraw();
				GameResult();
				C_OPhoneApp.cLib.WaitBLK();
			}
			if(CCPub.mGameCtrl == CCPub.GAMERETRY)			Initialize();
			else if(CCPub.mGameCtrl == CCPub.GAMEEXIT)		mGameCtrl = CCPub.GAMEEXIT;
			else												C_OPhoneApp.cLib.getInput().SetTouchEn(true);
		}
	}
	
	/**
	 * Runs the win or fail screen in its own loop until CCPub.mGameCtrl changes; GAMERETRY restarts,
	 * GAMEEXIT ends the game.
	 */
	private void GameResult()
	{
		switch(CCPub.mGameCtrl)
		{
			case CCPub.GAMEWIN:
				while(CCPub.mGameCtrl == CCPub.GAMEWIN) 
				{
					C_OPhoneApp.cLib.ClearACT();
					C_OPhoneApp.cLib.ReadTouch();
					C_OPhoneApp.cLib.getInput().ReadKeyBoard();
					CCGameWin.MainLoop(); 
					OnDraw();
					C_OPhoneApp.cLib.WaitBLK();
					if(CCPub.mGameCtrl == CCPub.GAMERETRY)		Initialize();		
					else if(CCPub.mGameCtrl == CCPub.GAMEEXIT)	mGameCtrl = CCPub.GAMEEXIT;
				}
				break;
			case CCPub.GAMEFAIL:
				while(CCPub.mGameCtrl == CCPub.GAMEFAIL) 
				{	
					C_OPhoneApp.cLib.ClearACT();
					C_OPhoneApp.cLib.ReadTouch();
					C_OPhoneApp.cLib.getInput().ReadKeyBoard();
					CCGameFail.MainLoop();
					OnDraw();
					C_OPhoneApp.cLib.WaitBLK();
					if(CCPub.mGameCtrl == CCPub.GAMERETRY)		Initialize();	
					else if(CCPub.mGameCtrl == CCPub.GAMEEXIT)	mGameCtrl = CCPub.GAMEEXIT;
				}
				break;
		}
	}
	
	private void SetResultType(int type)
	{
		// Records the result and the count time as the score, then sets up the result screen:
		// types 2 and 3 fail with a message, 1 fails with none, and 0 wins.
		mResultType = type;
		mResult		= (int)CCPub.GetCountTime();
		CCPub.mCurScore	= mResult;
		switch(mResultType)
		{
			case 2:  
				CCWordAPI.InitString("[215,308,185,296,155,312,125,304]^Tapped too early^the four items^have not changed,^Let's try agian?",CCWordAPI.RESULT_FONT,1);
				CCGameFail.Initizlize(true); 
				break;
			case 3:
				CCWordAPI.InitString("[210,280,180,338,150,304]^Too slow!^You took too long to tap.^Let's try again?",CCWordAPI.RESULT_FONT,1);
				CCGameFail.Initizlize(true);
				break;
			case 1:  CCGameFail.Initizlize(false);break;
			case 0:	 CCGameWin.Initialize();	  break;
		}
	}	
	/**
	 * Per-item state: picture index into ObjectACT, X with its speed and acceleration in 16.16
	 * fixed point, Y as a plain coordinate, and whether the item is still in flight.
	 */
	private class CCObject
	{
		public int mPicIdx;
		public int mXVal;
		public int mYVal;
		public int mXInc;
		public int mXAdc;
		public boolean mFly;
	}
}
