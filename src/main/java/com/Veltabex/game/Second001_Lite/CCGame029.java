/*
 * Runs a picture puzzle round: one of four pictures is shown as a six-piece grid with one piece
 * left out, and four scaled-down candidate pieces below hold the missing piece among three wrong
 * ones. GetPuzzleInfo picks the picture, the missing piece and the shuffled candidates, and the
 * draw methods read that choice each frame. Logic advances the clock and tests each tap against
 * the candidate slots. SetResultType passes the elapsed time on as the score and starts the win or
 * fail screen, which GameResult runs until a retry or an exit.
 */
package com.Veltabex.game.Second001_Lite;

import oms.GameEngine.GameMath;

public class CCGame029 {
	private int mTargetPuzzleType, mTargetPuzzleIdx, mResult, mResultType;
	private int[] mPuzzleBuff = new int[4];
	private static final float PICSCALE = 0.75f;
	/**
	 * One hit box, taken from the first piece and scaled by PICSCALE like the pieces, is used for
	 * every candidate slot.
	 */
	private int mXHitL = (int)(C_OPhoneApp.cLib.getGameCanvas().GetSpriteXHitL(PuzzleList[0][0]) * PICSCALE),
				mXHitR = (int)(C_OPhoneApp.cLib.getGameCanvas().GetSpriteXHitR(PuzzleList[0][0]) * PICSCALE), 
				mYHitU = (int)(C_OPhoneApp.cLib.getGameCanvas().GetSpriteYHitU(PuzzleList[0][0]) * PICSCALE), 
				mYHitD = (int)(C_OPhoneApp.cLib.getGameCanvas().GetSpriteYHitD(PuzzleList[0][0]) * PICSCALE);
	private static final int WHITEPANNELX = 112, WHITEPANNELY = 136;
	private static final int BLACKPANNELX = 112, BLACKPANNELY = 369;
	private static final int TOUCHRANGE = 16;
	private int mGameCtrl;
	
	private static final int[][] PuzzleList = {{R.drawable.act_029_ui0100, R.drawable.act_029_ui0101, R.drawable.act_029_ui0102,
												R.drawable.act_029_ui0103, R.drawable.act_029_ui0104, R.drawable.act_029_ui0105},
												{R.drawable.act_029_ui0200, R.drawable.act_029_ui0201, R.drawable.act_029_ui0202,
												R.drawable.act_029_ui0203, R.drawable.act_029_ui0204, R.drawable.act_029_ui0205},
												{R.drawable.act_029_ui0300, R.drawable.act_029_ui0301, R.drawable.act_029_ui0302,
												R.drawable.act_029_ui0303, R.drawable.act_029_ui0304, R.drawable.act_029_ui0305},
												{R.drawable.act_029_ui0400, R.drawable.act_029_ui0401, R.drawable.act_029_ui0402,
												R.drawable.act_029_ui0403, R.drawable.act_029_ui0404, R.drawable.act_029_ui0405}
												};
	
	/**
	 * Draw positions of the six pieces in a 3 by 2 grid, indexed by piece number, so piece i
	 * always sits in slot i.
	 */
	private static final int[][] PuzzleWhitePictureVal = {{32 + 16, 64 + 16}, {92 + 16, 64 + 16}, {152 + 16, 64 + 16},
														  {32 + 16, 172 + 16}, {92 + 16, 172 + 16}, {152 + 16, 172 + 16}};
	
	/**
	 * Positions of the four candidate slots in a 2 by 2 grid, used both for drawing and for the
	 * tap test in Logic.
	 */
	private static final int[][] PuzzleBlackPictureVal = {{64 + 20, 312 + 16}, {112 + 20, 312 + 16}, 
														  {64 + 20, 392 + 16}, {112 + 20, 392 + 16}};
	
	private void Initialize(){
		CCWordAPI.InitString("[253,355,233,380]^To find the missing part from the^right image to make up the left picture.", CCWordAPI.GAME_FONT, 1);
		mGameCtrl = 0;
		CCPub.mGameCtrl = 0;
		GetPuzzleInfo();
		CCPub.InitTime();
	}
	
