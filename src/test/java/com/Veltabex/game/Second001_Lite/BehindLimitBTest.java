/*
 * Plays stage indexes 19 to 28 through Player.startBehindLimit. It also plays CCGame007, whose
 * MainLoop the last test runs on a thread of its own after the program's game thread is ended.
 * quit stops both threads and resets CCPub.StageIndex[0]. The dialling test reads each number from
 * the frame with readNumber and maps its digits to keypad points.
 */
package com.Veltabex.game.Second001_Lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The stages behind the Lite's nine-stage limit, CCGame020 to CCGame029, each started through
 * CCSecond's own switch and played to its win or fail screen; and CCGame007, which nothing starts,
 * run on the engine of a started program.
 */
@RunWith(RobolectricTestRunner.class)
public class BehindLimitBTest
{
	private Player	p;
	/**
	 * Set only by the CCGame007 test; null in the others.
	 */
	private Thread	stage;

	@After
	@SuppressWarnings({"deprecation", "removal"})
	public void quit() throws InterruptedException
	{
		p.quit();
		if(stage != null)
		{
			stage.stop();
			// The join waits at most 5 s, so a thread that ignores stop cannot hang the run.
			stage.join(5000);
		}
		CCPub.StageIndex[0] = 0;
	}

	/**
	 * Reads the number to dial off the frame: false until each of its six places shows the ink of
	 * a digit and nothing else (Player.shows checks the ink alone, and one digit's can lie within
	 * another's).
	 */
	private static boolean readNumber(int[] digits)
	{
		Bitmap frame = Player.frame();
		for(int n = 0; n < 6; n++)
		{
			digits[n] = -1;
			for(int d = 0; d < 10 && digits[n] < 0; d++)
			{
				Bitmap glyph = Player.image(CCPub.NUMB1ACTTBL[d]);
				int miss = 0;
				// Each digit glyph is 44 by 28 and compared at x 158, with place n's top at y 126
				// + 32n, so place 0 is at 126 and place 5 at 286.
				for(int j = 0; j < 28; j++)
					for(int i = 0; i < 44; i++)
						if((Color.alpha(glyph.getPixel(i, j)) > 128) != (Color.red(frame.getPixel(158 + i, 126 + n * 32 + j)) < 110))
							miss++;
				// Under 10 misses out of 1232 pixels accepts the digit, and the loop stops at the
				// first accepted one.
				if(miss < 10)
					digits[n] = d;
			}
			// One unread place fails the whole read, so waitFor tries again on a later frame.
			if(digits[n] < 0)
				return false;
		}
		return true;
	}

	@Test
	public void dialsFivePhoneNumbersToWin()
	{
		// CCGame020: dial five six-digit numbers in 20 s
		p = Player.startBehindLimit(19);
		p.waitShows(R.drawable.act_ui0000, 220, 240);
		p.tap(260, 300);
		int[] digits = new int[6];
		for(int n = 0; n < 5; n++)
		{
			// digits is refilled for each of the five numbers before its six keys are tapped.
			p.waitFor("a number to dial", () -> readNumber(digits), 5000);
			for(int d : digits)
			{
				// Keys 0 to 4 hold digits 1 to 5 at x 102, and keys 5 to 9 hold 6 to 9 and 0 at x
				// 34, each row 96 px apart from y 48. Digit 7 is key 6 at (34, 144); digit 0 is
				// key 9 at (34, 432).
				int key = (d + 9) % 10;
				p.tap(key < 5 ? 102 : 34, key % 5 * 96 + 48);
			}
		}
		p.waitCtrl(CCPub.GAMEWIN);
		assertTrue(CCPub.mCurScore > 0 && CCPub.mCurScore <= CCPub.StarScore[19][0][0]);
	}

	@Test
	public void tapsBeforeTheSixVegetablesDifferAndFails()
	{
		// CCGame021: tap once the six vegetables all differ
		p = Player.startBehindLimit(20);
		p.waitShows(R.drawable.act_ui010c, 304, 20);
		p.tap(130, 240);
		p.waitCtrl(CCPub.GAMEFAIL);
		assertEquals(0, CCPub.mCurScore);
	}

	@Test
	public void stopsTheClockBeforeElevenAndFails()
	{
		// CCGame022: stop the hand between 11 and 12
		p = Player.startBehindLimit(21);
		p.waitShows(R.drawable.act_btn03, 110, 340);
		p.tap(110, 340);
		p.waitCtrl(CCPub.GAMEFAIL);
		assertEquals(0, CCPub.mCurScore);
	}

