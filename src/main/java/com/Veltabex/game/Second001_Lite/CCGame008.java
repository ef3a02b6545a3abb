/*
 * Runs a reaction-time minigame. The player holds a red light, and after a random delay it turns
 * green. Releasing it then scores the time from green to release. MainLoop runs pause handling,
 * Logic, OnDraw and GameResult each frame until mGameCtrl becomes CCPub.GAMEEXIT. Logic has two
 * states: WAITSTART waits for the press, and GAMERUN times the red phase and then the reaction.
 * SetResultType copies mResult into CCPub.mCurScore and prepares the win or fail screen that
 * GameResult loops on.
 */
package com.Veltabex.game.Second001_Lite;

public class CCGame008 {
    // 常量
    private static final int WAITSTART = 0;
    private static final int GAMERUN = 1;
    private static final int TOUCHRANGE = 16;
    /**
     * Index 0 is the red light and index 1 is the green light, following mCircleIdx.
     */
    private static final int[] CircleACT = {R.drawable.act_008_ui0000,
            R.drawable.act_008_ui0001,};

    // 变量
    private int mResultType;
    /**
     * The score copied into CCPub.mCurScore. GameRun sets it before calling result types 0, 1 and
     * 3.
     */
    private int mResult;
    private int mGameCtrl;

    private int mCircleX;
    private int mCircleY;
    private int mCircleIdx;
    /**
     * The length of the red phase, compared with CCPub.GetCountTime() after the press.
     */
    private long mGameStartTime;

    // 游戏初始化
    private void Initialize() {
        // 文字提示初始化
        CCWordAPI.InitString("[253,375]^Firstly, press and hold the red light.", CCWordAPI.GAME_FONT, 1);

        this.mGameCtrl = WAITSTART;
        // Clears the shared state so GameResult's loops do not resume a previous result.
        CCPub.mGameCtrl = 0;
        this.mResultType = 0xff;
        this.mCircleX = 130;
        this.mCircleY = 242;
        this.mCircleIdx = 0;

        // 生成测试数据
        this.mGameStartTime = 3000 + CCPub.Random(4) * 500
                + CCPub.Random(10) * 100;
    }

