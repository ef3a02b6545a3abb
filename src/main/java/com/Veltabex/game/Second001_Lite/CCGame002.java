/*
 * Runs a timing round in which two shapes close in on each other and the player taps the hit
 * button as they meet. The first tap on the hit button starts the movement. Each frame then moves
 * the shapes by the same step in opposite directions until a second tap or the timeout picks a
 * result type. The result is shown for a short delay in DISPRESULT. After that, Exit sends a CCMsg
 * win or fail message and prepares CCGameWin or CCGameFail, whose loops GameResult runs while
 * CCPub.mGameCtrl holds GAMEWIN or GAMEFAIL.
 */
package com.Veltabex.game.Second001_Lite;

public class CCGame002 {
	
	private int mGameCtrl;
	private int mQuitDelay;
	private int mResultType;
	private boolean mShowWaitStart;
	
	private int mShapeYVal1;
	private int mShapeYVal2;
	private int mResult;
	
	
	private final static int WAITGAMESTART=0;
	private final static int GAMERUN=1;
	private final static int DISPRESULT=2;
	/**
	 * The y value of the first shape at which the two shapes meet. Results are measured as how far
	 * the first shape has passed it.
	 */
	private final static int SHAPELIMIT=238;
	private final static int TOUCHRANGE=16;
	
	/**
	 * Pixels each shape moves per frame, indexed by CCPub.mGameDifficult from 0 to 2.
	 */
	private static final int[] ShapeMoveInc={3,4,5};
	
	
	private void Initialize(){
		
		CCWordAPI.InitString("[240,410]^Tap 'hit' when the blue and yellow shapes meet.",CCWordAPI.GAME_FONT,1);
		
		mGameCtrl=WAITGAMESTART;
		mResult=0;
		// The value 255 means no result yet, and SetResultStatus later sets 0 to 3.
		mResultType=255;
		mQuitDelay=0;
		CCPub.mGameCtrl=0;
		mShapeYVal1=CCPub.Random(5)+50;
		// This simplifies to mShapeYVal1 + 370, so the shapes start 370 apart. Example: a first
		// shape at 52 puts the second at 422. At step 3 they reach 238 and 236 after 62 frames,
		// crossing at SHAPELIMIT.
		mShapeYVal2=(mShapeYVal1-SHAPELIMIT)+SHAPELIMIT+370;
		
		
		mShowWaitStart=true;
		
	}
	
	public void MainLoop(){
		
		Initialize();
		
		
		C_OPhoneApp.cLib.getGameCanvas().LoadText(R.drawable.scr_game_bg, 0, 0);
		
		C_OPhoneApp.cLib.ClearACT();
		OnDraw();
		
		CCPub.GameTitle();
		
		C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);
		
		
		
		while(mGameCtrl!=CCPub.GAMEEXIT){
			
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
		
	}
	private void Logic(){
		
		
		switch(mGameCtrl){
			case CCPub.GAMERETRY:
				
				break;
				
			case WAITGAMESTART:
				WaitGameStart();
				break;
				
			case GAMERUN:
				GameRun();
				break;
				
			case DISPRESULT:
				DispResult();
				break;
		}
		
		
		
		
		
		
	}
	
	private void Pause(){
		
		CCPub.Pause();
		
		if(CCPub.GetPauseStatus()==true){
			while(CCPub.GetPauseStatus()==true){
				
				
				C_OPhoneApp.cLib.ClearACT();
				C_OPhoneApp.cLib.ReadTouch();
				C_OPhoneApp.cLib.getInput().ReadKeyBoard();
				

				CCPub.Pause();
				
				
				OnDraw();
				
				C_OPhoneApp.cLib.WaitBLK();
				
				
			}
			
			// As in the result loops, a retry re-runs Initialize and an exit ends MainLoop.
			// Otherwise touch is re-enabled and the round resumes.
			if(CCPub.mGameCtrl==CCPub.GAMERETRY){
				Initialize();
			}
			else if(CCPub.mGameCtrl==CCPub.GAMEEXIT){
				mGameCtrl=CCPub.GAMEEXIT;
			}
			else{
				C_OPhoneApp.cLib.getInput().SetTouchEn(true);
			}
				
			
			
			
		}
		
		
		
		
	}
	
