/*
 * Runs a reaction game: random letters spawn at y 500 and scroll toward the top through a ring of
 * 30 slots, and after a random number of letters five special pieces arrive in a row, which the
 * player must tap on. MakeLetter spawns letters. Control scrolls them and starts the clock when
 * the first special piece has risen far enough. CHKResult turns a tap, or a piece that got away,
 * into a result code, and GameShow draws the letters. The score is the time from the clock start
 * to the tap, and a frame that sets a result passes a delay to DelayPro once after drawing.
 */
package com.Veltabex.game.Second001_Lite;

public class CCGame016 {
    /**
     * Slot count of the ring. Spawning every 4 frames at 10 px per frame spaces letters 40 px
     * apart, so a slot is reused after 120 frames, when its old letter has moved 1200 px.
     */
    private static final int CLETTERBUFF_MAX = 30;
    private static final int CLETTERMOVE = 10;//移動速度
    private static final int CLETTERSIDE_L = 500;//出現處
    /**
     * Delay passed to DelayPro in the frame where a result is set.
     */
    private static final int CPRESSDLYSHOW = 30;
    /**
     * Ordinary letters are values 0 to 25; values 26 to 30 are the five special pieces that
     * chkLetter tests for.
     */
    private static final int CLETTER_MAX = 26;
    /**
     * 36 sprites: 0 to 25 are the ordinary letters, 26 to 30 the special pieces as drawn during
     * play, and 31 to 35 those same pieces as drawn after a result is set (value + 5).
     */
    private static final int[] LetterACTTBL =
    {
     R.drawable.act_016_a00,R.drawable.act_016_a01,R.drawable.act_016_a02,R.drawable.act_016_a03,R.drawable.act_016_a04,
     R.drawable.act_016_a05,R.drawable.act_016_a06,R.drawable.act_016_a07,R.drawable.act_016_a08,R.drawable.act_016_a09,
     R.drawable.act_016_a0a,R.drawable.act_016_a0b,R.drawable.act_016_a0c,R.drawable.act_016_a0d,R.drawable.act_016_a0e,
     R.drawable.act_016_a0f,R.drawable.act_016_a10,R.drawable.act_016_a11,R.drawable.act_016_a12,R.drawable.act_016_a13,
     R.drawable.act_016_a14,R.drawable.act_016_a15,R.drawable.act_016_a16,R.drawable.act_016_a17,R.drawable.act_016_a18,
     R.drawable.act_016_a19,R.drawable.act_016_a0f,R.drawable.act_016_a11,R.drawable.act_016_a04,R.drawable.act_016_a12,
     R.drawable.act_016_a12,R.drawable.act_016_a1a,R.drawable.act_016_a1b,R.drawable.act_016_a1c,R.drawable.act_016_a1d,
     R.drawable.act_016_a1e
    };
    

    private boolean misCountTime;
    private boolean mRun;
    /**
     * Count of letters spawned so far; its value modulo 30 picks the slot.
     */
    private int mMakeLetterIdx;
    private int mDelayVar;
    /**
     * Frame counter that paces spawning; Initialize does not reset it.
     */
    private int mRunTime;//限速制
    /**
     * Per slot: [0] holds the letter value, or -1 when empty, and [1] the y position. Letters are
     * drawn at x 140.
     */
    private int[][] LetterBuff;
    /**
     * Spawn count at which the five special pieces begin: 50 plus a random part.
     */
    private int mCorrectIdx;//正解字根Idx
    
    //-- 
     public CCGame016()
    {
        LetterBuff = new int[CLETTERBUFF_MAX][2];
    }

