/*
 * Runs a reaction game with five sprites in a row: after a random wait, one of them starts moving
 * along y, and the player must tap while it moves. MainLoop drives each frame through Pause,
 * Logic, OnDraw and GameResult. Logic calls WaitStart until the wait ends, then GameRun, which
 * moves the chosen sprite and turns a tap, or the sprite leaving its range, into a result via
 * SetResultType. GameResult then runs the win or fail screen while CCPub.mGameCtrl holds GAMEWIN
 * or GAMEFAIL. Retry goes back through Initialize, which resets every sprite position.
 */
package com.Veltabex.game.Second001_Lite;

// ===============================================================================
// 游戏010的实现
// ===============================================================================
public class CCGame010 {
	private static final int	WAITSTART = 0;
	private static final int	GAMERUN = 1;
	
	private static final int	CHICKFRAMECOUNTMAX = 8;
	/**
	 * Static, so shared by all instances. It holds pairs: x at each even index, and y at the
	 * following odd index in 16.16 fixed point.
	 */
	private static final int[]	mChickVal = new int[10];
	private static final int[]	ChickACT = new int[]
	{
		R.drawable.act_010_ui0000 ,
		R.drawable.act_010_ui0001 ,
		R.drawable.act_010_ui0002 ,
		R.drawable.act_010_ui0003 ,
		R.drawable.act_010_ui0004
	};
	
	// 16.16 fixed point step per frame
	private static final int	CHICKRUNINC = 1310720;
	
	private int			mResultType;
	private int			mResult;
	
	private int			mGameCtrl;
	
	/**
	 * Which ChickACT sprite each of the five positions shows.
	 */
	private int[]		mChickFrame = new int[5];
	private int			mChangeFrameCount;
	/**
	 * Number of 8-frame steps to wait before a sprite starts to run.
	 */
	private int			mChangeFrameMax;
	private int			mChickFrameCount;
	private int			mChickRunIndex;
	
	private void
	Initialize(
	)
	{
		CCWordAPI.InitString
		(
		"[253,350]^" +
		"Tap screen when any car runs." ,
		1 ,
		1
		);

		mGameCtrl = WAITSTART;
		CCPub.mGameCtrl = 0;
		mResultType = 255;
		
		mChangeFrameCount = 0;
		mChickRunIndex = 0;
		// For example, a random extra of 1 gives 9 steps of 8 frames, a 72-frame wait.
		mChangeFrameMax = CCPub.Random(3) + CHICKFRAMECOUNTMAX;
		mChickFrameCount = 0;
		// Rewrites every position, which a retry needs because GameRun moved one sprite in the
		// shared array.
		InitChick();
	}
	
	public
	void
	MainLoop(
	)
	{
		Initialize();
		
		C_OPhoneApp.cLib.getGameCanvas().LoadText(
		            R.drawable.scr_game_bg , 0 , 0);
		
		C_OPhoneApp.cLib.ClearACT();
		OnDraw();
		CCPub.GameTitle();
		C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);
		
