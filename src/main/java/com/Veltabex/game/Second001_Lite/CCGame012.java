/*
 * Runs a reaction-shooting minigame. After a tap starts the round, figures appear one at a time
 * from a shuffled sequence, and the player must tap the Bang button only for target figures.
 * MainLoop drives each frame through pause handling, the state machine in Logic (waiting, running,
 * delayed finish), drawing, and GameResult, which takes over the loop while a win or fail screen
 * runs. Reaction times for up to five hits go into mUserTime, and their sum becomes the score. The
 * local mGameCtrl and the shared CCPub.mGameCtrl together decide whether the loop plays, shows a
 * result, restarts through Initialize or exits.
 */
package com.Veltabex.game.Second001_Lite;

public class CCGame012
{
	/**
	 * States of mGameCtrl. GAMEEXIT is a separate quit value that ends MainLoop and is set from
	 * CCPub.mGameCtrl.
	 */
	private static final int WAITSTART = 0; 
	private static final int GAMERUN = 1; 
	/**
	 * Entered after the fifth hit; the stored result is applied only once QuitDelay has counted
	 * past 30 frames.
	 */
	private static final int QUITDELAY = 2; 
	/**
	 * Top-left position of the Bang button sprite, used both for drawing it and for its touch
	 * test.
	 */
	private static final int BANGBTNXVAL = 43;
	private static final int BANGBTNYVAL = 418;
	/**
	 * Margin passed for each of the four sides of the Bang button's touch test.
	 */
	private static final int TOUCHRANGE = 16;  
	/**
	 * Frames a figure stays hidden before the next one appears, counted in SwitchPeopleIdx.
	 */
	private static final int CHANGLEIDXDELAYTIME = 25;


	/**
	 * Sprites for TimeShow: entries 0 to 9 are looked up by decimal digit, and 10 and 11 are the
	 * two extra marks drawn between and after the digits.
	 */
	private static final int[] Timer00ACT =
	{
		R.drawable.act_012_ui0007,		R.drawable.act_012_ui0008,		R.drawable.act_012_ui0009,		R.drawable.act_012_ui000a,		R.drawable.act_012_ui000b,
		R.drawable.act_012_ui000c,		R.drawable.act_012_ui000d,		R.drawable.act_012_ui000e,		R.drawable.act_012_ui000f,		R.drawable.act_012_ui0010,
		R.drawable.act_012_ui0011,		R.drawable.act_012_ui0012,
	};

	/**
	 * Index 0 is drawn for a buffer value of 0, the figure that must be shot, and index 1 for
	 * value 1, the figure to let pass.
	 */
	private static final int[] PeopleACT =
	{
		R.drawable.act_012_ui0001,		R.drawable.act_012_ui0000,
	};
	/**
	 * Sequence length per CCPub.mGameDifficult; InitPeople makes five entries targets, so the rest
	 * (4, 9 or 13) are decoys, and every length must fit the 20 slots of mPeopleIdxBuff.
	 */
	private static final int[] PeopleIdxBuffBaseLen = new int[] {9, 14, 18};
	private static final int[] BangACT = {R.drawable.act_012_ui0005, R.drawable.act_012_ui0006};

	/**
	 * mChangeIdxDelay is shared: SwitchPeopleIdx counts the hidden gap with it and QuitDelay
	 * reuses it as the finish delay. mBangBTNIdx selects the up (0) or pressed (1) button sprite.
	 */
	private int	mGameCtrl, mPeopleIdx, mChangeIdxDelay, mPeopleBuffLen, mResultType, mResult, mUserCount,
				mBResultType, mBangBTNIdx;
	private boolean mShowUserStart, mShowPeople;
	/**
	 * mUserTime holds one reaction time per hit, so its 5 slots match the five targets per round,
	 * and mUserCount counts how many are filled.
	 */
	private int[] mPeopleIdxBuff = new int[20],
				  mUserTime = new int[5];

	private void Initialize()
	{ 
		CCWordAPI.InitString("[240,388]^See instuctions below. Tap 'Bang' to shoot.", CCWordAPI.GAME_FONT, 1);

		mGameCtrl = WAITSTART;
		// The shared control value is reset along with the local state because Pause and
		// GameResult read it every frame.
		CCPub.mGameCtrl = 0;
		mBangBTNIdx = 0; 
		// 0xff lies outside the 0 to 3 codes SetResultType uses.
		mResultType = 0xff;
		mShowUserStart = true;
		InitPeople();
		C_OPhoneApp.cLib.getInput().SetTouchEn(true); 
	}
//------------------------------------------------------------------------------
	public void MainLoop()
	{ 
		// Runs one whole session. Set-up and the first draw happen before the view opens; then
		// each frame reads input, handles pause, advances Logic, draws and checks for a result,
		// until mGameCtrl becomes GAMEEXIT through Pause or GameResult.
		Initialize();
		C_OPhoneApp.cLib.getGameCanvas().LoadText(R.drawable.scr_game_bg, 0x00, 0x00); 
		C_OPhoneApp.cLib.ClearACT();			 
		OnDraw();
		CCPub.GameTitle();

		C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);

