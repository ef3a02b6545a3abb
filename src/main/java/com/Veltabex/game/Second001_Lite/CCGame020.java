/*
 * A dialing game: six random digits are shown in a column, and the player keys them in on CCPub's
 * number pad. Each right digit scores a point. A wrong digit takes back the points for the current
 * number and restarts it. A completed number is replaced by a new one. Reaching 30 points ends the
 * round, judged by elapsed time, and the timer starts on the first touch-down.
 */
package com.Veltabex.game.Second001_Lite;

public class CCGame020 {
	//Variable
	private static final int CNUMBUFF_MAX = 6;
	private int[] mNumBuff = new int[CNUMBUFF_MAX] ;
	/**
	 * This is the index of the last digit entered correctly, and -1 means none.
	 */
	private int mAnswerIdx;
	private boolean misCountTime;
	/**
	 * The points total can go negative.
	 */
	private int mPriseCount;
	private boolean mRun;
	
	private void Initialize(){
		CCPub.InitPub();
		mRun = true;
		misCountTime = false;
		mPriseCount = 0;
		InitNumBuff();
		CCPub.InitTime();
		CCWordAPI.InitString("[240,380]^Dial the phone numbers as fast as possible.",CCWordAPI.GAME_FONT,1); 
	}
	
	public void MainLoop (){
		Initialize();
		C_OPhoneApp.cLib.getGameCanvas().LoadText(R.drawable.scr_game_bg,0,0);		
		C_OPhoneApp.cLib.ClearACT();
		CCPub.ShowNumKeyBoard();
		GameShow();
		CCPub.GameTitle();
		C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);
		CCPub.InitTime(); //Init Time
		while (mRun)
		{
			C_OPhoneApp.cLib.ClearACT();
			C_OPhoneApp.cLib.ReadTouch();
			C_OPhoneApp.cLib.getInput().ReadKeyBoard();
			if ((CCPub.mGameCtrl!=CCPub.GAMEWIN) && (CCPub.mGameCtrl!=CCPub.GAMEFAIL))
				CCPub.Pause();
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
					if (!CCPub.GetPauseStatus()){
						if (CCPub.mGameCtrl == 0) CCWordAPI.OnDraw(); 
						CCPub.input_CHKTouchDown();
						CCPub.ReadNumKeyBoard();
						// The number is replaced before Control, so mAnswerIdx never reaches 6 and
						// mNumBuff is not read past its end. The finished number still shows
						// highlighted for the frame in which it was completed.
						if (mAnswerIdx>=5) InitNumBuff(); 
						Control();
						CHKResult();
					}
				}
			}
			if (CCPub.mGameCtrl==CCPub.GAMEEXIT) mRun = false; 
			CCPub.ShowNumKeyBoard();
			GameShow();
			C_OPhoneApp.cLib.WaitBLK();
		}
		C_OPhoneApp.cLib.ViewDark(CCPub.VIEWSPEED);
	}

	private void InitNumBuff(){
		for(int i=0;i<CNUMBUFF_MAX;i++)
			mNumBuff[i] = CCPub.Random(10); 
		mAnswerIdx = -1;
	}
	
	private void Control(){
		if ((CCPub.mTouchFlag & CCPub.TOUCHDOWN)==CCPub.TOUCHDOWN) {//Touch Down
			if (CCPub.mSelKey!=-1) { //數字鍵盤
				mAnswerIdx++;
				if (mNumBuff[mAnswerIdx]!=CCPub.C_NUMIDXTBL[CCPub.mSelKey]) {
					// The penalty equals the number of digits tried on this number. For example,
					// three right digits give +3, then a wrong fourth gives -4, for a net -1.
					mPriseCount-=(mAnswerIdx+1);  
					mAnswerIdx = -1;
				} else
					mPriseCount++;
			} 
			// Any touch-down starts the clock, even one off the pad.
			misCountTime = true;
		}
		if (misCountTime) CCPub.TimeRun(); //TimerRun
	}
	
	private void CHKResult(){
		if (misCountTime) {
			if (CCPub.mCountTime>CCPub.GetStarScore(5)) {  
				// On timeout the time is forced to 40000 before being recorded as the score.
				CCPub.mCountTime = 40000;
				CCWordAPI.InitString("[210,270,180,350,150,304]^Times Up!^" 
					    +"You took too long to complete.^"
						+"Let's try again?",CCWordAPI.RESULT_FONT,1);				
				CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_TRUE;
			}
			// For example, 30 points is five numbers with no mistakes. This check follows the
			// timeout check, so it can override that result.
			if (mPriseCount>=30)
				if (CCPub.mCountTime>CCPub.GetStarScore(0))
					CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_FALSE;
				else
					CCPub.mGameCtrl = CCPub.GAMEWIN_INIT;
			CCPub.mCurScore = (int)CCPub.mCountTime;				
		}
	}
	
	private void GameShow(){
		if (!misCountTime)
			CCPub.TapGameStart(220);
		else {
			// Entered digits are drawn from NUMB2ACTTBL and the rest from NUMB1ACTTBL, spaced 32
			// px apart.
			for(int i=0;i<CNUMBUFF_MAX;i++)
				if (mAnswerIdx>=i) 
					C_OPhoneApp.cLib.getGameCanvas().WriteSprite(CCPub.NUMB2ACTTBL[mNumBuff[i]], 
						180, 140+i*32,0);
				else
					C_OPhoneApp.cLib.getGameCanvas().WriteSprite(CCPub.NUMB1ACTTBL[mNumBuff[i]], 
						180, 140+i*32,0);
		}
		CCPub.CurTimeShow((int)CCPub.mCountTime);		
	}
}
