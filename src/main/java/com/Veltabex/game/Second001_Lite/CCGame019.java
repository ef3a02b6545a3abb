/*
 * A reaction game: a stream of addition or subtraction equations is shown, each wrong by a nonzero
 * offset, until one chosen index shows a true equation. The player must tap the tick button only
 * then. Initialize picks mCorrectIdx and builds the first equation. Control swaps in a new
 * equation every 30 frames while the wrong ones show, then runs the timer once the true one is up.
 * CHKResult compares that time with CCPub star scores. There is no tap-to-start phase.
 */
package com.Veltabex.game.Second001_Lite;

public class CCGame019 {
	//--Variable
	private static final int[] RanResultTBL = new int[] {-4,-3,-2,-1,1,2,3,4};	
	private static final int  CBTNSTOP_X = 70;
	private static final int  CBTNSTOP_Y = 240;
	
	private int mAnswerIdx;
	private int  mNum1;
	private int  mNum2;	
	private int  mNumResult;
	private int  mCorrectIdx;
	private int  mRunTime;
	private boolean misAdd;
	private int mReversevideo; //button Reverse video
	
	private boolean mRun;
	
	private void Initialize(){
		CCPub.InitPub();
		mRun = true;
		misAdd = true;
		mNum1 = 0;
		mNum2 = 0;
		mNumResult = 0;
		mRunTime = 0;
		mAnswerIdx = 0;
		mReversevideo = 0;
		// mAnswerIdx counts the equations shown, and the true equation is number Random(3)+4.
		mCorrectIdx = CCPub.Random(3)+4;
		InitExpression();
		CCWordAPI.InitString("[240,360]^Press 'tick' when equation is correct.",CCWordAPI.GAME_FONT,1);	
	}
	
	//MainLoop
	public void MainLoop (){
		Initialize();
		C_OPhoneApp.cLib.getGameCanvas().LoadText(R.drawable.scr_game_bg,0,0);		
		C_OPhoneApp.cLib.ClearACT();
		GameShow();
		CCPub.GameTitle();
		C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);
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
				default:{
					if (!CCPub.GetPauseStatus()) {
						if (CCPub.mGameCtrl == 0) 
							CCWordAPI.OnDraw(); 
						CCPub.input_CHKTouchDown();
						Control();
						CHKResult();
					}
				}
			}
			if (CCPub.mGameCtrl==CCPub.GAMEEXIT) 
				mRun = false; 
			GameShow();
			C_OPhoneApp.cLib.WaitBLK();
		}
		C_OPhoneApp.cLib.ViewDark(CCPub.VIEWSPEED);
	}
	
	private void InitExpression(){
		misAdd = true;
		mNum1 = CCPub.Random(20)+1;
		mNum2 = CCPub.Random(20)+4;
		// The first call from Initialize makes this 1.
		mAnswerIdx++;
		if (mCorrectIdx!=mAnswerIdx)
			mNumResult = mNum1 + mNum2 + RanResultTBL[CCPub.Random(8)]; 
		else 
			mNumResult = mNum1 + mNum2; 
		// For subtraction the first term and the sum are swapped, so 5+7=12 is shown as 12-7=5. A
		// wrong 5+7 with offset -2 becomes 10-7=5, which stays false because 10-7 is 3.
		if (CCPub.Random(2)==1) {
			misAdd = false;
			int Temp = mNum1;
			mNum1 = mNumResult;
			mNumResult = Temp;
		}
	}
	
	private void Control(){
		if (mCorrectIdx!=mAnswerIdx) {
			// The pre-increment makes the change land on frames 29, 59 and so on. InitTime before
			// each new equation means that, once the true equation appears, the clock counts from
			// its appearance.
			if ((++mRunTime)%30==29) {
				CCPub.InitTime();
				InitExpression();
			}
		} else
			CCPub.TimeRun();
	}
	
	private void CHKResult(){
		// The score is updated every frame to the elapsed time.
		CCPub.mCurScore = (int)CCPub.mCountTime;
		if ((CCPub.mTouchFlag & CCPub.TOUCHDOWN)==CCPub.TOUCHDOWN) {//TouchDown
			if (C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(CCPub.mTouch_X, CCPub.mTouch_Y,
					16, 16,16,16,
					R.drawable.act_btn02, 
					CBTNSTOP_X,CBTNSTOP_Y)) {
					// The button is highlighted for one drawn frame, which GameShow counts down.
					mReversevideo = 1;
				// Tapping while a wrong equation shows fails with its own message through the
				// timeout path.
				if (mCorrectIdx!=mAnswerIdx) {
					CCWordAPI.InitString("[195,358,165,304]^Nah, the equation is incorrect!^Let's try again?",CCWordAPI.RESULT_FONT,1);
					CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_TRUE;
				} else {
					if (CCPub.mCountTime>CCPub.GetStarScore(0)) 
						CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_FALSE;
					else 
						CCPub.mGameCtrl = CCPub.GAMEWIN_INIT;
				}
			}			
		}
		// This runs after the tap check, so it overrides a tap result from the same frame.
		if ((mCorrectIdx==mAnswerIdx) && 
			   (CCPub.mCountTime>CCPub.GetStarScore(5))) {
				CCWordAPI.InitString("[210,280,180,338,150,304]^Too slow!^"
								  +"You took too long to tap.^"
								  +"Let's try again?",CCWordAPI.RESULT_FONT,1);
			CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_TRUE;
		}
	}
	
	private void GameShow(){
		CCPub.CM_PaintNum(mNum1, 170, 100, 32, 0,CCPub.ALIGN_CENTER, CCPub.NUMB1ACTTBL);
		if (misAdd)
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_numb17, 170, 170,0);
		else
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_numb18, 170, 170,0);
		CCPub.CM_PaintNum(mNum2, 170, 240, 32, 0,CCPub.ALIGN_CENTER, CCPub.NUMB1ACTTBL);
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_numb19, 170, 310,0);
		CCPub.CM_PaintNum(mNumResult, 170, 380, 32, 0,CCPub.ALIGN_CENTER, CCPub.NUMB1ACTTBL);
		
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_btn02, 
			CBTNSTOP_X,CBTNSTOP_Y,0);
		if (mReversevideo!=0) {
			mReversevideo--;
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_btn07, 
				CBTNSTOP_X,CBTNSTOP_Y,0);
		}
	}
}