		while(mGameCtrl != CCPub.GAMEEXIT)
		{
			C_OPhoneApp.cLib.ClearACT();
			C_OPhoneApp.cLib.ReadTouch();
			C_OPhoneApp.cLib.getInput().ReadKeyBoard(); 

			// Pause runs before Logic so that a retry or exit chosen while paused takes effect
			// before this frame's game step.
			Pause();

			Logic();
			OnDraw();
			// Checked after drawing so that a result set by Logic this frame is picked up at once;
			// GameResult then holds the loop until the result screen moves on.
			GameResult();
			C_OPhoneApp.cLib.WaitBLK();
		}

		C_OPhoneApp.cLib.ViewDark(CCPub.VIEWSPEED);
		Exit();
	}
//-----------------------------------------------------------------------------	
	private void Exit()
	{  
		
	}
//------------------------------------------------------------------------------
	private void Logic()
	{  
		// GAMEEXIT matches no case, so no game step runs on the frame the loop is about to end.
		switch(mGameCtrl)
		{
			case WAITSTART:		WaitStart();	break;

			case GAMERUN:		GameRun();		break;

			case QUITDELAY:		QuitDelay();	break;
		}
	} 
//------------------------------------------------------------------------------
	private void Pause()
	{  
		// Called every frame so CCPub can register a pause; the inner loop below then keeps
		// drawing the frozen scene and polling input until the pause ends.
		CCPub.Pause();

		// When pause ends, GAMERETRY restarts the round and GAMEEXIT quits. Any other value resumes
		// with touch re-enabled.
		if(CCPub.GetPauseStatus()) 
		{ 
			while(CCPub.GetPauseStatus()) 
			{   
				C_OPhoneApp.cLib.ClearACT();
				C_OPhoneApp.cLib.ReadTouch();
				C_OPhoneApp.cLib.getInput().ReadKeyBoard(); 

				CCPub.Pause();
				OnDraw(); 
				C_OPhoneApp.cLib.WaitBLK(); 
			}   

			if(CCPub.mGameCtrl == CCPub.GAMERETRY)
				Initialize();
			else
			if(CCPub.mGameCtrl == CCPub.GAMEEXIT)
				mGameCtrl = CCPub.GAMEEXIT; 
			else
				C_OPhoneApp.cLib.getInput().SetTouchEn(true); 
		}	 
	}
//------------------------------------------------------------------------------
	private void GameResult()
	{
		// While CCPub.mGameCtrl stays GAMEWIN or GAMEFAIL, runs the matching result screen frame
		// by frame inside this call and redraws the game behind it; a retry restarts the round,
		// and an exit marks the outer loop to end.
		switch(CCPub.mGameCtrl)
		{
			case CCPub.GAMEWIN:
			{ 			
				while(CCPub.mGameCtrl == CCPub.GAMEWIN)
				{	
					C_OPhoneApp.cLib.ClearACT();
					C_OPhoneApp.cLib.ReadTouch();
					C_OPhoneApp.cLib.getInput().ReadKeyBoard(); 
				
					CCGameWin.MainLoop();					
					OnDraw();
					C_OPhoneApp.cLib.WaitBLK();
				
					if(CCPub.mGameCtrl == CCPub.GAMERETRY)	
						Initialize();
					else
					if(CCPub.mGameCtrl == CCPub.GAMEEXIT)
						mGameCtrl = CCPub.GAMEEXIT;
				}
			}
			break;
			
			case CCPub.GAMEFAIL:
			{ 			
				while(CCPub.mGameCtrl == CCPub.GAMEFAIL)
				{	
					C_OPhoneApp.cLib.ClearACT();
					C_OPhoneApp.cLib.ReadTouch();
					C_OPhoneApp.cLib.getInput().ReadKeyBoard(); 
				
					CCGameFail.MainLoop();					
					OnDraw();
					C_OPhoneApp.cLib.WaitBLK();
				
					if(CCPub.mGameCtrl == CCPub.GAMERETRY)	
						Initialize();
					else
					if(CCPub.mGameCtrl == CCPub.GAMEEXIT)
						mGameCtrl = CCPub.GAMEEXIT;
				}
			}
			break; 
		}
	}
