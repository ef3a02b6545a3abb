/*
 * Runs the failure screen after a lost round. A result box slides in from the right and a figure
 * slides in from the left, and once both rest the player can retry or return to the menu.
 * BoxTipFall and FigureCtrl move 16.16 fixed-point positions each frame. Each draw helper shifts
 * its output by the box's distance from its resting x of 160, so the contents travel with the box.
 * mDispStatus bits choose which parts are drawn, while mGameCtrl moves from BOXTIPFALL to
 * WAITUSERSEL and then to GAMEEXIT.
 */
package com.Veltabex.game.Second001_Lite;

import android.view.KeyEvent;

/**
 * Failure screen with all-static state. Initizlize must run first, and its GAMEFAIL in
 * CCPub.mGameCtrl keeps CCGame030.GameResult calling MainLoop each frame.
 */
public class CCGameFail
{
//FIELD: The prefix "m" means this field is a group variable
	private static final int REQUIRESCORE_DISP = 0x0001;
	private static final int BUTTON_DISP = 0x0004;
	private static final int WORDTIP_DISP = 0x0002;
	private static final int FIGURE_DISP = 0x0020;
	/**
	 * These steps are in 16.16 fixed point: 24 pixels per frame for the figure and 51 for the box.
	 */
	private static final int FIGUREMOVEINC = 0x00180000;
	private static final int BOXTIPFALL = 0x0000;
	private static final int BOXFALLINC = 0x00330000;
	private static final int WAITUSERSEL = 1;
	private static final int TOUCHRANGE = 0x0010;

	private static final int[][] MenuBTNVal = {{68,132},{68,209}};
	private static final int[] MenuBTN = {R.drawable.act_result_ui0004,R.drawable.act_result_ui0003};

	private static int mDispStatus;
	private static int mBoxXVal;
	private static int mFigureXVal;
	private static boolean mFigureOnTarget;
	private static int mGameCtrl;
	private static boolean mFailMode;
	private static boolean mRequireType;
	private static int mRequireScore;
	
	public CCGameFail()//Constructor
	{
	}

	public static void Initizlize(boolean mode)
	{
		mFailMode = mode;
		mGameCtrl = BOXTIPFALL;
		CCMedia.StopMusic();
		CCMedia.PlayBGM_Fail();
		// Without a message, the screen compares the score with GetStarScore(0); a ResultType
		// other than 0 or 1 keeps the previous mRequireType.
		if(mFailMode == false)
		{
			mRequireScore = CCPub.GetStarScore(0);
			if (CCPub.ResultType[CCPub.GetCurLevel()] == 0)
				mRequireType = false;
			else if (CCPub.ResultType[CCPub.GetCurLevel()] == 1)
				mRequireType = true;
			mDispStatus = 0;
		} 
		else
		{
			mDispStatus = WORDTIP_DISP;
		}

		// The box starts at x 400 and the figure at x -180, both shifted into fixed point.
		mBoxXVal = 400 << 16;
		mFigureXVal = -180 << 16;
		mFigureOnTarget = false;
		CCPub.mGameCtrl = CCPub.GAMEFAIL;
	}

// MainLoop
	public static void MainLoop()
	{
		Logic();
		OnDraw();
		if(mGameCtrl == CCPub.GAMEEXIT)
			CCMedia.StopPCM();
	}

	private static void Logic()
	{
		switch (mGameCtrl)
		{
		case BOXTIPFALL:
			BoxTipFall();
			break;
		default:
			CHKTouchBTN();
			break;
		}
		FigureCtrl();
	}

	private static void BoxTipFall()
	{
		// The box x runs 400, 349, 298, 247, 196; at 196 (x <= 200) the figure appears. The next
		// step gives 145, which clamps to 160 and shows the buttons with either the message or the
		// score panel.
		mBoxXVal = mBoxXVal - BOXFALLINC;
		int X = mBoxXVal >> 16;
		if (X <= 200)
		{
			mDispStatus |= FIGURE_DISP;
		}
		if (X <= 160)
		{
			mGameCtrl = WAITUSERSEL;
			mBoxXVal = 160 << 16;
			if (mFailMode == true)
				mDispStatus |= BUTTON_DISP | WORDTIP_DISP;
			else
				mDispStatus |= BUTTON_DISP | REQUIRESCORE_DISP;
		}
	}

