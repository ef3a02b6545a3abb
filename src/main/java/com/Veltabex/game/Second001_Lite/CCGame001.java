/*
 * Runs one reaction-time round in its own frame loop. After a start delay chosen by
 * CCPub.mGameDifficult, the icon switches from sprite 0 to sprite 1 and the timer restarts. A tap
 * before the switch, a tap after it, or the timer reaching GetStarScore(5) each decides a result
 * through SetResultType. SetResultType stores the elapsed time in CCPub.mCurScore and prepares
 * CCGameWin or CCGameFail, whose loops GameResult runs while CCPub.mGameCtrl holds GAMEWIN or
 * GAMEFAIL. Pause and those loops report a retry or an exit back through CCPub.mGameCtrl.
 */
package com.Veltabex.game.Second001_Lite;

public class CCGame001 {
	
	private static final int ICOBTN_LAYER=0;
	
	private static final int GAMERUNNING=1;
	private static final int WAITSTART=0;
	private static final int IcoBtnXVal=150;
	private static final int IcoBtnYVal=240;
	
	private static final int[] ICOBtn={
		R.drawable.act_001_gamebtn01,
		R.drawable.act_001_gamebtn00
	};
	
	/**
	 * The wait before the icon changes, indexed by CCPub.mGameDifficult from 0 to 2 and compared
	 * with CCPub.GetCountTime(). Example: difficulty 2 switches once the count reaches 2500.
	 */
	private static int[] StartDelayTime={3500,3000,2500};
	
	/**
	 * This is set in the frame where the icon changes, so InitTime restarts the timer once more
	 * after that frame's touch check.
	 */
	private boolean mInitTime;
	/**
	 * Index into ICOBtn: 0 before the signal and 1 after it. The field is static, so Initialize
	 * must reset it for each round.
	 */
	private static int mBtnIcoIdx;
	private int mGameCtrl;
	private int mResultType;
	private int mResult;
	
	
	private void Initialize(){
		
		C_OPhoneApp.cLib.getInput().SetTouchEn(false);
		
		mBtnIcoIdx=0;
		
		mGameCtrl=WAITSTART;
		
		// The value 255 stands for no result yet, and SetResultType replaces it with 0 to 3.
		mResultType=255;
		
		CCWordAPI.InitString("[240,360]^Tap the light when it turns yellow!",CCWordAPI.GAME_FONT,1);
		
		CCPub.mGameCtrl=0;
		
		mInitTime=false;
		
		CCPub.InitTime();
		
		
	}
	
	
	
	public void MainLoop(){
		Initialize();
		
		C_OPhoneApp.cLib.getGameCanvas().LoadText(R.drawable.scr_game_bg, 0, 0);
		
		C_OPhoneApp.cLib.ClearACT();
		OnDraw();
		CCPub.GameTitle();
		
		C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);
		
		// The timer restarts after ViewOpen, so the start delay counts from here rather than from
		// Initialize.
		CCPub.InitTime();
		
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
		