		// GAMEEXIT: game end
		while( mGameCtrl != CCPub.GAMEEXIT )
		{
			
			C_OPhoneApp.cLib.ClearACT();
			C_OPhoneApp.cLib.ReadTouch() ;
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
	
	private
	void
	Exit(
	)
	{
		return;
	}
	
	private
	void
	Logic(
	)
	{
		switch(mGameCtrl)
		{
		case WAITSTART:
			WaitStart();
			break;
			
		case GAMERUN:
			GameRun();
			break;
		}
	}
	
	private
	void
	Pause(
	)
	{
		CCPub.Pause();

		if( CCPub.GetPauseStatus() )
		{
			while( CCPub.GetPauseStatus() )
			{
			    C_OPhoneApp.cLib.ClearACT() ;
				C_OPhoneApp.cLib.ReadTouch() ;
				C_OPhoneApp.cLib.getInput().ReadKeyBoard();
				CCPub.Pause();
				OnDraw();
				C_OPhoneApp.cLib.WaitBLK();
			}
			
			// GAMERETRY: restart the game, GAMEEXIT: game end
			if( CCPub.mGameCtrl == CCPub.GAMERETRY )
			{
				Initialize();
			} else if( CCPub.mGameCtrl == CCPub.GAMEEXIT ) {
				mGameCtrl = CCPub.GAMEEXIT;
			} else {
				C_OPhoneApp.cLib.getInput().SetTouchEn(true);
			}
		}
	}
	
	private
	void
	GameResult(
	)
	{
		switch(CCPub.mGameCtrl)
		{
		case CCPub.GAMEWIN:		// game won
			while( CCPub.mGameCtrl == CCPub.GAMEWIN )
			{
				C_OPhoneApp.cLib.ClearACT() ;
				C_OPhoneApp.cLib.ReadTouch() ;
				C_OPhoneApp.cLib.getInput().ReadKeyBoard();
				
				CCGameWin.MainLoop();
				OnDraw();
				C_OPhoneApp.cLib.WaitBLK();
				
				if( CCPub.mGameCtrl == CCPub.GAMERETRY )
				{
					Initialize();
				}
				else if( CCPub.mGameCtrl == CCPub.GAMEEXIT )
				{
					mGameCtrl = CCPub.GAMEEXIT;
				}
			}
			break;
			
		case CCPub.GAMEFAIL:		// game failed
			while( CCPub.mGameCtrl == CCPub.GAMEFAIL )
			{
				C_OPhoneApp.cLib.ClearACT() ;
				C_OPhoneApp.cLib.ReadTouch() ;
				C_OPhoneApp.cLib.getInput().ReadKeyBoard();
				
				CCGameFail.MainLoop();
				OnDraw();
				C_OPhoneApp.cLib.WaitBLK();        
	
				if( CCPub.mGameCtrl == CCPub.GAMERETRY )
				{				
					Initialize();
				}
				else if( CCPub.mGameCtrl == CCPub.GAMEEXIT )
				{
					mGameCtrl = CCPub.GAMEEXIT;
				}
	        }
			break;
		}
	}
	
	private
	void
	OnDraw(
	)
	{
		if(
		mGameCtrl != CCPub.GAMEEXIT &&
		CCPub.mGameCtrl != CCPub.GAMEFAIL )
		{
			CCWordAPI.OnDraw();
		}
		OnDrawChick();
	}
	
	private
	void
	OnDrawChick(
	)
	{
		for( int i=0 ; i<5 ; i++ )
		{
			// Shifting y right by 16 turns the fixed-point value into whole pixels; x is stored
			// unscaled.
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(
			ChickACT[mChickFrame[i]] ,
			mChickVal[i<<1] ,
			mChickVal[(i<<1)+1] >> 16 ,
			1
			);
		}
	}
	
	// Type: 0 good, 1 fail, 2 too early, 3 too late
	private
	void
	SetResultType(
	int Type
	)
	{
		mResultType = Type;
		mResult = (int)CCPub.GetCountTime();

		CCPub.mCurScore = mResult;

		// Type 1 opens the fail screen with no message of its own; types 2 and 3 set their message
		// first.
		switch(mResultType)
		{
		case 0:
			CCGameWin.Initialize();
			break;
			
		case 1:
			CCGameFail.Initizlize(false);
			break;
			
		case 2:
			CCWordAPI.InitString(
			"[210,310,180,314,150,304]^" +
			"Tapped too early!^" +
			"No car is running.^" +
			"Let's try again?" ,
			CCWordAPI.GAME_FONT ,
			1
			);
			CCGameFail.Initizlize(true);
			break;
			
		case 3:
			CCWordAPI.InitString(
			"[210,324,180,336,150,304]^" +
			"The car has ran away!^" +
			"You took too long to react.^" +
			"Let's try again?" ,
			CCWordAPI.GAME_FONT ,
			1
			);			
			CCGameFail.Initizlize(true);
			break;
		}
	}
	
	private
	void
	WaitStart(
	)
	{
		mChangeFrameCount ++;
		if( mChangeFrameCount >= CHICKFRAMECOUNTMAX )
		{
			mChangeFrameCount = 0;
			mChickFrameCount ++;
			if( mChickFrameCount >= mChangeFrameMax )
			{
				mGameCtrl = GAMERUN;
				GetRunChick();
				CCPub.InitTime();
			}
		}
		// This check runs after the state switch, so a tap on the frame the sprite starts running
		// still counts as too early.
		if( C_OPhoneApp.cLib.getInput().CHKTouchDown() )
		{
			SetResultType(2);
		}
	}
	
	private
	void
	GameRun(
	)
	{
		CCPub.TimeRun();
		if( C_OPhoneApp.cLib.getInput().CHKTouchDown() )
		{
			if( CCPub.GetCountTime() <= CCPub.GetStarScore(0) )
			{
				SetResultType(0);
			}
			else
			{
				SetResultType(1);
			}
		}
		else
		{
			// 1310720 equals 20 << 16, so the chosen sprite moves 20 pixels on each untapped
			// frame.
			mChickVal[(mChickRunIndex<<1) + 1] += CHICKRUNINC;
			// Starting from y 50, the sprite reaches 520 after 24 frames (50 + 24 × 20 = 530), and
			// the round ends as too late.
			if( (mChickVal[(mChickRunIndex<<1) + 1] >> 16) >= 520 )
			{
				SetResultType(3);
			}
		}
	}
	
	
	private
	void
	InitChick(
	)
	{
		int idx , temp;
		for( int i=0 ; i<5 ; i++ )
		{
			mChickFrame[i] = i;
			// Gives x values of 26, 72, 118, 164 and 210, spaced 46 apart, all starting at y 50.
			mChickVal[i<<1] = 26 + i * 46;
			mChickVal[(i<<1)+1] = 50;
			mChickVal[(i<<1)+1] <<= 16;
		}
		// Each swap exchanges a position with its mirror (idx with 4 − idx). So positions 0 and 4
		// share sprites 0 and 4, positions 1 and 3 share sprites 1 and 3, and position 2 always
		// shows sprite 2.
		for( int i=0 ; i<10 ; i++ )
		{
			idx = CCPub.Random(5);
			temp = mChickFrame[idx];
			mChickFrame[idx] = mChickFrame[4-idx];
			mChickFrame[4-idx] = temp;
		}
	}
	
	private
	void
	GetRunChick(
	)
	{
		// Picks the running sprite by position index, independent of the shuffle.
		mChickRunIndex = CCPub.Random(5);
	}
}
