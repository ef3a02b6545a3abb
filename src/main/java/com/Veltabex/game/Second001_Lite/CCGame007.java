/*
 * Runs a tap-counting minigame. The player presses START, taps the cloud exactly the number of
 * times set by CCPub.mGameDifficult, then presses the same button again as DONE. MainLoop repeats
 * pause handling, Logic, OnDraw and GameResult every frame until mGameCtrl becomes CCPub.GAMEEXIT.
 * Logic switches between WAITSTART, GAMERUN, OVERFLOW and WAITGAMERESULT. Each counted tap
 * launches a Drop that falls in 16.16 fixed point from the cloud toward the cup. SetResultType
 * stores the elapsed time in CCPub.mCurScore and prepares the win or fail screen, and GameResult
 * then loops on that screen according to the shared CCPub.mGameCtrl.
 */
package com.Veltabex.game.Second001_Lite;

public class CCGame007 {
    // 常量
    private static final int GAMERUN = 1;
    /**
     * Number of drop slots. A tap uses slot mHitCloundCount - 1, so the largest target of 45 needs
     * slots 0..44.
     */
    private static final int DROPMAX = 55;
    /**
     * Passed as all four margin arguments of CHKACTTouch for both the button and the cloud hit
     * tests.
     */
    private static final int TOUCHRANGE = 16;
    private static final int CLOUNDX = 180;
    private static final int CLOUNDY = 146;
    private static final int CUPX = 60;
    /**
     * CUPY is also the fixed draw y of every drop, because drops move only along x.
     */
    private static final int CUPY = 146;
    private static final int BUTTONX = 50;
    private static final int BUTTONY = 363;

    /**
     * The button is also drawn on this layer, and drops use DROP_LAYER.
     */
    private static final int CUP_LAYER = 1;
    private static final int CLOUND_LAYER = 1;
    private static final int DROP_LAYER = 0;

    // 常量
    private static final int[] ButtonACT = {R.drawable.act_007_ui0005,
            R.drawable.act_007_ui0006,};
    /**
     * Target tap counts, indexed by CCPub.mGameDifficult, so that value must be 0..2.
     */
    private static final int[] HitCloundNum = {30, 35, 45,};
    /**
     * mCupIdx chooses the image: 0 until the received drops reach the target, then 1.
     */
    private static final int[] CupACT = {R.drawable.act_007_ui0002,
            R.drawable.act_007_ui0003,};

    // 游戏状态
    private static final int WAITSTART = 0;
    private static final int OVERFLOW = 2;
    private static final int WAITGAMERESULT = 3;

    // 变量
    private int mGameCtrl;
    /**
     * 0xff means no result yet. SetResultType sets 0..4.
     */
    private int mResultType;
    private int mResult;
    /**
     * Drops that have reached the cup. DropCtrl compares this with the target to switch the cup
     * image.
     */
    private int mRecvDropCount;
    private int mCupIdx;
    private int mButtonIdx;
    private int mHitCloundCount;
    private float mCloundScale;
    /**
     * 0 means idle, 1 means shrinking and 2 means growing back. See CloundCtrl.
     */
    private int mCloundScaleDir = 0;
    private int mQuitDelay; // 溢出后,显示结果前的延迟计时器

    // 实例化
    private CCGame007.Drop mDrop[] = new CCGame007.Drop[DROPMAX];

    // 构造
    public CCGame007() {
        // 雨滴初始化
        for (int i = 0; i < DROPMAX; i++) {
            // The slots are allocated once here and reset by Initialize at the start of each
            // round.
            mDrop[i] = new Drop();
        }
    }

