/*
 * Plays stage 0 of the first difficulty (record slot 0, 0) on the running program through the
 * shared field p. Each test sets p with Player.startLevel and the @After method quits it, so a
 * test that quits p midway must assign a new Player before it ends. The win and fail helpers tap
 * the light at (150, 240) once its winning or failing image shows there, then wait for CCPub's
 * matching control value and the result image. The tests then go on by tapping result or pause
 * buttons and sending the back key.
 */
package com.Veltabex.game.Second001_Lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The win and fail screens and the pause menu, met in the first stage (CCGame001: tap the light
 * once it turns yellow) of the running program.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest
{
	private Player	p;

	private void win()
	{
		// The tap has to wait for act_001_gamebtn00 at this spot, because the same tap while
		// act_001_gamebtn01 shows is what fail() uses to lose the round.
		p.waitShows(R.drawable.act_001_gamebtn00, 150, 240);
		p.tap(150, 240);
		p.waitCtrl(CCPub.GAMEWIN);
		p.waitShows(R.drawable.act_result_ui0002, 58, 224);
	}
	private void fail()
	{
		p.waitShows(R.drawable.act_001_gamebtn01, 150, 240);
		p.tap(150, 240);
		p.waitCtrl(CCPub.GAMEFAIL);
		p.waitShows(R.drawable.act_result_ui0003, 68, 209);
		p.frames(10);
	}
	@After
	public void quit()
	{
		p.quit();
	}

	@Test
	public void winScreenCountsStarsSavesTheRecordOpensTheNextStageAndRetries()
	{
		p = Player.startLevel(0);
		win();
		int score = CCPub.mCurScore, stars = 0;
		// Counts the thresholds the score is at or below, so a lower score is better. With
		// thresholds 420, 400, 380, 360, 340, a score of 390 passes 420 and 400, stops at 380 and
		// gives 2 stars; the loop never goes past 5.
		while(stars < 5 && score <= CCPub.StarScore[0][0][stars])
			stars++;
		assertTrue(score > 0 && stars > 0);
		assertEquals(score, CCSecond.cRecord.GetStageScore(0, 0));
		assertEquals(stars, CCSecond.cRecord.GetStageStarNum(0, 0));
		// A win opens exactly one stage: GetStageLock is true for the stage after this one and
		// still false for the one after that.
		assertTrue(CCSecond.cRecord.GetStageLock(0, 1));
		assertFalse(CCSecond.cRecord.GetStageLock(0, 2));
		// (58, 120) is the retry button: control back at 0 with the state still GAME_RUN means the
		// same stage restarted, and the second win shows it can be won again.
		p.tap(58, 120);
		p.waitCtrl(0);
		assertEquals(CCSecond.GAME_RUN, p.state());
		win();
	}

	@Test
	public void winScreenMenuNextAndBackKey()
	{
		p = Player.startLevel(0);
		win();
		// The next button sits where act_result_ui0002 showed; success is the level index moving
		// to 1 with control back at 0.
		p.tap(58, 224);
		p.waitFor("level 2", () -> CCPub.mGameLevel == 1 && CCPub.mGameCtrl == 0, 10000);
		assertEquals(CCSecond.GAME_RUN, p.state());
		// Quitting here and starting again gives the second half a fresh win screen; p is
		// reassigned so the @After quit ends the new Player.
		p.quit();

		p = Player.startLevel(0);
		win();
		p.tap(58, 172);
		p.waitState(CCSecond.SELECT_LEVEL);
		// (272, 152) on the level select starts a stage that win() can play, used here to reach a
		// second win screen by the menu route.
		p.tap(272, 152);
		p.waitState(CCSecond.GAME_RUN);
		win();
		p.key(KeyEvent.KEYCODE_BACK);
		p.waitState(CCSecond.SELECT_LEVEL);
	}

	@Test
	public void failScreenRetryMenuAndBackKey()
	{
		p = Player.startLevel(0);
		fail();
		// A lost round writes no score, so the slot keeps -1.
		assertEquals(-1, CCSecond.cRecord.GetStageScore(0, 0));
		p.tap(68, 132);
		p.waitCtrl(0);
		fail();
		p.key(KeyEvent.KEYCODE_BACK);
		p.waitState(CCSecond.SELECT_LEVEL);
		p.tap(272, 152);
		p.waitState(CCSecond.GAME_RUN);
		fail();
		// On the fail screen, a tap on the result image's own spot leads to the level select, as
		// the back key did before it.
		p.tap(68, 209);
		p.waitState(CCSecond.SELECT_LEVEL);
	}

	@Test
	public void pauseMenuResumesSwitchesRetriesAndExits()
	{
		p = Player.startLevel(0);
		p.frames(5);
		// The first back key pauses and the second resumes; mGamePause being false shows the
		// resume cleared the flag as well as the control value.
		p.key(KeyEvent.KEYCODE_BACK);
		p.waitCtrl(CCPub.GAMEPAUSE);
		p.key(KeyEvent.KEYCODE_BACK);
		p.waitCtrl(0);
		assertFalse(CCPub.mGamePause);

		// (304, 20) is the on-screen pause button; the pause image then shows at (300, 22), and a
		// tap there resumes.
		p.tap(304, 20);
		p.waitCtrl(CCPub.GAMEPAUSE);
		p.waitShows(R.drawable.act_pause00, 300, 22);
		p.tap(52, 30);
		p.waitFor("sound off", () -> !C_OPhoneApp.cLib.getMediaManager().GetSoundStatus(), 5000);
		// The first tap at (52, 92) turns music off and stops track 0; the second turns it back
		// on, and track 0 must play again.
		p.tap(52, 92);
		p.waitFor("music off", () -> !C_OPhoneApp.cLib.getMediaManager().GetMediaStatus(), 5000);
		assertFalse(C_OPhoneApp.cLib.getMediaManager().CH_MediaIsPlaying(0));
		p.tap(52, 92);
		p.waitFor("music on", () -> C_OPhoneApp.cLib.getMediaManager().CH_MediaIsPlaying(0), 5000);
		// Captured while paused. After 20 more paused frames and the resume, mPauseDelayTime must
		// cover at least the span from this moment to the check, with 500 ms slack for the time
		// between the resume and the check.
		long paused = CCPub.mPauseBegTime;
		p.frames(20);
		p.tap(300, 22);
		p.waitCtrl(0);
		// the paused time does not count
		assertTrue(CCPub.mPauseDelayTime >= System.currentTimeMillis() - paused - 500);

		p.key(KeyEvent.KEYCODE_BACK);
		p.waitCtrl(CCPub.GAMEPAUSE);
		// (137, 55) on the pause menu leaves for the level select.
		p.tap(137, 55);
		p.waitState(CCSecond.SELECT_LEVEL);

		// a new round takes touches once the light turns or a pause ends
		p.tap(272, 152);
		p.waitState(CCSecond.GAME_RUN);
		// The pause and resume before the restart leave touch on, so the GetTouchEn check after
		// the (235, 55) restart shows that the restart itself turns touch off for the new round.
		p.key(KeyEvent.KEYCODE_BACK);
		p.waitCtrl(CCPub.GAMEPAUSE);
		p.key(KeyEvent.KEYCODE_BACK);
		p.waitCtrl(0);
		p.key(KeyEvent.KEYCODE_BACK);
		p.waitCtrl(CCPub.GAMEPAUSE);
		p.tap(235, 55);
		p.waitFor("a new round", () -> !CCPub.mGamePause && CCPub.mGameCtrl == 0, 5000);
		assertFalse(C_OPhoneApp.cLib.getInput().GetTouchEn());
		assertEquals(CCSecond.GAME_RUN, p.state());
	}
}
