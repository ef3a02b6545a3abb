/*
 * Runs the stage-clear result screen as a state machine that advances one step per MainLoop call.
 * Initialize computes the stars earned from CCPub.mCurScore, reads the stage's stored best, starts
 * the win sound and resets the animation. Logic then moves mGameCtrl from BOXFALL (panel slides
 * in) to SHOWSTAR (stars revealed one by one), to SHOWNEWSCORE only when CHKIsNewScore is true
 * (record badge shrinks in), and to WAITUSERSEL, where a tap or the back key picks retry, menu or
 * next stage. Each step only sets bits in mDispStatus, and OnDraw draws every part whose bit is
 * set, so parts appear in order and stay. SaveRecord runs once, on the frame the buttons appear.
 */
package com.Veltabex.game.Second001_Lite;

import android.view.KeyEvent;

public class CCGameWin 
{
	/**
	 * Values of mGameCtrl, walked in the order BOXFALL, SHOWSTAR, SHOWNEWSCORE, WAITUSERSEL rather
	 * than in numeric order.
	 */
	private static final int WAITUSERSEL 		= 3;
	private static final int SHOWSTAR 			= 1;
	private static final int SHOWNEWSCORE 		= 2;
	
	private static final int BOXFALL			= 0;
	/**
	 * The panel moves 51 px left per frame in 16.16 form. From 400 it reaches 349, 298, 247, then
	 * 196, where the figure is shown because 196 is at or below 200. The next step gives 145,
	 * which clamps to 160, so the slide takes five frames.
	 */
	private static final int BOXFALLINC			= (int)(51F * 65536); 
	/**
	 * The figure moves 24 px right per frame in 16.16 form once FIGURE_DISP is set.
	 */
	private static final int FIGUREMOVEINC		= (int)(24F * 65536);   
	/**
	 * Frames between successive star reveals; the first reveal waits only the 2 frames set in
	 * Initialize.
	 */
	private static final int SHOWSTARDELAY		= 8;
	private static final int TIPOFFSETX			= 14;
	
	/**
	 * Bits of mDispStatus, one per screen part; after Initialize they are only ever OR-ed in, so a
	 * part once shown stays drawn.
	 */
	private static final int HIGHSCORE_DISP				= 0x1;
	private static final int RECORDSTAR_DISP			= 0x2;
	private static final int CURSCORE_DISP				= 0x4;
	private static final int FIGURE_DISP				= 0x20;
	private static final int BUTTON_DISP				= 0x10;
	private static final int NEWSCORE_DISP				= 0x40;
	private static final int DIFFICULTREQUITE_DISP		= 0x80;
	
	private static int mDispStatus;
	// 16.16 fixed-point positions
	private static int mFigureXVal;
	private static int mBoxXVal;
	
	/**
	 * Frame countdown used by ShowCurStar.
	 */
	private static int mDispCount;
	/**
	 * Stars earned by this run, 0 to 5, from GetStarNum; saved with the record.
	 */
	private static int mCurStarNum;
	/**
	 * Stars revealed so far; OnDrawCurStar draws this many filled slots.
	 */
	private static int mCurDispStarNum;
	
	private static float mNewScoreScale;
	/**
	 * Screen-local state, separate from CCPub.mGameCtrl, which tells the outer loop how the screen
	 * ended.
	 */
	private static int mGameCtrl;
	private static int mCurTotalStar;

