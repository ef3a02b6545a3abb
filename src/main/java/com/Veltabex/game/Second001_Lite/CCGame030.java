/*
 * Runs one round of a clock-matching minigame. Before the first tap, a single clock shows 12
 * o'clock. After the tap, four shuffled clocks appear, and the player must touch the one whose
 * hand matches the digital time. MainLoop drives each frame through Pause, Logic, OnDraw and
 * GameResult. A result set through SetResultType opens CCGameWin or CCGameFail, and GameResult
 * runs that screen until CCPub.mGameCtrl turns to retry or exit. mColckIndexBuff and mCurClockIdx
 * feed both the touch test and the drawing, and Initialize resets them with mIsStart on every
 * retry.
 */
package com.Veltabex.game.Second001_Lite;

public class CCGame030
{
//FIELD: The prefix "m" means this field is a group variable
	private static final int CLOCKNUM = 12;
	private static final int CLOCKXVAL = 0x0050;
	/**
	 * Only the first CLOCKNUM / 3 entries, four in all, are used for drawing and hit tests, all at
	 * x CLOCKXVAL.
	 */
	private static final int[] ClockYVal = {0x0050,0x00B4,0x0118,0x017C};
	/**
	 * Indexed 0 to 9 by digit value; entry 10 is the sprite TimeShow draws between the hour and
	 * the minute digits.
	 */
	private static final int[] TimeACTList =
	{
		R.drawable.act_030_ui0002, R.drawable.act_030_ui0003, R.drawable.act_030_ui0004, 
		R.drawable.act_030_ui0005, R.drawable.act_030_ui0006, R.drawable.act_030_ui0007, 
		R.drawable.act_030_ui0008, R.drawable.act_030_ui0009, R.drawable.act_030_ui000a, 
		R.drawable.act_030_ui000b, R.drawable.act_030_ui000c};

	private int mGameCtrl;
	private int mResultType;
	private int mResult;
	/**
	 * Slot i holds the hour shown by clock i, from 0 to 11, with 0 read as 12.
	 */
	private int[] mColckIndexBuff = new int[CLOCKNUM];
	private int mCurClockIdx;
	private boolean mIsStart;
	private static final int TOUCHRANGE = 0x0010;
	private static final int WAITSTART = 0;
	
	public CCGame030()//Constructor
	{
	}
	