//-----------------------------------------------------------------------------
	private void SetResultType(int eType)
	{
		// Result codes: 0 win, 1 fail on total time, 2 wrong target, 3 time up. The score is the
		// sum of the reaction times recorded this round.
		mResultType = eType;
		// Example: hits of 400, 350, 500, 300 and 450 give a score of 2000.
		mResult = GetUserTime();
		CCPub.mCurScore = mResult;

		switch(mResultType)
		{ 
			case 0:CCGameWin.Initialize();		break;

			case 1:CCGameFail.Initizlize(false); break;

			case 2:CCWordAPI.InitString("[195,366,165,304]^Ops, you shoot the wrong target!^Let's try again?", CCWordAPI.GAME_FONT, 1);
				   CCGameFail.Initizlize(true);
			break;

			case 3:CCWordAPI.InitString("[215,276,185,300,155,294,125,304]^Time Up!^You took too long^to complete.^Let's try again?", CCWordAPI.GAME_FONT, 1);
				   CCGameFail.Initizlize(true);
			break;
		}
	}
//-----------------------------------------------------------------------------
	private int GetUserTime()
	{
		// Sums only the first mUserCount entries, so an early failure scores just the hits made so
		// far; with no hits it returns 0.
		int count;

		count = 0;

		for(int i=0; i<mUserCount; i++)
		{
			count += mUserTime[i];
		}

		return count;
	}
//-----------------------------------------------------------------------------
	private void InitPeople()
	{
		int idx;
		// CCPub.mGameDifficult must be 0, 1 or 2 to index this table.
		mPeopleBuffLen = PeopleIdxBuffBaseLen[CCPub.mGameDifficult];
		mPeopleIdx = 0;
		mUserCount = 0;
		mChangeIdxDelay = 0;
		mShowPeople = false;

		// Writes the five targets (0) first, then decoys (1) up to the round's length.
		for(int i=0;i<5;i++)
		{
			mPeopleIdxBuff[i] = 0;
		}

		for(int i=5;i<mPeopleBuffLen;i++)
		{
			mPeopleIdxBuff[i] = 1;
		}

		// shuffle targets and non-targets by swapping mirrored slots
		for(int i=0;i<15;i++)
		{
			// Each swap exchanges slot idx with its mirror, so the count of five targets never
			// changes; with length 9, idx 2 swaps with 6, and idx 4 swaps with itself.
			idx = CCPub.Random(mPeopleBuffLen);
			int temp = mPeopleIdxBuff[idx];
			mPeopleIdxBuff[idx] =  mPeopleIdxBuff[mPeopleBuffLen-1-idx];
			mPeopleIdxBuff[mPeopleBuffLen-1-idx] = temp;
		}
	}
//-----------------------------------------------------------------------------
	private void WaitStart()
	{	 
		// The first touch-down starts the run, hides the instructions and starts the timer;
		// nothing happens while touch is disabled.
		if(C_OPhoneApp.cLib.getInput().GetTouchEn()) 
		{ 	
			if(C_OPhoneApp.cLib.getInput().CHKTouchDown()) 
			{  
				mShowUserStart = false;
				mGameCtrl = GAMERUN;
				CCPub.InitTime();
			} 
		}

	}
//-----------------------------------------------------------------------------
	private void GameRun()
	{
		// The timer advances every running frame, and SwitchPeopleIdx restarts it when a figure
		// appears, so GetCountTime measures time since the current figure was shown.
		CCPub.TimeRun();

		SwitchPeopleIdx();

		if(mShowPeople)
		{
			if(CHKTouchBangBTN())
			{
				if(mPeopleIdxBuff[mPeopleIdx]==0) // shot the right target
				{
					CCPub.CauclateTime(C_OPhoneApp.mTouchDownTime);
					// mUserCount is checked right after this, so it never grows past the five
					// slots of mUserTime.
					mUserTime[mUserCount++] = (int)CCPub.GetCountTime();

					if(mUserCount>=5)
					{
						// A win needs the five-hit total at or below star score 0; the outcome is
						// only stored here and applied later by QuitDelay.
						if(GetUserTime()<=CCPub.GetStarScore(0))
							mBResultType = 0;
						else
							mBResultType = 1;

						mGameCtrl = QUITDELAY;
						mBangBTNIdx = 0;
					}
					else
					{
						// Advancing here hides the figure, so SwitchPeopleIdx waits
						// CHANGLEIDXDELAYTIME frames before showing the next one.
						mPeopleIdx++;
						CCPub.InitTime();
						mBangBTNIdx = 0;
						mShowPeople = false;
					}

				}
				else // shot the wrong target
				{
					SetResultType(2);
				}
			}
			else
			{
				// A decoy left alone for more than 2000 on the timer is passed over without
				// penalty.
				if(mPeopleIdxBuff[mPeopleIdx]==1)
				{
					if(CCPub.GetCountTime()>2000)
					{
						mPeopleIdx++;
						CCPub.InitTime();
						mShowPeople = false;
					}
				}
				// The limit is tested for any shown figure that was not shot this frame, decoys
				// included.
				if(CCPub.GetCountTime()>=CCPub.GetStarScore(5))	// reaction time limit
				{
					SetResultType(3);
				}
			}

		}

		// Releasing the touch returns the button to its up sprite.
		if(C_OPhoneApp.cLib.getInput().CHKTouchUp())
				mBangBTNIdx = 0;

	}