	/**
	 * Stored stars read before this run is saved.
	 */
	private static int mCurRecordStarNum;
	/**
	 * Copy of the stored best taken by LoadRecord. SaveRecord updates CCPub.mCurHighScore but not
	 * this copy, so the screen keeps showing the previous best and CHKIsNewScore compares against
	 * it.
	 */
	private static int mCurHighScore;		
	
	 
	/**
	 * Ten-sprite number sets passed to CM_PaintNum and TimeShow: ScoreNum00 for the stored best
	 * and the difficulty figures, ScoreNum01 for the current score, ScoreNum02 for the star
	 * thresholds, and StageNum for stage numbers.
	 */
	public static final int[] ScoreNum00 = {
		R.drawable.act_result_ui0013, R.drawable.act_result_ui0014, R.drawable.act_result_ui0015, R.drawable.act_result_ui0016, R.drawable.act_result_ui0017,
		R.drawable.act_result_ui0018, R.drawable.act_result_ui0019, R.drawable.act_result_ui001a, R.drawable.act_result_ui001b, R.drawable.act_result_ui001c
	};	
	
	
	public static final int[] ScoreNum01 = {
		R.drawable.act_result_ui0009, R.drawable.act_result_ui000a, R.drawable.act_result_ui000b, R.drawable.act_result_ui000c, R.drawable.act_result_ui000d,
		R.drawable.act_result_ui000e, R.drawable.act_result_ui000f, R.drawable.act_result_ui0010, R.drawable.act_result_ui0011, R.drawable.act_result_ui0012
	};
	
	public static final int[] ScoreNum02 = {
		R.drawable.act_gamewin_ui0000, R.drawable.act_gamewin_ui0001, R.drawable.act_gamewin_ui0002, R.drawable.act_gamewin_ui0003, R.drawable.act_gamewin_ui0004,
		R.drawable.act_gamewin_ui0005, R.drawable.act_gamewin_ui0006, R.drawable.act_gamewin_ui0007, R.drawable.act_gamewin_ui0008, R.drawable.act_gamewin_ui0009		
	};
	
	public static final int[] StageNum = {
		R.drawable.act_result_ui001d, R.drawable.act_result_ui001e, R.drawable.act_result_ui001f, R.drawable.act_result_ui0020, R.drawable.act_result_ui0021,
		R.drawable.act_result_ui0022, R.drawable.act_result_ui0023, R.drawable.act_result_ui0024, R.drawable.act_result_ui0025, R.drawable.act_result_ui0026
	};	
	
	
	/**
	 * Six badge frames, cycled by nVBLCount % 6 in OnDrawNewScore.
	 */
	private static final int[] NewScore = 
	{
		R.drawable.act_gamewin_ui0100, R.drawable.act_gamewin_ui0101, R.drawable.act_gamewin_ui0102, R.drawable.act_gamewin_ui0103, R.drawable.act_gamewin_ui0104, 
		R.drawable.act_gamewin_ui0105
	};
	
	/**
	 * Resting positions of the three result buttons. Index i pairs with MenuBTN[i] and with the
	 * switch in CHKTouchBTN: 0 retry, 1 menu, 2 next.
	 */
	private static final int[][] MenuBTNVal = {{58, 120}, {58, 172}, {58, 224}};
	
	/**
	 * Indexed by CCPub.mGameDifficult, so these tables cover difficulties 0 to 2.
	 */
	private static final int[] DifficultRequireACT = {R.drawable.act_result_ui0301, R.drawable.act_result_ui0302, R.drawable.act_result_ui0303};
	private static final int[] DifficultRequireYVal = {329, 329, 365};
	private static final int[] MenuBTN 			= {R.drawable.act_result_ui0004, R.drawable.act_result_ui0003, R.drawable.act_result_ui0002};
	
	/**
	 * GetStarNum and LoadRecord run here, before any SaveRecord, because SaveRecord compares
	 * against the CCPub.mCurHighScore that LoadRecord reads.
	 */
	public static void Initialize()
	{ 
		mNewScoreScale = 2.3f;
		GetStarNum();
		LoadRecord();
		CCMedia.StopMusic();
		CCMedia.PlayBGM_Win();
		
		mGameCtrl = BOXFALL;
		mCurDispStarNum = 0;
		// The panel starts at x 400 and the figure at x -180, both in 16.16; BoxFall and
		// FigureCtrl move them to 160 and -20.
		mBoxXVal = (int)(400.0F * 65536.0F);
		mDispStatus = HIGHSCORE_DISP | RECORDSTAR_DISP;
		mFigureXVal = (int)(-180.0F * 65536.0F);
		mDispCount = 2;
		
		mCurRecordStarNum = CCSecond.cRecord.GetStageStarNum(CCPub.mGameDifficult, CCPub.mGameLevel);
		mCurTotalStar = CCPub.GetTotalStar(CCPub.mGameDifficult);
		
		// Marks this screen active for the outer loop until CHKTouchBTN replaces it with GAMEEXIT
		// or GAMERETRY.
		CCPub.mGameCtrl = CCPub.GAMEWIN;
	}
	
