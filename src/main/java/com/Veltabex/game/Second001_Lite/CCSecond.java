/*
 * Runs the game's top-level screens as a state machine. MainLoop runs the handler for the current
 * mGameCtrl, then MsgLoop drains the message queue, and any message handled there replaces the
 * next state the handler chose. Handlers block inside the menu or stage loops they start, so
 * messages posted during those loops take effect only after the loops return. The public static
 * cRecord is created and loaded once in Initialize, and other classes can reach it to read and
 * save progress.
 */
package com.Veltabex.game.Second001_Lite;

import oms.GameEngine.C_MSG;

public class CCSecond 
{
	public static final int GAME_LOGO							= 0;
	public static final int SELECT_DIFFICULT					= 1;
	public static final int SELECT_LEVEL						= 2;
	public static final int GAME_WIN							= 3;
	public static final int GAME_FAIL							= 4;
	public static final int GAME_RUN							= 5;
	public static final int BUY_FULL							= 6;
	public static final int GAME_EXIT							= 65535;
	
	public static	CCRecord	cRecord;
	
	public			int			mGameCtrl;
	/**
	 * False after a time-over fail, true for any other fail code.
	 */
	public			boolean		mGameFailMode;
	/**
	 * Set by ExitGame and cleared in Initialize; it is not read in this class.
	 */
	public			boolean		mCHKCopyright;
	
	private void Initialize()
	{
		// CCPub is set up first, and the record loads before the logo, so the saved music and
		// sound flags are applied before GameLogo initialises media.
		CCPub.Initialize();
		mGameCtrl			= GAME_LOGO;	
		cRecord				= new CCRecord();
		cRecord.LoadRecord();
		mCHKCopyright		= false;
	}
	
	public void MainLoop()
	{	
		Initialize();
		while(mGameCtrl!=GAME_EXIT)
		{
			switch(mGameCtrl)
			{
			case GAME_LOGO:
				GameLogo();break;
			case SELECT_DIFFICULT:
				SelectDifficult();break;
			case SELECT_LEVEL:
				// After the level menu returns, the state becomes GAME_EXIT, so the program quits
				// unless the menu posted a message, such as GAMERUN or DIFFICULTSEL, that MsgLoop
				// applies next.
				SelectLevel();mGameCtrl = GAME_EXIT;break;
			case GAME_WIN:
				// Win and fail screens return to level selection unless a message says otherwise.
				GameWin();mGameCtrl = SELECT_LEVEL;break;
			case GAME_FAIL:
				GameFail();mGameCtrl = SELECT_LEVEL;break;
			case GAME_RUN:
				GameRun();break;
			case BUY_FULL:
				BuyFullVersion();break;
			default:break;
			}
			// Runs after every handler, so a queued message always overrides the state set above.
			MsgLoop();
		}
	}
	
	/**
	 * Takes effect at the next MainLoop check, unless MsgLoop assigns another state first.
	 */
	public void ExitGame(boolean chkCopyRight)
	{
		mCHKCopyright			= chkCopyRight;
		mGameCtrl				= GAME_EXIT;
	}
	