	private void GameResult(){
		
		switch(CCPub.mGameCtrl){
		
			case CCPub.GAMEWIN:{
				
				while(CCPub.mGameCtrl==CCPub.GAMEWIN){
					
					C_OPhoneApp.cLib.ClearACT();
					C_OPhoneApp.cLib.ReadTouch();
					C_OPhoneApp.cLib.getInput().ReadKeyBoard();
			
					CCGameWin.MainLoop();
					
					OnDraw();
			
					C_OPhoneApp.cLib.WaitBLK();
			
					if(CCPub.mGameCtrl==CCPub.GAMERETRY){
						Initialize();
					}
					else if(CCPub.mGameCtrl==CCPub.GAMEEXIT){
						mGameCtrl=CCPub.GAMEEXIT;
					}
					
				}
				
				
			}
			break;
			
			case CCPub.GAMEFAIL:{
				
				while(CCPub.mGameCtrl==CCPub.GAMEFAIL){
					
					C_OPhoneApp.cLib.ClearACT();
					C_OPhoneApp.cLib.ReadTouch();
					C_OPhoneApp.cLib.getInput().ReadKeyBoard();
			
					CCGameFail.MainLoop();
					
					OnDraw();
			
					C_OPhoneApp.cLib.WaitBLK();
			
					if(CCPub.mGameCtrl==CCPub.GAMERETRY){
						Initialize();
					}
					else if(CCPub.mGameCtrl==CCPub.GAMEEXIT){
						mGameCtrl=CCPub.GAMEEXIT;
					}
					
				}
				
				
			}
			break;
			
		}
		
	}
	
	private void WaitGameStart(){
		
		if(CHKTouchHit()==true){
			
			mGameCtrl=GAMERUN;
			
			mShowWaitStart=false;
			
		}
		
	}
	private void GameRun(){
		
		
		// Shapes move only when no result was decided this frame, so they stay where the tap or
		// the timeout stopped them.
		if(CHKTouchShape()==false){
			
			ShapeMove();
			
		}
		
	}
	private void DispResult(){
		
		
		// The result text stays up until the 46th frame in DISPRESULT, and then Exit reports the
		// result.
		if(++mQuitDelay > 45){
			
			Exit();
		}
		
		
	}
	private boolean CHKTouchShape(){
		
		boolean temp=false;
		
		if(CHKTouchHit()==true){
			
			// A tap counts as timed only once the first shape has passed SHAPELIMIT. mResult is
			// then the overshoot in pixels: at most GetStarScore(0) is a win, and more is a miss.
			// Example: at step 5 from 52, the first shape is at 242 after 38 frames, so mResult is
			// 4.
			if(mShapeYVal1 > SHAPELIMIT){
				
				mResult=(mShapeYVal1-SHAPELIMIT);
				
				if(mResult<=CCPub.GetStarScore(0))
					SetResultStatus(3);
				else
					SetResultStatus(2);
			}
			else
			{
				SetResultStatus(1);
			}
			
			temp=true;
		}
		else
			temp=CHKTimerOver();
		
		return temp;
	}
	private void ShapeMove(){
		
		
		mShapeYVal1+=ShapeMoveInc[CCPub.mGameDifficult];
		mShapeYVal2-=ShapeMoveInc[CCPub.mGameDifficult];
		
	}
	private boolean CHKTimerOver(){
		
		boolean temp=false;
		
		
		// The round times out once the first shape is 188 past SHAPELIMIT, that is at y 426.
		// Starting from 52 at step 3, this takes 125 frames.
		if((mShapeYVal1 -SHAPELIMIT)>=188){
			
			SetResultStatus(0);
			
			temp=true;
		}
		
		return temp;
		
	}
	private void SetResultStatus(int ResultType){
		mResultType=ResultType;
		
		// Switching to DISPRESULT hides the hit button in OnDrawHit and ends touch checks, because
		// Logic then runs only DispResult.
		CCWordAPI.InitString("[240,280]^Result revealed",CCWordAPI.GAME_FONT,1);
		
		mGameCtrl=DISPRESULT;
	}
	
	
	private void GetResult00(){
		
		C_OPhoneApp.cLib.getMessageMgr().SendMessage(CCMsg.GAMEFAIL, CCMsg.GF_UNUSUAL, 0, 0, 0, 0);
		
		CCWordAPI.InitString("[210,280,180,338,150,304]^Too slow!^You took too long to tap.^Let's try again?",CCWordAPI.RESULT_FONT,1);
		
	}
	
