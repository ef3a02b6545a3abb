/*
 * Plays stage indexes 9 to 18, which the Lite's stage screen does not offer, by letting
 * Player.startBehindLimit point the first level at each one and then steering it with taps to
 * CCPub.mGameCtrl's win or fail value. Each test waits in start until the pause button at (304,
 * 20) shows. The shared quit ends the game thread and resets CCPub.StageIndex[0], so later tests
 * start on their own stage.
 */
package com.Veltabex.game.Second001_Lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The stages behind the Lite's nine-stage limit, CCGame010 to CCGame019 (stage indexes 9 to 18),
 * each run by CCSecond's own switch and played to its win or fail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BehindLimitATest
{
	private Player	p;

	/** Starts the stage and waits until its fade-in is over (the title bar's pause button shows). */
	private void start(int stageIndex)
	{
		p = Player.startBehindLimit(stageIndex);
		p.waitShows(R.drawable.act_ui010c, 304, 20);
	}
	@After
	public void quit()
	{
		p.quit();
		// Left set, the next Player's first-level tap would run this hidden stage again.
		CCPub.StageIndex[0] = 0;
	}

	@Test
	public void game010TapBeforeAnyCarRunsFails()
	{
		start(9);
		p.waitShows(R.drawable.act_010_ui0002, 118, 50);
		p.tap(220, 240);
		p.waitCtrl(CCPub.GAMEFAIL);
	}

	@Test
	public void game011WrongNumberDialledFails()
	{
		start(10);
		p.tap(250, 300);
		// A one-element array lets the lambda record the digit read; -1 means none yet.
		int[] shown = {-1};
		p.waitFor("a number to dial", () -> {
			// Every digit image is tried at (180, 240), so if two match, the higher digit is kept.
			for(int d = 0; d < 10; d++)
				if(p.shows(CCPub.NUMB1ACTTBL[d], 180, 240))
					shown[0] = d;
			return shown[0] >= 0;
		}, 10000);
		// keys 1-5 lie at x 68..136, y 0..480, 96 apart: dial 1, or 2 when 1 is shown
		p.tap(102, shown[0] == 1 ? 144 : 48);
		p.waitCtrl(CCPub.GAMEFAIL);
		assertTrue(CCPub.mCountTime < 5000);
	}

	@Test
	public void game012BangAtABystanderOrATargetLeftStandingFails()
	{
		start(11);
		p.tap(220, 240);
		p.waitFor("a person", () -> p.shows(R.drawable.act_012_ui0001, 88, 240) || p.shows(R.drawable.act_012_ui0000, 88, 240), 10000);
		// Either person ends in failure: the one drawn with act_012_ui0000 is banged at, and the
		// other is left standing.
		if(p.shows(R.drawable.act_012_ui0000, 88, 240))
			p.tap(43, 418);
		p.waitCtrl(CCPub.GAMEFAIL);
		assertEquals(0, CCPub.mCurScore);
	}

	@Test
	public void game013TapBeforeTheSevenLetterWordFails()
	{
		start(12);
		p.tap(220, 240);
		p.waitCtrl(CCPub.GAMEFAIL);
		assertEquals(0, CCPub.mCountTime);
	}

	@Test
	public void game014EightyMatchingSignsPressedWin()
	{
		start(13);
		// tap waits four frames itself. Each pass presses at y 70 while act_btn0e shows at (160,
		// 20) and at y 380 otherwise, until mGameCtrl leaves 0.
		while(CCPub.mGameCtrl == 0)
			p.tap(50, p.shows(R.drawable.act_btn0e, 160, 20) ? 70 : 380);
		p.waitCtrl(CCPub.GAMEWIN);
		assertTrue(CCPub.mCurScore > 0 && CCPub.mCurScore < CCPub.GetStarScore(0));
	}

	@Test
	public void game015NoMosquitoCaughtIn30sFails()
	{
		start(14);
		p.tap(160, 240);
		// Polled for 40 s rather than waitCtrl's 30 s, so the stage's own 30 s can run out first.
		p.waitFor("the fail screen", () -> CCPub.mGameCtrl == CCPub.GAMEFAIL, 40000);
		assertEquals(0, CCPub.mCurScore);
	}

	@Test
	public void game016TapBeforePressAppearsFails()
	{
		start(15);
		p.tap(220, 240);
		p.waitCtrl(CCPub.GAMEFAIL);
	}

	@Test
	public void game017NumbersLeftUnpressedTimeOut()
	{
		start(16);
		p.tap(260, 240);
		p.waitCtrl(CCPub.GAMEFAIL);
		assertTrue(CCPub.mCountTime >= CCPub.GetStarScore(5));
	}

	@Test
	public void game018UmbrellaLeftStillCatchesTooFewDropsIn30s()
	{
		start(17);
		p.tap(160, 240);
		p.waitFor("the fail screen", () -> CCPub.mGameCtrl == CCPub.GAMEFAIL, 40000);
		assertTrue(CCPub.mCurScore < CCPub.GetStarScore(0));
	}

	@Test
	public void game019TickOnAWrongEquationFails()
	{
		start(18);
		p.waitShows(R.drawable.act_btn02, 70, 240);
		p.tap(70, 240);
		p.waitCtrl(CCPub.GAMEFAIL);
	}
}
