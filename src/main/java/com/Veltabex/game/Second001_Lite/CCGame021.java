/*
 * Runs a reaction mini-game: six vegetable sprites are shuffled into two columns of three and
 * redrawn every frame, and the player must tap only on the round where no vegetable repeats.
 * MainLoop drives a per-frame state machine on the shared CCPub.mGameCtrl. It hands win, fail,
 * retry and exit states to CCGameWin, CCGameFail and Initialize, and otherwise runs Control, then
 * CHKResult. Control builds a new board through InitBuff every 30 frames until mAnswerIdx reaches
 * mCorrectIdx, after which the board freezes and the timer runs. CHKResult turns a tap or a
 * timeout into the next state.
 */
package com.Veltabex.game.Second001_Lite;

public class CCGame021 {

	private final static int C_FRUITMAX = 6;
	private final static int[] FruitACTTBL = { R.drawable.act_009_ui0000, R.drawable.act_009_ui0002, R.drawable.act_009_ui0004, R.drawable.act_009_ui0006,
			R.drawable.act_009_ui0008, R.drawable.act_009_ui000a };
	/**
	 * Screen positions indexed like FruitBuff: slots 0-2 sit at x 180 and slots 3-5 at x 80, each
	 * column at y 100, 240 and 380.
	 */
	private final static int[][] FruitPosTBL = { { 180, 100 }, { 180, 240 }, { 180, 380 }, { 80, 100 }, { 80, 240 }, { 80, 380 } };