    // 游戏初始化
    private void Initialize() {
        // 文字初始化
        CCWordAPI.InitString("[243,423,224,317]^Tap clound EXACTLY "
                + HitCloundNum[CCPub.mGameDifficult]
                + " times," + "then press 'DONE'.^Press 'START' to begin.", CCWordAPI.GAME_FONT, 1);

        // Clearing the shared state stops GameResult's win/fail loops from seeing the previous
        // round's state.
        CCPub.mGameCtrl = 0;
        this.mGameCtrl = WAITSTART;
        // Marks that no result has been set.
        this.mResultType = 0xff;
        this.mCupIdx = 0;
        this.mButtonIdx = 0;
        this.mQuitDelay = 0;

        this.mHitCloundCount = 0; // Initialize to 0
        this.mCloundScale = 1;
        this.mRecvDropCount = 0;
        // 雨滴处理
        for (int i = 0; i < DROPMAX; i++) {
            mDrop[i].Initialize();
        }
        // 游戏计时开始
        CCPub.InitTime();
    }

    // 游戏主循环
    public void MainLoop() {
        // Initialize also draws the hint text with the target count for the current difficulty.
        Initialize();

        // 屏幕绘制背景
        C_OPhoneApp.cLib.getGameCanvas().LoadText(R.drawable.scr_game_bg, 0, 0);
        C_OPhoneApp.cLib.ClearACT();
        OnDraw();

        // 显示游戏标题栏
        CCPub.GameTitle();

        C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);
        // 游戏计时开始
        CCPub.InitTime();
        // The loop ends only when mGameCtrl becomes GAMEEXIT, set from the pause or result screens.
        // Pause runs before Logic so a restart or quit chosen while paused takes effect before
        // this frame's logic.
        while (this.mGameCtrl != CCPub.GAMEEXIT) {
            // Input is read before Pause and Logic so that both see this frame's touch and keys.
            C_OPhoneApp.cLib.ClearACT();
            C_OPhoneApp.cLib.ReadTouch();
            C_OPhoneApp.cLib.getInput().ReadKeyBoard();
            Pause();
            Logic();
            OnDraw();
            // GameResult runs after OnDraw, so the frame that sets a result is drawn before the
            // result screen takes over.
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
        // Any other value, including GAMEEXIT, runs no logic.
        switch (this.mGameCtrl) {
            case WAITSTART:
                WaitStart();
                break;
            case GAMERUN:
                GameRun();
                break;
            case OVERFLOW:
                OverFlow();
                break;
            case WAITGAMERESULT:
                WaitGameResult();
                break;
            default:
                break;
        }
    }

    // 游戏暂停
    private void Pause() {
        CCPub.Pause();
        if (CCPub.GetPauseStatus()) {
            // While paused, Logic does not run and the timer is not advanced. Only the scene is
            // redrawn.
            while (CCPub.GetPauseStatus()) {
                C_OPhoneApp.cLib.ClearACT();
                C_OPhoneApp.cLib.ReadTouch();
                C_OPhoneApp.cLib.getInput().ReadKeyBoard();
                CCPub.Pause();
                OnDraw();
                C_OPhoneApp.cLib.WaitBLK();
            }

            // GAMERETRY restarts the round from scratch and GAMEEXIT ends the main loop. Any other state
            // resumes with touch input re-enabled.
            if (CCPub.mGameCtrl == CCPub.GAMERETRY) {
                // The round restarts from WAITSTART with the counters and drops cleared.
                Initialize();
                C_OPhoneApp.cLib.getInput().ReadTouch();
            } else if (CCPub.mGameCtrl == CCPub.GAMEEXIT) {
                this.mGameCtrl = CCPub.GAMEEXIT;
            } else {
                // 允许触屏操作
                C_OPhoneApp.cLib.getInput().SetTouchEn(true);
            }
        }

    }

