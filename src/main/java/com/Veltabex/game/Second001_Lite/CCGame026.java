/*
 * Runs a balloon-tapping mini-game. Balloons appear at x 0 at random heights, drift right, and
 * each one tapped counts as a hit until CCPub.mCountTime reaches 15000. MainLoop uses the same
 * per-frame dispatch on CCPub.mGameCtrl as CCGame025. In its default branch Control spawns, moves,
 * hit-tests and animates balloons in the fixed ten-slot BallBuff. CHKResult then compares the hit
 * count with the first star score once time is up. Each slot row holds state, type, animation
 * frame and position, and state -1 marks a free slot that MakeBall may reuse.
 */
package com.Veltabex.game.Second001_Lite;

public class CCGame026
{
	/**
	 * Ten balloon slots of five ints each, addressed by the CBALL field constants; a row whose
	 * state is -1 is free.
	 */
	private int[][] BallBuff = new int[CBUFFMAX][CBALLBUFFMAX];
	
	private boolean mRun;
	private boolean misCountTime;
	private int  mHitNum;

	/**
	 * Per balloon type: its own image, two shared pop frames, then a 0 entry reached on the last
	 * pop step; the column used is the CBALLACT_IDX field.
	 */
	private static final int[][] BALLACTTBL = new int[][]{{R.drawable.act_026_a00,R.drawable.act_026_a04,R.drawable.act_026_a05,0},{R.drawable.act_026_a01,R.drawable.act_026_a04,R.drawable.act_026_a05,0},
													      {R.drawable.act_026_a02,R.drawable.act_026_a04,R.drawable.act_026_a05,0},{R.drawable.act_026_a03,R.drawable.act_026_a04,R.drawable.act_026_a05,0}};					         
	private static final int CBALLBUFFMAX = 5;	//每顆球的資料數
	private static final int CBALLCTRL	  = 0;		//球的狀態
	private static final int CBALLACT_TYPE = 1;	//球的種類
	private static final int CBALLACT_IDX  = 2;	//球的動畫
	private static final int CBALL_X	   = 3;	//球的 x
	private static final int CBALL_Y	   = 4;	//球的 y
	
	private static final int CBUFFMAX	  = 10;	//buff最大值
	private static final int CCTRL_MOVE	  = 0;	//移動
	private static final int CCTRL_CLR	  = 1;	//清除

	private void Initialize()
	{
		CCPub.InitPub();
		mRun 	   = true;
		mHitNum	   = 0;
		misCountTime = false;
		CCPub.InitTime();
		for(int i=0;i<CBUFFMAX;i++)
			InitBall(i);
		CCPub.InitTime();
		CCWordAPI.InitString("[240,410]^Please tap the balloons as many as possible in 15s.",CCWordAPI.GAME_FONT,1);
	}
	
