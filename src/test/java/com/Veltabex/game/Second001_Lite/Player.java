/*
 * Drives a Robolectric-built Second001Lite as a player would. Input takes points on the game's
 * 320x480 canvas, scales them to the decor view, dispatches them, then waits for frames so the
 * game thread sees them. Every wait polls in real time while idling the main looper, because the
 * game thread runs on its own. What is shown is read from the engine's last composed frame,
 * mShown, reached by reflection, and the static last lets a new Player end the previous game
 * thread first.
 */
package com.Veltabex.game.Second001_Lite;

import static org.junit.Assert.assertTrue;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the running program as a player would: starts the activity, taps the screen at points of
 * the 320x480 canvas, presses keys and looks at what the screen shows.
 */
public class Player
{
	public final ActivityController<Second001Lite>	controller;
	public final Second001Lite						activity;
	private final View								screen;

	/**
	 * The most recent Player, whose game thread the next one ends before building its activity.
	 */
	private static Player							last;

	/** Starts the program; a game thread that an earlier test left running is ended first. */
	public Player()
	{
		if(last != null)
			last.quit();
		last		= this;
		controller	= Robolectric.buildActivity(Second001Lite.class).setup();
		activity	= controller.get();
		screen		= activity.getWindow().getDecorView();
	}

	/** Writes a save file in which every stage of the first difficulty is open. */
	public static void openAllStages()
	{
		new C_OPhoneApp(RuntimeEnvironment.getApplication());
		CCSecond.cRecord = new CCRecord();
		CCSecond.cRecord.LoadRecord();
		for(int i = 1; i < 9; i++)
			CCSecond.cRecord.UnlockStage(0, 1);
		CCSecond.cRecord.SaveRecord();
	}
	/** Starts the program (with every stage open, past the first) and taps the level's icon on the Easy stage screen. */
	public static Player startLevel(int level)
	{
		// Level 0 is open without a saved file, so it needs no unlocking.
		if(level > 0)
			openAllStages();
		Player p = new Player();
		p.waitState(CCSecond.SELECT_DIFFICULT);
		p.tap(266, 74);
		p.waitState(CCSecond.SELECT_LEVEL);
		// Three icons per column, with columns 104 px apart leftward from x 272 and rows 126 px
		// apart from y 152: level 5 is at (168, 404) and level 8 at (64, 404).
		p.tap(272 - 104 * (level / 3), 152 + 126 * (level % 3));
		p.waitState(CCSecond.GAME_RUN);
		return p;
	}
	/**
	 * Starts a stage behind the Lite's limit: taps the first level's icon and, once the stage screen
	 * has drawn its last frame, points that level at the stage's index, so that CCSecond's own
	 * switch runs it. The caller puts CCPub.StageIndex[0] back to 0.
	 */
	public static Player startBehindLimit(int stageIndex)
	{
		Player p = new Player();
		p.waitState(CCSecond.SELECT_DIFFICULT);
		p.tap(266, 74);
		p.waitState(CCSecond.SELECT_LEVEL);
		// The first icon is pressed and released by hand; once the release has queued the pick as
		// a message and one more frame is drawn, the index is written and the stage is awaited.
		p.touch(MotionEvent.ACTION_DOWN, 272, 152);
		p.frames(2);
		p.touch(MotionEvent.ACTION_UP, 272, 152);
		p.waitFor("the stage picked", () -> C_OPhoneApp.cLib.getMessageMgr().GetMessageQueueLength() > 0, 5000);
		p.frames(1);
		CCPub.StageIndex[0] = stageIndex;
		p.waitState(CCSecond.GAME_RUN);
		return p;
	}
	/** CCPub.mGameCtrl reaches the value, such as CCPub.GAMEWIN or CCPub.GAMEFAIL for the result screens. */
	public void waitCtrl(int ctrl)
	{
		waitFor("CCPub.mGameCtrl " + Integer.toHexString(ctrl), () -> CCPub.mGameCtrl == ctrl, 30000);
	}

