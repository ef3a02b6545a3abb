/*
 * Runs a tap-timing round: ten figures, five of value 0 and five of value 1 in shuffled order,
 * appear one at a time, move from x=-208 to 0 and back out, and the player taps the camera only
 * while a 0-valued figure is shown. Each MainLoop pass reads input, lets Pause hold the frame,
 * draws, advances the WAITSTART or GAMERUN state in Logic, then lets GameResult run any win or
 * fail screen that SetResultType started. The pause and result screens report retry or exit
 * through CCPub.mGameCtrl, while the local mGameCtrl ends the loop.
 */
package com.Veltabex.game.Second001_Lite;

public class CCGame005
{
    // 摄像机坐标
    private static final int CAMERAX = 56;
    private static final int CAMERAY = 420;
    // 火影摄像速度[FP数]
    private static final int FigureSpeed[] = { 9 << 16, 9 << 16, 9 << 16 };
    // 摄像机用资源
    private static final int CameraACT[] =
    {   R.drawable.act_005_ui0001, R.drawable.act_005_ui0001
    };
    // 火影用资源
    private static final int FigureACT[] =
    {   R.drawable.act_result_ui0001,
        R.drawable.act_result_ui0104
    };
    // 数值图片资源
    private static final int TicketNum[] =
    {   R.drawable.act_005_ui0002, R.drawable.act_005_ui0003,
        R.drawable.act_005_ui0004, R.drawable.act_005_ui0005,
        R.drawable.act_005_ui0006, R.drawable.act_005_ui0007,
        R.drawable.act_005_ui0008, R.drawable.act_005_ui0009,
        R.drawable.act_005_ui000a, R.drawable.act_005_ui000b
    };
    // 火影出现间隔
    private static final int ProduceFigureDelay[] = { 65, 50, 35 };

    // 游戏控制
    private static final int WAITSTART = 0;
    private static final int GAMERUN   = 1;
    /**
     * The value GAMEEXIT ends MainLoop. Pause and GameResult set it when CCPub.mGameCtrl asks to
     * quit.
     */
    private int mGameCtrl;
    private int mProduceFigureCount;
    // 摄像机状态
    private int mCameraStatus;
    // 出现火影顺序
    private int[] mFigureOrder = new int[10];
    // 当前火影出现顺序
    private int mFigureOrderIdx;
    // 当前火影坐标[FP数]
    private int mFigureXVal;
    /**
     * Per-frame step of mFigureXVal in 16.16 fixed point, read from FigureSpeed, so
     * CCPub.mGameDifficult must stay within 0 to 2 to index that table and ProduceFigureDelay.
     */
    private int mFigureXInc;
    // 已出现的黄色火影数
    private int mYellowFigureNum;
    // 游戏结果
    private int mResultType;
    /**
     * True while a figure is on screen; it gates movement, drawing, and which result a camera
     * touch gives.
     */
    private boolean mProduceEn;
    /**
     * False while the figure moves toward x=0, true while it moves back out.
     */
    private boolean mFigureMoveDir;
    /**
     * Counted taps on 0-valued figures; SetResultType copies it into CCPub.mCurScore.
     */
    private int mHitCameraCount;

    private static final int TOUCHRANGE = 16;
    private static final int FIRGUREY = 240;
    private static final int FIRGUREYHEIGHT = 208;


    /**
     * Resets the round to WAITSTART at start and whenever the pause or result screens leave
     * CCPub.mGameCtrl at GAMERETRY. mResultType 0xFF matches no case in SetResultType, marking
     * that no result is set yet. Exit puts back the view rect that is set taller here.
     */
    private void Initialize()
    {
        C_OPhoneApp.cLib.cView.SetThreadPriority(Thread.MAX_PRIORITY);

        CCWordAPI.InitString("[253,420]^Tap 'Speed Cam' rapidly when he is smiling to you.", CCWordAPI.GAME_FONT, 1);

        mGameCtrl   = WAITSTART;
        mProduceFigureCount = 0;
        CCPub.mGameCtrl = 0;
        mCameraStatus = 0;
        mFigureOrderIdx = 0;
        mYellowFigureNum = 0;
        mResultType = 0xFF;
        mProduceEn = false;
        mFigureMoveDir = false;
        mHitCameraCount = 0;

        C_OPhoneApp.cLib.getGameCanvas().SetViewRect(-120, -90, 120, 300);
    }

