/*
 * A timed tapping game: eight number sprites sit at fixed grid slots in shuffled order, and the
 * player must tap them from 7 down to 0. Initialize shuffles the slot values and sets the target
 * to 7. MainLoop then runs one frame per pass and dispatches on the shared CCPub.mGameCtrl state.
 * During play, Control consumes touches, CHKResult sets a win or fail from CCPub.mCountTime, and
 * GameShow redraws. The timer starts only on the first touch-down.
 */
package com.Veltabex.game.Second001_Lite;

public class CCGame017 {
	//Variable
	private static final int CBTNMAX = 8;
	/**
	 * BTNBuff[i] is the value shown in grid slot i, and BTNBuffFlag[i] marks a slot already tapped
	 * in the right order.
	 */
	private int[] BTNBuff = new int[CBTNMAX] ;
	private boolean[] BTNBuffFlag = new boolean[CBTNMAX];
	/**
	 * The next value the player must tap counts down from 7 to 0, and -1 means every slot has been
	 * tapped.
	 */
	private int mCorrectIdx;
	private boolean misCountTime;
	public static final int[] NumberTBL = new int[]{
		R.drawable.act_017_a00, 
		R.drawable.act_017_a01, 
		R.drawable.act_017_a02, 
		R.drawable.act_017_a03, 
		R.drawable.act_017_a04, 
		R.drawable.act_017_a05, 
		R.drawable.act_017_a06, 
		R.drawable.act_017_a07}; 
	
	public static final int[][] NumberPosTBL = new int[][]{
		{160, 75},
		{160, 185},
		{160, 295},
		{160, 405},
		{60, 75},
		{60, 185},
		{60, 295},
		{60, 405}};
	private boolean mRun;	
	private void Initialize(){
		CCPub.InitPub();
		mRun = true;
		mCorrectIdx = 7;
		misCountTime = false;
		for(int i=0;i<CBTNMAX;i++) {
			BTNBuff[i] = i;
			BTNBuffFlag[i] = false;
		}
		// Each pass swaps slot i with slot CBTNMAX-Ran-1, so BTNBuff stays a permutation of 0..7
		// as long as Random returns an index in range.
		for(int i=0;i<CBTNMAX;i++) {
			int Ran = CCPub.Random( CBTNMAX);
			int Temp = BTNBuff[i];
			BTNBuff[i] = BTNBuff[CBTNMAX-Ran-1];
			BTNBuff[CBTNMAX-Ran-1] = Temp;
		}
		CCWordAPI.InitString("[240,350]^Press the numbers in decending order.",CCWordAPI.GAME_FONT,1); 
	}
	
	//MainLoop
	public void MainLoop (){
		Initialize();
		C_OPhoneApp.cLib.getGameCanvas().LoadText(R.drawable.scr_game_bg,0,0);		
		C_OPhoneApp.cLib.ClearACT();
		GameShow();
		CCPub.GameTitle();
		C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);
		while (mRun){
			C_OPhoneApp.cLib.ClearACT();
			C_OPhoneApp.cLib.ReadTouch();
			C_OPhoneApp.cLib.getInput().ReadKeyBoard();
			if ((CCPub.mGameCtrl!=CCPub.GAMEWIN) && (CCPub.mGameCtrl!=CCPub.GAMEFAIL))CCPub.Pause();
			// The win-init and timeout-fail cases fall through so the result screen loop starts in
			// the same frame, while GAMEFAIL_INIT_FALSE only initializes and breaks.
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
				// Normal play is skipped while paused. Control runs before CHKResult, so the tap
				// that finishes the sequence is judged in the same frame.
				default:{
					if (!CCPub.GetPauseStatus()){
						if (CCPub.mGameCtrl == 0) CCWordAPI.OnDraw(); 
						CCPub.input_CHKTouchDown();
						Control();
						CHKResult();
					}
				}
			}
			
			if (CCPub.mGameCtrl==CCPub.GAMEEXIT) mRun = false; 
			GameShow();
			C_OPhoneApp.cLib.WaitBLK();
		}
		C_OPhoneApp.cLib.ViewDark(CCPub.VIEWSPEED);
	}
	
	private void Control(){
		if ((CCPub.mTouchFlag & CCPub.TOUCHDOWN)==CCPub.TOUCHDOWN) {//TouchDown
			if (!misCountTime) {
				misCountTime = true;
				CCPub.InitTime(); //Init Time
			}
			if (mCorrectIdx!=-1) {
				// The hit test uses slot i's position, and only the slot holding the expected
				// value advances the target. For example, with 7 in slot 2, tapping slot 2 first
				// moves the target to 6. Wrong taps are ignored and carry no penalty.
				for(int i=0;i<CBTNMAX;i++)
					if (C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(CCPub.mTouch_X, CCPub.mTouch_Y,
														16, 16,16,16,
														NumberTBL[i], 
														NumberPosTBL[i][0], 
														NumberPosTBL[i][1]))
						if (mCorrectIdx==BTNBuff[i]) {
							mCorrectIdx--;
							BTNBuffFlag[i] = true;
						}
			}
		}
			
		if (misCountTime) CCPub.TimeRun(); //TimerRun
	}
	
	private void CHKResult(){
		if (mCorrectIdx==-1) {
			if (CCPub.mCountTime>=CCPub.GetStarScore(0))
				CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_FALSE;
			else
				CCPub.mGameCtrl = CCPub.GAMEWIN_INIT;
			CCPub.mCurScore = (int)CCPub.mCountTime;
		}
		// This runs after the completion check, so passing GetStarScore(5) in the same frame
		// replaces that result with the timeout fail.
		if (misCountTime && (CCPub.mCountTime>=CCPub.GetStarScore(5))) {
			CCWordAPI.InitString("[210,280,180,338,150,304]^Too slow!^"
					+"You took too long to tap.^"
					+"Let's try again?",CCWordAPI.RESULT_FONT,1);
			CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_TRUE;
		}
	}
	
	private void GameShow(){
		if (!misCountTime) CCPub.TapGameStart(220);
		for(int i=0;i<CBTNMAX;i++) {
			// Tapped slots are drawn with act_017_a08 in place of their number.
			if (!BTNBuffFlag[i])
				C_OPhoneApp.cLib.getGameCanvas().WriteSprite(NumberTBL[BTNBuff[i]], 
			    	NumberPosTBL[i][0], NumberPosTBL[i][1],0);
			else
				C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_017_a08, 
						    	NumberPosTBL[i][0], NumberPosTBL[i][1],0);
		}
	}
}
