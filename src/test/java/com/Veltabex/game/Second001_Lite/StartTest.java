package com.Veltabex.game.Second001_Lite;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the program, lets it run through the logo to the difficulty screen and
 * writes what the screen shows to target/screen-logo.png and target/screen-difficulty.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void startShowsLogoThenDifficultyScreenAndWritesSaveFile() throws Exception
	{
		Player p = new Player();
		p.waitShows(R.drawable.scr_veltabex, 160, 240);
		Player.save(p.shot(), "target/screen-logo.png");

		p.waitState(CCSecond.SELECT_DIFFICULT);
		p.frames(10);
		Player.save(p.shot(), "target/screen-difficulty.png");
		p.waitShows(R.drawable.act_difficultselect_ui0002, 266, 74);
		assertTrue(new File(p.activity.getFilesDir(), "Second001.ini").exists());
		p.quit();
	}
}
