package com.Veltabex.game.Second001_Lite;

/**
 * Tap-order game: eight number tiles sit in shuffled slots and must be pressed from 7 down to 0.
 */
public class CCGame017 {
	//Variable
	private static final int CBTNMAX = 8;
	private int[] BTNBuff = new int[CBTNMAX] ;
	private boolean[] BTNBuffFlag = new boolean[CBTNMAX];
	/**
	 * Next value that must be pressed. It counts 7 down to 0, and -1 means all eight tiles are
	 * pressed.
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
		// Only swaps are done here, so BTNBuff stays a permutation of 0..7. Slot i shows digit
		// BTNBuff[i].
		for(int i=0;i<CBTNMAX;i++) {
			int Ran = CCPub.Random( CBTNMAX);
			int Temp = BTNBuff[i];
			BTNBuff[i] = BTNBuff[CBTNMAX-Ran-1];
			BTNBuff[CBTNMAX-Ran-1] = Temp;
		}
		CCWordAPI.InitString("[240,350]^Press the numbers in decending order.",1,1); 
	}
	
	//MainLoop
	public void MainLoop (){
		Initialize();
		C_OPhoneApp.cLib.getGameCanvas().LoadText(R.drawable.scr_game_bg,0,0);		
		C_OPhoneApp.cLib.ClearACT();
		GameShow();
		CCPub.GameTitle();
		C_OPhoneApp.cLib.ViewOpen(75);
		while (mRun){
			C_OPhoneApp.cLib.ClearACT();
			C_OPhoneApp.cLib.ReadTouch();
			C_OPhoneApp.cLib.getInput().ReadKeyBoard();
			// Pause is not polled while the win or fail screen is running.
			if ((CCPub.mGameCtrl!=65530) && (CCPub.mGameCtrl!=65531))CCPub.Pause();
			switch (CCPub.mGameCtrl)
			{
				// No break: the win state sets up the result screen and runs it in the same frame.
				// Time out does the same for the fail screen.
				case 65525: //win
					CCGameWin.Initialize(); 
				case 65530: //win screen
					CCGameWin.MainLoop(); 
				break;
				case 65526: //time out
					CCGameFail.Initizlize(true);
				case 65531: //fail screen
					CCGameFail.MainLoop(); 
				break;
				case 65527: //fail
					CCGameFail.Initizlize(false);
				break;
				case 65533: //restart
					Initialize(); 
				break;
				case 65534: //pause
					if (CCPub.GetPauseStatus()) 
						CCPub.mGameCtrl = 65534;
				break;
				case 65535: //exit
					mRun = false; 
				break;
				default:{
					if (!CCPub.GetPauseStatus()){
						if (CCPub.mGameCtrl == 0) CCWordAPI.OnDraw(); 
						CCPub.input_CHKTouchDown();
						Control();
						CHKResult();
					}
				}
			}
			
			if (CCPub.mGameCtrl==65535) mRun = false; 
			GameShow();
			C_OPhoneApp.cLib.WaitBLK();
		}
		C_OPhoneApp.cLib.ViewDark(75);
	}
	
	private void Control(){
		if ((CCPub.mTouchFlag & 4)==4) {//TouchDown
			// The timer starts on the first touch down, not when the game opens.
			if (!misCountTime) {
				misCountTime = true;
				CCPub.InitTime(); //Init Time
			}
			if (mCorrectIdx!=-1) {
				for(int i=0;i<CBTNMAX;i++)
					if (C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(CCPub.mTouch_X, CCPub.mTouch_Y,
														16, 16,16,16,
														NumberTBL[i], 
														NumberPosTBL[i][0], 
														NumberPosTBL[i][1]))
						if (mCorrectIdx==BTNBuff[i]) {
							// A wrong tile is ignored with no penalty; only the time counts.
							mCorrectIdx--;
							BTNBuffFlag[i] = true;
						}
			}
		}
			
		if (misCountTime) CCPub.TimeRun(); //TimerRun
	}
	
	private void CHKResult(){
		if (mCorrectIdx==-1) {
			// Finishing at or over the first star limit is a fail, not a win.
			if (CCPub.mCountTime>=CCPub.GetStarScore(0))
				CCPub.mGameCtrl = 65527;
			else
				CCPub.mGameCtrl = 65525;
			CCPub.mCurScore = (int)CCPub.mCountTime;
		}
		// Reaching the fifth star limit before finishing ends the round with the time-out message.
		if (misCountTime && (CCPub.mCountTime>=CCPub.GetStarScore(5))) {
			CCWordAPI.InitString("[210,280,180,338,150,304]^Too slow!^"
					+"You took too long to tap.^"
					+"Let's try again?",0,1);
			CCPub.mGameCtrl = 65526;
		}
	}
	
	private void GameShow(){
		if (!misCountTime) CCPub.TapGameStart(220);
		for(int i=0;i<CBTNMAX;i++) {
			if (!BTNBuffFlag[i])
				C_OPhoneApp.cLib.getGameCanvas().WriteSprite(NumberTBL[BTNBuff[i]], 
			    	NumberPosTBL[i][0], NumberPosTBL[i][1],0);
			else
				C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_017_a08, 
						    	NumberPosTBL[i][0], NumberPosTBL[i][1],0);
		}
	}
}
