/*
 * Runs a 30-second swatting game: one mosquito at a time flies vertically across the screen, a tap
 * swings a swatter at the touch point, and a tap whose swatter sprite overlaps a flying mosquito
 * counts as a catch. MainLoop dispatches on CCPub.mGameCtrl. During play it calls Control to start
 * the clock, respawn and move the mosquito and test taps, then CHKResult to compare the catch
 * count with the star score once time runs out, then GameShow to draw. Control and GameShow share
 * the mosquito position and sprite, the swatter point, and the catch delay that freezes a hit
 * mosquito while its swat animation plays.
 */
package com.Veltabex.game.Second001_Lite;

public class CCGame015 {
    private static final int MOSQUITOFLY_L = R.drawable.act_015_a00;
    private static final int MOSQUITOHIT_L = R.drawable.act_015_a01;
    private static final int MOSQUITOFLY_R = R.drawable.act_015_a02;
    private static final int MOSQUITOHIT_R = R.drawable.act_015_a03;
    /**
     * Respawn limits: x below -100, or y below -100 or above 580, sends the mosquito back through
     * Initmosquito. The y spawn points sit exactly on these limits, so a fresh mosquito is not
     * respawned at once.
     */
    private static final int CMOSQUITOSIDE_L = -100;
    private static final int CMOSQUITOSIDE_R = 580;
    private static final int CMOSQUITOSIDE_D = -100;
    /**
     * Spawn x columns; Initmosquito picks one at random per mosquito.
     */
    private static final int[] mosquitoPosTBL =  {210,160,110,60};
    /**
     * Sideways jitter added on each flying frame. The table has no zero, so a flying mosquito
     * drifts 2 to 4 px left or right every frame.
     */
    private static final int[] mosquitoOffsetTBL =  {-4,-3,-2,2,3,4};
    /**
     * Swat animation indexed by the remaining catch delay. The delay is 20 at a tap and is
     * decremented before the first draw, so only indexes 19 down to 1 are shown: a05 at 17 and 16,
     * a04 at 15 and 14, and a06 otherwise.
     */
    private static final int[] BEATACTTBL =  {R.drawable.act_015_a06,R.drawable.act_015_a06,R.drawable.act_015_a06,R.drawable.act_015_a06,
                                              R.drawable.act_015_a06,R.drawable.act_015_a06,R.drawable.act_015_a06,R.drawable.act_015_a06,
                                              R.drawable.act_015_a06,R.drawable.act_015_a06,R.drawable.act_015_a06,R.drawable.act_015_a06,
                                              R.drawable.act_015_a06,R.drawable.act_015_a06,R.drawable.act_015_a04,R.drawable.act_015_a04,
                                              R.drawable.act_015_a05,R.drawable.act_015_a05,R.drawable.act_015_a06,R.drawable.act_015_a06,
                                              R.drawable.act_015_a06,R.drawable.act_015_a06};
    private static final int CGAMETIME_MAX  = 30000;
    /**
     * Frames that a swat stays on screen after a tap.
     */
    private static final int CCAUGHTDLY     = 20;
    //-- 

    private boolean mRun;
    private boolean misCountTime;
    /**
     * True while a catch's swat is playing; Control clears it once the delay has reached 0.
     */
    private boolean mIsCaught;
    private int mBeat_x;
    private int mBeat_y;
    //--- 捕獲狀態
    private int mCaughtCount;
    //-- 得分
    private int mmosquito_act;
    private int mmosquito_x;
    private int mmosquito_y;
    private int mCaughtDly;

    /**
     * Remaining time, derived each frame in Control and clamped at 0; CHKResult ends the round
     * when it reaches 0.
     */
    private long mleaveTime;

