/*
 * Checks stage rules without a game thread. The @Before method builds the app on Robolectric's
 * application, loads a fresh CCRecord and initialises CCPub, so every test starts from the loaded
 * record and CCPub's initial values. win drives CCGameWin's MainLoop by hand, the star test
 * composes one frame itself to read the screen, and the shuffle test reaches CCGame029's private
 * method and fields by reflection.
 */
package com.Veltabex.game.Second001_Lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the stages rest on: CCGameWin's stars and records for both result types, CCPub's
 * play time with its pauses, and CCGame029's shuffle of the pieces.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest
{
	@Before
	public void engine()
	{
		new C_OPhoneApp(RuntimeEnvironment.getApplication());
		CCSecond.cRecord = new CCRecord();
		CCSecond.cRecord.LoadRecord();
		CCPub.Initialize();
	}
	/** Runs the win screen for the score until it has saved the result. */
	private static void win(int level, int score)
	{
		CCPub.mGameLevel	= level;
		CCPub.mCurScore		= score;
		CCGameWin.Initialize();
		// The frame count is fixed rather than waiting on a condition, so CCGameWin must finish
		// saving within 100 MainLoop calls for the assertions after win to hold.
		for(int frame = 0; frame < 100; frame++)
			CCGameWin.MainLoop();
	}

	@Test
	public void lowerIsBetterCountsStarsAndKeepsTheBestTime()
	{
		// level 1 at Easy: stars at 420, 400, 380, 360, 340
		win(0, 390);
		assertEquals(390, CCSecond.cRecord.GetStageScore(0, 0));
		assertEquals(2, CCSecond.cRecord.GetStageStarNum(0, 0));
		// 395 is worse than the held 390 when lower is better, so the record stays at 390.
		win(0, 395);
		assertEquals(390, CCSecond.cRecord.GetStageScore(0, 0));
		// 340 reaches the fifth threshold, so the record becomes 340 with 5 stars, and the next
		// stage opens.
		win(0, 340);
		assertEquals(340, CCSecond.cRecord.GetStageScore(0, 0));
		assertEquals(5, CCSecond.cRecord.GetStageStarNum(0, 0));
		assertTrue(CCSecond.cRecord.GetStageLock(0, 1));
	}

	@Test
	public void higherIsBetterCountsStarsAndKeepsTheBestCount()
	{
		// level 5 at Easy: stars at 21, 22, 23, 24, 25
		win(4, 23);
		assertEquals(23, CCSecond.cRecord.GetStageScore(0, 4));
		assertEquals(3, CCSecond.cRecord.GetStageStarNum(0, 4));
		win(4, 22);
		assertEquals(23, CCSecond.cRecord.GetStageScore(0, 4));
		// 20 is below the first threshold, so neither the best count of 23 nor its 3 stars change.
		win(4, 20);
		assertEquals(23, CCSecond.cRecord.GetStageScore(0, 4));
		assertEquals(3, CCSecond.cRecord.GetStageStarNum(0, 4));
		// a score below the first star earns none: the top slot shows an empty star
		C_OPhoneApp.cLib.getGameCanvas().InitACT(CCPub.SEGEMTN_STAGESEL, R.raw.opeapp);
		C_OPhoneApp.cLib.ClearACT();
		CCGameWin.MainLoop();
		C_OPhoneApp.cLib.WaitBLK();
		assertTrue(Player.shows(Player.image(R.drawable.act_result_ui0006), 156, 167));
		// 30 beats 23 and is above the top threshold of 25, so it earns 5 stars.
		win(4, 30);
		assertEquals(30, CCSecond.cRecord.GetStageScore(0, 4));
		assertEquals(5, CCSecond.cRecord.GetStageStarNum(0, 4));
	}

	@Test
	public void theMissingPieceCanLandInEverySlot() throws ReflectiveOperationException
	{
		CCGame029 game = new CCGame029();
		Method shuffle = CCGame029.class.getDeclaredMethod("GetPuzzleInfo");
		shuffle.setAccessible(true);
		boolean[] seen = new boolean[4];
		// The test passes only if each of the four slots held the target at least once in 64
		// calls; mPuzzleBuff and mTargetPuzzleIdx are read after every call.
		for(int round = 0; round < 64; round++)
		{
			shuffle.invoke(game);
			int[] slots = (int[])Player.field(game, "mPuzzleBuff");
			int target = (int)Player.field(game, "mTargetPuzzleIdx");
			for(int i = 0; i < 4; i++)
				seen[i] |= slots[i] == target;
		}
		assertArrayEquals(new boolean[] {true, true, true, true}, seen);
	}

	@Test
	public void playTimeLeavesOutThePauses()
	{
		CCPub.InitTime();
		// The start is moved 5000 ms back and the pause began 2000 ms ago, so after TimeResume the
		// play time is 5000 - 2000 = 3000 ms, within 100 ms.
		CCPub.mStartTime -= 5000;
		CCPub.mPauseBegTime = System.currentTimeMillis() - 2000;
		CCPub.TimeResume();
		CCPub.TimeRun();
		assertTrue(Math.abs(CCPub.GetCountTime() - 3000) < 100);
		// Counting to 2500 ms after the start, less the same 2000 ms of pause, gives exactly 500.
		CCPub.CauclateTime(CCPub.mStartTime + 2500);
		assertEquals(500, CCPub.GetCountTime());
	}
}
