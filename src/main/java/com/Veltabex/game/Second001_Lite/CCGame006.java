/*
 * Runs a timed arithmetic drill: each question shows an operator and a target, and the player
 * presses one keypad key per operand to make the equation hold. MainLoop draws one frame per pass
 * and dispatches on CCPub.mGameCtrl. In the play state Control reads keys and advances questions,
 * and CHKResult turns the count and clock into win, fail or retry states for later passes to hand
 * to CCGameWin or CCGameFail. The first touch starts the clock, which pauses while each verdict is
 * shown.
 */
package com.Veltabex.game.Second001_Lite;

public class CCGame006
{
    // 显示结果的时间
    private static final int CSHOWRESULTDLY = 30;

    // 游戏是否进行中
    private boolean mRun;
    // 是加法还是减法
    private boolean misAdd;
    // 是否开始计时
    private boolean misCountTime;
    /**
     * -1 means not yet entered: Control uses it to choose which operand the next key fills, and
     * GameShow uses it to skip drawing.
     */
    private int mAddNum1;
    private int mAddNum2;
    private int mCorrectResult;
    private int mShowResultDLY;
    /**
     * Correct answers only; wrong ones count nothing and the drill goes on.
     */
    private int mPriseCount = 0;
    private long mOneOperateBegTime = 0;


    private void Initialize()
    {
        CCPub.InitPub();
        mRun = true;
        misAdd = true;
        misCountTime = false;
        mCorrectResult = 0;
        mShowResultDLY = 0;
        mPriseCount = 0;
        CCPub.mTouchFlag = 0;
        CCPub.InitTime();

        CCWordAPI.InitString("[240,330]^Complete the equations.", CCWordAPI.GAME_FONT, 1);
    }

    public void MainLoop()
    {
        Initialize();

        C_OPhoneApp.cLib.getGameCanvas().LoadText(R.drawable.scr_game_bg, 0, 0);
        C_OPhoneApp.cLib.ClearACT();
        CCPub.ShowNumKeyBoard();
        // 游戏显示
        GameShow();
        CCPub.GameTitle();
        C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);
        CCPub.InitTime();

        while (mRun) {
            C_OPhoneApp.cLib.ClearACT();
            C_OPhoneApp.cLib.ReadTouch();
            C_OPhoneApp.cLib.getInput().ReadKeyBoard();

            // Pause is not polled while a win or fail screen is running.
            if ((CCPub.mGameCtrl != CCPub.GAMEWIN) &&
                    (CCPub.mGameCtrl != CCPub.GAMEFAIL)) {
                CCPub.Pause();
            }

            switch(CCPub.mGameCtrl) {
            // 游戏成功
            case CCPub.GAMEWIN_INIT:
                CCGameWin.Initialize();
            case CCPub.GAMEWIN:
                CCGameWin.MainLoop();
                break;

            // 游戏失败，重新开始
            case CCPub.GAMEFAIL_INIT_TRUE:
                CCGameFail.Initizlize(true);
            case CCPub.GAMEFAIL:
                CCGameFail.MainLoop();
                break;
            // 游戏失败，不重新开始
            case CCPub.GAMEFAIL_INIT_FALSE:
                CCGameFail.Initizlize(false);
                break;
            // 游戏重新开始
            case CCPub.GAMERETRY:
                Initialize();
                break;
            // 游戏暂停
            case CCPub.GAMEPAUSE:
                CCWordAPI.OnDraw();
                if (CCPub.GetPauseStatus() == true) {
                    CCPub.mGameCtrl = CCPub.GAMEPAUSE;
                }
                break;
            // 游戏退出
            case CCPub.GAMEEXIT:
                mRun = false;
                break;
            default:
                // Keys are handled and answers judged only while not paused; the hint text shows
                // only when CCPub.mGameCtrl is 0.
                if (CCPub.GetPauseStatus() == false) {
                    // 按键处理
                    if (CCPub.mGameCtrl == 0) {
                        // 提示文字
                        CCWordAPI.OnDraw();
                    }
                    CCPub.input_CHKTouchDown();
                    CCPub.ReadNumKeyBoard();
                    Control();
                    CHKResult();
                }
                break;
            }

            // Catches GAMEEXIT set during this pass by a win, fail or pause screen, so the loop
            // ends after this frame.
            if (CCPub.mGameCtrl == CCPub.GAMEEXIT) {
                mRun = false;
            }

            CCPub.ShowNumKeyBoard();
            // 游戏显示
            GameShow();

            C_OPhoneApp.cLib.WaitBLK();

        }

