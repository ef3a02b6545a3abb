/*
 * Runs a one-tap darts round: a mark slides left and right along a row near the bottom, a dart
 * waits at a fixed column above it, and a tap fires the dart straight down. Each frame MainLoop
 * calls Pause, OnDraw, Logic and GameResult, and Logic moves mGameCtrl from WAITSTART through
 * WAITSHOOTDARTS and SHOOTEDDARTS to SHOWGAMERESULT. SetResultType hands the outcome to the shared
 * CCPub state, and GameResult then runs the win or fail screen until a retry or an exit.
 */
package com.Veltabex.game.Second001_Lite;

public class CCGame028 {
	private boolean mDartsMarkMoveDir = false, mCHKTouchMark;
	private int mResult, mResultType;
	private static final int WAITSTART = 0, WAITSHOOTDARTS = 1, SHOOTEDDARTS = 2,
								SHOWGAMERESULT = 3;
	// positions are kept in 16.16 fixed point
	private int mGameCtrl, mDartsYVal, mDartsMarkXVal;
	private int mShowResultDelay;
	/**
	 * DARTSFLYINC is 84 pixels per frame (1344 << 12 equals 84 << 16), so from row 120 the dart
	 * passes 204, 288, 372, 456 and so on.
	 */
	private static final int DARTSXVAL = 120, DARTSYVAL = 120, 
								DARTSFLYINC = 1344 << 12;
	private static final int DARTSMARKYVAL = 420, DARTSMARKDOWNSIDE = 80, 
								DARTSMARKUPSIDE = 200;
	private static final int DARTMARKSDIZE = 4, DARTSMARKXVAL = 120;
	/**
	 * Mark speed per frame, indexed by CCPub.mGameDifficult, which must be 0 to 2: 8, 12 and 16
	 * pixels.
	 */
	private int[] DartsMarkXInc = {256 << 11, 384 << 11, 512 << 11};
	
	private void Initialize(){
		CCWordAPI.InitString("[253,370]^Target bull's-eye and then fired darts.", CCWordAPI.GAME_FONT, 1);
		mGameCtrl = WAITSTART;
		CCPub.mGameCtrl = 0;
		mDartsMarkXVal = DARTSMARKXVAL;
		mDartsMarkXVal = mDartsMarkXVal << 16;
		mDartsMarkMoveDir = false;
		mShowResultDelay = 0;
		mDartsYVal = DARTSYVAL; 
		mDartsYVal = mDartsYVal << 16; 
	}
	
