/*
 * Runs a one-tap reaction game. Two figures are drawn one above the other and keep changing while
 * they differ, until a difficulty-dependent number of changes has passed; then a matching pair
 * appears and the timer starts. Each frame MainLoop reads input, then runs Pause, Logic, OnDraw
 * and GameResult in that order, and Logic routes to WaitStart or GameRun by the local mGameCtrl. A
 * tap or a timeout goes through SetResultType, which stores the score and prepares the win or fail
 * screen. GameResult then runs that screen while CCPub.mGameCtrl holds GAMEWIN or GAMEFAIL; retry
 * calls Initialize again, and exit sets mGameCtrl to GAMEEXIT, which ends MainLoop.
 */
package com.Veltabex.game.Second001_Lite;

// ===============================================================================
// 游戏009的具体实现
// ===============================================================================
public class CCGame009 {
	private static final int	WAITSTART = 0;
	private static final int	GAMERUN = 1;
	
	private static final int	FRUITXVAL = 120;
	private static final int	FRUITYVAL1 = 140;
	private static final int	FRUITYVAL2 = 340;
	private static final int	FRUITTOTAL = 6;
	
	private static final int	CHANGECOLORDELAYTIME = 20;
	/**
	 * Base number of figure changes before the match, indexed by CCPub.mGameDifficult, so that
	 * value must be 0, 1 or 2.
	 */
	private static final int[]	ChangeFruitCount = new int[]
	{9,12,15};
	
	/**
	 * Two rows of six sprites. A pair always takes one sprite from each row, at indices mFruitIdx1
	 * and mFruitIdx2, and mFruitType decides which row is drawn on top.
	 */
	private static final int[][]FruitACT =
	{ {
	R.drawable.act_009_ui0000,
	R.drawable.act_009_ui0002,
	R.drawable.act_009_ui0004,
	R.drawable.act_009_ui0006,
	R.drawable.act_009_ui0008,
	R.drawable.act_009_ui000a
	},
	{
		R.drawable.act_009_ui0001,
		R.drawable.act_009_ui0003,
		R.drawable.act_009_ui0005,
		R.drawable.act_009_ui0007,
		R.drawable.act_009_ui0009,
		R.drawable.act_009_ui000b
	} };
	
	private int		mFruitIdx1;
	private int		mFruitIdx2;
	/**
	 * Top index from the previous change; the -1 set by Initialize lets the first pick be any
	 * index.
	 */
	private int		mLastFruitIdx;
	private boolean	mFruitType;
	
	private int		mChangleFruitDelay;
	private int		mChangleFruitCount;
	private int		mChangleFruitMax;
	
	private int		mResultType;
	private int		mResult;
	private int		mGameCtrl;
	
	private void
	Initialize(
	)
	{
		CCWordAPI.InitString
		(
		"[253,410]^" +
		"Please tap only when the two figures are same." ,
		1 ,
		1
		);

		mGameCtrl = WAITSTART;
		// Clearing the shared CCPub.mGameCtrl on retry is what ends the GameResult loop that
		// called Initialize.
		CCPub.mGameCtrl = 0;
		
		mResultType = 255;
		// For example, difficulty 1 with a random extra of 3 gives 15 changes, so the matching
		// pair appears after 15 × 20 = 300 frames.
		mChangleFruitMax = ChangeFruitCount[CCPub.mGameDifficult] + CCPub.Random(5);
		mChangleFruitCount = 0;
		mChangleFruitDelay = 0;
		mLastFruitIdx = -1;
		mFruitType = false;
		GetRandomFruit(false);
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
			
			// Pause blocks inside its own frame loop while the game is paused, so Logic resumes
			// only after the pause ends.
			Pause();
			Logic();
			OnDraw();
			// GameResult runs after OnDraw, so the frame that set a result is drawn before the win
			// or fail screen takes over.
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

		// While paused, this loop keeps reading input and redrawing each frame. The value
		// CCPub.mGameCtrl holds when the loop ends decides between retry, exit, or resuming with
		// touch re-enabled.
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
			// Each pass runs one frame of the win screen until CCPub.mGameCtrl leaves GAMEWIN.
			// Retry restarts the round and exit flags MainLoop to stop.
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
		// Text is hidden on exit and on the fail screen, but the figures are drawn in every state.
		if(
		mGameCtrl != CCPub.GAMEEXIT &&
		CCPub.mGameCtrl != CCPub.GAMEFAIL )
		{
			CCWordAPI.OnDraw();
		}
		
		if( mFruitType )
		{
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(
			FruitACT[0][mFruitIdx1] ,
			FRUITXVAL , FRUITYVAL1 , 1
			);
			
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(
			FruitACT[1][mFruitIdx2] ,
			FRUITXVAL , FRUITYVAL2 , 1
			);
		}
		else
		{
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(
			FruitACT[1][mFruitIdx1] ,
			FRUITXVAL , FRUITYVAL1 , 1
			);
			
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(
			FruitACT[0][mFruitIdx2] ,
			FRUITXVAL , FRUITYVAL2 , 1
			);
		}
	}
	