//-----------------------------------------------------------------------------
	private void QuitDelay()
	{
		// mChangeIdxDelay was set to 0 when the last figure appeared, and GameRun no longer runs,
		// so the result is applied on the 31st QuitDelay frame.
		mChangeIdxDelay++;
		if(mChangeIdxDelay>30)
		{

			SetResultType(mBResultType);
		}
	}
//-----------------------------------------------------------------------------
	private void SwitchPeopleIdx()
	{
		// Counts hidden frames; on the 25th it shows the figure at mPeopleIdx, restarts the timer
		// and leaves the counter at 0.
		if(!mShowPeople)
		{
			mChangeIdxDelay++;

			if(mChangeIdxDelay>=CHANGLEIDXDELAYTIME)
			{
				mChangeIdxDelay = 0;
				mShowPeople = true;
				CCPub.InitTime();
			}
		}
	}
//-----------------------------------------------------------------------------
	private boolean CHKTouchBangBTN()
	{  
		// The hit test uses the sprite currently shown for the button at its drawn position,
		// widened by TOUCHRANGE on each side; a hit switches the button to its pressed sprite.
		int X, Y;

		if(!C_OPhoneApp.cLib.getInput().GetTouchEn()) 
			return false;
		else
		if(C_OPhoneApp.cLib.getInput().CHKTouchDown())
		{  
			X = C_OPhoneApp.cLib.getInput().GetTouchDownX();
			Y = C_OPhoneApp.cLib.getInput().GetTouchDownY();

			if(C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(X,Y, TOUCHRANGE,TOUCHRANGE,TOUCHRANGE,TOUCHRANGE, BangACT[mBangBTNIdx], BANGBTNXVAL, BANGBTNYVAL))
			{
				mBangBTNIdx = 1;
				return true;
			}	
		}

		return false;
	}
//-----------------------------------------------------------------------------
 
	private void OnDraw()
	{ 
		// Text is skipped on exit and while a fail screen shows; the game sprites are drawn in
		// every case.
		if(mGameCtrl != CCPub.GAMEEXIT)	
		if(CCPub.mGameCtrl != CCPub.GAMEFAIL) 
				CCWordAPI.OnDraw(); 

		OnDrawWaitStart();
		OnDrawButton();
		OnDrawPeople();
		OnDrawUserTime();

	}
//-----------------------------------------------------------------------------
	private void OnDrawWaitStart()
	{
		// Before the first tap, shows both figure types with their labels as the instructions.
		if(mShowUserStart)
		{
			CCPub.TapGameStart(216);
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(PeopleACT[0], 88,157, 1);
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(PeopleACT[1], 88,288, 1);
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_012_ui0003, 43+14,214, 1);
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_012_ui0004, 43+14,252, 1);
		}
	}
//-----------------------------------------------------------------------------
	private void OnDrawButton()
	{
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(BangACT[mBangBTNIdx], BANGBTNXVAL,BANGBTNYVAL, 1);
	}
//-----------------------------------------------------------------------------
	private void OnDrawPeople()
	{
		// Uses the current buffer value to pick the target or decoy sprite.
		if(mShowPeople)
		{
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(PeopleACT[mPeopleIdxBuff[mPeopleIdx]], 88,240, 1);
		}
	}
//-----------------------------------------------------------------------------	
	private void OnDrawUserTime()
	{
		// Each recorded time is drawn 20 to the left of the previous one: the first at x 164, the
		// fifth at x 84.
		if(!mShowUserStart)
		{ 
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_012_ui0002, 192,469, 0);

			for(int i=0; i<mUserCount; i++)
			TimeShow(mUserTime[i],164-i*20,418,Timer00ACT); 
		}
	}
//-----------------------------------------------------------------------------
	public void TimeShow(int Time, int x, int y, int[] ACTPtr)
	{
		// Draws Time in parts along y: Time/1000 through CM_PaintNum, mark 10, the hundreds and
		// tens digits, then mark 11. For 1234 that is 1, mark, 2, 3, mark, and the ones digit is
		// not drawn.
		CCPub.CM_PaintNum(Time/1000,x,y-12,12,0,CCPub.ALIGN_RIGHT,ACTPtr);
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(ACTPtr[10], x,y, 0);
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(ACTPtr[(Time/100)%10], x,y+12, 0);
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(ACTPtr[(Time/10)%10], x,y+28, 0); 
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(ACTPtr[11], x,y+46, 0);
	}
//-----------------------------------------------------------------------------
	
//-----------------------------------------------------------------------------
}