	public void MainLoop(){
		Initialize();
		C_OPhoneApp.cLib.getGameCanvas().LoadText(R.drawable.scr_game_bg, 0, 0);
		C_OPhoneApp.cLib.ClearACT();
		OnDraw();
		CCPub.GameTitle();
		C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);
		// The clock is started again after the title and opening calls, so the count runs from
		// this point.
		CCPub.InitTime();
		while(mGameCtrl != CCPub.GAMEEXIT){
			C_OPhoneApp.cLib.ClearACT();
			C_OPhoneApp.cLib.ReadTouch();
			C_OPhoneApp.cLib.getInput().ReadKeyBoard();
			Pause();
			OnDraw();
			Logic();
			GameResult();
			C_OPhoneApp.cLib.WaitBLK();
		}
		C_OPhoneApp.cLib.ViewDark(CCPub.VIEWSPEED);
		Exit();
	}
	
	private void Exit(){
		
	}
	
	private void Logic(){
		CCPub.TimeRun();
		if(C_OPhoneApp.cLib.getInput().CHKTouchDown()){
			int X = C_OPhoneApp.cLib.getInput().GetTouchDownX();
			int Y = C_OPhoneApp.cLib.getInput().GetTouchDownY();
				for(int i = 0; i < 4; i ++){
					// Each axis is tested with GameMath.CHKTouch, passing TOUCHRANGE for the tap
					// and the scaled hit bounds around the slot position; the first slot that
					// passes both tests decides the round.
					if(GameMath.CHKTouch(TOUCHRANGE, X, TOUCHRANGE, mXHitL, PuzzleBlackPictureVal[i][0], mXHitR) &&
							GameMath.CHKTouch(TOUCHRANGE, Y, TOUCHRANGE, mYHitU, PuzzleBlackPictureVal[i][1], mYHitD)){
						// The right piece wins only within GetStarScore(0) time units; a slower
						// right answer gives result 1, and a wrong piece gives result 2.
						if(mPuzzleBuff[i] == mTargetPuzzleIdx){
							if(CCPub.GetCountTime() <= CCPub.GetStarScore(0)) SetResultType(0);
							else SetResultType(1);
						} else SetResultType(2);
						// Returning skips the time-out test, so a tap decided in the same frame as
						// the limit is not replaced by result 3.
						return;
					}
				}
		}
		if(CCPub.GetCountTime() >= CCPub.GetStarScore(5)){
			SetResultType(3);
		}
	}
	
	private void OnDraw(){
		if(mGameCtrl != CCPub.GAMEEXIT && CCPub.mGameCtrl != CCPub.GAMEFAIL)
			CCWordAPI.OnDraw();
		
		OnDrawPuzzlePanel();
		OnDrawPuzzleWPicture();
		OnDrawPuzzleBPicture();
	}
	
	private void Pause(){
		CCPub.Pause();
		if(CCPub.GetPauseStatus()){
			while(CCPub.GetPauseStatus()){
				C_OPhoneApp.cLib.ClearACT();
				C_OPhoneApp.cLib.ReadTouch();
				C_OPhoneApp.cLib.getInput().ReadKeyBoard();
				CCPub.Pause();
				OnDraw();
				GameResult();
				C_OPhoneApp.cLib.WaitBLK();
			}
			if(CCPub.mGameCtrl == CCPub.GAMERETRY)
				Initialize();
			else if(CCPub.mGameCtrl == CCPub.GAMEEXIT)
				mGameCtrl = CCPub.GAMEEXIT;
			else C_OPhoneApp.cLib.getInput().SetTouchEn(true);
		}
	}
	
	private void GameResult(){
		switch(CCPub.mGameCtrl){
		case CCPub.GAMEWIN:
			// Each pass runs one frame of the win screen and redraws the round behind it until
			// CCPub.mGameCtrl leaves GAMEWIN; a retry builds a new puzzle through Initialize.
			while(CCPub.mGameCtrl == CCPub.GAMEWIN){
				C_OPhoneApp.cLib.ClearACT();
				C_OPhoneApp.cLib.ReadTouch();
				C_OPhoneApp.cLib.getInput().ReadKeyBoard();
				CCGameWin.MainLoop();
				OnDraw();
				C_OPhoneApp.cLib.WaitBLK();
				if(CCPub.mGameCtrl == CCPub.GAMERETRY)
					Initialize();
				else if(CCPub.mGameCtrl == CCPub.GAMEEXIT)
					mGameCtrl = CCPub.GAMEEXIT;
			}
			break;
		case CCPub.GAMEFAIL:
			while(CCPub.mGameCtrl == CCPub.GAMEFAIL){
				C_OPhoneApp.cLib.ClearACT();
				C_OPhoneApp.cLib.ReadTouch();
				C_OPhoneApp.cLib.getInput().ReadKeyBoard();
				CCGameFail.MainLoop();
				OnDraw();
				C_OPhoneApp.cLib.WaitBLK();
				if(CCPub.mGameCtrl == CCPub.GAMERETRY)
					Initialize();
				else if(CCPub.mGameCtrl == CCPub.GAMEEXIT)
					mGameCtrl = CCPub.GAMEEXIT;
			}
			break;
		}
	}
	
	private void SetResultType(int type){
		mResultType = type;
		// The score is the elapsed count, truncated to int, and is stored for every result type,
		// failures included.
		mResult = (int)CCPub.GetCountTime();
		CCPub.mCurScore = mResult;
		switch(mResultType){
		case 0:
			CCGameWin.Initialize();
			break;
		case 1:
			CCGameFail.Initizlize(false);
			break;
		case 2:
			CCWordAPI.InitString("[195,346,165,300]^You find the wrong picture!^Let's try again?", CCWordAPI.RESULT_FONT, 1);
			CCGameFail.Initizlize(true);
			break;
		case 3:
			CCWordAPI.InitString("[215,280,185,306,155,287,125,304]^Times Up!^You took too long^to answer.^Let's try again?", CCWordAPI.RESULT_FONT, 1);
			CCGameFail.Initizlize(true);
			break;
		}
	}
	
	private void GetPuzzleInfo(){
		// Picks one of the four pictures and which of its six pieces is missing.
		mTargetPuzzleType = CCPub.Random(4);
		mTargetPuzzleIdx = CCPub.Random(6);
		int idx, temp;
		boolean mSame;
		// pick three distinct wrong pieces
		for(int i = 0; i < 3; i++){
			// Draws are retried until one differs from the target and from the slots already
			// filled; five non-target pieces for three slots means a free one always exists.
			for(;;){
				idx = CCPub.Random(6);
				if(idx == mTargetPuzzleIdx) continue;
				mSame = false;
				for(int j = 0; j < i; j++)
					if(mPuzzleBuff[j] == idx){
						mSame = true;
						break;
					}
				if(!mSame) {
					mPuzzleBuff[i] = idx;
					break;
				}
			}
		}
		mPuzzleBuff[3] = mTargetPuzzleIdx;
		// Ten random swaps place the target among the four slots, and a draw of 3 leaves the
		// buffer unchanged; for example, {1, 4, 0, 2} with a draw of 1 becomes {1, 2, 0, 4}.
		for(int i = 0; i < 10; i ++){
			idx = CCPub.Random(4);
			temp = mPuzzleBuff[idx];
			// Each swap exchanges a slot with the last one, so the target can reach every slot;
			// the four indices stay the same set.
			mPuzzleBuff[idx] = mPuzzleBuff[3];
			mPuzzleBuff[3] = temp;
		}
	}
	
	private void OnDrawPuzzlePanel(){
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_029_ui0000, WHITEPANNELX, WHITEPANNELY, 0);
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_029_ui0001, BLACKPANNELX, BLACKPANNELY, 0);
	}
	
	private void OnDrawPuzzleWPicture(){
		for(int i = 0; i < 6; i++){
			// Skipping the missing piece leaves its gap in the grid.
			if(mTargetPuzzleIdx != i)
				C_OPhoneApp.cLib.getGameCanvas().WriteSprite(PuzzleList[mTargetPuzzleType][i], PuzzleWhitePictureVal[i][0], 
														 PuzzleWhitePictureVal[i][1], 1);
		}
	}
	
	private void OnDrawPuzzleBPicture(){
		for(int i = 0; i < 4; i++){
			// Candidates are drawn at PICSCALE, 0.75, the same factor applied to the hit box
			// fields.
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(PuzzleList[mTargetPuzzleType][mPuzzleBuff[i]], PuzzleBlackPictureVal[i][0], 
					 PuzzleBlackPictureVal[i][1], 1, 0, PICSCALE);
		}
	}
}
