/*
 * Plays the Lite's levels 1 to 8 from the Easy stage screen via Player.startLevel, finding each
 * answer in the game's frame. near, drawn and which match resource images against frame pixels
 * more strictly than Player.shows, because they also require the image's clear pixels to lack its
 * ink colour. The tests use them to read numbers, words, signs and figures, then tap the point
 * that answer calls for.
 */
package com.Veltabex.game.Second001_Lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Lite's stages 2 to 9 (CCGame002 to 006, CCGame030, 008 and 009), each played from the Easy
 * stage screen to its win or fail screen by what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LiteStagesTest
{
	private Player	p;

	@After
	public void quit()
	{
		p.quit();
	}

	private static boolean near(int a, int b)
	{
		return Math.abs(Color.red(a) - Color.red(b)) <= 8 && Math.abs(Color.green(a) - Color.green(b)) <= 8
			&& Math.abs(Color.blue(a) - Color.blue(b)) <= 8;
	}
	/**
	 * The frame shows the image's solid pixels at (x, y), and not their colour where the image is
	 * clear, so that of several glyphs in one colour only the one drawn matches.
	 */
	private static boolean drawn(Bitmap frame, Bitmap img, int x, int y)
	{
		int w = img.getWidth(), h = img.getHeight(), ink = 0;
		int[] want = new int[w * h], got = new int[w * h];
		img.getPixels(want, 0, w, 0, 0, w, h);
		// The image is centred on (x, y), so the region read starts at (x - w/2, y - h/2) and must
		// lie within the frame.
		frame.getPixels(got, 0, w, x - w / 2, y - h / 2, w, h);
		for(int i = 0; i < w * h; i++)
			if(Color.alpha(want[i]) >= 250 && !near(got[i], ink = want[i]))
				return false;
		for(int i = 0; i < w * h; i++)
			if(Color.alpha(want[i]) == 0 && near(got[i], ink))
				return false;
		return true;
	}
	/** Which of the images the frame shows at (x, y), or -1. */
	private static int which(Bitmap frame, int[] res, int x, int y)
	{
		for(int i = 0; i < res.length; i++)
			if(drawn(frame, Player.image(res[i]), x, y))
				return i;
		return -1;
	}

	@Test
	public void shapesHitBeforeTheyMeetFail()
	{
		p = Player.startLevel(1);
		p.waitShows(R.drawable.act_002_btn0002, 140, 240);
		p.tap(140, 240);
		p.tap(140, 240);
		p.waitCtrl(CCPub.GAMEFAIL);
		assertEquals(0, CCPub.mCurScore);
	}

	private static final int[]	WORDS	= {R.drawable.scr_game002_red, R.drawable.scr_game002_green, R.drawable.scr_game002_blue,
		R.drawable.scr_game002_yellow, R.drawable.scr_game002_gray, R.drawable.scr_game002_brown, R.drawable.scr_game002_purple,
		R.drawable.scr_game002_black, R.drawable.scr_game002_orange};
	private static final int[]	COLOURS	= {0xff0000, 0x00ff00, 0x0000ff, 0xffff00, 0x808080, 0x800000, 0xff00ff, 0x000000, 0xff8000};

	private static boolean wordInItsColour()
	{
		Bitmap f = Player.frame();
		for(int i = 0; i < WORDS.length; i++)
		{
			Bitmap word = Player.image(WORDS[i]).copy(Bitmap.Config.ARGB_8888, true);
			int[] px = new int[40 * 280];
			word.getPixels(px, 0, 40, 0, 0, 40, 280);
			for(int k = 0; k < px.length; k++)
				px[k] = px[k] & 0xff000000 | COLOURS[i];
			word.setPixels(px, 0, 40, 0, 0, 40, 280);
			// True only when some word is drawn in the colour paired with it in COLOURS.
			if(drawn(f, word, 160, 280))
				return true;
		}
		return false;
	}
	@Test
	public void wordTappedOnceItsColourMatchesWins()
	{
		p = Player.startLevel(2);
		p.waitFor("the word in its own colour", LiteStagesTest::wordInItsColour, 20000);
		p.tap(160, 280);
		p.waitCtrl(CCPub.GAMEWIN);
		assertTrue(CCPub.mCurScore <= CCPub.StarScore[2][0][0]);
		// the word leaves with its stage
		p.waitShows(R.drawable.act_result_ui0003, 58, 172);
		// After going back to the stage screen and then the difficulty screen, the word must no
		// longer be drawn.
		p.tap(58, 172);
		p.waitState(CCSecond.SELECT_LEVEL);
		p.tap(38, 32);
		p.waitShows(R.drawable.act_difficultselect_ui0002, 266, 74);
		assertFalse(wordInItsColour());
	}

	@Test
	public void samePanelTwiceIsNoPairAndAPanelOfAnotherNumberFails()
	{
		p = Player.startLevel(3);
		p.waitShows(R.drawable.act_ui0000, 233, 240);
		p.tap(233, 240);
		// the two panels of the pair show the same number, so the same pixels
		Bitmap f = Player.frame();
		int[][] panel = new int[10][40 * 40];
		for(int i = 0; i < 10; i++)
			f.getPixels(panel[i], 0, 40, 70 + 70 * (i / 5), 82 + 68 * (i % 5), 40, 40);
		int a = 0, b = 1;
		// Pairs are searched in the order (0,1), (0,2) ... (0,9), (1,2) ...: when b reaches 10, a
		// moves on and b restarts just after it.
		while(!Arrays.equals(panel[a], panel[b]))
			if(++b == 10)
				b = ++a + 1;
		// A panel that is neither a nor b: 0 when a is past 0, else 2 if b is 1, else 1.
		int other = a == 0 ? (b == 1 ? 2 : 1) : 0;
		p.tap(90 + 70 * (a / 5), 102 + 68 * (a % 5));
		p.tap(90 + 70 * (a / 5), 102 + 68 * (a % 5));
		p.frames(15);
		// Fifteen frames after the double tap, mGameCtrl is still 0, so nothing was decided.
		assertEquals("the same panel twice is no pair", 0, CCPub.mGameCtrl);
		p.tap(90 + 70 * (other / 5), 102 + 68 * (other % 5));
		p.waitCtrl(CCPub.GAMEFAIL);
	}

	@Test
	public void speedCamTappedWithNoFigureOutFails()
	{
		p = Player.startLevel(4);
		p.waitShows(R.drawable.act_005_ui0001, 56, 420);
		p.tap(56, 420);
		p.tap(56, 420);
		p.waitCtrl(CCPub.GAMEFAIL);
		assertEquals(0, CCPub.mCurScore);
	}

	private void key(int digit)
	{
		// Same keypad layout as the dialling stage: digit 1 is slot 0 at (102, 48), and digit 0 is
		// slot 9 at (34, 432).
		int slot = (digit + 9) % 10;
		p.tap(slot < 5 ? 102 : 34, 96 * (slot % 5) + 48);
	}
	@Test
	public void eightEquationsAnsweredOnTheKeypadWin()
	{
		p = Player.startLevel(5);
		p.waitShows(R.drawable.act_ui0000, 220, 240);
		p.tap(220, 240);
		int[] sign = {R.drawable.act_numb17, R.drawable.act_numb18};
		for(int n = 0; n < 8; n++)
		{
			p.waitFor("an equation", () -> which(Player.frame(), sign, 190, 150) >= 0, 5000);
			Bitmap f = Player.frame();
			boolean add = which(f, sign, 190, 150) == 0;
			// A one-digit result is read at y 330; if none matches there, the tens are read at y
			// 314 and the units at y 346.
			int t = which(f, CCPub.NUMB1ACTTBL, 190, 330);
			if(t < 0)
				t = 10 * which(f, CCPub.NUMB1ACTTBL, 190, 314) + which(f, CCPub.NUMB1ACTTBL, 190, 346);
			// With the first sign, the two keyed digits add up to t, so t = 13 gives 9 then 4;
			// with the other sign, they are t then 0.
			key(add ? Math.min(t, 9) : t);
			key(add ? t - Math.min(t, 9) : 0);
			if(n < 7)
			{
				// Before the next equation, act_numb15 shows at (190, 410) and must go again.
				p.waitShows(R.drawable.act_numb15, 190, 410);
				p.waitFor("the next equation", () -> !p.shows(R.drawable.act_numb15, 190, 410), 5000);
			}
		}
		p.waitCtrl(CCPub.GAMEWIN);
		assertTrue(CCPub.mCurScore < CCPub.StarScore[5][0][0]);
	}

	private static final int[]	TIMEDIGITS	= {R.drawable.act_030_ui0002, R.drawable.act_030_ui0003, R.drawable.act_030_ui0004,
		R.drawable.act_030_ui0005, R.drawable.act_030_ui0006, R.drawable.act_030_ui0007, R.drawable.act_030_ui0008,
		R.drawable.act_030_ui0009, R.drawable.act_030_ui000a, R.drawable.act_030_ui000b};

	/** The clock hand at 12 points along +x and turns 30 degrees an hour. */
	private static boolean dark(Bitmap f, int x, int y, double angle, int r)
	{
		int c = f.getPixel(x + (int)Math.round(r * Math.cos(angle)), y + (int)Math.round(r * Math.sin(angle)));
		return Color.red(c) + Color.green(c) + Color.blue(c) < 300;
	}
	@Test
	public void clockShowingTheReadoutsHourWins()
	{
		p = Player.startLevel(6);
		p.waitShows(R.drawable.act_ui0000, 230, 240);
		p.tap(230, 240);
		Bitmap f = Player.frame();
		// The ones digit is at y 208, plus 10 when the tens place at y 176 shows TIMEDIGITS[1]; 11
		// o'clock gives 330 degrees.
		int hour = which(f, TIMEDIGITS, 160, 208) + (which(f, TIMEDIGITS, 160, 176) == 1 ? 10 : 0);
		double angle = Math.toRadians(hour * 30);
		int clock = 0;
		// Clocks are stacked at x 80, y 80 + 100 per clock; the first whose pixels 10 and 16 px
		// along the hour's angle are both dark is tapped. For hour 3 the angle is 90 degrees, so
		// clock 0 is read at (80, 90) and (80, 96).
		while(!(dark(f, 80, 80 + 100 * clock, angle, 10) && dark(f, 80, 80 + 100 * clock, angle, 16)))
			clock++;
		p.tap(80, 80 + 100 * clock);
		p.waitCtrl(CCPub.GAMEWIN);
		assertTrue(CCPub.mCurScore <= CCPub.StarScore[6][0][0]);
	}

	@Test
	public void retryFromPauseStartsTheLightAgainAndReleasedWhileRedFails()
	{
		p = Player.startLevel(7);
		p.waitShows(R.drawable.act_008_ui0000, 130, 242);
		// held, then paused and retried: the new round waits for a press, so letting go fails nothing
		p.touch(MotionEvent.ACTION_DOWN, 130, 242);
		p.frames(3);
		p.key(KeyEvent.KEYCODE_BACK);
		p.waitCtrl(CCPub.GAMEPAUSE);
		p.tap(235, 55);
		p.frames(10);
		assertEquals(0, CCPub.mGameCtrl);
		p.touch(MotionEvent.ACTION_DOWN, 130, 242);
		p.frames(3);
		assertTrue("still red", p.shows(R.drawable.act_008_ui0000, 130, 242));
		p.touch(MotionEvent.ACTION_UP, 130, 242);
		p.waitCtrl(CCPub.GAMEFAIL);
	}

	private static final int[][]	FRUITS	= {{R.drawable.act_009_ui0000, R.drawable.act_009_ui0002, R.drawable.act_009_ui0004,
		R.drawable.act_009_ui0006, R.drawable.act_009_ui0008, R.drawable.act_009_ui000a}, {R.drawable.act_009_ui0001,
		R.drawable.act_009_ui0003, R.drawable.act_009_ui0005, R.drawable.act_009_ui0007, R.drawable.act_009_ui0009,
		R.drawable.act_009_ui000b}};

	private static boolean sameFigures()
	{
		Bitmap f = Player.frame();
		for(int row = 0; row < 2; row++)
		{
			// FRUITS[0] and FRUITS[1] pair up by index: a top figure at (120, 140) from one row
			// matches when the bottom at (120, 340) shows the same index from the other row.
			int top = which(f, FRUITS[row], 120, 140);
			if(top >= 0 && drawn(f, Player.image(FRUITS[1 - row][top]), 120, 340))
				return true;
		}
		return false;
	}
	@Test
	public void sameFiguresTappedWinAndNextOpensTheFullVersionScreen()
	{
		p = Player.startLevel(8);
		p.waitFor("two same figures", LiteStagesTest::sameFigures, 30000);
		p.tap(240, 240);
		p.waitCtrl(CCPub.GAMEWIN);
		assertTrue(CCPub.mCurScore <= CCPub.StarScore[8][0][0]);
		p.waitShows(R.drawable.act_result_ui0002, 58, 224);
		// The tip flag is still false on the result screen and true once its button at (58, 224)
		// opens the full-version screen.
		assertFalse(CCSecond.cRecord.mFullVersionTip);
		p.tap(58, 224);
		p.waitState(CCSecond.BUY_FULL);
		assertTrue(CCSecond.cRecord.mFullVersionTip);
	}
}
