/*
 * Runs a two-button sequence game: a queue of 80 random signs is dealt at the start, the player
 * taps the button matching the head of the queue, and each correct tap shifts the queue forward
 * until it is empty. MainLoop runs the frame loop and dispatches on the shared CCPub.mGameCtrl
 * code. While play is active it calls Control to read the tap and advance the queue, then
 * CHKResult to turn an empty queue or an overlong time into a result code, and GameShow draws the
 * frame. The clock starts at the first tap, and the elapsed time is the score.
 */
package com.Veltabex.game.Second001_Lite;

public class CCGame014 {
    /**
     * Queue length: clearing all 80 entries ends the round, while GameShow only draws the first
     * 15.
     */
    private static final int CLETTERBUFF_MAX = 80;
    private static final int CBTN_X = 50;
    private static final int CBTN00_Y = 70;
    private static final int CBTN01_Y = 380;
    /**
     * Rows are sprite sets. Row 0 holds the idle buttons, row 1 the pressed buttons (also used as
     * the tap hit areas), and row 2 the queue signs, indexed by a queue value.
     */
    private static final int[][] LetterACTTBL =
    {
    {R.drawable.act_btn0a,R.drawable.act_btn0b},
    {R.drawable.act_btn0c,R.drawable.act_btn0d},
    {R.drawable.act_btn0e,R.drawable.act_btn0f}
    };

    private boolean mRun;
    private boolean misCountTime;
    private int mSelBtn;
    /**
     * Queue of sign values with the head at index 0. A value selects the column in a LetterACTTBL
     * row, and -1 marks an emptied slot at the tail.
     */
    private int[] LetterBuff = new int[CLETTERBUFF_MAX];

    /*------------------------------------------------------
    000: 遊戲初始化
    ------------------------------------------------------*/
    private void Initialize()
    {
        CCPub.InitPub();
        mRun = true;
        misCountTime = false;
        mSelBtn = -1;
        CCPub.InitTime();
        //-- 
        for(int i=0;i<CLETTERBUFF_MAX;i++)
        {
            // Each value is used as a column index into the two-entry sprite rows, so each sign
            // pairs with one of the two buttons.
            LetterBuff[i] = CCPub.Random(2);
        }    
        //--
        //主旨
        CCWordAPI.InitString("[240,340]^" +
                             "Press the displayed sign." +
                             "", CCWordAPI.GAME_FONT, 1);
    }

    /*------------------------------------------------------
    001: MainLoop
    ------------------------------------------------------*/
    public void MainLoop()
    {
        //-- 遊戲初始化
        Initialize();
        C_OPhoneApp.cLib.getGameCanvas().LoadText(R.drawable.scr_game_bg,0,0);
        C_OPhoneApp.cLib.ClearACT();
        GameShow();
        //----------------
        CCPub.GameTitle();
        C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);
        // Sets the clock again after the title and the opening view have run; Initialize already
        // set it once before them.
        CCPub.InitTime();
        while(mRun)
        {
            //---------------
            C_OPhoneApp.cLib.ClearACT();
            C_OPhoneApp.cLib.ReadTouch();
            C_OPhoneApp.cLib.getInput().ReadKeyBoard();
            //---------------
            if((CCPub.mGameCtrl == CCPub.GAMEWIN)||(CCPub.mGameCtrl == CCPub.GAMEFAIL))
            {
                //-- 顯示勝負結果
            }
            else CCPub.Pause();
            //-----------------
            switch(CCPub.mGameCtrl)
            {
            // Falls through into GAMEWIN, and GAMEFAIL_INIT_TRUE into GAMEFAIL, so each result screen starts in the
            // same frame its code is set.
            case CCPub.GAMEWIN_INIT: CCGameWin.Initialize();
            case CCPub.GAMEWIN: CCGameWin.MainLoop(); break;
            case CCPub.GAMEFAIL_INIT_TRUE: CCGameFail.Initizlize(true);
            case CCPub.GAMEFAIL: CCGameFail.MainLoop(); break;
            case CCPub.GAMEFAIL_INIT_FALSE: CCGameFail.Initizlize(false); break;
            //--------
            case CCPub.GAMERETRY: Initialize(); break;
            case CCPub.GAMEPAUSE:
                 if(CCPub.GetPauseStatus())CCPub.mGameCtrl = CCPub.GAMEPAUSE;
                 break;
                 //-- 離開遊戲
            case CCPub.GAMEEXIT: mRun = false; break;
                //-- 開始遊戲
            default:if(!CCPub.GetPauseStatus())
                    {
                        // The instruction text is drawn only while the control code is still 0,
                        // before any result code is set.
                        if(CCPub.mGameCtrl == 0)CCWordAPI.OnDraw();
                        CCPub.input_CHKTouchDown();
                        //-- 掃入鍵盤事件,及更改旗標
                        Control();
                        //-- 依旗標來更改其它旗標
                        CHKResult();
                    }
            }//--- switch END
            //--------
            if(CCPub.mGameCtrl == CCPub.GAMEEXIT)mRun = false;
            GameShow();
            C_OPhoneApp.cLib.WaitBLK();
        }
        C_OPhoneApp.cLib.ViewDark(CCPub.VIEWSPEED);
    }

    /*------------------------------------------------------
    002: 控制
    ------------------------------------------------------*/
    private void Control()
    {
        //-- 準備開始
        mSelBtn = -1;

        // Buttons react only on frames that have the touch-down bit set.
        if((CCPub.mTouchFlag & CCPub.TOUCHDOWN)==CCPub.TOUCHDOWN)
        {
            //- 下壓
            if(CCPub.chkTouchAct(LetterACTTBL[1][0],CBTN_X,CBTN00_Y))mSelBtn = 0;
            // This is checked after button 0, so a tap that lands in both hit areas selects button
            // 1.
            if(CCPub.chkTouchAct(LetterACTTBL[1][1],CBTN_X,CBTN01_Y))mSelBtn = 1;

            // A wrong button leaves the queue unchanged, so the only cost is the time lost.
            if((mSelBtn != -1)&&(LetterBuff[0] == mSelBtn))
            {
                int i;
                // Shifts the queue left by one. After the loop i is 80, so the next line writes -1
                // into the last slot, index 79; after 80 correct taps every slot is -1.
                for(i=1;i<CLETTERBUFF_MAX;i++)LetterBuff[i-1] = LetterBuff[i];
                LetterBuff[i-1] = -1;
            }
                      
            // Any tap, right or wrong, starts the clock on the first touch-down frame.
            if(!misCountTime)
            {
                CCPub.InitTime();
                misCountTime = true;
            }
        }    
        //----
        if(misCountTime)
        {
            CCPub.TimeRun();
            //- 數字計時 (正數版)
        }
    }