	private static void LoadRecord()
	{
		CCPub.mCurHighScore = CCSecond.cRecord.GetStageScore(CCPub.mGameDifficult, CCPub.mGameLevel);
		mCurHighScore = CCPub.mCurHighScore;
	}
	
	private static void SaveRecord()
	{
		// Unlocks the next stage only while mGameLevel + 1 < TOTALLEVEL, that is for mGameLevel 0..7.
		if((CCPub.mGameLevel + 1) < CCPub.TOTALLEVEL)
			CCSecond.cRecord.UnlockStage(CCPub.mGameDifficult, CCPub.mGameLevel+1);
    	
		// ResultType 0 means lower scores are better and 1 means higher. The record is written
		// when none is stored (any current score, zero included), or when a positive current score
		// ties or beats it. A tie therefore rewrites the entry with this run's stars.
		if(CCPub.ResultType[CCPub.GetCurLevel()] == 0)
		{
			if(CCPub.mCurHighScore <= 0 || (CCPub.mCurScore <= CCPub.mCurHighScore && CCPub.mCurScore > 0)){
	        	CCPub.mCurHighScore = CCPub.mCurScore;
	        	CCSecond.cRecord.UpdateRecord(CCPub.mGameDifficult, CCPub.mGameLevel, CCPub.mCurScore, (byte)(mCurStarNum & 0xFF));
			}
		}
		else if(CCPub.ResultType[CCPub.GetCurLevel()] == 1)
		{
			if(CCPub.mCurHighScore <= 0 || (CCPub.mCurScore >= CCPub.mCurHighScore && CCPub.mCurScore > 0)){
	        	CCPub.mCurHighScore = CCPub.mCurScore;
	        	CCSecond.cRecord.UpdateRecord(CCPub.mGameDifficult, CCPub.mGameLevel, CCPub.mCurScore, (byte)(mCurStarNum & 0xFF));
			}
		}
		// Runs whether or not a record changed, after the unlock above.
		CCSecond.cRecord.SaveRecord();
		// Recomputed after the update, so the total drawn once DIFFICULTREQUITE_DISP is set
		// reflects the saved record.
		mCurTotalStar = CCPub.GetTotalStar(CCPub.mGameDifficult);
	}
	
	/**
	 * Counts the thresholds GetStarScore(0..4) that the score meets, stopping at the first miss.
	 * With lower-is-better star scores 60, 50, 40, 30, 20 and a score of 45, it passes 60 and 50
	 * and fails 40, giving 2 stars. A score of 0 gets no stars.
	 */
	private static void GetStarNum()
	{
		mCurStarNum = 0;
		if(CCPub.mCurScore == 0)return;
		
		if(CCPub.ResultType[CCPub.GetCurLevel()] == 0)
		{
			for(int i = 0; i < 5; i++)
			{
				if(CCPub.mCurScore <= CCPub.GetStarScore(i))
					mCurStarNum++;
				else
					break;
			}
		}
		else if(CCPub.ResultType[CCPub.GetCurLevel()] == 1)
		{
			for(int i = 0; i < 5; i++)
			{
				if(CCPub.mCurScore >= CCPub.GetStarScore(i))
					mCurStarNum++;
				else
					break;
			}
		}
	}
	
