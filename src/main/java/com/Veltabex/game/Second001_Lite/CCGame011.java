/*
 * Runs a dialing game. The first tap starts the timer and shows a digit, and each correct press on
 * the number keyboard shows a new, different digit until ten have been dialed. MainLoop dispatches
 * each frame on the shared CCPub.mGameCtrl to run the win or fail screens, retry or exit; in plain
 * play it calls Control and then CHKResult. Control checks the pressed key against mCorrectnum,
 * and CHKResult ends the round on the tenth correct press or when too long has passed since the
 * last correct one. GameShow draws the timer and the current digit.
 */
package com.Veltabex.game.Second001_Lite;

// ===============================================================================
// 游戏011的实现
// ===============================================================================
public class CCGame011 {
	/**
	 * Serves both as the bound passed to Random for digits and as the number of correct presses
	 * that ends the round.
	 */
	private static final int	CPRISENUM_MAX = 10;
	
	private int				mPriseCount;
	/**
	 * Holds mCountTime at the latest correct press, or 0 until then; CHKResult measures the
	 * allowed gap from it.
	 */
	private long			mOneOperateBegTime;
	private boolean			mRun;
	private int				mCorrectnum;
	private boolean			misCountTime;
	
	private void
	Initialize(
	)
	{
		CCPub.InitPub();
		mRun = true;
		misCountTime = false;
		// -1 means no digit is shown, both before the first tap and after the tenth correct press.
		mCorrectnum = -1;
		mPriseCount = 0;
		mOneOperateBegTime = 0;
		CCPub.InitTime();
		
		CCWordAPI.InitString(
			"[240,350]^" +
			"Dial the number as it appears." ,
			CCWordAPI.GAME_FONT ,
			1
			);
	}
	
	public
	void
	MainLoop(
	)
	{
		Initialize();
		
		C_OPhoneApp.cLib.getGameCanvas().LoadText(
		            R.drawable.scr_game_bg ,
		            0 , 0
		            );
		
		C_OPhoneApp.cLib.ClearACT() ;
		CCPub.ShowNumKeyBoard();
		GameShow();
		CCPub.GameTitle();
		C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED) ;
		
		// Restarts the timer after the fade-in. Control restarts it again at the first tap, so
		// time spent before that tap is not scored.
		CCPub.InitTime();
		
		while(mRun)
		{
			C_OPhoneApp.cLib.ClearACT() ;
			C_OPhoneApp.cLib.ReadTouch() ;
			C_OPhoneApp.cLib.getInput().ReadKeyBoard();
			
			// Pause is skipped while a win or fail screen is running.
			if(CCPub.mGameCtrl!=CCPub.GAMEWIN&&CCPub.mGameCtrl!=CCPub.GAMEFAIL)
			{
				CCPub.Pause() ;
			}
			
			// GAMEWIN_INIT/GAMEFAIL_INIT_TRUE first set up the win/fail screen, then fall through to run it
			switch(CCPub.mGameCtrl)
			{
				case CCPub.GAMEWIN_INIT:
					CCGameWin.Initialize();
				case CCPub.GAMEWIN:
					CCGameWin.MainLoop();
					break;
					
				case CCPub.GAMEFAIL_INIT_TRUE:
					CCGameFail.Initizlize(true);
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
					if(CCPub.GetPauseStatus())
					{
						CCPub.mGameCtrl=CCPub.GAMEPAUSE ;
					}
					break;
					
				case CCPub.GAMEEXIT:
					mRun=false ;
					break;
				
				default:
					if(!CCPub.GetPauseStatus()){
						// Instruction text is drawn only while CCPub.mGameCtrl is 0, that is,
						// before any result.
						if(CCPub.mGameCtrl==0)
							CCWordAPI.OnDraw();
						CCPub.input_CHKTouchDown();
						CCPub.ReadNumKeyBoard();
						// Control runs before CHKResult, so the tenth correct press is judged in
						// the same frame.
						Control();
						CHKResult();
					}
					break;
			}
			
			if( CCPub.mGameCtrl==CCPub.GAMEEXIT )
			{
				mRun = false;
			}
			
			CCPub.ShowNumKeyBoard();
			GameShow();
			C_OPhoneApp.cLib.WaitBLK() ;
		}
		
		C_OPhoneApp.cLib.ViewDark(CCPub.VIEWSPEED) ;
	}
	
	private
	void
	InitNum(
	)
	{
		int ran;
		// The new digit always differs from the last one, so two prompts in a row never repeat.
		do
		{
			ran = CCPub.Random(CPRISENUM_MAX);
		} while( mCorrectnum == ran );
		mCorrectnum = ran;
	}
	
	private
	void
	Control(
	)
	{
		if((CCPub.mTouchFlag&CCPub.TOUCHDOWN)==CCPub.TOUCHDOWN)
		{
			if(!misCountTime)
			{
				// The first touch-down only starts the timer and shows the first digit; it is not
				// judged as a key press.
				CCPub.InitTime() ;
				misCountTime=true ;
				InitNum();
			}
			else
			{
				if( CCPub.mSelKey!=-1)
				{
					if( mCorrectnum == CCPub.C_NUMIDXTBL[CCPub.mSelKey] )
					{
						InitNum();
						mPriseCount++;
						mOneOperateBegTime = CCPub.mCountTime;
						if( mPriseCount == CPRISENUM_MAX )
						{
							// Clearing mCorrectnum hides the digit; CHKResult decides whether the
							// round is won.
							mCorrectnum = -1;
						}
					}
					else
					{
						CCWordAPI.InitString(
						"[195,340,165,304]^" +
						"Wrong number pressed!^" +
						"Let's try again?" ,
						CCWordAPI.RESULT_FONT ,
						1
						);
						CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_TRUE;
					}
				}
			}
		}
		if( misCountTime )
		{
			CCPub.TimeRun();
		}
	}
	
	private
	void
	CHKResult(
	)
	{
		if( mPriseCount >= CPRISENUM_MAX )
		{
			// Finishing at or beyond GetStarScore(0) is not a win. GAMEFAIL_INIT_FALSE opens the fail screen
			// without a message of its own.
			if( CCPub.mCountTime >= CCPub.GetStarScore(0) )
			{
				CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_FALSE;
			}
			else
			{
				CCPub.mGameCtrl = CCPub.GAMEWIN_INIT;
			}

			// The stored score is the total elapsed time, whether the round was won or failed.
			CCPub.mCurScore = (int)CCPub.mCountTime;
		}

		// fail when no correct number was dialed within 5 seconds
		if( CCPub.mCountTime - mOneOperateBegTime >= 5000 )
		{
			CCWordAPI.InitString(
			"[210,280,180,338,150,304]^" +
			"Times Up!^" +
			"You took too long to complete.^" +
			"Let's try again?" ,
			CCWordAPI.RESULT_FONT ,
			1
			);
			CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_TRUE;	
		}
	}
	
	private
	void
	GameShow(
	)
	{
		if( !misCountTime )
		{
			// Before the first tap, the start prompt and a time of zero are shown.
			CCPub.TapGameStart(220);
			CCPub.CurTimeShow(0);
		}
		else
		{
			CCPub.CurTimeShow( (int)CCPub.mCountTime );
		}
		if( mCorrectnum != -1 )
		{
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(
			CCPub.NUMB1ACTTBL[mCorrectnum] ,
			180 , 240 , 0
			);
		}
	}
	
}
