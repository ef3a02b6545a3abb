/*
 * Runs a memory mini-game on six cards that hold three matched pairs. MainLoop drives a per-frame
 * loop: it reads input, dispatches on the shared CCPub.mGameCtrl and redraws through GameShow.
 * Control moves that shared state from 0, which waits for the first tap, to 1, which shows every
 * face for a short preview, to 2, where all cards are face down but one and the player must tap
 * its partner. From state 2 (or a tap during the preview) Control sets a win or fail code. The
 * switch in MainLoop then hands that code to CCGameWin or CCGameFail until GAMERETRY reinitializes
 * the game or GAMEEXIT ends the loop.
 */
package com.Veltabex.game.Second001_Lite;

public class CCGame025
{
	/**
	 * Frame counter shared by two stages, the face-up preview in state 1 and the tap deadline in
	 * state 2; each stage sets it to 0 on entry.
	 */
	private int mRunTime;
	/**
	 * Slot of the one card left face up in state 2; the player must tap the other slot holding the
	 * same picture.
	 */
	private int mSelBTN;
	private boolean mRun;
	/**
	 * False until the first tap; while false GameShow draws every card face down with the start
	 * prompt, whatever CardOpen holds.
	 */
	private boolean misCountTime;
	
	private static final int CCARDTMAX = 6;
	private static final int[] CARDACTTBL = {R.drawable.act_025_a01,R.drawable.act_025_a02,R.drawable.act_025_a03,R.drawable.act_025_a04,
										 	 R.drawable.act_025_a05,R.drawable.act_025_a06};
	/**
	 * Screen position per slot, passed as the two coordinates to WriteSprite and CHKACTTouch;
	 * slots 0-2 share the value 170 and slots 3-5 share 70.
	 */
	private static final int[][] CARDPOSTBL = {{170,100},{170,240},{170,380},{70,100},{70,240},{70,380}};
	
	/**
	 * Per slot, an index into CARDACTTBL; after InitBuff each picture that is used sits in exactly
	 * two slots.
	 */
	private int[] CardACT = new int[CCARDTMAX];
	private int CardAngle[] = new int[CCARDTMAX];
	/**
	 * Per-slot face-up flag, read by GameShow only once misCountTime is set.
	 */
	private boolean CardOpen[] = new boolean[CCARDTMAX];
	
	private void Initialize()
	{
		CCPub.InitPub();
		mRun		 = true;
		misCountTime = false;
		mSelBTN		 = 0;
		CCPub.InitTime();
		InitBuff();
		CCWordAPI.InitString("[250,350]^Please find the same card.",CCWordAPI.GAME_FONT,1);
	}
	