/*------------------------------------------------------
003: 檢查結果
------------------------------------------------------*/
    private void CHKResult()
    {
        // Reaching the star score counts as too slow (GAMEFAIL_INIT_FALSE), since less time is better here.
        if(LetterBuff[0] == -1)
        {
          // Example: with a star score of 20000 and 18500 elapsed, the round is won and 18500
          // becomes the score; at 20000 elapsed it fails.
          if(CCPub.mCountTime >= CCPub.GetStarScore(0))CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_FALSE;
          else CCPub.mGameCtrl = CCPub.GAMEWIN_INIT;
          //---------------
          CCPub.mCurScore = (int)CCPub.mCountTime;
        }
        // Checked after the queue test, so a run past 60000 replaces any result set just above
        // with the time-up failure. The clock is clamped so the shown time tops out at 60000.
        if(CCPub.mCountTime > 60000L)
        {
            CCPub.mCountTime = 60000L;
           //-- 挑戰失敗(輸太久)
        CCWordAPI.InitString("[210,280,180,350,150,304]^" +
                             "Times Up!^" +
                             "You took too long to finish.^" +
                             "Let's try again?", CCWordAPI.RESULT_FONT, 1);
        CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_TRUE;
        }
        
    }

    /*------------------------------------------------------
004: GameShow
    ------------------------------------------------------*/
    private void GameShow()
    {
      int i;
          if(!misCountTime)
          {
              CCPub.TapGameStart(220);
              // Shows a zero time until the first tap starts the clock.
              CCPub.CurTimeShow(0);
          }
          else CCPub.CurTimeShow((int)CCPub.mCountTime);
          //-- 計時
          for(i=0;i<15;i++)
          {
              // Slot i is drawn at y = i*40+20, so the 15 visible signs span y 20 to 580, with the
              // head at the top.
              if(LetterBuff[i] != -1)
              {
               C_OPhoneApp.cLib.getGameCanvas().WriteSprite(LetterACTTBL[2][LetterBuff[i]],160,i*40+20,1);
              }
          }
          C_OPhoneApp.cLib.getGameCanvas().WriteSprite(LetterACTTBL[0][0],CBTN_X,CBTN00_Y,1);
          C_OPhoneApp.cLib.getGameCanvas().WriteSprite(LetterACTTBL[0][1],CBTN_X,CBTN01_Y,1);
          //- 兩個大按鈕
          //-- 按壓效果
          if((mSelBtn != -1)&&(LetterBuff[0] != -1))
          {
            if(mSelBtn == 0)C_OPhoneApp.cLib.getGameCanvas().WriteSprite(LetterACTTBL[1][0],CBTN_X,CBTN00_Y,1);
            else C_OPhoneApp.cLib.getGameCanvas().WriteSprite(LetterACTTBL[1][1],CBTN_X,CBTN01_Y,1);
          }
    }

}
