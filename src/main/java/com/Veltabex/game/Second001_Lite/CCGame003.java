/*
 * Runs a color-word reaction round. The image of a color name is repainted every few frames in a
 * color that differs from the word, and after a random number of repaints it is painted in the
 * matching color and a timer starts. MainLoop runs a per-frame cycle of input reading, Pause,
 * Logic, OnDraw and GameResult until mGameCtrl becomes CCPub.GAMEEXIT. Logic steps from
 * ChangeColor to WaitUserSel, and every outcome goes through SetResultType, which stores the
 * elapsed time in CCPub.mCurScore and prepares CCGameWin or CCGameFail. While CCPub.mGameCtrl
 * holds GAMEWIN or GAMEFAIL, GameResult hands each frame to that screen.
 */
package com.Veltabex.game.Second001_Lite;

public class CCGame003 {
	/**
	 * Values of mGameCtrl that Logic() dispatches on; GAMEEXIT is outside both and ends the MainLoop
	 * while loop.
	 */
	private final static int CHANGLECOLOR	= 0;
	private final static int WAITUSERSEL	= 1;
	
	private final static int STRING_WIDTH	= 40;
	private final static int STRING_HEIGHT	= 280;
	private final static int USERSELTIMEMAX	= 3500;

	/**
	 * Kept parallel to StringText, because ChangeColor declares a match just by setting mColorIdx
	 * equal to mCharIdx; the alpha byte is zero so the values can be OR-ed into a pixel's alpha.
	 */
	private final static int[] StringColor={
		0x00ff0000,
		0x0000ff00,
		0x000000FF,
		0x00FFFF00,
		0x00808080,
		0x00800000,
		0x00FF00FF,
		0x00000000,
		0x00FF8000,
	};
	private final static int[] StringText={
		R.drawable.scr_game002_red,
		R.drawable.scr_game002_green,
		R.drawable.scr_game002_blue,
		R.drawable.scr_game002_yellow,
		R.drawable.scr_game002_gray,
		R.drawable.scr_game002_brown,
		R.drawable.scr_game002_purple,
		R.drawable.scr_game002_black,
		R.drawable.scr_game002_orange,
	};
	
	/**
	 * Frames between repaints, indexed by CCPub.mGameDifficult, so that value must be 0 to 2.
	 */
	private final static int[] TipStringChageDelay={
		25,
		20,
		15,
	};
	
	/**
	 * mChangeColorCount counts repaints toward the random mChangeColorMax, and mChangeTimeCount
	 * counts frames toward the next repaint.
	 */
	private int		mChangeColorCount;
	private int		mChangeColorMax;
	private int		mChangeTimeCount;
	private int		mColorIdx;
	private int		mCharIdx;
	private int		mGameCtrl;
	
	/**
	 * mResultType stays 0xff until SetResultType records 0 win, 1 slow tap, 2 early tap or 3
	 * timeout; mResult is the elapsed time at that moment.
	 */
	private int		mResultType;
	private int		mResult;
	
	private void Initialize(){
		CCWordAPI.InitString("[243,356,225,303]^Tap screen when the color of text^matches the word.",CCWordAPI.GAME_FONT,1);
		
		mGameCtrl			= CHANGLECOLOR;
		mColorIdx			= 0;
		mCharIdx			= 0;
		// Number of mismatched repaints before the match; the round already shows one mismatch
		// from GetCharAndColor below.
		mChangeColorMax		= CCPub.Random(4)+5;
		mChangeColorCount	= 0;
		mChangeTimeCount	= 0;
		
		GetCharAndColor();
		
		CCPub.mGameCtrl = 0;
		
		mResultType = 0xff;
	}
		