	public void MainLoop()
	{
		Initialize();
		C_OPhoneApp.cLib.getGameCanvas().LoadText(R.drawable.scr_game_bg,0,0);
		C_OPhoneApp.cLib.ClearACT();
		GameShow();
		CCPub.GameTitle();
		C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);
		CCPub.InitTime();
		while(mRun)
		{
			C_OPhoneApp.cLib.ClearACT();
			C_OPhoneApp.cLib.ReadTouch();
			C_OPhoneApp.cLib.getInput().ReadKeyBoard();
			if((CCPub.mGameCtrl != CCPub.GAMEWIN) && (CCPub.mGameCtrl != CCPub.GAMEFAIL)) CCPub.Pause();
			switch(CCPub.mGameCtrl)
			{	
				case CCPub.GAMERETRY:	Initialize();				break;
				case CCPub.GAMEPAUSE:if(CCPub.GetPauseStatus())		    CCPub.mGameCtrl=CCPub.GAMEPAUSE;		break;
				case CCPub.GAMEEXIT:	mRun			= false;			break;
				// Falls through on purpose: GAMEWIN_INIT and GAMEFAIL_INIT_TRUE set up the win or fail screen, then
				// run its loop in the same frame, as GAMEWIN and GAMEFAIL do.
				case CCPub.GAMEWIN_INIT:	CCGameWin.Initialize();
				case CCPub.GAMEWIN: 	CCGameWin.MainLoop();		break;
				case CCPub.GAMEFAIL_INIT_TRUE:	CCGameFail.Initizlize(true);
				case CCPub.GAMEFAIL:	CCGameFail.MainLoop();		break;
				case CCPub.GAMEFAIL_INIT_FALSE:	CCGameFail.Initizlize(false);	break;
				default:	
					if(!CCPub.GetPauseStatus())
					{
						// The instruction text is drawn only while the shared state is one of the
						// play states 0 to 2.
						if(CCPub.mGameCtrl <= 2)	CCWordAPI.OnDraw();
						CCPub.input_CHKTouchDown();
				 		Control();
				 		CHKResult();
				 	}
			 		break;
			}
		 	// Catches a GAMEEXIT set anywhere during this frame's switch, so the loop stops after
		 	// this last draw.
		 	if(CCPub.mGameCtrl == CCPub.GAMEEXIT)	mRun = false;
			GameShow();
			C_OPhoneApp.cLib.WaitBLK();
		}
		C_OPhoneApp.cLib.ViewDark(CCPub.VIEWSPEED);
	}
	
	private void InitBuff()
	{
		int[] TempBuff = new int[CCARDTMAX]; 

		for(int i=0;i<CCARDTMAX;i++)
			TempBuff[i] = i;
		for(int i=0;i<CCARDTMAX;i++)
		{
			// Swap shuffle of the six picture indices: slot i trades places with slot 5-Ran.
			int Ran		 	= CCPub.Random(CCARDTMAX);	
			int Temp 	 	= TempBuff[i];
			TempBuff[i]		= TempBuff[(CCARDTMAX-1)-Ran];
			TempBuff[(CCARDTMAX-1)-Ran] = Temp;
		}
		// Only the first three shuffled pictures are dealt, each twice; if TempBuff begins 3,0,5
		// then CardACT becomes 3,3,0,0,5,5 before the position shuffle below.
		CardACT[0] = TempBuff[0];CardACT[1] = TempBuff[0];
		CardACT[2] = TempBuff[1];CardACT[3] = TempBuff[1];
		CardACT[4] = TempBuff[2];CardACT[5] = TempBuff[2];
		
		// Angles cycle 0, 90, 180, 270, 0, 90 across the six slots.
		for(int i=0;i<CCARDTMAX;i++)	CardAngle[i] = i*90%360;

		// All faces start open, so the state 1 preview shows the whole layout.
		setCardIsOpen(true);

		for(int i=0;i<CCARDTMAX;i++)	//Random
		{
			// The same swap shuffle applied to slot positions, so a pair is no longer tied to
			// adjacent slots.
			int Ran		 	= CCPub.Random(CCARDTMAX);	
			int Temp 	 	= CardACT[i];
			CardACT[i]		= CardACT[(CCARDTMAX-1)-Ran];
			CardACT[(CCARDTMAX-1)-Ran] = Temp;
		}
	}

	
	private void Control()
	{
		switch(CCPub.mGameCtrl)
		{
			// State 0: the first touch starts the preview and turns on face display.
			case 0:		 
				if((CCPub.mTouchFlag & CCPub.TOUCHDOWN) == CCPub.TOUCHDOWN)
				{
					misCountTime = true;
					CCPub.mGameCtrl++;
					mRunTime = 0;
				}break;
			case 1:
					// Post-increment compare: the flip happens on the 62nd frame of state 1, when
					// mRunTime reads 61.
					if(mRunTime++ > 60)
					{
						CCPub.mGameCtrl++;
						mRunTime = 0;
						// Closes every card, reopens one random slot as the card to match, and
						// restarts the timer so the time counts from this moment.
						setCardIsOpen(false);
						mSelBTN = CCPub.Random(CCARDTMAX);
						CardOpen[mSelBTN] = true;
						CCPub.InitTime();
					} 
					// Checked after the flip, so a tap in the same frame as the flip still fails
					// as too early.
					if((CCPub.mTouchFlag & CCPub.TOUCHDOWN) == CCPub.TOUCHDOWN)
				  	{
				  		CCWordAPI.InitString("[210,310,180,314,150,304]^Tapped too early!^No cards has been close.^Let's try again?",CCWordAPI.RESULT_FONT,1);
				  		CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_TRUE;
				  	}break;
			case 2:
					CCPub.TimeRun();
					// The elapsed time is copied into the score every frame.
					CCPub.mCurScore = (int)CCPub.mCountTime;
					if((CCPub.mTouchFlag & CCPub.TOUCHDOWN) == CCPub.TOUCHDOWN)
					{
						for(int i=0;i<CCARDTMAX;i++)
						{
							// The first card under the touch decides the outcome; each break
							// leaves the for loop, so later slots are not checked.
							if(C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(CCPub.mTouch_X,CCPub.mTouch_Y,16,16,16,16,CARDACTTBL[CardACT[i]],CARDPOSTBL[i][0],CARDPOSTBL[i][1]))
							{
								// Resetting the counter keeps the deadline below from firing in
								// the tap's own frame.
								mRunTime = 0;
								CardOpen[i]	= true;
								// Tapping mSelBTN itself, or any card with a different picture,
								// goes on to the mismatch failure.
								if(CardACT[i] == CardACT[mSelBTN] && i!= mSelBTN)
								{
									// A right pair wins only under star score 0; a slower one ends
									// as GAMEFAIL_INIT_FALSE with no message.
									if(CCPub.mCountTime < CCPub.GetStarScore(0))
									{
										CCPub.mGameCtrl = CCPub.GAMEWIN_INIT;
										break;
									}
									CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_FALSE;
									break;
								}
								CCWordAPI.InitString("[210,260,180,338,150,304]^Sorry!^The cards are not same.^Let's try again?",CCWordAPI.RESULT_FONT,1);
								CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_TRUE;
								break;
							}
						}
					}
					// Fires when mRunTime reads 181, the 182nd frame since entering state 2 or
					// since the last card hit; a touch that misses every card does not reset it.
					if(mRunTime++ > 180)
					{
						CCWordAPI.InitString("[210,280,180,338,150,304]^Too slow!^You took too long to tap.^Let's try again?",CCWordAPI.RESULT_FONT,1);
						CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_TRUE;
					}break;
		}
	}
	
	private void setCardIsOpen(boolean Flag)
	{
		for(int i=0;i<CCARDTMAX;i++)
			CardOpen[i] = Flag;
	}
	
	private void CHKResult(){}
	
	private void GameShow()
	{
		if(!misCountTime)
		{
			CCPub.TapGameStart(230);
			for(int i=0;i<CCARDTMAX;i++)
				C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_025_a00,CARDPOSTBL[i][0],CARDPOSTBL[i][1],0,CardAngle[i],1.0f);
		}
		else
		{
			// Open slots draw their face; closed ones draw the shared back image act_025_a00.
			for(int i=0;i<CCARDTMAX;i++)
				if(CardOpen[i])
					C_OPhoneApp.cLib.getGameCanvas().WriteSprite(CARDACTTBL[CardACT[i]],CARDPOSTBL[i][0],CARDPOSTBL[i][1],0,CardAngle[i],1.0f);
				else
					C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_025_a00,CARDPOSTBL[i][0],CARDPOSTBL[i][1],0,CardAngle[i],1.0f);
		}
	}
}
