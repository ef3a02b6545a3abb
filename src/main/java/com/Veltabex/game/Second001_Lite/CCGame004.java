/*
 * Runs a find-the-pair round: panels show distinct random numbers except for one pair that share a
 * value, and the player must tap both panels of that pair. Initialize builds the board and marks
 * the answer pair during WAITSTART. The first tap regenerates the numbers and clears the marks,
 * USERSELECT then hit-tests taps, and SHOWRESULT waits for the mark animations to settle before
 * calling SetResultType. MainLoop repeats Pause, Logic, OnDraw and GameResult each frame, and
 * CCPub.mGameCtrl carries the hand-off to CCGameWin or CCGameFail and back.
 */
package com.Veltabex.game.Second001_Lite;

public class CCGame004 {
	private final static int WAITSTART			= 0;
	private final static int USERSELECT			= 1;
	private final static int SHOWRESULT			= 2;
	
	/**
	 * Panel positions as {x, y}: three columns of five rows 68 pixels apart; the first ten entries
	 * are the x 110 and 180 columns, which the ten-panel layout uses.
	 */
	private final static int[][] WhitePanelVal = {
		{ 110,102},{110,170},{110,238},{110,306},{110,374},
		{180,102},{180,170},{180,238},{180,306},{180,374},
		 { 40,102},{ 40,170},{ 40,238},{ 40,306},{ 40,374},
	};		
	
	private final static int	WHITEPANELNUM	= 15;
	private final static int	TOUCHRANGE		= 8;
	private final static int[] NumberACT = {
		R.drawable.act_004_ui0003,R.drawable.act_004_ui0004,R.drawable.act_004_ui0005,R.drawable.act_004_ui0006,
		R.drawable.act_004_ui0007,R.drawable.act_004_ui0008,R.drawable.act_004_ui0009,R.drawable.act_004_ui000a,
		R.drawable.act_004_ui000b,R.drawable.act_004_ui000c
     };
	
	private int	 mGameCtrl;
	private int	 mPanelNum;
	/**
	 * mNumberXOffset shifts the marks: -6 while the answer is shown in WAITSTART, 0 during play.
	 */
	private int	 mNumberXOffset;
	private int  mPanelXOffset;
	/**
	 * Indices of the two panels that hold the same number; only these count as correct taps.
	 */
	private int	 mSameNumberIdx1;
	private int	 mSameNumberIdx2;
	
	private int[] mNumberBuffer = new int[WHITEPANELNUM];
	
	private boolean mDispResult;
	private int	   mResult;
	private int	   mResultType;
	
	/**
	 * mUserSelectCount never exceeds 2, because a wrong tap or the second correct tap always
	 * switches to SHOWRESULT.
	 */
	private boolean mSelResult;
	private int		mUserSelectCount;
	/**
	 * One tap's mark: mValid gates drawing, mResultType picks the correct or wrong sprite,
	 * mResultScale is the draw scale and mUserSelect the panel index, or -1 when unused.
	 */
	private class UserSelect{
		public	boolean mResultType;
		public	float	mResultScale;
		public	boolean	mValid;
		public  int		mUserSelect;
	};

	private UserSelect[] mUserSelect = new UserSelect[2];
	
	public CCGame004(){
		for ( int i = 0 ;i < 2;i++){
			mUserSelect[i] = new UserSelect();
		}
	}
	
	
	private void Initialize(){
		CCWordAPI.InitString("[253,454]^There are two pairs of numbers are same,Please find them.",CCWordAPI.GAME_FONT,1);
		
		mGameCtrl			= WAITSTART;
		CCPub.mGameCtrl		= 0;
		// Difficulty 0 uses ten panels shifted 20 pixels left; any other difficulty uses all
		// fifteen unshifted.
		switch(CCPub.mGameDifficult){
		case 0:
			mPanelNum = 10;
			mPanelXOffset = -20;
			break;
		default:
			mPanelNum = WHITEPANELNUM;
			mPanelXOffset = 0;
			break;
		}
		
		InitNumberBuffer();
		
		mUserSelectCount	= 0;
		mSelResult			= false;			
		// Both slots hold the answer pair at scale 1.0, so OnDrawResult marks the pair on the
		// WAITSTART screen.
		for ( int i  = 0 ;i < 2;i++){
			mUserSelect[i].mResultType	= true;
			mUserSelect[i].mValid		= true;
			mUserSelect[i].mResultScale = 1.0f;
		}
		mUserSelect[0].mUserSelect	= mSameNumberIdx1;
		mUserSelect[1].mUserSelect	= mSameNumberIdx2;
    	mDispResult = false;
    	
        C_OPhoneApp.cLib.ReadTouch();
        
        CCPub.InitTime();
        
        mNumberXOffset = -6;
	}