    /*------------------------------------------------------
    000: 遊戲初始化
    ------------------------------------------------------*/
    private void Initialize()
    {
        CCPub.InitPub();
        mRun = true;
        misCountTime = false;
        mIsCaught = false;
        mBeat_x = 0;
        mBeat_y = 0;
        mCaughtCount = 0;
        mmosquito_act = MOSQUITOFLY_L;
        mmosquito_x = 0;
        mmosquito_y = 0;
        mleaveTime = 0;
        //----
        CCPub.InitTime();
        //--
        //主旨
        CCWordAPI.InitString("[240,400]^" +
                             "Catch as many mosquitoes as possible in 30s." +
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
        // Sets the clock again after the title and the opening view; the game clock that matters
        // starts at the first touch in Control.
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
                        // The instruction text is drawn only while the control code is 0.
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
    002: 初始化Initmosquito
    ------------------------------------------------------*/

    private void  Initmosquito()
    {
        // Picks one of the four columns for the new mosquito.
        mmosquito_x = mosquitoPosTBL[CCPub.Random(4)];
        // Random(2)==0 gives the left-facing sprite, starting at y -100 and moving down. Otherwise
        // the right-facing sprite starts at y 580 and moves up.
        if((CCPub.Random(2)) == 0)
        {
             mmosquito_act = MOSQUITOFLY_L;
             mmosquito_y = CMOSQUITOSIDE_D;
        }
        else
        {
             mmosquito_act = MOSQUITOFLY_R;
             mmosquito_y = CMOSQUITOSIDE_R;
        }
      // Clears any pending swat so the new mosquito starts moving on this frame.
      mCaughtDly = 0;  
    }

    /*------------------------------------------------------
    003: 控制
    ------------------------------------------------------*/
    private void Control()
    {
        if(misCountTime)
        {
        // Example: a downward flyer starts at -100 and gains 18 per frame, so after 38 frames it
        // reaches 584, passes 580 and respawns. A swatted one slides 14 px left per frame, so from
        // x 210 it passes -100 after 23 frames, at x -112.
        if((mmosquito_y < CMOSQUITOSIDE_D)||(mmosquito_y > CMOSQUITOSIDE_R)||(mmosquito_x < CMOSQUITOSIDE_L))Initmosquito();
        //- 超過處理邊角時的初始化
        }

        if((CCPub.mTouchFlag & CCPub.TOUCHDOWN)==CCPub.TOUCHDOWN)
        {
            //-- 在GAME中檢查碰撞
            mBeat_x = CCPub.mTouch_X;
            mBeat_y = CCPub.mTouch_Y;
            // Every tap, hit or miss, shows a swat. Only a hit sets mIsCaught, which makes
            // GameShow use the animated swat.
            mCaughtDly = CCAUGHTDLY;
            // Tests the swatter sprite placed at the touch point against the current mosquito
            // sprite at its position.
            if(C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(R.drawable.act_015_a06,mBeat_x,mBeat_y,mmosquito_act,mmosquito_x,mmosquito_y))
            {
                // Only flying sprites score, so tapping a mosquito that has already been hit adds
                // nothing.
                switch(mmosquito_act)
                {
                   case MOSQUITOFLY_L: mmosquito_act = MOSQUITOHIT_L;
                                       mCaughtCount++;
                                       mIsCaught = true;
                                       break;
                   case MOSQUITOFLY_R: mmosquito_act = MOSQUITOHIT_R;
                                       mCaughtCount++;
                                       mIsCaught = true;
                                       break;
                }
    
            }
        }
        // Runs after the tap, so a tap's delay of 20 is already 19 when the frame is drawn, and
        // the caught flag is cleared on the first frame that finds the delay at 0.
        if(mCaughtDly == 0)mIsCaught = false;
        else mCaughtDly--;
        //--
        if((mCaughtDly == 0)||(mIsCaught == false))
        {
            //- 飛行掃描
            switch(mmosquito_act)
            {
              case MOSQUITOHIT_L:
              // A hit mosquito slides left at 14 px per frame until it passes x -100 and is
              // respawned.
              case MOSQUITOHIT_R: mmosquito_x -= 14;
                                  break;
              case MOSQUITOFLY_L: mmosquito_y += 18;
                                  mmosquito_x +=  mosquitoOffsetTBL[CCPub.Random(6)];
                                  break;
              case MOSQUITOFLY_R: mmosquito_y -= 18;
                                  mmosquito_x +=  mosquitoOffsetTBL[CCPub.Random(6)];
                                  break;
            }
        }//end if((mCaughtDly == 0)||(mIsCaught == false))
        //---------
        if(misCountTime)CCPub.TimeRun();
        else if((CCPub.mTouchFlag & CCPub.ISTOUCH)==CCPub.ISTOUCH)
        {
            misCountTime = true;
            CCPub.InitTime();
            Initmosquito();
        }

        // Example: 12500 elapsed gives 17500 left; at 30400 elapsed the result would be -400,
        // which is clamped to 0.
        mleaveTime = CGAMETIME_MAX-CCPub.mCountTime;
        if(mleaveTime < 0) mleaveTime = 0;
    }

/*------------------------------------------------------
004: 檢查結果
------------------------------------------------------*/
    private void CHKResult()
    {
        if(misCountTime)
        {
          if(mleaveTime == 0)
          {
            // A catch count at or above the star score wins, and the count is the score in both
            // cases.
            if(mCaughtCount >= CCPub.GetStarScore(0))CCPub.mGameCtrl = CCPub.GAMEWIN_INIT;
            else CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_FALSE;
            //---------------
            CCPub.mCurScore = mCaughtCount;
          }
        }
        
    }

/*------------------------------------------------------
005: GameShow
------------------------------------------------------*/
    private void GameShow()
    {
      if(!misCountTime)
      {
          // Before the first touch, a still mosquito and swatter are drawn beside the start
          // prompt.
          CCPub.TapGameStart(220);
          C_OPhoneApp.cLib.getGameCanvas().WriteSprite(mmosquito_act,100,240,1);
          C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_015_a06,160,240,1);
      }
      else
      {
            C_OPhoneApp.cLib.getGameCanvas().WriteSprite(mmosquito_act,mmosquito_x,mmosquito_y,1);
            if(mCaughtDly != 0)
            {
                // A hit shows the animated swat, and a miss shows the still swatter.
                if(mIsCaught)C_OPhoneApp.cLib.getGameCanvas().WriteSprite(BEATACTTBL[mCaughtDly],mBeat_x,mBeat_y,1);
                              else C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_015_a06,mBeat_x,mBeat_y,1);
            }
      }
      // Displays the time remaining rather than the time elapsed.
      CCPub.CurTimeShow((int)mleaveTime);
        //- 時間計分
      CCPub.CM_PaintNum(mCaughtCount,30,190,17,0,CCPub.ALIGN_RIGHT,CCPub.NUMB3ACTTBL);
        C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_015_a07,27,250,0);
    }
}