	/**
	 * Once a button or the back key sets mGameCtrl to GAMEEXIT, Logic matches no state and only the
	 * figure still moves. The channel-1 sound is stopped on every such frame.
	 */
	public static void MainLoop()
	{
		Logic();	
		OnDraw();


		if(mGameCtrl == CCPub.GAMEEXIT)
			CCMedia.StopPCM();
	}
	
	/**
	 * Runs the current state's step, then moves the figure, which keeps sliding in whatever the
	 * state once shown.
	 */
	private static void Logic()
	{
		switch(mGameCtrl)
		{
		case BOXFALL:
			BoxFall();
			break;
		case SHOWSTAR:
			ShowCurStar();
			break;
		case SHOWNEWSCORE:
			ShowNewScore();
			break;
		case WAITUSERSEL:
			CHKTouchBTN();
			break;
		}	
		FigureCtrl();
	}
	
	private static void BoxFall()
	{
		mBoxXVal -= BOXFALLINC;
		if((mBoxXVal >> 16) <= 200)
			mDispStatus |= FIGURE_DISP;
		if((mBoxXVal >> 16) <= 160)
		{
			// Snapping to 160 makes (mBoxXVal >> 16) - 160 zero for every later draw, so the
			// buttons sit exactly on their hit areas.
			mBoxXVal = (int)(160.0F * 65536.0F);
			mGameCtrl = SHOWSTAR;
			mDispStatus |= (RECORDSTAR_DISP | CURSCORE_DISP);
		}
	}
	
	private static void ShowCurStar()
	{
		mDispCount--;
		// With 3 stars the checks fall on frames 2, 10 and 18. The first two raise mCurDispStarNum
		// to 1 and 2; the third raises it to 3 and ends the reveal in that same frame.
		if(mDispCount == 0)
		{
			mDispCount = SHOWSTARDELAY;
			
			// A result of no stars shows none.
			if(mCurDispStarNum >= mCurStarNum || ++mCurDispStarNum >= mCurStarNum)
			{
				mDispCount = 0;
				// A new record plays the badge first and leaves saving to ShowNewScore; otherwise
				// the record is saved now and the buttons appear.
				if(CHKIsNewScore())
				{
					mDispStatus |= NEWSCORE_DISP;
					mGameCtrl = SHOWNEWSCORE;
				}
				else
				{
					SaveRecord();
					mDispStatus |= (BUTTON_DISP | DIFFICULTREQUITE_DISP);
					mGameCtrl = WAITUSERSEL;
				}
			}			
		}
	}
	
	/**
	 * Waits until BoxFall sets FIGURE_DISP. From -180 it steps through -156, -132, and so on to
	 * -36, then -12, and is drawn once at -12. On the next frame -12 >= -20 holds and it snaps to
	 * -20.
	 */
	private static void FigureCtrl()
	{
		if((mDispStatus & FIGURE_DISP) != 0)
		{
			if(mFigureXVal / 65536 >= -20)
			{
				mFigureXVal = (int)(-20.0F * 65536.0F);
			}
			else
				mFigureXVal += FIGUREMOVEINC;
		}
	}
	
	/**
	 * Shrinks the badge 0.2 per frame: 2.1, 1.9, down to 1.1, then about 0.9. That value clamps to
	 * 1.0 on the seventh frame, when the record is saved and the buttons appear.
	 */
	private static void ShowNewScore()
	{
		mNewScoreScale -= 0.2f;
		if(mNewScoreScale <= 1.0f)
		{
			mNewScoreScale = 1.0f;
			SaveRecord();
			mDispStatus |= (BUTTON_DISP | DIFFICULTREQUITE_DISP);
			mGameCtrl = WAITUSERSEL;
		}
	}
	