    // 游戏结果(成功CCGameWin,失败 CCGameFail)
    private void GameResult() {
        // GAMEWIN runs CCGameWin and GAMEFAIL runs CCGameFail every frame until that screen changes
        // CCPub.mGameCtrl. GAMERETRY there restarts the round and GAMEEXIT quits.
        switch (CCPub.mGameCtrl) {
            case CCPub.GAMEWIN:
                // Blocks here until the win screen changes CCPub.mGameCtrl, drawing the game scene
                // under it each frame.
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
                // Same as the win loop, but driven by CCGameFail.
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
        // 提示信息绘制
        if ((this.mGameCtrl != CCPub.GAMEEXIT)
                && (CCPub.mGameCtrl != CCPub.GAMEFAIL)) {
            // The hint text is hidden once quitting or while the GAMEFAIL screen is up.
            CCWordAPI.OnDraw();
        }
        // Button绘制
        OnDrawButton();

        // Clound绘制
        OnDrawClound();

        // 容器绘制
        OnDrawCup();

        // 计时器绘制
        OnDrawTimer();

        // 雨滴绘制
        OnDrawDrop();
    }

    // Button绘制
    private void OnDrawButton() {
        // mButtonIdx is 0 before START and 1 afterwards.
        C_OPhoneApp.cLib.getGameCanvas().WriteSprite(ButtonACT[this.mButtonIdx],
                BUTTONX, BUTTONY, CUP_LAYER);
    }

    // Clound绘制
    private void OnDrawClound() {
        // mCloundScale animates the cloud between 0.7 and 1 after each tap.
        C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_007_ui0000,
                CLOUNDX, CLOUNDY, CLOUND_LAYER, 0, this.mCloundScale);
    }

    // 容器绘制
    private void OnDrawCup() {
        C_OPhoneApp.cLib.getGameCanvas().WriteSprite(CupACT[this.mCupIdx],
                CUPX, CUPY, CUP_LAYER);
    }

    // 计时器绘制
    private void OnDrawTimer() {
        // The displayed time stops at GetStarScore(5), the same limit CHKTimerOver ends the round
        // at.
        if ((int) CCPub.GetCountTime() < CCPub.GetStarScore(5)) {
            CCPub.CurTimeShow((int) CCPub.GetCountTime());
        } else {
            CCPub.CurTimeShow(CCPub.GetStarScore(5));
        }
    }

    // 雨滴绘制
    private void OnDrawDrop() {
        // 游戏动画绘制
        for (int i = 0; i < DROPMAX; i++) {
            if (mDrop[i].mValid) {
                // mXVal >> 16 keeps the whole-pixel part of the 16.16 position.
                C_OPhoneApp.cLib.getGameCanvas().WriteSprite(
                        R.drawable.act_007_ui0004, mDrop[i].mXVal >> 16, CUPY,
                        DROP_LAYER);
            }
        }
    }

    // WaitStart
    private void WaitStart() {
        // The first button touch starts the round and the timer.
        if (CHKTouchButton()) {
            this.mButtonIdx = 1;
            CCPub.InitTime();
            this.mGameCtrl = GAMERUN;
        }
    }

    // GameRun
    private void GameRun() {
        // This is the DONE press. Both branches go to WAITGAMERESULT, and the count is judged in
        // WaitGameResult after all drops have landed.
        if (CHKTouchButton())
        {
            if (this.mHitCloundCount == HitCloundNum[CCPub.mGameDifficult]) {
                // 结束游戏
                this.mGameCtrl = WAITGAMERESULT;
            } else {
                // 提示结果：点击次数
                this.mGameCtrl = WAITGAMERESULT;
            }
            // The animation continues on the DONE frame, but TimeRun is skipped, so the timer
            // stops advancing from here.
            DropCtrl();
            CloundCtrl();
        } else {
            // A drop created by CHKTouchClund this frame starts moving on the next DropCtrl call.
            DropCtrl();
            CHKTouchClund();
            CHKTimerOver();
            CloundCtrl();
            // 游戏计时更新
            CCPub.TimeRun();
        }
    }

    // 溢出
    private void OverFlow() {
        // The short circuit makes mQuitDelay count only after the cup is full. For example, at
        // difficulty 0 the 31st tap gives OVERFLOW. The 30 drops already falling keep moving, and
        // the 30th landing sets mCupIdx to 1. The result is set on the 31st frame after that.
        if (this.mCupIdx == 1 && ++this.mQuitDelay > 30) // 溢出啦，延迟后给出结果
        {
            SetResultType(4);
        } else {
            DropCtrl();
            CloundCtrl();
        }
    }