	private void Initialize()
	{
		CCWordAPI.InitString("[253,448]^Please select the same time clock from below the screen.",CCWordAPI.GAME_FONT,1);

		mGameCtrl = WAITSTART;
		InitClockIndexBuff();
		// Forcing slot 0 to hour 0 and the target to slot 0 makes the waiting screen show 12
		// o'clock, overriding the random target just picked.
		mColckIndexBuff[0] = 0;
		mCurClockIdx = 0;
		mIsStart = false;
	}

// MainLoop
	public void MainLoop()
	{
		Initialize();
		C_OPhoneApp.cLib.getGameCanvas().LoadText(R.drawable.scr_game_bg,0,0);
		C_OPhoneApp.cLib.ClearACT();
		OnDraw();
		CCPub.GameTitle();
		C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);
		while(mGameCtrl != CCPub.GAMEEXIT)
		{
			C_OPhoneApp.cLib.ClearACT();
			C_OPhoneApp.cLib.ReadTouch();
			C_OPhoneApp.cLib.getInput().ReadKeyBoard();
			Pause();
			Logic();
			OnDraw();
			GameResult();
			C_OPhoneApp.cLib.WaitBLK();
		}
		C_OPhoneApp.cLib.ViewDark(CCPub.VIEWSPEED);
		Exit();
	}
	
	private void Exit()
	{
	}

	private void InitClockIndexBuff()
	{
		int i,index,dummy;

		for(i = 0;i < CLOCKNUM;i++)
			mColckIndexBuff[i] = i;
		// Each of the twenty swaps exchanges a slot with its mirror; for example, index 3 swaps
		// slots 3 and 8. Pairs {i, 11 - i} only trade their own two values, so slots 0 to 3 always
		// hold one value from each of {0,11}, {1,10}, {2,9} and {3,8}, and the four visible clocks
		// never repeat an hour.
		i = 20;
		while(i-- > 0)
		{
			index = CCPub.Random(CLOCKNUM);
			dummy = mColckIndexBuff[index];
			mColckIndexBuff[index] = mColckIndexBuff[CLOCKNUM - 1 - index];
			mColckIndexBuff[CLOCKNUM - 1 - index] = dummy;
		}
		mCurClockIdx = CCPub.Random(CLOCKNUM);
	}
	
	private void Logic()
	{
		if(mIsStart == true)
			CCPub.TimeRun();
		// TapToStart runs after CHKTouchClock, so the touch that starts the round is not also
		// tested against the clocks in the same frame.
		CHKTimerOver();
		CHKTouchClock();
		TapToStart();
	}
	
	private void Pause()
	{
		CCPub.Pause();
		if(CCPub.GetPauseStatus())
		{
			while (CCPub.GetPauseStatus())
			{
				C_OPhoneApp.cLib.ClearACT();
        		C_OPhoneApp.cLib.ReadTouch();
        		C_OPhoneApp.cLib.getInput().ReadKeyBoard();
				CCPub.Pause();
				OnDraw();
				C_OPhoneApp.cLib.WaitBLK();
			}
			// GAMERETRY restarts the round and GAMEEXIT ends MainLoop. Any other value resumes with
			// touch re-enabled.
			if(CCPub.mGameCtrl == CCPub.GAMERETRY)
			{
				Initialize();
			}
			else if(CCPub.mGameCtrl == CCPub.GAMEEXIT)
			{
				mGameCtrl = CCPub.GAMEEXIT;
			}
			else
			{
				C_OPhoneApp.cLib.getInput().SetTouchEn(true);
			}
		}
	}
	
	private void GameResult()
	{
		// Each branch runs its result screen every frame until CCPub.mGameCtrl leaves that state;
		// retry rebuilds the round through Initialize, and exit ends MainLoop.
		switch (CCPub.mGameCtrl)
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
				if(CCPub.mGameCtrl == CCPub.GAMERETRY)
				{
					Initialize();
				}
				else if(CCPub.mGameCtrl == CCPub.GAMEEXIT)
				{
					mGameCtrl = CCPub.GAMEEXIT;
				}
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
				if(CCPub.mGameCtrl == CCPub.GAMERETRY)
				{
					Initialize();
				}
				else if(CCPub.mGameCtrl == CCPub.GAMEEXIT)
				{
					mGameCtrl = CCPub.GAMEEXIT;
				}
			}
			break;
		}
	}
	
	private void SetResultType(int type)
	{
		mResultType = type;
		// The elapsed count becomes the score. Type 0 is a correct pick within GetStarScore(0), 1
		// is a correct but slower pick, 2 is a wrong clock and 3 is a timeout. Only types 2 and 3
		// load a message and open the fail screen in message mode.
		mResult = (int)CCPub.GetCountTime();
		CCPub.mCurScore = mResult;
		switch (mResultType)
		{
		case 0:
			CCGameWin.Initialize();
			break;
		case 1:
			CCGameFail.Initizlize(false);
			break;
		case 2:
			CCWordAPI.InitString("[195,370,165,304]^The clock you choose was wrong.^Let's try again?",CCWordAPI.GAME_FONT,1);
			CCGameFail.Initizlize(true);
			break;
		case 3:
			CCWordAPI.InitString("[210,280,180,338,150,304]^Too slow!^You took too long to tap.^Let's try again?",CCWordAPI.GAME_FONT,1);
			CCGameFail.Initizlize(true);
			break;
		}
	}
	
	private void OnDraw()
	{
		if(mGameCtrl != 0xff)
			CCWordAPI.OnDraw();
		
		if(mIsStart == false)
			CCPub.TapGameStart(230);
		
		OnDrawClock();

		OnDrawCurTime();
	}

	private void TapToStart()
	{
		if(!mIsStart)
		{
			if(C_OPhoneApp.cLib.getInput().CHKTouchDown())
			{
				mIsStart = !mIsStart;
				InitClockIndexBuff();
				// The target is limited to slots 0 to 3 because only those clocks are drawn.
				mCurClockIdx = CCPub.Random(CLOCKNUM / 3);
				CCPub.InitTime();
			}
		}
	}
	
	private void CHKTouchClock()
	{
		int X, Y,i;

		if(mIsStart == true)
		{
			if(C_OPhoneApp.cLib.getInput().CHKTouchDown()) 
			{
				X = C_OPhoneApp.cLib.getInput().GetTouchDownX();
				Y = C_OPhoneApp.cLib.getInput().GetTouchDownY();
 				for (i = 0; i < CLOCKNUM / 3; i++)
				{
					if (C_OPhoneApp.cLib.getGameCanvas().
						CHKACTTouch(X,Y,TOUCHRANGE,TOUCHRANGE,TOUCHRANGE,TOUCHRANGE,
						R.drawable.act_030_ui0000,CLOCKXVAL,ClockYVal[i]) == true)
					{
						if (i == mCurClockIdx)
						{
							if(CCPub.GetCountTime() <= CCPub.GetStarScore(0))
								SetResultType(0);
							else
								SetResultType(1);
						}
						else
						{
							SetResultType(2);
						}
						break;
					}
				}
			} 
		}
	}

	private void CHKTimerOver()
	{
		if(mIsStart == true)
		{
			// GetStarScore(5) acts as the time limit for the round.
			if (CCPub.GetCountTime() >= CCPub.GetStarScore(5))
				SetResultType(3);
		}
	}

	private void OnDrawCurTime()
	{
			// Hour 0 becomes 12000 and reads 12:00, matching a hand that points straight up; hour
			// 5 becomes 5000 and reads 5:00.
			if (mColckIndexBuff[mCurClockIdx] == 0) 
				TimeShow(12000, 160, 240, 32, 12, 0, TimeACTList);
			else
				TimeShow(mColckIndexBuff[mCurClockIdx] * 1000, 160, 240, 32, 12, 0, TimeACTList);
	}

	private void OnDrawClock()
	{
		int i;

		if(mIsStart == false) 
		{
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_030_ui0000, CLOCKXVAL, 0xF0, 1);
			OnDrawClockPointer(mColckIndexBuff[mCurClockIdx], CLOCKXVAL, 0xF0);
		}
		else
		{
			for (i = 0; i < CLOCKNUM / 3; i++) 
			{
				C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_030_ui0000, CLOCKXVAL, ClockYVal[i], 1);
				OnDrawClockPointer(mColckIndexBuff[i], CLOCKXVAL, ClockYVal[i]);
			}
		}
	}

	private void OnDrawClockPointer(int time,int X, int Y)
	{
		// The hand turns 30 degrees per hour, so hour 3 gives 90 degrees and hour 0 leaves it
		// unrotated.
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_030_ui0001, X, Y, 1, time * 30.0f, 1.0f);
	}

	private void TimeShow(int Time,int x,int y,int width,int marksWidth,int attrib,int[] ACTPtr)
	{
		// Time / 1000 is painted at y - width, then the hundreds and tens digits at y + width and
		// y + 2 * width; for example, 12000 paints 12, 0 and 0.
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(ACTPtr[10],x,y,attrib);
		CCPub.CM_PaintNum(Time / 1000,x,y - width,width,attrib,CCPub.ALIGN_RIGHT,ACTPtr);
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(ACTPtr[(Time / 100) % 10],x,y + width,attrib);
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(ACTPtr[(Time / 10) % 10],x,y + width + width,attrib);
	}
	
}