	/**
	 * Polled only in WAITUSERSEL. Each way out sends a CCMsg and sets CCPub.mGameCtrl for the
	 * outer loop. It also sets the local mGameCtrl to GAMEEXIT, so no further input is read.
	 */
	private static void CHKTouchBTN()
	{
		// The back key acts like the menu button but does not call StopMusic.
		if(C_OPhoneApp.cLib.getInput().CHKUpKey(KeyEvent.KEYCODE_BACK))
		{
			C_OPhoneApp.cLib.getMessageMgr().SendMessage(CCMsg.MENU, 0, 0, 0, 0, 0);
			CCPub.mGameCtrl = CCPub.GAMEEXIT;
			
			mGameCtrl = CCPub.GAMEEXIT;
			CCMedia.PlaySFX_Click();
			return;
		}
		if(C_OPhoneApp.cLib.getInput().CHKTouchDown())
		{
			// Hit areas are the fixed MenuBTNVal positions plus 16 px on each side, while the
			// buttons are drawn at those positions plus X, which is zero by now. The first button
			// hit wins.
			for(int i = 0; i < 3; i++)
			{
				if(C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(C_OPhoneApp.cLib.getInput().GetTouchDownX(), C_OPhoneApp.cLib.getInput().GetTouchDownY(), 16, 16, 16, 16, MenuBTN[i], MenuBTNVal[i][0], MenuBTNVal[i][1]))
				{
					switch(i)
					{
					case 1:
						C_OPhoneApp.cLib.getMessageMgr().SendMessage(CCMsg.MENU, 0, 0, 0, 0, 0);
						CCPub.mGameCtrl = CCPub.GAMEEXIT;
						CCMedia.StopMusic();
						break;
						
					case 2:
						C_OPhoneApp.cLib.getMessageMgr().SendMessage(CCMsg.NEXT, 0, 0, 0, 0, 0);	
						CCPub.mGameCtrl = CCPub.GAMEEXIT;
						CCMedia.StopMusic();
						break;
						
					// Index 0 sets GAMERETRY and switches to the in-stage music. Indexes 1 and 2 set
					// GAMEEXIT and stop the music.
					default :
						C_OPhoneApp.cLib.getMessageMgr().SendMessage(CCMsg.RETRY, 0, 0, 0, 0, 0);
						CCPub.mGameCtrl = CCPub.GAMERETRY;
						CCMedia.PlayBGM_Instage();
						break;						
					}
					CCMedia.PlaySFX_Click();
					mGameCtrl = CCPub.GAMEEXIT;
					return;
				}
			}

		}	
	}
	
	/**
	 * Draws every part each frame in this order. Each part returns early unless its mDispStatus
	 * bit is set, except the box, the stage info and the difficulty frame, which always draw.
	 */
	private static void OnDraw()
	{
		CCPub.GameTitle();
		OnDrawBox();
		OnDrawHighScore();
		OnDrawRecordStar();
		OnDrawCurScore();
		OnDrawCurStar();
		OnDrawMenuBTN();
		OnDrawStageInfo();
		OnDrawFigure();
		OnDrawNewScore();
		OnDrawDifficultRequire();
	}
	