	private
	void
	GetRandomFruit(
	boolean isSame
	)
	{
		// Re-rolls until the top index differs from the previous one, so the top index changes on
		// every call.
		do
		{
			mFruitIdx1 = CCPub.Random(FRUITTOTAL);
		} while( mLastFruitIdx==mFruitIdx1 );
		mLastFruitIdx = mFruitIdx1;
		if( isSame )
		{
			mFruitIdx2 = mFruitIdx1;
		}
		else
		{
			// A differing pair must not share an index.
			do
			{
				mFruitIdx2 = CCPub.Random(FRUITTOTAL);
			} while( mFruitIdx1==mFruitIdx2 );
		}
		
		// Picks at random which sprite row goes on top, independent of whether the pair matches.
		if( CCPub.Random(2) == 0 )
		{
			mFruitType = false;
		}
		else
		{
			mFruitType = true;
		}
	}
	
	public
	void
	WaitStart(
	)
	{
		mChangleFruitDelay ++;
		
		// Every 20 frames the pair changes. The change that reaches mChangleFruitMax starts the
		// timer and shows the matching pair instead.
		if( mChangleFruitDelay >= CHANGECOLORDELAYTIME )
		{
			mChangleFruitDelay = 0;
			mChangleFruitCount ++;
			
			if( mChangleFruitCount >= mChangleFruitMax )
			{
				mGameCtrl = GAMERUN;
				CCPub.InitTime();
				GetRandomFruit(true);
			}
			else
			{
				GetRandomFruit(false);
			}
		}
		
		// This check runs after the switch above, so a tap on the very frame the match appears
		// still counts as too early.
		if( C_OPhoneApp.cLib.getInput().CHKTouchDown() )
		{
			SetResultType(2);
		}	
	}
	
	public
	void
	GameRun(
	)
	{
		CCPub.TimeRun();
		
		if( C_OPhoneApp.cLib.getInput().CHKTouchDown() )
		{
			// A tap when elapsed time is at or below GetStarScore(0) wins; any later tap fails
			// with no message of its own.
			if( CCPub.GetCountTime() <= CCPub.GetStarScore(0) )
			{
				SetResultType(0);
			}
			else
			{
				SetResultType(1);
			}
		}
		else if ( CCPub.GetCountTime() >= CCPub.GetStarScore(5) )
		{
			// If nobody taps before elapsed time reaches GetStarScore(5), the round ends as too
			// late.
			SetResultType(3);
			mResult = (int)CCPub.GetCountTime();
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
			"[195,358,165,304]^" +
			"The two figures are not same.^" +
			"Let's try agian?" ,
			CCWordAPI.GAME_FONT ,
			1
			);
			CCGameFail.Initizlize(true);
			break;
			
		case 3:
			CCWordAPI.InitString(
			"[210,280,180,340,150,304]^" +
			"Too slow!^" +
			"You took too long to tap.^" +
			"Let's try agian?" ,
			CCWordAPI.GAME_FONT ,
			1
			);
			CCGameFail.Initizlize(true);
			break;
		}
	}
}