	@Test
	public void holdsTheAcceleratorPastTheParkingSlotAndFails()
	{
		// CCGame023: accelerate the car into the parking slot
		p = Player.startBehindLimit(22);
		p.waitShows(R.drawable.act_btn04, 40, 240);
		p.touch(MotionEvent.ACTION_DOWN, 40, 240);
		p.waitCtrl(CCPub.GAMEFAIL);
		// The press is held until the fail screen so the car keeps accelerating, and is released
		// only after.
		p.touch(MotionEvent.ACTION_UP, 40, 240);
		assertTrue(CCPub.mCurScore < CCPub.StarScore[22][0][5]);
	}

	@Test
	public void doesOnePushUpIn15SecondsAndFails()
	{
		// CCGame024: alternate Up and Down for 15 s, 60 push-ups to win
		p = Player.startBehindLimit(23);
		p.waitShows(R.drawable.act_btn01, 50, 400);
		p.tap(50, 400);
		p.waitCtrl(CCPub.GAMEFAIL);
		// A single Up tap counts as one push-up, so the score is 1.
		assertEquals(1, CCPub.mCurScore);
	}

	@Test
	public void tapsBeforeTheCardsCloseAndFails()
	{
		// CCGame025: once the cards close, tap the partner of the one left open
		p = Player.startBehindLimit(24);
		p.waitShows(R.drawable.act_025_a00, 170, 100);
		p.tap(250, 240);
		p.tap(250, 240);
		p.waitCtrl(CCPub.GAMEFAIL);
	}

	@Test
	public void tapsOneBalloonAtMostIn15SecondsAndFails()
	{
		// CCGame026: tap 33 balloons in 15 s
		p = Player.startBehindLimit(25);
		p.waitShows(R.drawable.act_ui010c, 304, 20);
		p.tap(28, 250);
		p.waitCtrl(CCPub.GAMEFAIL);
		assertTrue(CCPub.mCurScore <= 1);
	}

	@Test
	public void tapsBeforeAnItemChangesAndFails()
	{
		// CCGame027: tap the item that changed between rounds
		p = Player.startBehindLimit(26);
		p.waitShows(R.drawable.act_ui010c, 304, 20);
		p.tap(250, 240);
		p.waitCtrl(CCPub.GAMEFAIL);
	}

	@Test
	public void throwsTheDartWhileTheMarkIsOffTheBullAndFails()
	{
		// CCGame028: throw the dart as the sliding mark passes the bull
		p = Player.startBehindLimit(27);
		p.waitShows(R.drawable.act_ui0000, 220, 240);
		p.tap(250, 240);
		// the mark sets off from 200 at 8 px a frame and turns at 80: thrown some 24 frames later,
		// the dart reaches its row as the mark climbs past 150, away from the bull at 120
		p.frames(20);
		p.tap(250, 240);
		p.waitCtrl(CCPub.GAMEFAIL);
		assertTrue(CCPub.mCurScore < CCPub.StarScore[27][0][0]);
	}

	@Test
	public void letsThePuzzleTimeRunOutAndFails()
	{
		// CCGame029: pick the missing piece within 4 s
		p = Player.startBehindLimit(28);
		// No tap at all; the stage's 4 s run out.
		p.waitCtrl(CCPub.GAMEFAIL);
		assertTrue(CCPub.mCurScore >= CCPub.StarScore[28][0][5]);
	}

	@Test
	public void pressesDoneWithoutTappingTheCloudAndFails()
	{
		// CCGame007: tap the cloud exactly 30 times, then press DONE
		p = new Player();
		p.waitShows(R.drawable.act_difficultselect_ui0002, 266, 74);
		// Only the game thread is ended; the activity and its CCSecond stay, and second() reaches
		// them for LoadHignScore.
		p.quit();
		// the stage's own star row is StarScore[6]; level 7 runs CCGame030 by design
		CCPub.mGameLevel = 6;
		p.second().LoadHignScore();
		// MainLoop runs on a thread of its own, since the program's game thread is gone; quit
		// stops it after the test.
		stage = new Thread(() -> new CCGame007().MainLoop());
		stage.start();
		p.waitShows(R.drawable.act_007_ui0005, 50, 363);
		p.tap(50, 363);
		// The second tap waits for act_007_ui0006 at the same point, so DONE is pressed with no
		// cloud tapped.
		p.waitShows(R.drawable.act_007_ui0006, 50, 363);
		p.tap(50, 363);
		p.waitCtrl(CCPub.GAMEFAIL);
		assertTrue(CCPub.mCurScore < CCPub.StarScore[6][0][5]);
	}
}