		Exit();
		
	}
	
	private void Logic(){
		
		CCPub.TimeRun();
		
		switch(mGameCtrl){
			case CCPub.GAMERETRY:
				
				break;
			case WAITSTART:
			case GAMERUNNING:
				SwitchIcoIdx();
				GameRunning();
				break;
				
			case CCPub.GAMEWIN:
			case CCPub.GAMEFAIL:
				
				GameResult();
				break;
		}
		
		
		
		CHKTouchBTN();
		
		InitTime();
	}
	
	private void Pause(){
		
		CCPub.Pause();
		
		// Blocks here, still drawing, until unpaused. Then GAMERETRY restarts, GAMEEXIT quits, and
		// anything else re-enables touch.
		if(CCPub.GetPauseStatus()==true){
			while(CCPub.GetPauseStatus()==true){
				
				
				C_OPhoneApp.cLib.ClearACT();
				C_OPhoneApp.cLib.ReadTouch();
				C_OPhoneApp.cLib.getInput().ReadKeyBoard();
				

				CCPub.Pause();
				
				
				OnDraw();
				
				C_OPhoneApp.cLib.WaitBLK();
				
				
			}
			
			// Initialize resets CCPub.mGameCtrl to 0 and the round to WAITSTART, so a retry chosen
			// from the pause menu starts over.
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
				
				// Runs the win screen each frame until it changes CCPub.mGameCtrl. GAMERETRY restarts
				// this game.
				while(CCPub.mGameCtrl==CCPub.GAMEWIN){
					
					C_OPhoneApp.cLib.ClearACT();
					C_OPhoneApp.cLib.ReadTouch();
					C_OPhoneApp.cLib.getInput().ReadKeyBoard();
			
					CCGameWin.MainLoop();
					
					OnDraw();
			
					C_OPhoneApp.cLib.WaitBLK();
			
					// Initialize sets CCPub.mGameCtrl to 0, which ends this loop, and the round
					// begins again.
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
	
	private void OnDraw(){
		
		if(!(mGameCtrl==CCPub.GAMEEXIT || CCPub.mGameCtrl==CCPub.GAMEFAIL))CCWordAPI.OnDraw();
		
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(ICOBtn[mBtnIcoIdx],IcoBtnXVal,IcoBtnYVal,ICOBTN_LAYER);
	}
	
	private void InitTime(){
		if(mInitTime==true)
			CCPub.InitTime();
		
		mInitTime=false;
	}
	
	private void SwitchIcoIdx(){
		if( mBtnIcoIdx==0 ){
			if(CCPub.GetCountTime() >= StartDelayTime[CCPub.mGameDifficult]){
				mBtnIcoIdx=1;
				C_OPhoneApp.cLib.getInput().SetTouchEn(true);
				CCPub.InitTime();
				mInitTime=true;
				mGameCtrl=GAMERUNNING;
			}
		}
	}
	
	private void GameRunning(){
		if(mBtnIcoIdx==1){
			CHKRequireTimeEnd();
		}
		
	}
	
	private void CHKRequireTimeEnd(){
		if(CCPub.GetCountTime() >=CCPub.GetStarScore(5)){
			SetResultType(2);
		}
	}
	
	private void CHKTouchBTN(){
		
		if(mGameCtrl==CCPub.GAMEPAUSE){
			
		}
		else if(C_OPhoneApp.cLib.getInput().CHKTouchDown()==true){
			
			if(C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(
					C_OPhoneApp.cLib.getInput().GetTouchDownX(), 
					C_OPhoneApp.cLib.getInput().GetTouchDownY(), 
					16, 16, 16, 16, 
					ICOBtn[mBtnIcoIdx], IcoBtnXVal, IcoBtnYVal)==true){
				
				// A tap while sprite 0 shows is too early (type 3). After the switch, the time is
				// recomputed from C_OPhoneApp.mTouchDownTime: a time at or under GetStarScore(0)
				// wins (type 0), and anything above it fails (type 1).
				if(mBtnIcoIdx==0){	
					SetResultType(3);
				}
				else{
					CCPub.CauclateTime(C_OPhoneApp.mTouchDownTime);
					
					if(CCPub.GetCountTime() <=CCPub.GetStarScore(0)){
						SetResultType(0);
					}
					else{
						SetResultType(1);
					}
					
				}
				
			}
		}
		
		
	}
	
	/**
	 * Result types are 0 for a win, 1 for slower than GetStarScore(0), 2 for no tap by
	 * GetStarScore(5), and 3 for a tap before the signal. Only types 2 and 3 set their own
	 * message, and those two pass true to CCGameFail.Initizlize.
	 */
	private void SetResultType(int ResultType){
		mResultType=ResultType;
		
		mResult = (int)CCPub.GetCountTime();
		
		CCPub.mCurScore=mResult;
		
		switch(mResultType){
			case 0:
				CCGameWin.Initialize();
				break;
			case 1:
				CCGameFail.Initizlize(false);
				break;
			case 2:
				CCGameFail.Initizlize(true);
				CCWordAPI.InitString("[210,280,180,338,150,304]^Too slow!^You took too long to tap.^Let's try again?",CCWordAPI.RESULT_FONT,1);
				break;
			case 3:
				CCGameFail.Initizlize(true);
				CCWordAPI.InitString("[210,314,180,322,150,304]^Tapped too early!^The light is still red!^Let's try agian?",CCWordAPI.RESULT_FONT,1);
				break;
				
		}
		
		
	}
	
	
	
	
	
	private void Exit(){}
	
}