	private void GetResult01(){
		
		C_OPhoneApp.cLib.getMessageMgr().SendMessage(CCMsg.GAMEFAIL, CCMsg.GF_UNUSUAL, 0, 0, 0, 0);
		
		CCWordAPI.InitString("[195,352,165,304]^The shapes have not met yet!^Let's try agian?",CCWordAPI.RESULT_FONT,1);
		
		
	}
	private void GetResult02(){
		
		C_OPhoneApp.cLib.getMessageMgr().SendMessage(CCMsg.GAMEFAIL, CCMsg.GF_TIMEOVER, mResult, 0, 0, 0);
		
	}
	
	
	private void GetResult03(){
		
		C_OPhoneApp.cLib.getMessageMgr().SendMessage(CCMsg.GAMEWIN, mResult, 0, 0, 0, 0);
		
	}
	
	private void OnDraw(){
		
		if(!(mGameCtrl==CCPub.GAMEEXIT || CCPub.mGameCtrl==CCPub.GAMEFAIL))CCWordAPI.OnDraw();
		
		
		if(mShowWaitStart==true){
			CCPub.TapGameStart(226);
		}
		
		OnDrawHit();
		
		
		OnDrawShapes();
		
		
		
		
		
		
		
		
		
		
	}
	
	private void OnDrawHit(){
		
		if(!(mGameCtrl==DISPRESULT || mGameCtrl==CCPub.GAMEEXIT)){
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_002_btn0002, 140, 240, 2);
		}
		
	}
	
	private void OnDrawShapes(){
		
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_002_btn0000, 160, mShapeYVal1, 1);
		
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_002_btn0001, 160, mShapeYVal2, 1);
	}
	
	private boolean CHKTouchHit(){
		
		boolean temp=false;
		
		if(C_OPhoneApp.cLib.getInput().CHKTouchDown()==true){
			
			// Hit-tests the same sprite and position that OnDrawHit draws, with TOUCHRANGE passed
			// for all four margins.
			if(C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(
					C_OPhoneApp.cLib.getInput().GetTouchDownX(), 
					C_OPhoneApp.cLib.getInput().GetTouchDownY(), 
					TOUCHRANGE,TOUCHRANGE,TOUCHRANGE,TOUCHRANGE, 
					R.drawable.act_002_btn0002, 140, 240)==true){
				
				temp=true;
				
				
			}
			
		}
		
		return temp;
		
	}
	/**
	 * mResult is still 0 for types 0 and 1, because only a tap past SHAPELIMIT sets it. Type 2
	 * sends it with GF_TIMEOVER, and type 3 sends it with GAMEWIN.
	 */
	private void Exit(){
	
		CCPub.mCurScore=mResult;
		
		switch(mResultType){
			
			case 0:
				GetResult00();
				
				CCGameFail.Initizlize(true);
				
				break;
				
			case 1:
				GetResult01();
				
				CCGameFail.Initizlize(true);
				
				break;
				
			case 2:
				GetResult02();
				
				CCGameFail.Initizlize(false);
				
				break;
				
			case 3:
				GetResult03();
				
				CCGameWin.Initialize();
				
				break;
				
		}
		
		
		
	}
	
}