    // 游戏结果
    private void WaitGameResult() {
        // 所有水滴落完后才设置结果
        DropCtrl();
        CloundCtrl();
        // Returns while any drop is still falling, so the result waits for the last drop.
        for (int i = 0; i < DROPMAX; i++) {
            if (mDrop[i].mValid) {
                return;
            }
        }
        // A count above the target already leads to OVERFLOW in CHKTouchClund, so a mismatch here
        // means too few taps.
        if (this.mHitCloundCount != HitCloundNum[CCPub.mGameDifficult]) {
            SetResultType(3);
        } else {
            // The exact count wins only when finished within GetStarScore(0). Otherwise it is
            // failure type 1.
            if (CCPub.GetCountTime() <= CCPub.GetStarScore(0)) {
                SetResultType(0);
            } else {
                SetResultType(1);
            }
        }
    }

    // 产生水滴
    private void CreateDrop(int dropIdx) {
        // Each slot is used at most once per round, since the index is the unique tap number minus
        // one. mXInc is therefore still 0 from Initialize.
        this.mDrop[dropIdx].mValid = true;
        this.mDrop[dropIdx].mXVal = CLOUNDX << 16; // 中心点
    }

    // 水滴处理
    private void DropCtrl() {
        // 游戏动画更新
        for (int i = 0; i < DROPMAX; i++) {
            if (mDrop[i].mValid) {
                // 1. 重力
                mDrop[i].mXInc -= 0x5000;
                // 2. XVerLimit
                if (mDrop[i].mXInc <= -0x260000) {
                    // The speed cap is 0x26 = 38 px per frame.
                    mDrop[i].mXInc = -0x260000;
                }
                // 3. XMoving
                mDrop[i].mXVal += mDrop[i].mXInc;
                // 4. Overflow?
                if (mDrop[i].mXVal >> 16 < 180 - 120) {
                    mDrop[i].mValid = false;
                    this.mRecvDropCount++;
                    // The cup switches as soon as the received drops reach the target. Only
                    // OverFlow reads this, to start its delay.
                    if (this.mRecvDropCount >= HitCloundNum[CCPub.mGameDifficult]) {
                        // 要溢出啦
                        this.mCupIdx = 1;
                    }
                }
            }
        }
    }

    // 云处理
    private void CloundCtrl() {
        // 云朵更新
        switch (this.mCloundScaleDir) {
            // Starting from 1, the scale shrinks to 0.88 and 0.76, then 0.64, which is clamped to
            // 0.7. It then grows to 0.9, and 1.1 is clamped to 1, so one cycle takes 5 frames. A
            // new tap sets this to 1 again and shrinks from the current scale.
            case 1: // MakeSmall
                this.mCloundScale -= 0.12f;
                if (this.mCloundScale <= 0.7) {
                    this.mCloundScale = 0.7f;
                    this.mCloundScaleDir = 2;
                }
                break;
            case 2: // MakeBig
                this.mCloundScale += 0.2f;
                if (this.mCloundScale >= 1) {
                    this.mCloundScale = 1;
                    this.mCloundScaleDir = 0;
                }
                break;
            default:
                break;
        }
    }

    private void CHKTimerOver() {
        // Hitting the time limit while running ends the round as failure type 2.
        if (CCPub.GetCountTime() >= CCPub.GetStarScore(5)) {
            SetResultType(2);
        }
    }

