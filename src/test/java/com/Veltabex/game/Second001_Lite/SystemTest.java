/*
 * Drives a full Player in each test and reaches into the activity directly. The tests cover the
 * back key on the difficulty screen ending the program, onKeyDown and onKeyUp for volume and
 * system keys, the controller's pause and resume halting the frame count, and
 * C_OPhoneApp.onDestory waiting on another thread until the game thread ends. Each test quits its
 * Player itself, except the exit test, which instead checks that the activity is finishing.
 */
package com.Veltabex.game.Second001_Lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.security.Permission;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Exit, the system's keys and the activity's pause and resume, on the running program.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemTest
{
	@Test
	@SuppressWarnings("removal")
	public void backKeyOnTheDifficultyScreenEndsTheProgram()
	{
		Player p = new Player();
		p.waitState(CCSecond.SELECT_DIFFICULT);
		// Set by the security manager below; -1 means exit has not been called yet.
		final int[] exit = {-1};
		// checkExit throws a SecurityException out of the exit call; the empty handler keeps that
		// from being reported when the game thread is the caller.
		p.gameThread().setUncaughtExceptionHandler((thread, e) -> { });
		SecurityManager keep = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission perm)
			{
			}
			@Override
			public void checkExit(int status)
			{
				exit[0] = status;
				throw new SecurityException("the test keeps its JVM");
			}
		});
		try
		{
			p.key(KeyEvent.KEYCODE_BACK);
			p.waitFor("the exit", () -> exit[0] == 0, 10000);
		}
		finally
		{
			// Restored in finally so later tests run under the earlier manager even when waitFor
			// times out.
			System.setSecurityManager(keep);
		}
		assertEquals(CCSecond.GAME_EXIT, p.state());
		assertTrue(p.activity.isFinishing());
	}

	@Test
	public void volumeKeysChangeTheMusicVolumeAndSystemKeysAreLeftToTheSystem()
	{
		Player p = new Player();
		AudioManager audio = (AudioManager)p.activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		int volume = 5;
		// From 5, volume down must give 4 and volume up must give 5 again, each key reported as
		// handled by returning true.
		assertTrue(p.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(p.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// For these keys both onKeyDown and onKeyUp must return false, leaving them to the
		// system's own handling.
		for(int code : new int[] {KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_CALL, KeyEvent.KEYCODE_ENDCALL, KeyEvent.KEYCODE_CAMERA})
		{
			assertFalse(p.activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code)));
			assertFalse(p.activity.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code)));
		}
		p.quit();
	}

	@Test
	public void pauseHaltsTheGameAndResumeGoesOn()
	{
		Player p = new Player();
		p.waitState(CCSecond.SELECT_DIFFICULT);
		p.controller.pause();
		// Only one more frame is allowed: a frame already inside ShowFrame's locked swap when the
		// pause comes can still be counted after this read, but no others in 300 ms.
		int frames = C_OPhoneApp.cLib.nVBLCount;
		Player.nap(300);
		assertTrue(C_OPhoneApp.cLib.nVBLCount <= frames + 1);
		p.controller.resume();
		p.frames(5);
		p.quit();
	}

	@Test
	public void destroyKeepsTheEngineForTheGameThreadUntilItEnds() throws InterruptedException
	{
		Player p = new Player();
		p.waitState(CCSecond.SELECT_DIFFICULT);
		final Throwable[] crash = {null};
		// Records anything the game thread throws, so a crash from the engine being taken away
		// fails the assertNull.
		p.gameThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
		C_OPhoneApp app = (C_OPhoneApp)Player.field(p.activity, "cOPhoneApp");
		// onDestory runs on its own thread because it does not return while the game thread runs.
		// 300 ms later that thread is still alive, and only after quit does it end within 10 s and
		// clear cLib.
		Thread destroy = new Thread(app::onDestory);
		destroy.start();
		Player.nap(300);
		assertNull(crash[0]);
		assertTrue(destroy.isAlive());
		p.quit();
		destroy.join(10000);
		assertNull(C_OPhoneApp.cLib);
	}
}