    /*------------------------------------------------------
    000: 遊戲初始化
    ------------------------------------------------------*/
    private void Initialize()
    {
        CCPub.InitPub();
        mRun = true;
        mMakeLetterIdx = 0;
        mDelayVar = 0;
        misCountTime = false;
        //----
        mCorrectIdx = CCPub.Random(30) + 50;
        for(int i=0;i<CLETTERBUFF_MAX;i++)
        {
                       LetterBuff[i][0] = -1;
                       LetterBuff[i][1] = CLETTERSIDE_L;
        }
        //--
        //主旨
        CCWordAPI.InitString("[240,380]^" +
                             "Tap screen when the word 'press' appears." +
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
        // The clock is not started here; Control starts it when the first special piece has risen
        // far enough.
        C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);
        //------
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
                        MakeLetter();
                        Control();
                        //-- 依旗標來更改其它旗標
                        CHKResult();
                    }
            }//--- switch END
            //--------
            if(CCPub.mGameCtrl == CCPub.GAMEEXIT)mRun = false;
            GameShow();
            // After the frame is shown, mDelayVar is passed to DelayPro and set back to 0, so a
            // result's delay is applied once.
            C_OPhoneApp.cLib.WaitBLK();
            //---------
            CCPub.DelayPro(mDelayVar);
            //- 延遲動作(這裡的DELAY是每次進入才DELAY唷)
            mDelayVar = 0;
        }
        C_OPhoneApp.cLib.ViewDark(CCPub.VIEWSPEED);
    }
    
    /*------------------------------------------------------
    002: MakeLetter
    ------------------------------------------------------*/
    private void  MakeLetter()
    {
      // Slot for the next spawn; the ring overwrites the oldest letter.
      int Idx = mMakeLetterIdx%CLETTERBUFF_MAX;

        mRunTime++;
        // A letter spawns only on every 4th frame.
        if(mRunTime % 4 == 0)
        {
            LetterBuff[Idx][0] = CCPub.Random(CLETTER_MAX);
            LetterBuff[Idx][1] = CLETTERSIDE_L;

            // Spawn counts mCorrectIdx through mCorrectIdx+4 replace the random letter with values
            // 26 to 30 in order, so the pieces arrive 4 frames, or 40 px, apart.
            if(mMakeLetterIdx == mCorrectIdx+0)LetterBuff[Idx][0] = 26;
            if(mMakeLetterIdx == mCorrectIdx+1)LetterBuff[Idx][0] = 27;
            if(mMakeLetterIdx == mCorrectIdx+2)LetterBuff[Idx][0] = 28;
            if(mMakeLetterIdx == mCorrectIdx+3)LetterBuff[Idx][0] = 29;
            if(mMakeLetterIdx == mCorrectIdx+4)LetterBuff[Idx][0] = 30;
            mMakeLetterIdx++;
        }
    }
    
    /*------------------------------------------------------
    003:控制動作
    ------------------------------------------------------*/
    private void  Control()
    {
        //-- 字母移動
        for(int i=0;i<CLETTERBUFF_MAX;i++)
        {
            if(LetterBuff[i][0] != -1)
            {
                // A new letter is moved in the same frame it spawns, so it is first drawn at y
                // 490.
                LetterBuff[i][1] -= CLETTERMOVE;
                //-- 初始化處理
                if((!misCountTime)&&(chkLetter(i)))
                {
                    // Example: a special piece spawned at 500 is at 490 on that frame and 480 on
                    // the next, so the clock starts on its third frame, at 470. Taps before then
                    // are ignored: CHKResult needs the clock running, and the early-tap check sees
                    // a special piece present.
                    if(LetterBuff[i][1] < 480)
                    {
                        misCountTime = true;
                        CCPub.InitTime();
                    }
                }
            }//END if(LetterBuff[i,0] != -1)
        }//END  For i = 0  To CLETTERBUFF_MAX
        //- 讓字母移動
        //---------
        if(misCountTime)CCPub.TimeRun();
        //- 數字計時
    }
    
    /*------------------------------------------------------
    004: 檢查結果
    ------------------------------------------------------*/
    private void CHKResult()
    {
        int i;
        // A tap while the clock runs sets a result: an elapsed time below the star score wins, and
        // the time becomes the score.
        if((misCountTime)&&((CCPub.mTouchFlag & CCPub.TOUCHDOWN)==CCPub.TOUCHDOWN))
        {
          // Reaching the star score counts as too slow (GAMEFAIL_INIT_FALSE), since less time is better.
          if(CCPub.mCountTime >= CCPub.GetStarScore(0))CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_FALSE;
          else CCPub.mGameCtrl = CCPub.GAMEWIN_INIT;
          //---------------
          CCPub.mCurScore = (int)CCPub.mCountTime;
          mDelayVar = CPRESSDLYSHOW;
        }
        //----------
        for(i=0;i<CLETTERBUFF_MAX;i++)
        {
            // Runs after the tap check, so a special piece passing y 20 in the same frame replaces
            // a tap result. From 500 at 10 px per frame, a piece reaches y 10 after 49 moves.
            if((chkLetter(i))&&(LetterBuff[i][1] < 20))
            {
                //-- 挑戰失敗(未點文字太慢)
                CCWordAPI.InitString("[210,280,180,338,150,304]^" +
                                     "Too slow!^" +
                                     "You took too long to tap.^" +
                                     "Let's try again?", CCWordAPI.RESULT_FONT, 1);
                CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_TRUE;
                mDelayVar = CPRESSDLYSHOW;
            }
        }
        //-----------
        if((CCPub.mTouchFlag & CCPub.TOUCHDOWN)==CCPub.TOUCHDOWN)
        {
          // A tap while any special piece is in the ring returns here, leaving any result set
          // above unchanged.
          for(i=0;i<CLETTERBUFF_MAX;i++)
          {
            if(chkLetter(i))return;
          }
          //-- 挑戰失敗(點太快)
          CCWordAPI.InitString("[210,328,180,340,150,300]^" +
                               "Nah, tapped too early!^" +
                               "'STOP' has not appear yet.^" +
                               "Let's try again?", CCWordAPI.RESULT_FONT, 1);
          // No special piece is in the ring, so the tap counts as too early.
          CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_TRUE;
          return;
        }
    }

    /*------------------------------------------------------
    005: GameShow
    ------------------------------------------------------*/
    private void GameShow()
    {
        for(int i=0;i<CLETTERBUFF_MAX;i++)
        {
            if(LetterBuff[i][0] != -1)
            {
              // Special pieces switch to the sprites at value + 5 (31 to 35) once mGameCtrl is no
              // longer 0, that is, once a result is set.
              if((chkLetter(i))&&(CCPub.mGameCtrl != 0))
              {
                  C_OPhoneApp.cLib.getGameCanvas().WriteSprite(LetterACTTBL[LetterBuff[i][0] + 5],140,LetterBuff[i][1],1);
                  //- 正解字根改用另一組圖顯示
              }
              else
              {
                 C_OPhoneApp.cLib.getGameCanvas().WriteSprite(LetterACTTBL[LetterBuff[i][0]],140,LetterBuff[i][1],1);
              }
            }
        }//------for END
    }
    //----------------------------
    //-- 是否為正解字根?
    //----------------------------
    private boolean chkLetter(int i)
    {
      // True when slot i holds one of the five special values 26 to 30; empty slots (-1) and
      // ordinary letters give false.
      return ((LetterBuff[i][0] == 26)||(LetterBuff[i][0] == 27)||(LetterBuff[i][0] == 28)||(LetterBuff[i][0] == 29)||(LetterBuff[i][0] == 30));
    }
}