	public void MainLoop()
	{
		Initialize();
		C_OPhoneApp.cLib.getGameCanvas().LoadText(R.drawable.scr_game_bg,0,0);
		C_OPhoneApp.cLib.ClearACT();
		GameShow();
		CCPub.GameTitle();
		C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);
		CCPub.InitTime();
		while(mRun)
		{
			C_OPhoneApp.cLib.ClearACT();
			C_OPhoneApp.cLib.ReadTouch(); 
			C_OPhoneApp.cLib.getInput().ReadKeyBoard();
			if((CCPub.mGameCtrl != CCPub.GAMEWIN) && (CCPub.mGameCtrl != CCPub.GAMEFAIL)) CCPub.Pause();
			switch(CCPub.mGameCtrl)
			{	
				case CCPub.GAMERETRY:	Initialize();				break;
				case CCPub.GAMEPAUSE:if(CCPub.GetPauseStatus())		    CCPub.mGameCtrl=CCPub.GAMEPAUSE;		break;
				case CCPub.GAMEEXIT:	mRun			= false;			break;
				case CCPub.GAMEWIN_INIT:	CCGameWin.Initialize();
				case CCPub.GAMEWIN: 	CCGameWin.MainLoop();		break;
				case CCPub.GAMEFAIL_INIT_TRUE:	CCGameFail.Initizlize(true);
				case CCPub.GAMEFAIL:	CCGameFail.MainLoop();		break;
				case CCPub.GAMEFAIL_INIT_FALSE:	CCGameFail.Initizlize(false);	break;
				default:	
					if(!CCPub.GetPauseStatus())
					{
						if(CCPub.mGameCtrl == 0)	CCWordAPI.OnDraw();
						CCPub.input_CHKTouchDown();
				 		Control();
				 		CHKResult();
				 	}
			 		break;
			}
		 	if(CCPub.mGameCtrl == CCPub.GAMEEXIT)	mRun = false;
			GameShow();	
			C_OPhoneApp.cLib.WaitBLK();
		}
		C_OPhoneApp.cLib.ViewDark(CCPub.VIEWSPEED);
	}
	
	private void MakeBall()
	{
		for(int i=0;i<CBUFFMAX;i++)
		{
			// Takes only the first free slot, so at most one balloon appears per call and none
			// when all ten are busy.
			if(BallBuff[i][CBALLCTRL] != -1)		continue;
			BallBuff[i][CBALLCTRL]	  = CCTRL_MOVE;
			BallBuff[i][CBALLACT_TYPE]= CCPub.Random(0x04);
			BallBuff[i][CBALLACT_IDX] = 0;
			BallBuff[i][CBALL_X]	  = 0;
			BallBuff[i][CBALL_Y]	  = CCPub.Random(400)+40;			//球的高度
			break;
		}
	}
	
	/**
	 * Marks a slot free; the animation index is left as is because MakeBall resets it on reuse.
	 */
	private void InitBall(int i)
	{
		BallBuff[i][CBALLCTRL]		= -1;						//球的狀態
		BallBuff[i][CBALLACT_TYPE]	= -1;						//球的種類
		BallBuff[i][CBALL_X]		= -1;						//球的 x
		BallBuff[i][CBALL_Y]		= -1;						//球的高度
	}
	
	private void Control()
	{
		// A new balloon is tried whenever the VBL count is a multiple of 10.
		if(C_OPhoneApp.cLib.getVBLCount()%10 == 0)	MakeBall();
		for(int i=0;i<CBUFFMAX;i++)	
		{
			switch(BallBuff[i][CBALLCTRL])
			{
				case CCTRL_MOVE:	
					// A hit stops this balloon's move for the frame; the loop goes on to later
					// slots, so one tap can pop several overlapping balloons.
					if((CCPub.mTouchFlag & CCPub.TOUCHDOWN) == CCPub.TOUCHDOWN)
					{
						if(C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(CCPub.mTouch_X,CCPub.mTouch_Y,16,16,
																			 	  16,16,BALLACTTBL[BallBuff[i][CBALLACT_TYPE]][CBALLCTRL],BallBuff[i][CBALL_X],BallBuff[i][CBALL_Y]))
						{
							BallBuff[i][CBALLCTRL] = CCTRL_CLR;
							mHitNum++;
							break;
						}
					}
					// At 8 per frame from 0 a balloon reaches 344 on its 43rd move and is freed,
					// so with one spawn per 10 frames roughly five drift at once.
					BallBuff[i][CBALL_X] += 0x08;					//球的移動速度
					if(BallBuff[i][CBALL_X] >= 340)											//球超出範圍
						InitBall(i);				
					break;
				case CCTRL_CLR:	
					// Pop animation: frames 1, 2 and 3 show on the next three frames, and the slot
					// is freed when the index reaches 4.
					if((++BallBuff[i][CBALLACT_IDX]) > 3)			//控制爆炸的動畫
						InitBall(i);
					break;
			}
		}
		// The clock starts on the first ISTOUCH; before that, balloons already move and hits
		// already count.
		if(!misCountTime)
		{
			if((CCPub.mTouchFlag & CCPub.ISTOUCH)  == CCPub.ISTOUCH)
				misCountTime = true;
		}
		else 	CCPub.TimeRun();
	}
	
	private void CHKResult()
	{
		if(CCPub.mCountTime >= 15000)
		{
			// Clamps the shown time to the limit and scores the hit count; below star score 0 the
			// game fails with no result text set, otherwise it wins.
			CCPub.mCountTime = 15000;
			CCPub.mCurScore  = mHitNum;
			if(mHitNum < CCPub.GetStarScore(0))	CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_FALSE;
			else								CCPub.mGameCtrl = CCPub.GAMEWIN_INIT;
		}
	}
	
	private void GameShow()
	{
		for(int i=0;i<CBUFFMAX;i++)	
		{
			// Only busy slots are drawn, using the type row and the current animation column.
			if(BallBuff[i][CBALLCTRL] != -1)
				C_OPhoneApp.cLib.getGameCanvas().WriteSprite(BALLACTTBL[BallBuff[i][CBALLACT_TYPE]][BallBuff[i][CBALLACT_IDX]],BallBuff[i][CBALL_X],BallBuff[i][CBALL_Y],2);
		}
		CCPub.CurTimeShow((int)CCPub.mCountTime);
		CCPub.CM_PaintNum(mHitNum, 30, 190, 17, 0,CCPub.ALIGN_RIGHT, CCPub.NUMB3ACTTBL);
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_026_a06,28,250,0);		//擊中數icon
	}
}
