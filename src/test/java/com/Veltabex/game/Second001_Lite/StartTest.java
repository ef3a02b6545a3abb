/*
 * Launches the program and checks its first screens. A separate watcher thread polls every 2 ms
 * for up to 20 s and copies the first frame that shows the logo at (160, 240). After joining the
 * watcher, the test waits for the difficulty state, saves both pictures and checks that
 * Second001.ini exists in the files directory.
 */
package com.Veltabex.game.Second001_Lite;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import android.graphics.Bitmap;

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
		// The logo shows while the activity comes up, so a watcher keeps the first frame of it.
		Bitmap image = Player.image(R.drawable.scr_veltabex);
		Bitmap[] logo = {null};
		Thread watcher = new Thread(() -> {
			for(long end = System.currentTimeMillis() + 20000; logo[0] == null && System.currentTimeMillis() < end; )
			{
				if(C_OPhoneApp.cLib != null && Player.shows(image, 160, 240))
					logo[0] = Player.frame();
				Player.nap(2);
			}
		});
		// Clearing cLib keeps the watcher from looking at the screen until this launch has set a
		// new engine.
		C_OPhoneApp.cLib = null;
		watcher.start();
		Player p = new Player();
		watcher.join();
		assertNotNull("the logo showed", logo[0]);
		Player.save(logo[0], "target/screen-logo.png");

		p.waitState(CCSecond.SELECT_DIFFICULT);
		// Ten frames run after the state change before the capture; the image at (266, 74) must
		// then be on screen.
		p.frames(10);
		Player.save(p.shot(), "target/screen-difficulty.png");
		p.waitShows(R.drawable.act_difficultselect_ui0002, 266, 74);
		assertTrue(new File(p.activity.getFilesDir(), "Second001.ini").exists());
		p.quit();
	}
}