	/**
	 * Empties both marks; starting at 2.6 makes each new mark appear large and shrink in
	 * UserSelectRun.
	 */
	private void InitUserSelect(){
        for(int i = 0;i < 2 ;i++){
        	mUserSelect[i].mResultType	= false;
        	mUserSelect[i].mValid		= false;
        	mUserSelect[i].mUserSelect	= -1;
        	mUserSelect[i].mResultScale = 2.6f;
        }
	}
	
	public void MainLoop() {
		Initialize();

		C_OPhoneApp.cLib.getGameCanvas().LoadText(R.drawable.scr_game_bg, 0, 0);

        C_OPhoneApp.cLib.ClearACT();
		OnDraw();
		CCPub.GameTitle();
        C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);
        
        CCPub.InitTime();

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
	
	private void Exit(){
		// With both arrays gone, a later MainLoop on this instance would fail in Initialize, so
		// each run needs a new CCGame004.
		mNumberBuffer = null;
		mUserSelect = null;
	}
	
	private void Logic(){
		switch(mGameCtrl){
		case  WAITSTART:
			WaitStart();
			break;
		case  USERSELECT:
			UserSelect();
			break;
		case  SHOWRESULT:
			ShowResult();
			break;
		}
	}
	
	
	private void WaitStart(){
		// The first tap replaces the numbers and pair shown during WAITSTART, clears the marks and
		// restarts the timer.
		if(C_OPhoneApp.cLib.getInput().CHKTouchDown()){
			mGameCtrl = USERSELECT;
			InitNumberBuffer();
			
			InitUserSelect();
			
	        C_OPhoneApp.cLib.ReadTouch();
	       
	        mNumberXOffset = 0;
	       
	        CCPub.InitTime();
		}
	}	
		
	private void UserSelect(){
		// Touch is checked first; once a tap ends selection, that frame skips the time-out check,
		// animation and timer.
		CHKTouchNumber();
		
		if(mGameCtrl == USERSELECT){
			CHKTimeOver();
			
			UserSelectRun();
			
			CCPub.TimeRun();
		}	
	}
	
	private void CHKTouchNumber(){
		if(C_OPhoneApp.cLib.getInput().CHKTouchDown()){
			int	X			= C_OPhoneApp.cLib.getInput().GetTouchDownX();
			int	Y			= C_OPhoneApp.cLib.getInput().GetTouchDownY();
			for(int i = 0 ;i < mPanelNum;i++){
				if(C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(X, Y, TOUCHRANGE, TOUCHRANGE, TOUCHRANGE, TOUCHRANGE, R.drawable.act_004_ui0000, WhitePanelVal[i][0]+mPanelXOffset, WhitePanelVal[i][1])){
					// Tapping the panel just selected is ignored, so one panel cannot fill both
					// slots; both branches below break, so one tap selects at most one panel.
					if(mUserSelectCount > 0 && mUserSelect[mUserSelectCount-1].mUserSelect == i){
						continue;
					}
					mUserSelect[mUserSelectCount].mValid = true;
					mUserSelect[mUserSelectCount++].mUserSelect = i;
					if(!GetResult(i)){
						mUserSelect[mUserSelectCount-1].mResultType	= false;									
						mSelResult	= false;
						mGameCtrl = SHOWRESULT;
						break;
					}else {
						mUserSelect[mUserSelectCount-1].mResultType	= true;									
						if(mUserSelectCount == 2){
							mSelResult	= true;
							mGameCtrl = SHOWRESULT;
						}
						break;
					}
				}
			}
		}
	}
	
	private void CHKTimeOver(){
		// GetStarScore(5) is the time limit; OnDraw also caps the displayed time at it.
		if(CCPub.GetCountTime() >= CCPub.GetStarScore(5)){
			SetResultType(3);
		}
	}

	private void UserSelectRun(){
		for ( int i = 0 ;i < mUserSelectCount;i++){
			// From 2.6 a mark reaches the floor in about eight frames; clamping to exactly 1.0f
			// lets ShowResult's equality test match.
			mUserSelect[i].mResultScale -= 0.2f;
			if ( mUserSelect[i].mResultScale <= 1.0f){
				mUserSelect[i].mResultScale = 1.0f;
			}
		}
	}
	
	private void ShowResult(){
		int Count = 	0;
		
		UserSelectRun();
		
		for(int i =  0;i < mUserSelectCount;i++){
			if(mUserSelect[i].mResultScale == 1.0f){
				Count++;
			}
		}
		
		// mDispResult is tested before this call can set it, so the result is issued one frame
		// after all marks settle.
		if(mDispResult){
			if(!mSelResult){
				SetResultType(2);
			}else {
				// A correct pair wins only within GetStarScore(0); a slower one fails with type 1.
				if(CCPub.GetCountTime() <= CCPub.GetStarScore(0)){
					SetResultType(0);
				}else {
					SetResultType(1);
				}			
			}
		}
			
		if(Count == mUserSelectCount){
			// Also resets an unused second slot after a single wrong tap; it stays hidden because
			// its mValid is false.
			mUserSelect[0].mResultScale = 1.0f;
			mUserSelect[1].mResultScale = 1.0f;
			mDispResult = true;
		}
	}
	