	/**
	 * Reads a field declared on the object's own class, private or not; a missing field fails the
	 * test with an AssertionError.
	 */
	static Object field(Object obj, String name)
	{
		try
		{
			Field f = obj.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(obj);
		}
		catch(ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}
	public CCSecond second()
	{
		// Reached through the activity's private cOPhoneApp, which holds both cSecond and
		// cGameThread.
		return (CCSecond)field(field(activity, "cOPhoneApp"), "cSecond");
	}
	public Thread gameThread()
	{
		return (Thread)field(field(activity, "cOPhoneApp"), "cGameThread");
	}
	/** The top-level screen: CCSecond.SELECT_DIFFICULT, SELECT_LEVEL, GAME_RUN, BUY_FULL... */
	public int state()
	{
		// CCSecond's own mGameCtrl, which holds the screen, not CCPub.mGameCtrl, which holds a
		// stage's result.
		return second().mGameCtrl;
	}

	/** Sleeps in real time (Robolectric's SystemClock.sleep only moves its clock). */
	public static void nap(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch(InterruptedException e)
		{
			throw new AssertionError(e);
		}
	}
	public void waitFor(String what, BooleanSupplier cond, long ms)
	{
		long end = System.currentTimeMillis() + ms;
		while(!cond.getAsBoolean())
		{
			if(System.currentTimeMillis() >= end)
			{
				// On a timeout, the last frame is saved to target/failed-frame.png, write errors
				// are ignored, and the test fails.
				try { save(frame(), "target/failed-frame.png"); } catch(IOException e) { }
				assertTrue("timed out waiting for " + what, false);
			}
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			nap(5);
		}
	}
	public void waitState(int state)
	{
		waitFor("state " + state, () -> state() == state, 20000);
	}
	/** Waits for the given number of frames to be shown. */
	public void frames(int n)
	{
		// nVBLCount counts the frames shown, and the wait ends once it has moved on by n, so
		// frames(2) after a count of 100 waits for 102.
		int end = C_OPhoneApp.cLib.nVBLCount + n;
		waitFor(n + " frames", () -> C_OPhoneApp.cLib.nVBLCount >= end, 20000);
	}

	void touch(int action, int x, int y)
	{
		// The canvas is 320x480 whatever the view's size: on a 640x960 view, (160, 240) becomes
		// (320, 480).
		float sx = x * screen.getWidth() / 320f, sy = y * screen.getHeight() / 480f;
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, sx, sy, 0));
	}
	public void tap(int x, int y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}
	public void drag(int x, int y, int toX, int toY)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(2);
		touch(MotionEvent.ACTION_MOVE, toX, toY);
		frames(2);
		touch(MotionEvent.ACTION_UP, toX, toY);
		frames(2);
	}
	public void key(int code)
	{
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		frames(2);
	}

	/** What the screen shows now. */
	public Bitmap shot()
	{
		Bitmap bmp = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bmp));
		return bmp;
	}
	/** The last frame the game composed, on its 320x480 canvas. */
	public static Bitmap frame()
	{
		// Copied under cLib's lock, so a game thread that composes mShown under the same lock
		// cannot change it mid-copy.
		synchronized(C_OPhoneApp.cLib)
		{
			return ((Bitmap)field(C_OPhoneApp.cLib, "mShown")).copy(Bitmap.Config.ARGB_8888, false);
		}
	}
	public static Bitmap image(int res)
	{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Without this, the decoder scales to the screen density and the sizes would differ from
		// the canvas pixels.
		opt.inScaled = false;
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), res, opt);
	}
	/** The frame shows the image's opaque pixels with its centre at (x, y). */
	public static boolean shows(Bitmap img, int x, int y)
	{
		int w = img.getWidth(), h = img.getHeight(), left = x - w / 2, top = y - h / 2;
		int[] want = new int[w * h], got = new int[320 * 480];
		img.getPixels(want, 0, w, 0, 0, w, h);
		frame().getPixels(got, 0, 320, 0, 0, 320, 480);
		int seen = 0;
		for(int j = 0; j < h; j++)
			for(int i = 0; i < w; i++)
			{
				int fx = left + i, fy = top + j;
				// Only fully opaque pixels are compared, and they must match exactly; those within
				// 3 px of the canvas edge are skipped.
				if(Color.alpha(want[j * w + i]) == 255 && fx > 2 && fy > 2 && fx < 317 && fy < 477)
				{
					if(got[fy * 320 + fx] != want[j * w + i])
						return false;
					seen++;
				}
			}
		// An image with no pixel compared, such as one fully off the canvas, counts as not shown.
		return seen > 0;
	}
	public boolean shows(int res, int x, int y)
	{
		return shows(image(res), x, y);
	}
	public void waitShows(int res, int x, int y)
	{
		Bitmap img = image(res);
		waitFor("image " + res + " at " + x + "," + y, () -> shows(img, x, y), 20000);
	}

	public static void save(Bitmap bmp, String file) throws IOException
	{
		try(FileOutputStream out = new FileOutputStream(file))
		{
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Ends the game thread, as the system ends the process. */
	@SuppressWarnings({"deprecation", "removal"})
	public void quit()
	{
		Thread thread = gameThread();
		// Stopped repeatedly until it is no longer alive, failing the test if that takes over 10
		// s; a null thread means there is nothing to end.
		for(long end = System.currentTimeMillis() + 10000; thread != null && thread.isAlive(); )
		{
			assertTrue("the game thread ends", System.currentTimeMillis() < end);
			thread.stop();
			nap(10);
		}
	}
}