        C_OPhoneApp.cLib.ViewDark(CCPub.VIEWSPEED);
    }

    // 生成新题目
    private void InitNum()
    {
        // Values from Random(15) + 3 are redrawn until odd and unlike the previous target. When
        // Random(2) gives 1 the question becomes subtraction with target Random(9) + 1, which
        // skips those checks. Stamping mOneOperateBegTime restarts the per-question limit.
        misAdd = true;
        mAddNum1 = -1;
        mAddNum2 = -1;
        int Ran;
        do {
            Ran = CCPub.Random(15) + 3;
        } while ((Ran == mCorrectResult) || ((Ran & 1) != 1));

        // 随机改为减法
        if (CCPub.Random(2) == 1) {
            misAdd = false;
            Ran = CCPub.Random(9) + 1;
        }
        mCorrectResult = Ran;
        mOneOperateBegTime = CCPub.mCountTime;
    }

    // 处理输入并判定答案
    private void Control()
    {
        // During a verdict only the countdown runs, and reaching 0 starts the next question and
        // resumes the clock. Otherwise the first touch starts the clock and first question, and
        // later key touches fill mAddNum1 then mAddNum2 through C_NUMIDXTBL. The second key starts
        // the delay, pauses the clock and judges the answer: with addition and target 11, keys
        // giving 5 and 6 add one to mPriseCount.
        if (mShowResultDLY != 0) {
            mShowResultDLY--;
            if (mShowResultDLY == 0) {
                 InitNum();
                 CCPub.TimeResume();
            }
        } else {
            // 检查触屏幕
            if ((CCPub.mTouchFlag & CCPub.TOUCHDOWN) == CCPub.TOUCHDOWN) {
                if (misCountTime == false) {
                    CCPub.InitTime();
                    misCountTime = true;
                    InitNum();
                } else if (CCPub.mSelKey != -1) { // keyboard touch
                    if (mAddNum1 == -1) {
                        mAddNum1 = CCPub.C_NUMIDXTBL[CCPub.mSelKey];
                    } else if (mAddNum2 == -1) {
                        mAddNum2 = CCPub.C_NUMIDXTBL[CCPub.mSelKey];
                        mShowResultDLY = CSHOWRESULTDLY;
                        CCPub.TimePause();
                        if (misAdd == true) { // 加法
                            if ((mAddNum1 + mAddNum2) == mCorrectResult) {
                                mPriseCount++;
                            }
                        } else { // 减法
                            if ((mAddNum1 - mAddNum2) == mCorrectResult) {
                                mPriseCount++;
                            }
                        }
                    }
                }
            }
            // 计算时间
            if (misCountTime == true) {
                // Reached only outside the verdict delay, so the verdict display does not call
                // TimeRun.
                CCPub.TimeRun();
            }
        }
    }

    /**
     * Publishes elapsed time as the score every frame. Eight correct answers end the drill: a win
     * if mCountTime is below GetStarScore(0), a fail otherwise. The per-question check runs
     * afterwards: a question open for more than 5000 units of mCountTime sets GAMEFAIL_INIT_TRUE,
     * replacing a win set in the same pass.
     */
    private void CHKResult()
    {
        CCPub.mCurScore = (int)CCPub.mCountTime;

        if (mPriseCount >= 8) {
            if (CCPub.mCountTime >= CCPub.GetStarScore(0)) { // 耗费时间过多
                CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_FALSE;
            } else {
                CCPub.mGameCtrl = CCPub.GAMEWIN_INIT;
            }
        }
        // 超时，重新回答
        if (misCountTime == true) {
            if ((CCPub.mCountTime - mOneOperateBegTime) > 5000) {
                CCWordAPI.InitString("[210,280,180,338,150,304]^Times Up!^You took too long to answer.^Let's try again?", CCWordAPI.RESULT_FONT, 1);
                CCPub.mGameCtrl = CCPub.GAMEFAIL_INIT_TRUE;
            }
        }
    }

    // 游戏显示
    private void GameShow()
    {
        // After the first touch the equation is stacked at x=190: first operand at y=90, operator
        // at 150, second operand at 210, equals sign at 270 and target at 330. During the delay
        // the verdict repeats Control's test, drawing act_numb15 when it holds and act_numb16
        // otherwise.
        if (misCountTime == false) {
            // 点击开始游戏
            CCPub.TapGameStart(3 * 73 + 1);
            // 时间显示
            CCPub.CurTimeShow(0);
        } else {
            // 时间显示
            CCPub.CurTimeShow((int)CCPub.mCountTime);
            if (mAddNum1 != -1) {
                CCPub.CM_PaintNum(mAddNum1, 190, 3 * 30, 16 + 16, 0, CCPub.ALIGN_CENTER, CCPub.NUMB1ACTTBL);
            }
            if (misAdd == true) {
                C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_numb17, 190, 3 * 50, 0);
            } else {
                C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_numb18, 190, 3 * 50, 0);
            }
            if (mAddNum2 != -1) {
                CCPub.CM_PaintNum(mAddNum2, 190, 3 * 70, 16 + 16, 0, CCPub.ALIGN_CENTER, CCPub.NUMB1ACTTBL);
            }
            C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_numb19, 190, 3 * 90, 0);
            if (mCorrectResult != -1) {
                CCPub.CM_PaintNum(mCorrectResult, 190, 3 * 110, 16 + 16, 0, CCPub.ALIGN_CENTER, CCPub.NUMB1ACTTBL);
            }
            // 显示结果
            if (mShowResultDLY != 0) {
                if (misAdd == true) { // 加法
                    if ((mAddNum1 + mAddNum2) == mCorrectResult) {
                        C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_numb15, 190, 410, 0);
                    } else {
                        C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_numb16, 190, 410, 0);
                    }
                } else { // 减法
                    if ((mAddNum1 - mAddNum2) == mCorrectResult) {
                        C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_numb15, 190, 410, 0);
                    } else {
                        C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_numb16, 190, 410, 0);
                    }
                }
            }
        }
    }

}