	private boolean		GetResult(int idx ){
		if(idx == mSameNumberIdx1 || idx == mSameNumberIdx2){
			return true;
		}
		return false;
	}
	
	/**
	 * Draws by rejection until mPanelNum distinct values exist, so Random(20) must be able to
	 * return that many different values.
	 */
	private void 	InitNumberBuffer(){
        int Idx = 0;
        
        boolean	mSame;
        while(Idx < mPanelNum){
        	int val = CCPub.Random(20);
        	mSame	= false;
        	for ( int i = 0;i < Idx;i++){
        		if(mNumberBuffer[i] == val){
        			mSame = true;
        			break;
        		}
        	}
        	if ( !mSame ){
        		mNumberBuffer[Idx++] = val;
        	}
        }	
        
        mSameNumberIdx1	= CCPub.Random(mPanelNum);
        do{
        	mSameNumberIdx2 = CCPub.Random(mPanelNum);
        }while(mSameNumberIdx1 == mSameNumberIdx2);
        
        // Makes exactly one equal pair, e.g. with 7 at index 3 and 12 at index 8, picking 3 and 8
        // leaves 12 in both.
        mNumberBuffer[mSameNumberIdx1]	= mNumberBuffer[mSameNumberIdx2];
	}
	
	private void OnDraw(){
		if(mGameCtrl != CCPub.GAMEEXIT && CCPub.mGameCtrl != CCPub.GAMEFAIL){
			CCWordAPI.OnDraw();
		}
       
        	
			OnDrawWhitePanel();
			OnDrawNumber();
			OnDrawResult();
   
        if(CCPub.GetCountTime() < CCPub.GetStarScore(5)){
			CCPub.CurTimeShow((int)CCPub.GetCountTime());
		}else {
			CCPub.CurTimeShow(CCPub.GetStarScore(5));
		}
		
		if(mGameCtrl == WAITSTART){
			CCPub.TapGameStart(233);
		}
	}

	private void OnDrawWhitePanel(){
		for(int i = 0 ;i < mPanelNum;i++){
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_004_ui0000, WhitePanelVal[i][0]+mPanelXOffset, WhitePanelVal[i][1], 0);
		}
	}
	
	private void OnDrawNumber(){
		for(int i = 0 ;i < mPanelNum;i++){
           CCPub.CM_PaintNum(mNumberBuffer[i], WhitePanelVal[i][0]+mPanelXOffset, WhitePanelVal[i][1], 16, 0, CCPub.ALIGN_CENTER, NumberACT);
		}
	}
	
	private void OnDrawResult(){
		for ( int i  = 0;i < 2;i++){
			// Unused slots are skipped, so a -1 panel index never reaches WhitePanelVal.
			if(!mUserSelect[i].mValid){
				continue;
			}
			if(mUserSelect[i].mResultType){
				C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_004_ui0001,WhitePanelVal[mUserSelect[i].mUserSelect][0]+mPanelXOffset + mNumberXOffset, WhitePanelVal[mUserSelect[i].mUserSelect][1], 0,0.0f,mUserSelect[i].mResultScale);			
			}else {
				C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_004_ui0002,WhitePanelVal[mUserSelect[i].mUserSelect][0]+mPanelXOffset + mNumberXOffset, WhitePanelVal[mUserSelect[i].mUserSelect][1], 0,0.0f,mUserSelect[i].mResultScale);			
			}
		}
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
				
				// The pause loop also services result screens, unlike the pause loop of the color
				// game.
				GameResult();
								
				C_OPhoneApp.cLib.WaitBLK();
			}
			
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
	 * Each result screen runs in its own frame loop until CCPub.mGameCtrl leaves GAMEWIN or
	 * GAMEFAIL; retry rebuilds the board and exit ends MainLoop.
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
	
	/**
	 * Codes: 0 correct pair in time, 1 correct but slower than GetStarScore(0), 2 wrong panel, 3
	 * time limit reached; the elapsed time becomes CCPub.mCurScore in every case.
	 */
	private void SetResultType(int type){
		mResultType = type;
		mResult 	= (int)CCPub.GetCountTime();
		
		CCPub.mCurScore = mResult;
		
		switch(mResultType){
		case	0:
			CCGameWin.Initialize();
			break;
		case	1:				
			CCGameFail.Initizlize(false);
			break;
		case 	2:	
			CCWordAPI.InitString("[195,388,165,304]^The numbers you touched is different!^Let's try again?",CCWordAPI.RESULT_FONT,1);
			CCGameFail.Initizlize(true);
			break;
		case	3:
			CCWordAPI.InitString("[210,280,180,338,150,304]^Too slow!^You took too long to tap.^Let's try again?",CCWordAPI.RESULT_FONT,1);
			CCGameFail.Initizlize(true);
			break;
		}
	}
}
