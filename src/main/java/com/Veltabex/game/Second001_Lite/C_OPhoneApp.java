/*
 * Connects the Android activity to the C_Lib game engine held in the static cLib. The constructor
 * sets up the engine, and the first onResume starts a thread that runs CCSecond.MainLoop; when
 * that returns, the thread finishes the activity and exits the process. Key and touch events are
 * forwarded to the engine input, except system keys, which report false. onDestory releases media
 * and waits for the game thread before clearing cLib.
 */
package com.Veltabex.game.Second001_Lite;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import oms.GameEngine.C_Lib;

public class C_OPhoneApp {
	/**
	 * Static so that CCWordAPI and the game thread reach the engine without a reference; it is
	 * null after onDestory.
	 */
	public static C_Lib	cLib;
	private CCSecond	cSecond;
	/**
	 * Times in milliseconds of the last touch up and down, set in onTouchEvent.
	 */
	public static long	mTouchUpTime	= 0;
	public static long	mTouchDownTime	= 0;
	
	private C_GameThread cGameThread;
	private class C_GameThread extends Thread
	{
		CCSecond cSecond;

		public C_GameThread(C_Lib clib, CCSecond second)
		{
			cSecond = second;
		}
		@Override
		public void run()
		{
			cLib.SetGameThread(this);
			cLib.SetBackground(R.drawable.scr_grid);
			cLib.SetBackgroundTop(true);
			// Blocks for the whole game, so the exit lines below run only after MainLoop returns.
			cSecond.MainLoop(); // >>Main Loop
			// >>Exit Game
			cLib.GetActivity().finish();
			System.exit(0); // 結束應用程式
		}
	}
	
	public C_OPhoneApp(Context context)
	{
		// 讀engine
		cLib = new C_Lib(context, 3, 2048, 256);
		cSecond = new CCSecond();
		cLib.setFrameReflashTime(33);
		cLib.getMediaManager().Init(30, 2);
		cLib.getGameCanvas().SetMaxLogicLayer(10); // 設定最大圖層
		cGameThread = null;
	}
	public C_Lib getCLib()
	{
		return cLib;
	}
	public void onPause()
	{
		cLib.onPause();
	}
	public void onResume()
	{
		// A Thread can be started only once, so later resumes reuse the first thread, which
		// cLib.onResume wakes.
		if(cGameThread == null)
		{
			cGameThread = new C_GameThread(cLib, cSecond);
			cGameThread.start();
		}
		cLib.onResume();
	}
	public void onDestory()
	{
		cLib.getMediaManager().release();
		boolean retry = true;
		// Waits for the game thread to end, and retries join after an interruption. cLib is
		// cleared only then, as the game thread reaches it up to its last line.
		while(retry)
		{
			try
			{
				cGameThread.join();
				retry = false;
			}
			catch(InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
		cGameThread = null;
		cLib = null;
	}
	public boolean onKeyDown(int KeyCode, KeyEvent msg)
	{
		boolean res = true;
		switch(KeyCode)
		{
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Volume keys are consumed here (true), passing 0 for up and 1 for down; in onKeyUp
			// they return false instead.
			cLib.getMediaManager().SetSystemVolume(0);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			cLib.getMediaManager().SetSystemVolume(1);
			break;
		// 掛斷鍵
		case KeyEvent.KEYCODE_ENDCALL:
		// 啟動鍵（小房子）
		case KeyEvent.KEYCODE_HOME:
		// 攝影鍵
		case KeyEvent.KEYCODE_CAMERA:
		// 選單鍵
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_CALL:
			// false tells Android the key was not handled. Second001Lite returns that value, so
			// the platform's default action runs, and these keys never reach the engine input.
			res = false;
			break;
		default:
			cLib.getInput().onKeyDown(KeyCode);
			break;
		}
		return res;
	}
	public boolean onKeyMultiple(int KeyCode, int repeatcount, KeyEvent msg)
	{
		return true;
	}
	public boolean onKeyUp(int KeyCode, KeyEvent msg)
	{
		boolean res = true;
		switch(KeyCode)
		{
		// 音量鍵
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		// 掛斷鍵
		case KeyEvent.KEYCODE_ENDCALL:
		// 啟動鍵（小房子）
		case KeyEvent.KEYCODE_HOME:
		// 攝影鍵
		case KeyEvent.KEYCODE_CAMERA:
		// 選單鍵
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_CALL:
			res = false;
			break;
		default:
			cLib.getInput().onKeyUp(KeyCode);
			break;
		}
		return res;
	}
	public boolean onTouchEvent(MotionEvent ev)
	{
		boolean res = true;
		// Only the down, move and up actions reach the engine; all other actions are ignored.
		switch(ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			mTouchDownTime = System.currentTimeMillis();
			cLib.getInput().SetTouchDown((int)ev.getX(), (int)ev.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			cLib.getInput().SetTouchMove((int)ev.getX(), (int)ev.getY());
			break;
		case MotionEvent.ACTION_UP:
			mTouchUpTime = System.currentTimeMillis();
			cLib.getInput().SetTouchUp((int)ev.getX(), (int)ev.getY());
			break;
		}
		return res;
	}
};