    // CHK TouchButton
    private boolean CHKTouchButton() {
        int X;
        int Y;
        boolean Result = false;
        // Tests the current button image at BUTTONX, BUTTONY, with TOUCHRANGE margins.
        if (C_OPhoneApp.cLib.getInput().CHKTouchDown()) {
            X = C_OPhoneApp.cLib.getInput().GetTouchDownX();
            Y = C_OPhoneApp.cLib.getInput().GetTouchDownY();

            if (C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(X, Y, TOUCHRANGE,
                    TOUCHRANGE, TOUCHRANGE, TOUCHRANGE,
                    ButtonACT[this.mButtonIdx], BUTTONX, BUTTONY)) {
                Result = true;
            }
        }
        return Result;
    }

    private void CHKTouchClund() {
        int X;
        int Y;
        if (C_OPhoneApp.cLib.getInput().CHKTouchDown()) {
            X = C_OPhoneApp.cLib.getInput().GetTouchDownX();
            Y = C_OPhoneApp.cLib.getInput().GetTouchDownY();

            if (C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(X, Y, TOUCHRANGE,
                    TOUCHRANGE, TOUCHRANGE, TOUCHRANGE,
                    R.drawable.act_007_ui0000, CLOUNDX, CLOUNDY)) {
                // Counted only in GAMERUN, since only GameRun calls this.
                this.mHitCloundCount++;// 累计敲击次数
                // 结束条件判断
                if (this.mHitCloundCount <= HitCloundNum[CCPub.mGameDifficult])
                {
                    // Taps 1..target use slots 0..target-1, always within DROPMAX.
                    CreateDrop(this.mHitCloundCount - 1);
                    this.mCloundScaleDir = 1; // MakeSmall
                } else // 敲太多啦
                {
                    // The tap after the target is not given a drop, and the drops already falling
                    // continue in OverFlow.
                    this.mGameCtrl = OVERFLOW;
                }
            }
        }
    }

    // 设置游戏结果
    private void SetResultType(int resultType) {
        this.mResultType = resultType;

        // Every result type records the elapsed time truncated to int as the score.
        this.mResult = (int) CCPub.GetCountTime();
        CCPub.mCurScore = this.mResult;

        switch (this.mResultType) {
            case 0:
                CCGameWin.Initialize();
                break;
            case 1:
                CCGameFail.Initizlize(false);
                break;
            case 2:
                CCWordAPI.InitString("[195,314,165,286]^Time up! Too slow!^Try harder!", CCWordAPI.GAME_FONT, 1);
                CCGameFail.Initizlize(true);
                break;
            case 3:
                // Type 3 only happens with fewer taps than the target, and the message shows the
                // real count.
                CCWordAPI.InitString("[195,356,165,304]^Nah, you tapped only " + this.mHitCloundCount
                        + " times!^Let's try again?", CCWordAPI.GAME_FONT, 1);
                CCGameFail.Initizlize(true);
                break;
            case 4: // overflow
                // Only overflow also posts a GAMEFAIL message with GF_UNUSUAL before the fail
                // screen is prepared.
                C_OPhoneApp.cLib.getMessageMgr().SendMessage(
                        CCMsg.GAMEFAIL,
                        CCMsg.GF_UNUSUAL,
                        0, 0, 0, 0);

                // The shown count is target + 1, the tap that triggered OVERFLOW.
                CCWordAPI.InitString("[195,340,165,304]^Opps, you tapped "
                        + (HitCloundNum[CCPub.mGameDifficult] + 1) + " times!^Let's try again?",
                        CCWordAPI.GAME_FONT, 1);
                CCGameFail.Initizlize(true);
                break;
            default:
                break;
        }
    }

    /* inner Class Drop */
    private class Drop {
        // 变量
        boolean mValid; // 有效否
        /**
         * The per-frame change of mXVal, in 16.16 fixed point. It grows more negative each frame.
         */
        int mXInc; // 累加
        int mXVal; // 输出

        void Clound() {
            // Resets the drop in the same way as Initialize.
            Initialize();
        }

        public void Initialize() {
            this.mValid = false;
            // Every drop starts at the cloud's x, in 16.16 fixed point.
            this.mXVal = CLOUNDX << 16;
            this.mXInc = 0;
        }
    }
}