	public void MainLoop(){
		Initialize();
		C_OPhoneApp.cLib.getGameCanvas().LoadText(R.drawable.scr_game_bg, 0, 0);
		C_OPhoneApp.cLib.ClearACT();
		OnDraw();
		CCPub.GameTitle();
		C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);
		// Runs until mGameCtrl is GAMEEXIT, which only Pause or GameResult set when CCPub asks to
		// leave.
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
		switch(mGameCtrl){
		case WAITSTART:
			WaitStart();
			break;
		case WAITSHOOTDARTS:
			WaitShootDarts();
			break;
		case SHOOTEDDARTS:
			ShootedDarts();
			break;
		case SHOWGAMERESULT:
			ShowGameResult();
			break;

		}
	}
	
	private void WaitStart(){
		if(C_OPhoneApp.cLib.getInput().CHKTouchDown()){
			mGameCtrl = WAITSHOOTDARTS;
			// The mark restarts at its right bound, 200, moving left, and the clock starts on this
			// tap, so the time limit checked in ShootedDarts counts from here.
			mDartsMarkXVal = DARTSMARKUPSIDE;
			mDartsMarkXVal = mDartsMarkXVal << 16;
			mDartsMarkMoveDir = false;
			CCPub.InitTime();
		}
	}
	
	private void WaitShootDarts(){
		if(C_OPhoneApp.cLib.getInput().CHKTouchDown()){
			mCHKTouchMark = true;
			mGameCtrl = SHOOTEDDARTS;
		} else DartsMarkMove();
	}
	
	private void ShootedDarts(){
		CCPub.TimeRun();
		DartsFly();
		// The mark keeps moving while the dart flies, so the score depends on where the mark is
		// when the dart lands.
		DartsMarkMove();
		CHKTouchMark();
		CHKDartsOutSide();
		if(CCPub.GetCountTime() >= CCPub.GetStarScore(5))
			SetResultType(3);
	}
	
	private void ShowGameResult(){
		mShowResultDelay ++;
		if(mShowResultDelay >= 30){
			mResult = GetResult();
			if(mResult >= CCPub.GetStarScore(0)) SetResultType(0);
			else SetResultType(1);
		}
	}
	
	private void DartsFly(){
		mDartsYVal += DARTSFLYINC;
	}
	
	/**
	 * Bounces the mark between 80 and 200: a step that crosses a bound is clamped to it and
	 * reverses direction, so at 16 pixels a step from 88 to 72 becomes 80.
	 */
	private void DartsMarkMove(){
		if(!mDartsMarkMoveDir){
			mDartsMarkXVal -= DartsMarkXInc[CCPub.mGameDifficult];
			if((mDartsMarkXVal >> 16) <= DARTSMARKDOWNSIDE){
				mDartsMarkXVal = DARTSMARKDOWNSIDE;
				mDartsMarkXVal = mDartsMarkXVal << 16;
				mDartsMarkMoveDir = true;
			}
		} else {
			mDartsMarkXVal += DartsMarkXInc[CCPub.mGameDifficult];
			if((mDartsMarkXVal >> 16) >= DARTSMARKUPSIDE){
				mDartsMarkXVal = DARTSMARKUPSIDE;
				mDartsMarkXVal = mDartsMarkXVal << 16;
				mDartsMarkMoveDir = false;
			}
		}
	}
	
	private void CHKTouchMark(){
		if(mCHKTouchMark){
			if(C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(R.drawable.act_028_ui0000, DARTSXVAL, mDartsYVal >> 16, R.drawable.act_028_ui0001, mDartsMarkXVal >> 16, DARTSMARKYVAL)){
				// A contact counts only if the dart is less than one flight step, 84 pixels, above
				// the mark row; the dart is then snapped onto row 420. A farther contact clears
				// mCHKTouchMark, so no later contact is tested and the dart flies on until
				// CHKDartsOutSide fails the round at row 720.
				if(DARTSMARKYVAL - (mDartsYVal >> 16) < (DARTSFLYINC >> 16)) {
					mDartsYVal = DARTSMARKYVAL;
					mDartsYVal = mDartsYVal<<16;
					mGameCtrl = SHOWGAMERESULT;
				} else mCHKTouchMark = false;
			}
		}
	}
	
	private void CHKDartsOutSide(){
		if((mDartsYVal >> 16) >= 720) SetResultType(2);
	}
	
	private int GetResult(){
		// Scores the distance between the mark and the dart column in 4-pixel bands: a mark at 130
		// gives 10 / 4 = 2 and a score of 8, and any distance of 36 or more is capped at 9, so
		// scores run from 1 to 10.
		int resultVal = Math.abs((mDartsMarkXVal >> 16) - DARTSXVAL) / DARTMARKSDIZE;
		if(resultVal > 9) resultVal = 9;
		return (10 - resultVal);
	}
	
	private void OnDraw(){
		// The instruction text is hidden while the fail screen (GAMEFAIL) is up.
		if(mGameCtrl != CCPub.GAMEEXIT && CCPub.mGameCtrl != CCPub.GAMEFAIL)
			CCWordAPI.OnDraw();
		if(mGameCtrl == WAITSTART) CCPub.TapGameStart(220);
		OnDrawDartsMark();
		OnDrawDarts();
	}
	
	private void Pause(){
		CCPub.Pause();
		if(CCPub.GetPauseStatus()){
			// Play blocks here while paused; afterwards GAMERETRY restarts the round, GAMEEXIT ends the
			// loop, and anything else re-enables touch.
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
			while(CCPub.mGameCtrl == CCPub.GAMEWIN){
				C_OPhoneApp.cLib.ClearACT();
				C_OPhoneApp.cLib.ReadTouch();
				C_OPhoneApp.cLib.getInput().ReadKeyBoard();
				CCGameWin.MainLoop();
				OnDraw();
				C_OPhoneApp.cLib.WaitBLK();
				// A retry runs Initialize, which resets CCPub.mGameCtrl to 0 and so ends this
				// loop; an exit ends it too and makes MainLoop stop.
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
		CCPub.mCurScore = mResult;
		// Types 0 and 1 follow the score check in ShowGameResult; types 2 and 3 set their own fail
		// message and pass true to CCGameFail.
		switch(mResultType){
		case 0:
			CCGameWin.Initialize();
			break;
		case 1:
			CCGameFail.Initizlize(false);
			break;
		case 2:
			CCWordAPI.InitString("[195,284,165,304]^CHUCKER!^Let's try again?", CCWordAPI.RESULT_FONT, 1);
			CCGameFail.Initizlize(true);
			break;
		case 3:
			CCWordAPI.InitString("[210,280,180,338,150,304]^Too slow!^You took too long to tap.^Let's try again?", CCWordAPI.RESULT_FONT, 1);
			CCGameFail.Initizlize(true);
			break;
		}
	}
	
	private void OnDrawDarts(){
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_028_ui0000, DARTSXVAL, mDartsYVal>>16, 1);
	}
	
	private void OnDrawDartsMark(){
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_028_ui0001, mDartsMarkXVal>>16, DARTSMARKYVAL, 1);
	}
}