	// Game Public Vars
	private boolean mRun;
	/**
	 * Frame counter for the reshuffle cadence; it only advances before the target round.
	 */
	private int mRunTime;
	/**
	 * Set afresh by each Initialize, so a retry picks a new target round.
	 */
	private int mCorrectIdx;
	/**
	 * Counts InitBuff calls since Initialize; the first call, made from Initialize itself, makes
	 * it 1.
	 */
	private int mAnswerIdx;
	// Game Private Vars
	private int[] FruitBuff = new int[C_FRUITMAX];

	
	private void Initialize(){
		CCPub.InitPub();
		mRun = true;
		mRunTime = 0;
		mAnswerIdx = 0;
		// Round on which all vegetables are different
		mCorrectIdx = CCPub.Random(3) + 4;

		CCPub.InitTime();
		// Game Initialize
		InitBuff();
		CCWordAPI.InitString("[240,390]^Tap screen once 6 different vegetable appears.", CCWordAPI.GAME_FONT, 1);
	}
	public void MainLoop(){
		Initialize();
		// Load WallPaper
		C_OPhoneApp.cLib.getGameCanvas().LoadText(R.drawable.scr_game_bg, 0, 0);
		C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);
		C_OPhoneApp.cLib.ClearACT();
		// Display Game Content
		GameShow();
		// Display Open Title Box
		CCPub.GameTitle();
		CCPub.InitTime();
		// Each pass reads input, acts on the current state, then redraws the board and waits for
		// the frame, so the vegetables stay drawn during the win, fail and pause states too.
		while (mRun) {
			C_OPhoneApp.cLib.ClearACT();
			C_OPhoneApp.cLib.ReadTouch();			
			C_OPhoneApp.cLib.getInput().ReadKeyBoard();
			// Pause is not polled while states GAMEWIN or GAMEFAIL run their own win or fail loop.
			if (CCPub.mGameCtrl != CCPub.GAMEWIN && CCPub.mGameCtrl != CCPub.GAMEFAIL) {
				CCPub.Pause();
			}
			switch (CCPub.mGameCtrl) {
				case CCPub.GAMEWIN_INIT:
					CCGameWin.Initialize();
					// falls through
				case CCPub.GAMEWIN:
					CCGameWin.MainLoop();
				break;
				case CCPub.GAMEFAIL_INIT_TRUE:
					CCGameFail.Initizlize(true);
					// falls through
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
					// Go to Pause State
					if( CCPub.GetPauseStatus() )
					CCPub.mGameCtrl = CCPub.GAMEPAUSE;
				break;
				case CCPub.GAMEEXIT:
					mRun = false;
				break;
				default:
					if (!CCPub.GetPauseStatus()) {
						// Run Game Tutor first
						if (CCPub.mGameCtrl == 0)
							CCWordAPI.OnDraw();
						// Control
						CCPub.input_CHKTouchDown();
						Control();
						CHKResult();
					}
				break;
			}
			// Catches an exit set during this pass by a handler other than the GAMEEXIT case, so
			// no further pass runs.
			if (CCPub.mGameCtrl == CCPub.GAMEEXIT) mRun = false;
			GameShow();
			C_OPhoneApp.cLib.WaitBLK();
		}
		C_OPhoneApp.cLib.ViewDark(CCPub.VIEWSPEED);
	}
	
	/**
	 * Builds one round: it copies the six sprites, scrambles them, then plants duplicates on every
	 * round but the target one.
	 */
	private void InitBuff() {
		int i;
		for (i = 0; i < C_FRUITMAX; i++)
			FruitBuff[i] = FruitACTTBL[i];
		
		// Each pass swaps slot i with slot 5 - Ran, so i = 0 and Ran = 2 swap slots 0 and 3; swaps
		// only move sprites, so all six are still present once each.
		for (i = 0; i < C_FRUITMAX; i++) {
			int Ran = CCPub.Random(C_FRUITMAX);
			int Temp = FruitBuff[i];
			FruitBuff[i] = FruitBuff[5 - Ran];
			FruitBuff[5 - Ran] = Temp;
		}
		mAnswerIdx++;
		if (mAnswerIdx != mCorrectIdx) {
			// Copying another random slot over each of the first three repeats a vegetable. Only
			// the mCorrectIdx round skips this.
			for (i = 0; i < 3; i++) {
				int Ran = CCPub.Random(C_FRUITMAX - 1);
				// The source index (i + 1 + Ran) mod 6 skips slot i itself whenever Ran is below
				// 5; for i = 2 and Ran = 4 it is 7 mod 6 = 1, so slot 2 takes slot 1's sprite.
				FruitBuff[i] = FruitBuff[(i + 1 + Ran) % C_FRUITMAX];
			}
		}
		// Restarting the clock here makes mCountTime measure only the time since the all-different
		// board appeared.
		if (mAnswerIdx == mCorrectIdx)
			CCPub.InitTime();
	}
	
	/**
	 * Before the target round, InitBuff runs when mRunTime is 29, 59, 89 and so on. Once
	 * mAnswerIdx equals mCorrectIdx, no more boards are built and only the timer advances.
	 */
	private void Control(){
		if( mAnswerIdx != mCorrectIdx ){
			mRunTime++;
			if( mRunTime % 30 == 29 )InitBuff();
		}
		if( mAnswerIdx == mCorrectIdx ) CCPub.TimeRun();
	}
	private void CHKResult(){
		// The score is the elapsed count, refreshed every frame whether or not the player tapped.
		CCPub.mCurScore = (int)CCPub.mCountTime;
		if ((CCPub.mTouchFlag & CCPub.TOUCHDOWN) == CCPub.TOUCHDOWN){
			if(mAnswerIdx != mCorrectIdx){
				CCWordAPI.InitString("[210,240,180,340,150,304]^Nah! ^not all vegetable are different!^Let's try again?", CCWordAPI.RESULT_FONT, 1);
				CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_TRUE;
			}else{
				// A tap on the target round wins only if the reaction time is at most star score
				// 0; a slower tap goes to GAMEFAIL_INIT_FALSE.
				if( CCPub.mCountTime > CCPub.GetStarScore(0)) CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_FALSE;
				else CCPub.mGameCtrl = CCPub.GAMEWIN_INIT;
			}
		}
		// Checked after the tap, so a timeout in the same frame replaces the tap's result with the
		// too-slow message.
		if (CCPub.mCountTime > CCPub.GetStarScore(5)) {
			CCWordAPI.InitString("[210,280,180,338,150,304]^Too slow!^You took too long to tap.^Let's try again?", CCWordAPI.RESULT_FONT, 1);
			CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_TRUE;
		}
	}
	
	private void GameShow(){
		for( int i=0;i<C_FRUITMAX;i++ )
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(FruitBuff[i], FruitPosTBL[i][0], FruitPosTBL[i][1], 0);
	}
	
}
