/*
 * Drives the menus of a freshly started program: toDifficulty, toStages and toFullVersion each
 * build a Player and tap their way to a screen, waiting on CCSecond's state after each tap.
 * started() polls Robolectric's record of started activities, since the game thread handles a tap
 * on its own schedule and the intent may come later.
 */
package com.Veltabex.game.Second001_Lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The difficulty screen, the full-version screen and the stage screen, played on the running
 * program.
 */
@RunWith(RobolectricTestRunner.class)
public class MenusTest
{
	private Player	p;

	private void toDifficulty()
	{
		p = new Player();
		p.waitState(CCSecond.SELECT_DIFFICULT);
	}
	private void toStages()
	{
		toDifficulty();
		p.tap(266, 74);
		p.waitState(CCSecond.SELECT_LEVEL);
	}
	private void toFullVersion()
	{
		toDifficulty();
		p.tap(310, 401);
		p.waitState(CCSecond.BUY_FULL);
	}
	private Intent started()
	{
		// peek leaves the intent queued and getNext then takes it, so each call consumes one.
		p.waitFor("an activity started", () -> shadowOf(p.activity).peekNextStartedActivity() != null, 5000);
		return shadowOf(p.activity).getNextStartedActivity();
	}
	@After
	public void quit()
	{
		p.quit();
	}

	@Test
	public void openDifficultyLeadsToItsStagesAndLockedOneDoesNothing()
	{
		toDifficulty();
		p.tap(190, 74);
		// Ten frames after tapping the locked difficulty at (190, 74), the state must still be the
		// difficulty screen.
		p.frames(10);
		assertEquals(CCSecond.SELECT_DIFFICULT, p.state());
		p.tap(266, 74);
		p.waitState(CCSecond.SELECT_LEVEL);
		// The open difficulty at (266, 74) is difficulty 0.
		assertEquals(0, CCPub.mGameDifficult);
	}

	@Test
	public void musicAndSoundSwitchesFlipStopAndComeBackOnNextStart()
	{
		toDifficulty();
		p.waitFor("the menu music", () -> C_OPhoneApp.cLib.getMediaManager().CH_MediaIsPlaying(0), 5000);
		p.tap(38, 76);
		p.waitFor("music off", () -> !C_OPhoneApp.cLib.getMediaManager().GetMediaStatus(), 5000);
		assertFalse(C_OPhoneApp.cLib.getMediaManager().CH_MediaIsPlaying(0));
		p.waitShows(R.drawable.act_ui0303, 38, 76);
		p.tap(38, 28);
		p.waitFor("sound off", () -> !C_OPhoneApp.cLib.getMediaManager().GetSoundStatus(), 5000);
		p.waitShows(R.drawable.act_ui0302, 38, 28);
		p.quit();

		// A new Player starts the program again, and both switches must start off as they were
		// left.
		toDifficulty();
		assertFalse(C_OPhoneApp.cLib.getMediaManager().GetMediaStatus());
		assertFalse(C_OPhoneApp.cLib.getMediaManager().GetSoundStatus());
		// Tapping the music switch again turns the menu music back on.
		p.tap(38, 76);
		p.waitFor("the menu music again", () -> C_OPhoneApp.cLib.getMediaManager().CH_MediaIsPlaying(0), 5000);
	}

	@Test
	public void moreGamesOpensTheStoreSearch()
	{
		toDifficulty();
		p.tap(38, 120);
		Intent it = started();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals("market://search?q=Veltabex", it.getDataString());
		// After opening the store, the game stays on the difficulty screen.
		assertEquals(CCSecond.SELECT_DIFFICULT, p.state());
	}

	@Test
	public void buyOpensTheFullVersionPageAndStays()
	{
		toFullVersion();
		p.tap(66, 398);
		assertEquals("market://details?id=com.Veltabex.game.Second001Pro", started().getDataString());
		p.frames(5);
		assertEquals(CCSecond.BUY_FULL, p.state());
	}

	@Test
	public void withNoStoreOnTheDeviceMoreGamesAndBuyLeaveTheGameRunning()
	{
		toDifficulty();
		// Robolectric now fails startActivity for any intent that no installed activity resolves,
		// as on a device with no store; the state checks show the game carries on.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		p.tap(38, 120);
		p.frames(5);
		assertEquals(CCSecond.SELECT_DIFFICULT, p.state());
		p.tap(310, 401);
		p.waitState(CCSecond.BUY_FULL);
		p.tap(66, 398);
		p.frames(5);
		assertEquals(CCSecond.BUY_FULL, p.state());
	}

	@Test
	public void closeAndBackKeyLeaveTheFullVersionScreen()
	{
		toFullVersion();
		p.tap(44, 11);
		p.waitState(CCSecond.SELECT_DIFFICULT);
		p.tap(310, 401);
		p.waitState(CCSecond.BUY_FULL);
		p.key(KeyEvent.KEYCODE_BACK);
		p.waitState(CCSecond.SELECT_DIFFICULT);
	}

	@Test
	public void openStageIconStartsItLockedIconAndDragDoNothing()
	{
		toStages();
		p.tap(272, 278);
		// The locked icon at (272, 278) and a 22 px drag from the open one at (272, 152) both
		// leave the stage screen up.
		p.drag(272, 152, 250, 152);
		p.frames(10);
		assertEquals(CCSecond.SELECT_LEVEL, p.state());
		p.tap(272, 152);
		p.waitState(CCSecond.GAME_RUN);
		assertEquals(0, CCPub.mGameLevel);
	}

	@Test
	public void stageScreenShowsTheTotalOfStars()
	{
		Player.openAllStages();
		// Stars 3 and 4, 7 in all, are saved before the program starts, so its stage screen shows
		// them.
		CCSecond.cRecord.UpdateRecord(0, 0, 300, (byte)3);
		CCSecond.cRecord.UpdateRecord(0, 5, 300, (byte)4);
		toStages();
		p.waitShows(R.drawable.act_stagesel_ui0111, 83, 26);
		p.waitShows(R.drawable.act_stagesel_ui011a, 222, 152 + 8 - 24);
	}

	@Test
	public void backButtonAndBackKeyReturnToTheDifficultyScreen()
	{
		toStages();
		p.tap(38, 32);
		p.waitState(CCSecond.SELECT_DIFFICULT);
		p.tap(266, 74);
		p.waitState(CCSecond.SELECT_LEVEL);
		p.key(KeyEvent.KEYCODE_BACK);
		p.waitState(CCSecond.SELECT_DIFFICULT);
	}
}