    public void MainLoop()
    {
        Initialize();

        C_OPhoneApp.cLib.getGameCanvas().LoadText(R.drawable.scr_game_bg, 0, 0);
        // init view
        C_OPhoneApp.cLib.ClearACT();

        OnDraw();

        CCPub.GameTitle();
        C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);

        while (mGameCtrl != CCPub.GAMEEXIT) {
            C_OPhoneApp.cLib.ClearACT();
            C_OPhoneApp.cLib.ReadTouch();
            C_OPhoneApp.cLib.getInput().ReadKeyBoard();

            // Once paused, Pause loops inside itself, drawing and running GameResult, so Logic
            // does not advance.
            Pause();

            // Drawing before Logic means a hit counted in CHKTouchCamera shows as CameraACT[1] on
            // the next pass, before that pass's Logic clears mCameraStatus again.
            OnDraw();
            Logic();
            GameResult();

            C_OPhoneApp.cLib.WaitBLK();
        }

        C_OPhoneApp.cLib.ViewDark(CCPub.VIEWSPEED);
        Exit();
    }

    private void Exit()
    {
        C_OPhoneApp.cLib.cView.SetThreadPriority(Thread.NORM_PRIORITY);
        C_OPhoneApp.cLib.getGameCanvas().SetViewRect(-120, -90, 120, 90);
    }

    private void Logic()
    {
        switch(mGameCtrl) {
        case WAITSTART:
            WaitStart();
            break;
        case GAMERUN:
            GameRun();
            break;
        default:
            break;
        }

    }

    private void Pause()
    {
        CCPub.Pause();
        if (CCPub.GetPauseStatus() == true) {

            while (CCPub.GetPauseStatus() == true) {
                C_OPhoneApp.cLib.ClearACT();
                C_OPhoneApp.cLib.ReadTouch();
                C_OPhoneApp.cLib.getInput().ReadKeyBoard();
                CCPub.Pause();

                OnDraw();
                GameResult();

                C_OPhoneApp.cLib.WaitBLK();
            }

            // After unpausing, GAMERETRY restarts the round and GAMEEXIT quits. Any other value only
            // re-enables touch.
            if (CCPub.mGameCtrl == CCPub.GAMERETRY) {
                Initialize();
            } else if (CCPub.mGameCtrl == CCPub.GAMEEXIT) {
                mGameCtrl = CCPub.GAMEEXIT;
            } else {
                C_OPhoneApp.cLib.getInput().SetTouchEn(true);
            }
        }
    }

    /**
     * Keeps its own frame loop while CCPub.mGameCtrl stays GAMEWIN or GAMEFAIL, so that screen's
     * MainLoop runs until it changes the value. Retry calls Initialize, which resets
     * CCPub.mGameCtrl to 0. Exit copies GAMEEXIT into mGameCtrl so MainLoop stops as well.
     */
    private void GameResult()
    {
        switch(CCPub.mGameCtrl) {
        // 游戏成功
        case CCPub.GAMEWIN:
            while (CCPub.mGameCtrl == CCPub.GAMEWIN) {
                C_OPhoneApp.cLib.ClearACT();
                C_OPhoneApp.cLib.ReadTouch();
                C_OPhoneApp.cLib.getInput().ReadKeyBoard();

                CCGameWin.MainLoop();

                OnDraw();

                C_OPhoneApp.cLib.WaitBLK();

                if (CCPub.mGameCtrl == CCPub.GAMERETRY) {
                    Initialize();
                } else if (CCPub.mGameCtrl == CCPub.GAMEEXIT) {
                    mGameCtrl = CCPub.GAMEEXIT;
                }
            }
            break;
        // 游戏失败
        case CCPub.GAMEFAIL:
            while (CCPub.mGameCtrl == CCPub.GAMEFAIL) {
                C_OPhoneApp.cLib.ClearACT();
                C_OPhoneApp.cLib.ReadTouch();
                C_OPhoneApp.cLib.getInput().ReadKeyBoard();

                CCGameFail.MainLoop();

                OnDraw();

                C_OPhoneApp.cLib.WaitBLK();

                if (CCPub.mGameCtrl == CCPub.GAMERETRY) {
                    Initialize();
                } else if (CCPub.mGameCtrl == CCPub.GAMEEXIT) {
                    mGameCtrl = CCPub.GAMEEXIT;
                }
            }
            break;
        default:
            break;
        }
    }

    private void WaitStart()
    {
        CCPub.TapGameStart(3 * 75 + 1);
        if (C_OPhoneApp.cLib.getInput().CHKTouchDown()) {
            mGameCtrl = GAMERUN;
            InitFigureOrder();
            CCPub.InitTime();
        }
    }

    private void GameRun()
    {
        ProduceFigure();
        FigureRun();
        CHKTouchCamera();
    }

    // 按间隔放出下一个火影
    private void ProduceFigure()
    {
        // Example at difficulty 2: 35 frames after the last figure left, the next mFigureOrder
        // entry enters at -208 pixels heading right. A 0 value raises mYellowFigureNum, and
        // mFigureOrderIdx moves one past the figure now shown.
        if (mProduceEn == false) {
            mProduceFigureCount++;

            if ((mProduceFigureCount >= ProduceFigureDelay[CCPub.mGameDifficult]) &&
                (mProduceFigureCount >= ProduceFigureDelay[CCPub.mGameDifficult])) {
                mProduceFigureCount = 0;
                if (mFigureOrder[mFigureOrderIdx] == 0) {
                    mYellowFigureNum++;
                }
                mFigureXVal = 0 - (FIRGUREYHEIGHT << 16);
                mFigureMoveDir = false;
                mFigureXInc = FigureSpeed[CCPub.mGameDifficult];
                mFigureOrderIdx++;
                mProduceEn = true;
            }
        }
    }

    /**
     * At 9 pixels per frame a figure needs 24 frames to reach x=0: the 24th step gives 8, which is
     * clamped to 0 and reverses it. It then takes 29 frames back out, since -252 is not below -258
     * but -261 is. Clearing mProduceEn lets ProduceFigure count again.
     */
    private void FigureRun()
    {
        if (mProduceEn) {
            if (mFigureMoveDir == false) {
                mFigureXVal += mFigureXInc;
                if ((mFigureXVal / 65536) >= 0) {
                    mFigureXVal = 0;
                    mFigureMoveDir = true;
                }
            } else {
                mFigureXVal -= mFigureXInc;
                if ((mFigureXVal / 65536) < -258) {
                    mFigureMoveDir = false;
                    mProduceEn = false;
                    // mYellowFigureNum reaches 5 when the fifth 0-valued figure enters, so that
                    // figure leaving ends the round: fewer hits than GetStarScore(0) gives result
                    // 1, otherwise 0.
                    if (mYellowFigureNum == 5) {
                        if (mHitCameraCount < CCPub.GetStarScore(0)) {
                            SetResultType(1);
                        } else {
                            SetResultType(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * mCameraStatus is cleared on every call, so the hit sprite lasts one draw. A touch within
     * TOUCHRANGE of the camera sprite is judged against the figure at mFigureOrderIdx - 1: no
     * figure gives result 2, a 1-valued figure gives result 3, and a 0-valued one counts a hit.
     */
    private void CHKTouchCamera()
    {
        mCameraStatus = 0;
        if (C_OPhoneApp.cLib.getInput().CHKTouchDown()) {
            int X = C_OPhoneApp.cLib.getInput().GetTouchDownX();
            int Y = C_OPhoneApp.cLib.getInput().GetTouchDownY();
            if (C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(X, Y, TOUCHRANGE, TOUCHRANGE, TOUCHRANGE, TOUCHRANGE, CameraACT[0], CAMERAX, CAMERAY)) {
                // 提示信息
                if (mProduceEn == false) {
                    SetResultType(2);
                } else if (mFigureOrder[mFigureOrderIdx - 1] != 0) {
                    SetResultType(3);
                } else {
                    mCameraStatus = 1;
                    mHitCameraCount++;
                }
            }
        }
    }

    private void OnDraw()
    {
        // 退出或失败时不绘制提示文字
        if ((mGameCtrl != CCPub.GAMEEXIT) && (CCPub.mGameCtrl != CCPub.GAMEFAIL)) {
            CCWordAPI.OnDraw();
        }
        C_OPhoneApp.cLib.getGameCanvas().WriteSprite(CameraACT[mCameraStatus], CAMERAX, CAMERAY, 1);
        OnDrawRunFigure();
        OnDrawHitNum();
    }

    private void OnDrawRunFigure()
    {
        if ((mProduceEn == true) && (mFigureOrderIdx > 0)) {
            C_OPhoneApp.cLib.getGameCanvas().WriteSprite(FigureACT[mFigureOrder[mFigureOrderIdx - 1]], mFigureXVal >> 16, FIRGUREY, 1);
        }
    }

    /**
     * Paints the count from TicketNum at x=18 from y=33, 12 pixels per digit, then places the
     * label 6 pixels past the end: if CM_GetNumCount gives 2 for a count of 12, the label sits at
     * 33 + 24 + 6 = 63.
     */
    private void OnDrawHitNum()
    {
        int Y = (55 - 22);

        CCPub.CM_PaintNum(mHitCameraCount, 18, Y, 12, 1, CCPub.ALIGN_LEFT, TicketNum);
        Y += (CCPub.CM_GetNumCount(mHitCameraCount) * 12) + 6;
        C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_005_ui0000, 9, Y, 1);
    }

    /**
     * Swaps only mirrored positions (idx with 9 - idx, so 4 with 5), so every shuffled order keeps
     * exactly five 0s and five 1s.
     */
    private void InitFigureOrder()
    {
        int i;
        for (i = 0; i < 5; i++) {
            mFigureOrder[i] = 0;
        }
        for (; i < 10; i++) {
            mFigureOrder[i] = 1;
        }
        for (i = 0; i < 16; i++) {
            int idx = CCPub.Random(10);
            int temp = mFigureOrder[idx];
            mFigureOrder[idx] = mFigureOrder[9 - idx];
            mFigureOrder[9 - idx] = temp;
        }
    }

    /**
     * Copies the hit count into CCPub.mCurScore before starting a screen: 0 opens the win screen,
     * 1 the fail screen with false, and 2 and 3 load their message before the fail screen with
     * true.
     */
    private void SetResultType(int aType)
    {
        mResultType = aType;
        CCPub.mCurScore = mHitCameraCount;
        switch(mResultType) {
        case 0:
            CCGameWin.Initialize();
            break;
        case 1:
            CCGameFail.Initizlize(false);
            break;
        case 2:
            CCWordAPI.InitString("[215,364,185,330,155,308,125,304]^There are no figure on the road!^Tap it only when figure^appears on screen.^Let's try it again?", CCWordAPI.RESULT_FONT, 1);
            CCGameFail.Initizlize(true);
            break;
        case 3:
            CCWordAPI.InitString("[215,364,185,314,155,302,125,304]^You caught the wrong figure!^Tap only when smile^figure appears.^Let's try again?", CCWordAPI.RESULT_FONT, 1);
            CCGameFail.Initizlize(true);
            break;
        default:
            break;
        }
    }
}