	private void GameLogo()
	{	
		C_OPhoneApp.cLib.getGameCanvas().LoadText(R.drawable.scr_veltabex, 0, 0);
		C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);
		CCMedia.Initialize();
		// The SEGEMTN_STAGESEL slot is loaded here and is not freed anywhere in this class.
		C_OPhoneApp.cLib.getGameCanvas().InitACT(CCPub.SEGEMTN_STAGESEL,R.raw.opeapp);
		C_OPhoneApp.cLib.ViewDark(CCPub.VIEWSPEED);
		mGameCtrl	= SELECT_DIFFICULT;
	}
	
	private void SelectDifficult()
	{
		// The SEGEMTN_DIFFICULT slot is held only while the difficulty menu runs.
		C_OPhoneApp.cLib.getGameCanvas().InitACT(CCPub.SEGEMTN_DIFFICULT,R.raw.opeapp);	
		CCDifficultSel cSel	= new CCDifficultSel();
		cSel.MainLoop();
		// Set after the menu returns but before MsgLoop, so a message posted from the menu
		// replaces it.
		mGameCtrl	= SELECT_LEVEL;
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(CCPub.SEGEMTN_DIFFICULT);
	}
	
	private void SelectLevel()
	{
		CCGameSelMenu cMenu	= new CCGameSelMenu();
		cMenu.MainLoop();
	}
	
	public void BuyFullVersion()
	{
		CCGetFullVersion cVersion	= new CCGetFullVersion();
		cVersion.MainLoop();
		// Saves, so a mFullVersionTip set by MsgLoop's NEXT case is written to the file.
		cRecord.SaveRecord();
		mGameCtrl	= SELECT_DIFFICULT;
	}
	
	public void LoadHignScore()
	{
		// The stored best score for the current difficulty and level, which is -1 for a stage
		// never scored.
		CCPub.mCurHighScore	= cRecord.GetStageScore(CCPub.mGameDifficult,CCPub.mGameLevel);
		CCPub.mGamePause	= false;
		CCPub.mGameCtrl		= 0;
	}
	
	private void GameRun()
	{	
		CCMedia.PlayBGM_Instage();
		LoadHignScore();
		// Stage indexes 0 to 29 map to Game001 through Game030; any other value runs nothing, and
		// the music is only started and stopped.
		switch(CCPub.GetCurLevel())
		{
		case 0:
			Game001();break;
		case 1:
			Game002();break;
		case 2:
			Game003();break;
		case 3:
			Game004();break;
		case 4:
			Game005();break;
		case 5:
			Game006();break;
		case 6:
			Game007();break;
		case 7:
			Game008();break;
		case 8:
			Game009();break;
		case 9:
			Game010();break;
		case 10:
			Game011();break;
		case 11:
			Game012();break;
		case 12:
			Game013();break;
		case 13:
			Game014();break;
		case 14:
			Game015();break;
		case 15:
			Game016();break;
		case 16:
			Game017();break;
		case 17:
			Game018();break;
		case 18:
			Game019();break;
		case 19:
			Game020();break;
		case 20:
			Game021();break;
		case 21:
			Game022();break;
		case 22:
			Game023();break;
		case 23:
			Game024();break;
		case 24:
			Game025();break;
		case 25:
			Game026();break;
		case 26:
			Game027();break;
		case 27:
			Game028();break;
		case 28:
			Game029();break;
		case 29:
			Game030();break;
		default:break;
		}
		CCMedia.StopMusic();
	}
	
	@SuppressWarnings("static-access")
	private void GameWin()
	{
		
	}

	@SuppressWarnings("static-access")
	private void GameFail()
	{
		
	}
	
	private void Game001()
	{
		// Stage wrappers like this one load an ACT slot, run the stage's blocking loop, then free
		// the same slot before the next stage loads its own.
		C_OPhoneApp.cLib.getGameCanvas().InitACT(1,R.raw.opeapp);	
		CCGame001 cGame	= new CCGame001();
		cGame.MainLoop();
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(1);
	}	
	
	private void Game002()
	{
		C_OPhoneApp.cLib.getGameCanvas().InitACT(2,R.raw.opeapp);	
		CCGame002 cGame	= new CCGame002();
		cGame.MainLoop();
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(2);
	}
	
	private void Game003()
	{
		C_OPhoneApp.cLib.getGameCanvas().InitACT(3,R.raw.opeapp);	
		CCGame003 cGame	= new CCGame003();
		cGame.MainLoop();
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(3);
	}
	
	private void Game004()
	{
		C_OPhoneApp.cLib.getGameCanvas().InitACT(4,R.raw.opeapp);	
		CCGame004 cGame	= new CCGame004();
		cGame.MainLoop();
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(4);
	}
	
	private void Game005()
	{
		C_OPhoneApp.cLib.getGameCanvas().InitACT(5,R.raw.opeapp);	
		CCGame005 cGame	= new CCGame005();
		cGame.MainLoop();
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(5);
	}
	
	private void Game006()
	{
		// No ACT slot is loaded or freed around this stage.
		CCGame006 cGame	= new CCGame006();
		cGame.MainLoop();
	}
	
	private void Game007()
	{
		C_OPhoneApp.cLib.getGameCanvas().InitACT(48,R.raw.opeapp);	
		CCGame030 cGame	= new CCGame030();
		cGame.MainLoop();
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(48);
	}
	
	private void Game008()
	{
		C_OPhoneApp.cLib.getGameCanvas().InitACT(8,R.raw.opeapp);	
		CCGame008 cGame	= new CCGame008();
		cGame.MainLoop();
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(8);
	}
	
	private void Game009()
	{
		C_OPhoneApp.cLib.getGameCanvas().InitACT(9,R.raw.opeapp);	
		CCGame009 cGame	= new CCGame009();
		cGame.MainLoop();
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(9);
	}
	
	private void Game010()
	{
		C_OPhoneApp.cLib.getGameCanvas().InitACT(16,R.raw.opeapp);	
		CCGame010 cGame	= new CCGame010();
		cGame.MainLoop();
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(16);
	}
	
	private void Game011()
	{
		CCGame011 cGame	= new CCGame011();
		cGame.MainLoop();
	}
	
	private void Game012()
	{
		C_OPhoneApp.cLib.getGameCanvas().InitACT(18,R.raw.opeapp);	
		CCGame012 cGame	= new CCGame012();
		cGame.MainLoop();
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(18);
	}
	
	private void Game013()
	{
		C_OPhoneApp.cLib.getGameCanvas().InitACT(19,R.raw.opeapp);	
		CCGame013 cGame	= new CCGame013();
		cGame.MainLoop();
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(19);
	}
	
	private void Game014()
	{
		CCGame014 cGame	= new CCGame014();
		cGame.MainLoop();
	}
	
	private void Game015()
	{
		C_OPhoneApp.cLib.getGameCanvas().InitACT(21,R.raw.opeapp);	
		CCGame015 cGame	= new CCGame015();
		cGame.MainLoop();
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(21);
	}
	
	private void Game016()
	{
		C_OPhoneApp.cLib.getGameCanvas().InitACT(22,R.raw.opeapp);	
		CCGame016 cGame	= new CCGame016();
		cGame.MainLoop();
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(22);
	}
	
	private void Game017()
	{
		C_OPhoneApp.cLib.getGameCanvas().InitACT(23,R.raw.opeapp);	
		CCGame017 cGame	= new CCGame017();
		cGame.MainLoop();
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(23);
	}
	
	private void Game018()
	{
		C_OPhoneApp.cLib.getGameCanvas().InitACT(24,R.raw.opeapp);	
		CCGame018 cGame	= new CCGame018();
		cGame.MainLoop();
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(24);
	}
	
	private void Game019()
	{
		C_OPhoneApp.cLib.getGameCanvas().InitACT(25,R.raw.opeapp);	
		CCGame019 cGame	= new CCGame019();
		cGame.MainLoop();
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(25);
	}
	
	private void Game020()
	{
		C_OPhoneApp.cLib.getGameCanvas().InitACT(32,R.raw.opeapp);	
		CCGame020 cGame	= new CCGame020();
		cGame.MainLoop();
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(32);
	}
	
	private void Game021()
	{
		C_OPhoneApp.cLib.getGameCanvas().InitACT(9,R.raw.opeapp);	
		CCGame021 cGame	= new CCGame021();
		cGame.MainLoop();
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(9);
	}
	
	private void Game022()
	{
		C_OPhoneApp.cLib.getGameCanvas().InitACT(34,R.raw.opeapp);	
		CCGame022 cGame	= new CCGame022();
		cGame.MainLoop();
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(34);
	}
	
	private void Game023()
	{
		C_OPhoneApp.cLib.getGameCanvas().InitACT(35,R.raw.opeapp);	
		CCGame023 cGame	= new CCGame023();
		cGame.MainLoop();
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(35);
	}
	
	private void Game024()
	{
		C_OPhoneApp.cLib.getGameCanvas().InitACT(36,R.raw.opeapp);	
		CCGame024 cGame	= new CCGame024();
		cGame.MainLoop();
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(36);
	}
	
	private void Game025()
	{
		C_OPhoneApp.cLib.getGameCanvas().InitACT(37,R.raw.opeapp);	
		CCGame025 cGame	= new CCGame025();
		cGame.MainLoop();
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(37);
	}
	
	private void Game026()
	{
		C_OPhoneApp.cLib.getGameCanvas().InitACT(38,R.raw.opeapp);	
		CCGame026 cGame	= new CCGame026();
		cGame.MainLoop();
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(38);
	}
	
	private void Game027()
	{
		C_OPhoneApp.cLib.getGameCanvas().InitACT(39,R.raw.opeapp);	
		CCGame027 cGame	= new CCGame027();
		cGame.MainLoop();
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(39);
	}
	
	private void Game028()
	{
		C_OPhoneApp.cLib.getGameCanvas().InitACT(40,R.raw.opeapp);	
		CCGame028 cGame	= new CCGame028();
		cGame.MainLoop();
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(40);
	}
	
	private void Game029()
	{
		C_OPhoneApp.cLib.getGameCanvas().InitACT(41,R.raw.opeapp);	
		CCGame029 cGame	= new CCGame029();
		cGame.MainLoop();
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(41);
	}
	
	private void Game030()
	{
		C_OPhoneApp.cLib.getGameCanvas().InitACT(48,R.raw.opeapp);	
		CCGame030 cGame	= new CCGame030();
		cGame.MainLoop();
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(48);
	}
	
	private void MsgLoop()
	{		
		// The count is read once, then messages are applied in queue order, so when several set
		// mGameCtrl, the last one wins. The queue is cleared afterwards, so no message is handled
		// twice.
		int MSGCount		= C_OPhoneApp.cLib.getMessageMgr().GetMessageQueueLength();
		
		for(int i=0;i<MSGCount;i++)
		{
			C_MSG Msg 	= C_OPhoneApp.cLib.getMessageMgr().GetMessageQueue(i);
			// Dispatch is on the handle; handles with no case are ignored.
			switch( Msg.GetMsgHWnd() )
			{
				case CCMsg.NEXT:
					CCPub.mGameLevel++;
					// Reaching level 9 diverts to the full-version screen. Level 8 plus NEXT gives
					// 9, which sets the flag, resets the level to 0 and opens BUY_FULL; level 3
					// plus NEXT gives 4 and runs that stage.
					if(CCPub.mGameLevel>=9)
					{
						cRecord.mFullVersionTip	= true;
						CCPub.mGameLevel	= 0;
						mGameCtrl			= BUY_FULL;
					}
					else
						mGameCtrl			= GAME_RUN;
					break;

				case CCMsg.RETRY:
					mGameCtrl		= GAME_RUN;
					break;
					
				case CCMsg.MENU:
					mGameCtrl		= SELECT_LEVEL;
					break;
					
				case CCMsg.GAMEEXIT:
					mGameCtrl		= GAME_EXIT;
					break;
					
				case CCMsg.GAMEWIN:
					mGameCtrl		= GAME_WIN;
					// A win sends its score in the message field, while a time-over fail sends its
					// score in wParam.
					CCPub.mCurScore	= Msg.GetMsgMessage();
					break;
					
				case CCMsg.GAMEFAIL:
					mGameCtrl			= GAME_FAIL;
					// Only GF_TIMEOVER records a score; any other fail code leaves mCurScore
					// unchanged.
					if(Msg.GetMsgMessage()==CCMsg.GF_TIMEOVER)
					{
						mGameFailMode		= false;
						CCPub.mCurScore		= Msg.GetwParam();
					}
					else
						mGameFailMode		= true;
					break;
				case CCMsg.DIFFICULTSEL:
					mGameCtrl		= SELECT_DIFFICULT;
					break;
				case CCMsg.GAMERUN:
					mGameCtrl		= GAME_RUN;
					break;
				case CCMsg.BUYFULL:
					mGameCtrl		= BUY_FULL;
					break;
			}
		}
		C_OPhoneApp.cLib.getMessageMgr().RemoveAllMsgQueue();
	}
}