	private static void FigureCtrl()
	{
		if ((mDispStatus & FIGURE_DISP) != 0) 
		{
			// Once shown, the figure advances from -180 and reaches -12 after seven steps. On the
			// next frame it passes the -20 test, clamps to -20 and lets CHKTouchBTN accept input.
			if (mFigureXVal / 0x10000 >= -20)
			{
				mFigureXVal = -20 << 16;
				mFigureOnTarget = true;
			} 
			else
			{
				mFigureXVal += FIGUREMOVEINC;
			}
		}
	}

	private static void OnDraw()
	{
		CCPub.GameTitle();
		OnDrawBox();
		OnDrawStageInfo();
		OnDrawFigure();
		OnDrawMenuBTN();
		OnDrawRequireScore();
		OnDrawWord();
	}

	private static void OnDrawBox()
	{
		int X = mBoxXVal / 0x10000;
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_ui0200, 160, 240, 6);
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_result_ui0000, X, 240, 6);
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_result_ui0100, 88 + X, 240, 6);
	}

	private static void OnDrawFigure()
	{
		if ((mDispStatus & FIGURE_DISP) != 0)
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_result_ui0104, mFigureXVal / 0x10000, 407, 6);
	}


	private static void OnDrawStageInfo()
	{
		// At rest the stage label sits at x 267, and it slides with the box.
		int X = (mBoxXVal >> 16) - 160 + 278 - 11;
		int Y = 347;
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_result_ui002b, X, Y, 6);
		X -= 7;
		Y += 11;
		int OffsetX = 7;
		int OffsetY = 11;
		CCPub.CM_PaintNum(CCPub.mGameLevel + 1, X, Y, OffsetX,OffsetY, 6, CCPub.ALIGN_LEFT,CCGameWin.StageNum);
		// A two-digit stage, with mGameLevel 9 or above, pushes the total-stage sprite back by one
		// more digit offset.
		if (CCPub.mGameLevel < 9)
		{
			X -= 11;
			Y += 21;
		} 
		else
		{
			X = X - 11 - OffsetX;
			Y += 21;
			Y += OffsetY;
		}
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_result_ui002a, X, Y, 6);
		CCPub.CM_PaintNum(CCPub.TOTALLEVEL, X - 9, Y + 15, OffsetX, OffsetY, 6, CCPub.ALIGN_LEFT, CCGameWin.StageNum);
	}

	private static void OnDrawRequireScore()
	{
		if ((mDispStatus & REQUIRESCORE_DISP) != 0) 
		{
			int X = (mBoxXVal >> 16) - 160;
			int Y = 157;
			int Width = 17;
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_result_ui0101, X + 54 + 160, 190, 6);
			if (CCPub.GetUnitType() != CCPub.UNIT_S) 
			{
				CCPub.CM_PaintNum(CCPub.mCurScore,X + 24 + 160, Y, Width,6, CCPub.ALIGN_LEFT, CCGameWin.ScoreNum01);
				// A plain score advances Y by 17 per digit plus 2; for example, 345 moves Y by 53
				// to 210. Time units use the advance TimeShow returns instead, and the unit sprite
				// then goes at the resulting Y.
				Y += (CCPub.CM_GetNumCount(CCPub.mCurScore) * Width) + 2;
			} 
			else
			{
				Y += CCPub.TimeShow(CCPub.mCurScore, X + 24 + 160, Y, Width,
						Width - 2, 1, 6, CCGameWin.ScoreNum01);
			}
			CCPub.OnDrawResultUint(1,CCPub.GetUnitType(),X + 24 + 160,Y, 6);
			// Y is reset so the required score starts at the same Y as the current score.
			Y = 157;
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_result_ui0102, X + 146, 216, 6);
			if (mRequireType == true) 
			{
				C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_result_ui0105,	X + 113 + 3, 143, 6);
			} 
			else
			{
				C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_result_ui0103,	X + 113 + 3, 143, 6);
			}
			if (CCPub.GetUnitType() != CCPub.UNIT_S) 
			{
				CCPub.CM_PaintNum(mRequireScore, X + 113, Y, Width, 6, CCPub.ALIGN_LEFT,CCGameWin.ScoreNum01);
				Y += (CCPub.CM_GetNumCount(mRequireScore) * Width) + 2;
			} 
			else
			{
				Y += CCPub.TimeShow(mRequireScore, X + 113, Y, Width,	Width - 2, 1, 6, CCGameWin.ScoreNum01);
			}
			CCPub.OnDrawResultUint(1,CCPub.GetUnitType(),X + 113,Y, 6);
		}
	}

	private static void OnDrawMenuBTN()
	{
		int X;
		if ((mDispStatus & BUTTON_DISP) != 0) 
		{
			X = (mBoxXVal >> 16) - 160;
			// The buttons are drawn with the box offset, but CHKTouchBTN tests their base
			// positions. The two agree because the box rests at 160 several frames before the
			// figure unlocks touch.
			for (int i = 0; i < 2; i++)
				C_OPhoneApp.cLib.getGameCanvas().WriteSprite(MenuBTN[i],	MenuBTNVal[i][0] + X, MenuBTNVal[i][1], 6);
		}
	}

	private static void CHKTouchBTN()
	{
		if(mFigureOnTarget == true)
		{
			// The back key acts like the menu button and returns before any touch is tested.
			if(C_OPhoneApp.cLib.getInput().CHKUpKey(KeyEvent.KEYCODE_BACK))
			{
				C_OPhoneApp.cLib.getMessageMgr().SendMessage(CCMsg.MENU, 0, 0, 0, 0, 0);
				CCPub.mGameCtrl = CCPub.GAMEEXIT;
				CCMedia.PlaySFX_Click();
				mGameCtrl = CCPub.GAMEEXIT;
				return;
			}
			if (C_OPhoneApp.cLib.getInput().CHKTouchDown())
			{
				int X, Y, i;
				X = C_OPhoneApp.cLib.getInput().GetTouchDownX();
				Y = C_OPhoneApp.cLib.getInput().GetTouchDownY();
				for(i = 0;i < 2;i++)
				{
					if (C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(X, Y, TOUCHRANGE, TOUCHRANGE, TOUCHRANGE,TOUCHRANGE, MenuBTN[i], MenuBTNVal[i][0], MenuBTNVal[i][1]) == true)
					{
						// Button 0 sets GAMERETRY, which makes CCGame030 reinitialise. Button 1 sets
						// GAMEEXIT to quit.
						switch (i)
						{
						case 0:
							C_OPhoneApp.cLib.getMessageMgr().SendMessage(CCMsg.RETRY, 0, 0, 0, 0, 0);
							CCPub.mGameCtrl = CCPub.GAMERETRY;
							CCMedia.PlayBGM_Instage();
							break;
						case 1:
							C_OPhoneApp.cLib.getMessageMgr().SendMessage(CCMsg.MENU, 0, 0, 0, 0, 0);
							CCPub.mGameCtrl = CCPub.GAMEEXIT;
							CCMedia.StopMusic();
							break;
						}
						CCMedia.PlaySFX_Click();
						// Both buttons set the local state to GAMEEXIT, which ends button checks
						// and makes MainLoop stop PCM playback.
						mGameCtrl = CCPub.GAMEEXIT;
						break;
					}
				}
			} 
		}
	}


	private static void OnDrawWord()
	{
		if((mDispStatus & WORDTIP_DISP) != 0)
			CCWordAPI.OnDraw((mBoxXVal >> 16) - 160,6);
	}
}
