/*
 * Runs the stage-selection screen. MainLoop initializes, then each frame reads touch and keys,
 * runs Logic and redraws, until a stage pick, the back button or the back key sets the exit flag.
 * Stage icons sit in columns of three that step leftward from a scroll offset shared through
 * CCPub.mStageMenuIcoXVal. OnDrawIco and CHKTouchIco walk the same layout, so hit tests match what
 * is drawn. Picking a stage stores its index in CCPub.mGameLevel and posts GAMERUN; back posts
 * DIFFICULTSEL.
 */
package com.Veltabex.game.Second001_Lite;

import android.view.KeyEvent;

public class CCGameSelMenu {
	/**
	 * Indexed by level; entry 9 is drawn in place of any stage whose GetStageLock check returns
	 * false.
	 */
	private static final int[] StageIcoList={
		R.drawable.act_stagesel_ui0000,R.drawable.act_stagesel_ui0001,
		R.drawable.act_stagesel_ui0002,R.drawable.act_stagesel_ui0003,
		R.drawable.act_stagesel_ui0004,R.drawable.act_stagesel_ui0005,
		R.drawable.act_stagesel_ui001d,R.drawable.act_stagesel_ui0007,
		R.drawable.act_stagesel_ui0008,R.drawable.act_stagesel_ui0119
	};
	private static final int[] DifficultTip={
		R.drawable.act_stagesel_ui0116,
		R.drawable.act_stagesel_ui0117,
		R.drawable.act_stagesel_ui0118
	};
	private static final int[] StageNumList={
		R.drawable.act_stagesel_ui0100,R.drawable.act_stagesel_ui0101,
		R.drawable.act_stagesel_ui0102,R.drawable.act_stagesel_ui0103,
		R.drawable.act_stagesel_ui0104,R.drawable.act_stagesel_ui0105,
		R.drawable.act_stagesel_ui0106,R.drawable.act_stagesel_ui0107,
		R.drawable.act_stagesel_ui0108,R.drawable.act_stagesel_ui0109
	};
	/**
	 * Digit images passed to CCPub.CM_PaintNum for the stage numbers and star counts.
	 */
	private static final int[] StarNumList={
		R.drawable.act_stagesel_ui010a,R.drawable.act_stagesel_ui010b,
		R.drawable.act_stagesel_ui010c,R.drawable.act_stagesel_ui010d,
		R.drawable.act_stagesel_ui010e,R.drawable.act_stagesel_ui010f,
		R.drawable.act_stagesel_ui0110,R.drawable.act_stagesel_ui0111,
		R.drawable.act_stagesel_ui0112,R.drawable.act_stagesel_ui0113
	};
	private static final int BACKBTN_LAYER=1;
	private static final int MENUTITLE_LAYER=1;
	private static final int DIFFICUTLTIP_LAYER=1;
	private static final int STAGEICO_LAYER=0;
	private static final int BACKBTNXVAL=38;
	private static final int BACKBTNYVAL=32;
	private static final int STAGEICO_BEGX=272;
	private static final int STAGEICO_BEGY=152;
	private static final int STAGEICO_ROW=3;
	private static final int STAGEICO_WIDTH=104;
	private static final int STAGEICO_HEIGHT=126;
	/**
	 * Used both as the hit margin around sprites and as the largest horizontal drift a tap may
	 * have.
	 */
	private static final int TOUCHRANGE=4;
	/**
	 * GAMEEXIT ends MainLoop; any other value keeps it running.
	 */
	private int mGameCtrl;
	/**
	 * Scroll offset in 16.16 fixed point, e.g. 250*65536 means 250 pixels; it is read from and
	 * written back to CCPub.mStageMenuIcoXVal.
	 */
	private int mIcoXVal;
	/**
	 * Sum of stars over all levels at the current difficulty, computed once in Initialize.
	 */
	private int mCurToalStar;
	public void MainLoop(){
		Initialize();
		C_OPhoneApp.cLib.getGameCanvas().LoadText(R.drawable.scr_game_bg,0,0);
		OnDraw();
		C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);
		// Logic sets GAMEEXIT after a stage or the back button is hit, which ends this loop.
		while(mGameCtrl!=CCPub.GAMEEXIT){
			C_OPhoneApp.cLib.ClearACT();
			C_OPhoneApp.cLib.ReadTouch();
			C_OPhoneApp.cLib.getInput().ReadKeyBoard();
			Logic();
			OnDraw();
			C_OPhoneApp.cLib.WaitBLK();
			// The back key acts like the back button, returning to difficulty selection.
			if(C_OPhoneApp.cLib.getInput().CHKUpKey(KeyEvent.KEYCODE_BACK)){
				mGameCtrl = CCPub.GAMEEXIT;
				C_OPhoneApp.cLib.getMessageMgr().SendMessage(CCMsg.DIFFICULTSEL, 0, 0, 0, 0, 0);
			}
		}
		// Stores the offset so the next visit to this screen starts at the same scroll position.
		CCPub.mStageMenuIcoXVal=mIcoXVal;
		C_OPhoneApp.cLib.ViewDark(CCPub.VIEWSPEED);
	}
	private void Initialize(){
		// Any value other than GAMEEXIT lets MainLoop run.
		mGameCtrl=0;
		mIcoXVal=CCPub.mStageMenuIcoXVal;
		mCurToalStar=0;
		for(int idx=0;idx<CCPub.TOTALLEVEL;idx++){
			mCurToalStar += CCSecond.cRecord.GetStageStarNum(CCPub.mGameDifficult,idx);
		}
		CCMedia.PlayBGM_MainMenu();
	}
	private void Logic(){
		if(CHKTouch())mGameCtrl=CCPub.GAMEEXIT;
	}
	private boolean CHKTouch(){
		if(C_OPhoneApp.cLib.getInput().CHKTouchDown()){
			int TouchX = C_OPhoneApp.cLib.getInput().GetTouchDownX();
			int TouchY = C_OPhoneApp.cLib.getInput().GetTouchDownY();
			if(CHKTouchBack(TouchX,TouchY))return true;
		}
		if(C_OPhoneApp.cLib.getInput().CHKTouchUp()){
			// Icons react only on release, and only if the finger moved less than TOUCHRANGE in x,
			// so a drag is not taken as a tap: down at 100 and up at 103 counts, up at 104 does
			// not.
			if(Math.abs(C_OPhoneApp.cLib.getInput().GetTouchUpX()-C_OPhoneApp.cLib.getInput().GetTouchDownX())<TOUCHRANGE){
				int TouchX = C_OPhoneApp.cLib.getInput().GetTouchUpX();
				int TouchY = C_OPhoneApp.cLib.getInput().GetTouchUpY();
				if(CHKTouchIco(TouchX,TouchY))return true;
			}
		}
		return false;		
	}	
	private boolean CHKTouchIco(int TouchX,int TouchY){
		int idx = GetBegIcoIndex();
		// Sub-column shift in pixels, e.g. an offset of 250 gives start index 6 and a shift of 42.
		int IcoXVal = GetIcoXVal()%STAGEICO_WIDTH;
		int Mod = 0;
		int X=STAGEICO_BEGX;
		int Y=STAGEICO_BEGY;
		while(idx < CCPub.TOTALLEVEL){
			if(idx>=0){
				if(CCSecond.cRecord.GetStageLock(CCPub.mGameDifficult,CCPub.StageIndex[idx])){
					// The first unlocked icon under the touch wins; CHKTouch's true result makes
					// Logic end the loop.
					if(C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(TouchX,TouchY, TOUCHRANGE, TOUCHRANGE, TOUCHRANGE, TOUCHRANGE, StageIcoList[CCPub.StageIndex[idx]], X+IcoXVal,Y)){
						CCPub.mGameLevel=idx;
						C_OPhoneApp.cLib.getMessageMgr().SendMessage(CCMsg.GAMERUN, 0, 0, 0, 0, 0);
						CCMedia.PlaySFX_Click();
						CCMedia.StopMusic();
						return true;
					}
				}
			}
			// After three icons the walk moves one column left and back to the top row.
			Mod++;
			if(Mod>=STAGEICO_ROW){
				X-=STAGEICO_WIDTH;
				Mod=0;
				Y=STAGEICO_BEGY;
			} else {
				Y+=STAGEICO_HEIGHT;
			}
			idx++;
			// Columns are placed at 272, 168, 64 and -40 before the shift; the next one, at -144,
			// is below -52, so at most twelve icons are checked.
			if(X<-(STAGEICO_WIDTH/2))break;
		}				
		return false;
	}
	private boolean CHKTouchBack(int X,int Y){
		if(C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(X, Y, TOUCHRANGE, TOUCHRANGE, TOUCHRANGE, TOUCHRANGE, R.drawable.act_stagesel_ui0115, BACKBTNXVAL, BACKBTNYVAL)){
			C_OPhoneApp.cLib.getMessageMgr().SendMessage(CCMsg.DIFFICULTSEL, 0, 0, 0, 0, 0);
			CCMedia.PlaySFX_Click();
			return true;
		}
		return false;
	}
	private void OnDraw(){
		OnDrawIco();
		OnDrawMenuTitle();
		OnDrawDifficultTip();
		OnDrawStar();
		OnDrawSettiong();
		OnDrawReturnBTN();
	}
	private int GetIcoXVal(){
		return mIcoXVal/65536;
	}	
	private void OnDrawIco(){
		int idx = GetBegIcoIndex();
		int IcoXVal = GetIcoXVal()%STAGEICO_WIDTH;
		int Mod = 0;
		int X=STAGEICO_BEGX;
		int Y=STAGEICO_BEGY;
		while(idx < CCPub.TOTALLEVEL){
			// A negative offset can give a negative start index; those slots are stepped over,
			// leaving blanks.
			if(idx>=0){
				int iLevel = CCPub.GetLevel(idx);
				if(CCSecond.cRecord.GetStageLock(CCPub.mGameDifficult,CCPub.StageIndex[idx])){
					C_OPhoneApp.cLib.getGameCanvas().WriteSprite(StageIcoList[iLevel],X+IcoXVal,Y,STAGEICO_LAYER);
					OnDrawStageStar(iLevel,X+IcoXVal-50,Y+8);
				} else {
					C_OPhoneApp.cLib.getGameCanvas().WriteSprite(StageIcoList[9],X+IcoXVal,Y,STAGEICO_LAYER);
				}
				// Stage numbers are one-based and drawn for locked and unlocked stages alike.
				CCPub.CM_PaintNum(idx+1,X+IcoXVal-37,Y+42,10,1,CCPub.ALIGN_CENTER,StarNumList);
			}
			Mod++;
			if(Mod>=STAGEICO_ROW){
				X-=STAGEICO_WIDTH;
				Mod=0;
				Y=STAGEICO_BEGY;
			} else {
				Y+=STAGEICO_HEIGHT;
			}
			idx++;
			if(X<-(STAGEICO_WIDTH/2))break;
		}
	}
	/**
	 * Index of the first icon in the leftmost visible column: pixel offset divided by the column
	 * width, times three, e.g. 250/104 = 2, giving 6.
	 */
	private int GetBegIcoIndex(){
		//3為每行的行數
		return (GetIcoXVal()/STAGEICO_WIDTH)*STAGEICO_ROW;
	}
	private void OnDrawStageStar(int Index,int X,int Y){
		int value = CCSecond.cRecord.GetStageStarNum(CCPub.mGameDifficult,Index);
		CCPub.OnDrawStar(R.drawable.act_stagesel_ui011a,value,X,Y,16,CCPub.ALIGN_CENTER,1);
	}
	private void OnDrawMenuTitle(){
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_stagesel_ui0200,0,0,MENUTITLE_LAYER);
	}
	private void OnDrawDifficultTip(){
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(DifficultTip[CCPub.mGameDifficult],272,34,DIFFICUTLTIP_LAYER);
	}
	private void OnDrawStar(){
		// Draws the total right-aligned and the fixed figure 45 left-aligned at the same x, with a
		// separator sprite between them.
		CCPub.CM_PaintNum(mCurToalStar,83,26,10,1,CCPub.ALIGN_RIGHT,StarNumList);
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_stagesel_ui0114,83,37,1);
		CCPub.CM_PaintNum(45,83,47,10,1,CCPub.ALIGN_LEFT,StarNumList);
	}
	private void OnDrawSettiong(){
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(StageNumList[0],184,23,1);
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(StageNumList[1],184,41,1);
	}
	private void OnDrawReturnBTN(){
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_stagesel_ui0115,BACKBTNXVAL,BACKBTNYVAL,BACKBTN_LAYER);
	}
}