    // 游戏主循环
    public void MainLoop() {
        Initialize();

        // 画面绘制背景选择
        C_OPhoneApp.cLib.getGameCanvas().LoadText(R.drawable.scr_game_bg, 0, 0);
        C_OPhoneApp.cLib.ClearACT();
        OnDraw();

        // 显示游戏标题栏
        CCPub.GameTitle();

        // The red-phase length is drawn again below and replaces the one from Initialize. A
        // restart through GameResult or the pause menu keeps the Initialize value.
        C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);
        // 重新生成变绿时间
        this.mGameStartTime = 3000 + CCPub.Random(4) * 500
                + CCPub.Random(10) * 100;
        // Same frame order as the other minigames: input, then Pause, Logic, OnDraw and
        // GameResult.
        while (this.mGameCtrl != CCPub.GAMEEXIT) {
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

    // 游戏关闭
    private void Exit() {

    }

    // 游戏逻辑
    private void Logic() {
        switch (this.mGameCtrl) {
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

    // 游戏暂停
    private void Pause() {
        CCPub.Pause();
        if (CCPub.GetPauseStatus()) {
            // Only the light and text are redrawn while paused. Logic and the timer are frozen.
            while (CCPub.GetPauseStatus()) {
                C_OPhoneApp.cLib.ClearACT();
                C_OPhoneApp.cLib.ReadTouch();
                C_OPhoneApp.cLib.getInput().ReadKeyBoard();
                CCPub.Pause();
                OnDraw();
                C_OPhoneApp.cLib.WaitBLK();
            }

            // GAMERETRY reads touch and restarts the round. GAMEEXIT ends the loop, and otherwise touch
            // is re-enabled.
            if (CCPub.mGameCtrl == CCPub.GAMERETRY) {
                // Restarting puts the light back to red at WAITSTART.
                C_OPhoneApp.cLib.getInput().ReadTouch();
                Initialize();
            } else if (CCPub.mGameCtrl == CCPub.GAMEEXIT) {
                this.mGameCtrl = CCPub.GAMEEXIT;
            } else {
                // 允许触屏操作
                C_OPhoneApp.cLib.getInput().SetTouchEn(true);
            }
        }
    }

    // 游戏结果
    private void GameResult() {
        // Each branch blocks while its result screen is active. GAMERETRY re-initializes, and
        // GAMEEXIT ends MainLoop's loop.
        switch (CCPub.mGameCtrl) {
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
                        this.mGameCtrl = CCPub.GAMEEXIT;
                    }
                }
                break;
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
                        this.mGameCtrl = CCPub.GAMEEXIT;
                    }
                }
                break;
            default:
                break;
        }
    }

    // 产生游戏画面
    private void OnDraw() {
        // 文字提示信息绘制
        if ((this.mGameCtrl != CCPub.GAMEEXIT)
                && (CCPub.mGameCtrl != CCPub.GAMEFAIL)) {
            // The hint text is hidden once quitting or while the fail screen is shown.
            CCWordAPI.OnDraw();
        }
        // 灯绘制
        C_OPhoneApp.cLib.getGameCanvas().WriteSprite(CircleACT[this.mCircleIdx],
                this.mCircleX, this.mCircleY, 1);
    }

    // WaitStart
    private void WaitStart() {
        int X;
        int Y;
        if (C_OPhoneApp.cLib.getInput().CHKTouchDown()) {
            X = C_OPhoneApp.cLib.getInput().GetTouchDownX();
            Y = C_OPhoneApp.cLib.getInput().GetTouchDownY();
            // The hit test always uses the red image, which is the only one shown in WAITSTART.
            if (C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(X, Y, TOUCHRANGE,
                    TOUCHRANGE, TOUCHRANGE, TOUCHRANGE, CircleACT[0],
                    this.mCircleX, this.mCircleY)) {
                this.mGameCtrl = GAMERUN;
                CCWordAPI.InitString("[253,385]^Next, release the light once it turns green.", CCWordAPI.GAME_FONT, 1);
                // Here the timer begins measuring the red phase.
                CCPub.InitTime(); // >>> 游戏计时开始
            }
        }
        // This fires only when the press and the release arrive in the same frame. In that case
        // GAMERUN was set just above, and the player is judged to have released too early.
        if (C_OPhoneApp.cLib.getInput().CHKTouchUp()) {
            if (this.mGameCtrl == GAMERUN) {
                // 触屏时机不对
                SetResultType(2);
            }
        }
    }

    // 设置游戏结果
    private void SetResultType(int resultType) {
        this.mResultType = resultType;

        // The value is used as it stands, so callers set mResult before calling this.
        CCPub.mCurScore = this.mResult;

        switch (this.mResultType) {
            case 0:
                CCGameWin.Initialize();
                break;
            case 1:
                CCGameFail.Initizlize(false);
                break;
            case 2:
                CCWordAPI.InitString("[215,328,185,310,155,284,125,304]^You released too early!^Release when light^turns green.^Let's try again?", CCWordAPI.RESULT_FONT, 1);
                CCGameFail.Initizlize(true);
                break;
            case 3:
                CCWordAPI.InitString("[215,280,185,304,155,284,125,304]^Too slow!^You took too long^to release.^Let's try again?", CCWordAPI.RESULT_FONT, 1);
                CCGameFail.Initizlize(true);

                break;
            default:
                break;
        }
    }

    // RunGame
    private void GameRun() {
        // 游戏计时更新
        CCPub.TimeRun();

        if (this.mCircleIdx == 0) // Red
        {
            // Once the red phase has lasted mGameStartTime, the light turns green. The timer
            // resets, so the count from here on measures only the reaction.
            if (CCPub.GetCountTime() >= this.mGameStartTime) {
                this.mCircleIdx = 1; // GREEN
                CCPub.InitTime(); // >>> GAMERUN
            }

        } else {
            // Holding the green light up to the GetStarScore(5) limit fails as type 3, with the
            // score capped at that limit.
            if (CCPub.GetCountTime() >= CCPub.GetStarScore(5))
            // 为时已晚
            {
                this.mResult = CCPub.GetStarScore(5);
                SetResultType(3);
            }
        }
        // 游戏结束时机检查
        if (C_OPhoneApp.cLib.getInput().CHKTouchUp()) {
            if (this.mCircleIdx == 1) {
                // Hands the release timestamp to CCPub.CauclateTime before the count is read for
                // the score.
                CCPub.CauclateTime(C_OPhoneApp.mTouchUpTime);
                this.mResult = (int) CCPub.GetCountTime();
                // A reaction within GetStarScore(0) wins. A slower one fails as type 1.
                if (CCPub.GetCountTime() <= CCPub.GetStarScore(0)) {
                    SetResultType(0);
                } else {
                    SetResultType(1);
                }
            } else {
                // Releasing while the light is still red fails as "released too early".
                SetResultType(2);
            }
        }
    }
}