	private static void OnDrawBox()
	{
		// Other draw methods use this X minus 160, so their offsets are relative to the resting
		// panel.
		int X = (mBoxXVal >> 16);
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_ui0200, 160, 240, 6);
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_result_ui0000, X, 240, 6);		//底板
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_result_ui0027, X + 88 + 14, 240, 6);
	}
	
	private static void OnDrawHighScore()
	{
		if((mDispStatus & HIGHSCORE_DISP) == 0)return;
		
		int X =  (mBoxXVal >> 16) - 160;
		int Y = 199;
		int Offset = 12;
		
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_result_ui0028, X + 230 , 187, 6);	//history

		// With no stored best, a single fixed sprite is drawn in place of the number and unit.
		if(mCurHighScore > 0)
		{
			// Non-time units are painted as plain digits. The time unit goes through TimeShow,
			// whose return value advances Y in the same way.
			if(CCPub.GetUnitType() != CCPub.UNIT_S)
			{
				CCPub.CM_PaintNum(mCurHighScore, X + 230, Y, Offset, 6, CCPub.ALIGN_LEFT, ScoreNum00);
				// Moves Y past the digits plus 2 px so the unit sprite follows the number; a best
				// of 1234 moves Y from 199 by 4 * 12 + 2 = 50 to 249.
				Y += (CCPub.CM_GetNumCount(mCurHighScore) * Offset + 2);
			}
			else
				Y += CCPub.TimeShow(mCurHighScore, X + 230, Y, Offset, Offset - 2, 0, 6, ScoreNum00);
							
			CCPub.OnDrawResultUint(0, CCPub.GetUnitType(), X + 230, Y, 6);
		}
		else
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_gamewin_ui000a, X + 230, Y, 6);
	}
	
	private static void OnDrawRecordStar()
	{
		// Stored stars are shown only once a stored best exists.
		if((mDispStatus & RECORDSTAR_DISP) == 0 || mCurHighScore <= 0)return;		
		int X = (mBoxXVal >> 16) - 160;
		int Offset = 19;
		
		int StarNum = mCurRecordStarNum;
		// Five slots sit 19 px apart, from y 202 to 202 + 4 * 19 = 278. Filled stars are laid from
		// one end and empty ones from the other, so together they fill all five.
		int EmptyNum = (StarNum < 0 ? 5 : 5 - StarNum);
		
		CCPub.OnDrawStar(R.drawable.act_result_ui0007, StarNum, X + 189 + 19, 202, Offset, CCPub.ALIGN_LEFT, 6);
		CCPub.OnDrawStar(R.drawable.act_result_ui0008, EmptyNum, X + 189 + 19, 278, Offset, CCPub.ALIGN_RIGHT, 6);
	}
	
	private static void OnDrawCurScore()
	{
		if((mDispStatus & CURSCORE_DISP) == 0)return;
		
		int X =  (mBoxXVal >> 16) - 160;
		int Y = 167;
		int Offset = 17;

		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_result_ui0029, X + 178, Y - 18, 6);		//current
		if(CCPub.GetUnitType() != CCPub.UNIT_S)
		{
			CCPub.CM_PaintNum(CCPub.mCurScore, X + 178, Y, Offset, 6, CCPub.ALIGN_LEFT, ScoreNum01);
			Y += (CCPub.CM_GetNumCount(CCPub.mCurScore) * Offset + 2);
		}
		else
			Y += CCPub.TimeShow(CCPub.mCurScore, X + 178, Y, Offset, Offset - 2, 1, 6, ScoreNum01);

		CCPub.OnDrawResultUint(1, CCPub.GetUnitType(), X + 178, Y, 6);
	}
	
	/**
	 * Drawn from the start, since Initialize sets RECORDSTAR_DISP, so the thresholds and empty
	 * slots show while the panel slides in. Filled slots grow as ShowCurStar raises
	 * mCurDispStarNum.
	 */
	private static void OnDrawCurStar()
	{
		if((mDispStatus & RECORDSTAR_DISP) == 0)return;
		
		int X = (mBoxXVal >> 16) - 160;
		int StarNum = mCurDispStarNum;
		int Offset = 34;
		int Y = 167;
		CCPub.OnDrawStar(R.drawable.act_result_ui0005, StarNum, X + 156, Y, Offset, CCPub.ALIGN_LEFT, 6);
		// Slots run 34 px apart, from y 167 to 167 + 4 * 34 = 303.
		CCPub.OnDrawStar(R.drawable.act_result_ui0006, 5 - StarNum, X + 156, Y + Offset * 4, Offset, CCPub.ALIGN_RIGHT, 6);
		
		
		if(CCPub.GetUnitType() != CCPub.UNIT_S)
		{
			Y += 1;
			// Threshold i is painted beside slot i, as digits or through TimeShow depending on the
			// unit type.
			for(int i = 0; i < 5; i++)
			{
				CCPub.CM_PaintNum(CCPub.GetStarScore(i), X + 135, Y + (i*Offset), 6, 6, CCPub.ALIGN_CENTER, ScoreNum02);
			}
		}
		else
		{
			Y -= 7;
			for(int i = 0; i < 5; i++)
				CCPub.TimeShow(CCPub.GetStarScore(i), X + 135, Y + (i*Offset), 6, 4, 2, 6, ScoreNum02);
		}
	}
	
	private static void OnDrawMenuBTN()
	{
		if((mDispStatus & BUTTON_DISP) == 0)return;
		int X = (mBoxXVal >> 16) - 160;
		
		for(int i = 0; i < 3; i++)
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(MenuBTN[i], MenuBTNVal[i][0] + X, MenuBTNVal[i][1], 6);
	}
	
	private static void OnDrawStageInfo()
	{
		int X = (mBoxXVal >> 16) - 160 + 238 + 40;
		int Y = 347;
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_result_ui002b, X, Y, 6);
		
		X -= 7;
		Y += 11;
		// Stages are shown 1-based.
		CCPub.CM_PaintNum((CCPub.mGameLevel + 1), X, Y, 7, 11, 6, CCPub.ALIGN_LEFT, StageNum);
		// two-digit stage numbers shift the separator further
		if(CCPub.mGameLevel < 9){
			X -= 11;
			Y += 21;
		}else{
			X -= (11 + 7);
			Y += 21;
			Y += 11;
		}
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_result_ui002a, X, Y, 6);
		// TOTALLEVEL is also the stage cap in SaveRecord.
		CCPub.CM_PaintNum(CCPub.TOTALLEVEL, X - 9, Y + 15, 7, 11, 6, CCPub.ALIGN_LEFT, StageNum);
	}
	
	
	private static void OnDrawFigure()
	{
		if((mDispStatus & FIGURE_DISP) == 0)return;
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_result_ui0001, mFigureXVal / 65536, 407, 6);
	}
	
	private static void OnDrawNewScore()
	{
		if((mDispStatus & NEWSCORE_DISP) == 0)return;
		// The frame is chosen from the global frame counter, so the badge keeps animating after
		// its scale settles at 1.0.
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(NewScore[C_OPhoneApp.cLib.nVBLCount % 6], 65, 320, 6, 1.0f, mNewScoreScale);
	}
	
	private static void OnDrawDifficultRequire()
	{
		int X = (mBoxXVal >> 16) - 160 + 113;
		int Offset = 12;
		
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_result_ui0300, X, 240, 6);
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(DifficultRequireACT[CCPub.mGameDifficult], X - 22, DifficultRequireYVal[CCPub.mGameDifficult], 6);
		
		// A star count from UnlockDifficultStarNum is painted only for difficulties 0 and 1.
		if(CCPub.mGameDifficult < 2)
			CCPub.CM_PaintNum(CCPub.UnlockDifficultStarNum[CCPub.mGameDifficult], X - 22, DifficultRequireYVal[CCPub.mGameDifficult] - 161, Offset - 2, 6, CCPub.ALIGN_CENTER, ScoreNum00);
		
		// The player's total appears only after SaveRecord has recomputed mCurTotalStar.
		if((mDispStatus & DIFFICULTREQUITE_DISP) == 0)return;
		CCPub.CM_PaintNum(mCurTotalStar, X, 254, Offset - 2, 6, CCPub.ALIGN_LEFT, ScoreNum00);	

	}
	
	/**
	 * Returns false when no best is stored, so a first clear never shows the badge. The comparison
	 * is strict: a tie is not new, although SaveRecord still rewrites the record on a tie.
	 */
	private static boolean CHKIsNewScore()
	{
		if(mCurHighScore <= 0)return false;
		
		if(CCPub.ResultType[CCPub.GetCurLevel()] == 0)
		{
			if(CCPub.mCurScore < mCurHighScore)return true;
		}else if(CCPub.ResultType[CCPub.GetCurLevel()] == 1)
		{
			if(CCPub.mCurScore > mCurHighScore)return true;
		}
		return false;
	}
}