	public void MainLoop() {
		// Slot 1 is the 40 by 280 buffer that SetTextColor writes into, so it must exist before
		// Initialize paints the first word.
		C_OPhoneApp.cLib.getGameCanvas().LoadText(STRING_WIDTH, STRING_HEIGHT,1,1);
		Initialize();

		C_OPhoneApp.cLib.getGameCanvas().LoadText(R.drawable.scr_game_bg, 0, 0);

		C_OPhoneApp.cLib.getGameCanvas().SetTextXVal(1, 140);
		C_OPhoneApp.cLib.getGameCanvas().SetTextYVal(1, 140);

        C_OPhoneApp.cLib.ClearACT();
		OnDraw();
		CCPub.GameTitle();
        C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);

        // Pause runs before Logic so a retry or exit chosen while paused takes effect before this
        // frame's game step.
        while (mGameCtrl != CCPub.GAMEEXIT) {
        	C_OPhoneApp.cLib.ClearACT();
            C_OPhoneApp.cLib.ReadTouch();
            C_OPhoneApp.cLib.getInput().ReadKeyBoard();
           
            Pause();
            
            Logic();
            
            OnDraw();
            
            GameResult();
            
            C_OPhoneApp.cLib.WaitBLK();
        }
        
        C_OPhoneApp.cLib.ViewDark(CCPub.VIEWSPEED);
        Exit();
 	}
	
	private void Logic(){
		switch(mGameCtrl){
		case CHANGLECOLOR:
			ChangeColor();
			break;
		case WAITUSERSEL:
			WaitUserSel();
			break;
		}
	}
	
	private void Pause(){
		CCPub.Pause();
		if(CCPub.GetPauseStatus()){
			// While paused only input, pause handling and drawing run; Logic and the game timer
			// are not advanced.
			while(CCPub.GetPauseStatus()){
				C_OPhoneApp.cLib.ClearACT();
								
				C_OPhoneApp.cLib.ReadTouch();
				C_OPhoneApp.cLib.getInput().ReadKeyBoard();
								
				CCPub.Pause();
								
				OnDraw();
								
				C_OPhoneApp.cLib.WaitBLK();
			}
			
			// After unpause, a retry restarts the round, an exit request ends MainLoop, and
			// otherwise touch input is switched back on.
			if(CCPub.mGameCtrl == CCPub.GAMERETRY){
				Initialize();
			}else if(CCPub.mGameCtrl == CCPub.GAMEEXIT){
				mGameCtrl = CCPub.GAMEEXIT;
			}else {
				C_OPhoneApp.cLib.getInput().SetTouchEn(true);
			}
		}
	}	
	
	/**
	 * Each result screen runs in its own nested frame loop until CCPub.mGameCtrl leaves GAMEWIN or
	 * GAMEFAIL, so Logic does not run meanwhile.
	 */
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
				
				if(CCPub.mGameCtrl == CCPub.GAMERETRY){
					Initialize();
				}else if(CCPub.mGameCtrl == CCPub.GAMEEXIT){
					mGameCtrl = CCPub.GAMEEXIT;
				}	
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
				
				if(CCPub.mGameCtrl == CCPub.GAMERETRY){
					Initialize();
				}else if(CCPub.mGameCtrl == CCPub.GAMEEXIT){
					mGameCtrl = CCPub.GAMEEXIT;
				}	
			}
			break;
		}
	}
	
	private void ChangeColor(){
		mChangeTimeCount++;
		// Example: at difficulty 0 with mChangeColorMax 6, the 25th call repaints once and the
		// 150th call makes the color match the word and starts the timer.
		if(mChangeTimeCount >= TipStringChageDelay[CCPub.mGameDifficult]){
			mChangeTimeCount = 0;
			mChangeColorCount++;
			if(mChangeColorCount >= mChangeColorMax){
				mColorIdx = mCharIdx;
				SetTextColor();
				mGameCtrl = WAITUSERSEL;
				CCPub.InitTime();
			}else {
				GetCharAndColor();
			}
		}
		
		// Any tap in this phase fails with type 2, even on the frame where the match has just
		// appeared.
		if(C_OPhoneApp.cLib.getInput().CHKTouchDown()){
			SetResultType(2);
		}
	}
	
	
	private void WaitUserSel(){
        CCPub.TimeRun();
        
		// CHKTimeOver records the type 3 failure itself once CCPub.GetCountTime reaches
		// USERSELTIMEMAX, so a tap is judged only before that.
		if(!CHKTimeOver()){
			if(C_OPhoneApp.cLib.getInput().CHKTouchDown()){
				// Elapsed time is measured to the touch-down moment; more than
				// CCPub.GetStarScore(0) fails with type 1, otherwise the tap wins.
				CCPub.CauclateTime(C_OPhoneApp.mTouchDownTime);
				int	WaitTime = (int)CCPub.GetCountTime();
				if(WaitTime > CCPub.GetStarScore(0)){
					SetResultType(1);
				}else {
					SetResultType(0);
				}
			}
		}
	}	
	
	/**
	 * CCPub.mCurScore gets the elapsed time even for failures; only types 2 and 3 load a failure
	 * message.
	 */
	private void SetResultType(int type){
		mResultType = type;
		mResult = (int)CCPub.GetCountTime();
		CCPub.mCurScore = mResult;
		switch(mResultType){
		case	0:
			CCGameWin.Initialize();
			break;
		case	1:				
			CCGameFail.Initizlize(false);
			break;
		case 	2:	
			CCGameFail.Initizlize(true);
			CCWordAPI.InitString("[195,380,165,300]^The color does not match the word.^Let's try again?",CCWordAPI.RESULT_FONT,1);
			break;
		case	3:
			CCGameFail.Initizlize(true);
			CCWordAPI.InitString("[210,280,180,338,150,304]^Too slow!^You took too long to tap.^Let's try again?",CCWordAPI.RESULT_FONT,1);
			break;
		}
	}

	private void GetCharAndColor(){
		mCharIdx  = CCPub.Random(9);
		// Re-rolls the color until it differs from the word, so every repaint before the last is a
		// mismatch.
		do{
			mColorIdx = CCPub.Random(9);
		}while(mColorIdx == mCharIdx);
		SetTextColor();
	}

	private void SetTextColor(){
        int[] TextPixBuf = new int[STRING_WIDTH * STRING_HEIGHT];
        
        // Slot 2 is scratch: the word is loaded, its pixels copied out and the slot closed again
        // before recoloring.
        C_OPhoneApp.cLib.getGameCanvas().LoadText(StringText[mCharIdx], 2, 0);
       
        C_OPhoneApp.cLib.getGameCanvas().getTextPixels(2, TextPixBuf);
        C_OPhoneApp.cLib.getGameCanvas().CloseText(2);
        
        // Zero pixels stay transparent; others keep their alpha byte and take the chosen RGB, e.g.
        // 0xFF123456 with color index 0 becomes 0xFFFF0000.
        for (int Count = 0; Count < STRING_WIDTH*STRING_HEIGHT; Count++) {
        	if(TextPixBuf[Count] == 0x00)
        		continue;
            TextPixBuf[Count] = (TextPixBuf[Count] & 0xff000000) | StringColor[mColorIdx];
        }

        C_OPhoneApp.cLib.getGameCanvas().setTextPixels(1, TextPixBuf);
	}
	
	private boolean CHKTimeOver(){
        if (CCPub.GetCountTime() >= USERSELTIMEMAX) {
			SetResultType(3);
			return true;
        }
        return false;
	}
	
	/**
	 * The instruction text is hidden once the round is exiting or CCPub.mGameCtrl is GAMEFAIL.
	 */
	private void OnDraw(){
		if(mGameCtrl != CCPub.GAMEEXIT && CCPub.mGameCtrl != CCPub.GAMEFAIL){
			CCWordAPI.OnDraw();
		}
        OnDrawString();
	}
	
	private void OnDrawString(){
		
	}
	
	/**
	 * Releases the slot 1 buffer created at the start of MainLoop.
	 */
	private void Exit(){
		C_OPhoneApp.cLib.getGameCanvas().CloseText(1);
	}
}
