/*
 * Android entry activity. It builds the C_OPhoneApp engine bridge, gives the engine the screen
 * size, density and activity, and shows a GameView that draws from the same C_Lib. Lifecycle, key
 * and touch callbacks go to C_OPhoneApp and GameView, with the app called first.
 */
package com.Veltabex.game.Second001_Lite;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import oms.GameEngine.GameView;

public class Second001Lite extends Activity
{
	private GameView		cView						= null;
	private C_OPhoneApp		cOPhoneApp					= null;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 隱藏title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 隱藏狀態列（電池電力，訊號格等）
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The window feature and flags are set before setContentView below, which Android requires
		// for requestWindowFeature.
		cOPhoneApp = new C_OPhoneApp(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen pixels and scaled density are passed before the GameView is created and attached.
		cOPhoneApp.getCLib().SetReflashSize(dm.widthPixels, dm.heightPixels, dm.scaledDensity);
		cOPhoneApp.getCLib().SetActivity(this);
		cView = new GameView(this);
		cView.SetDraw(cOPhoneApp.getCLib());
		cView.SetThreadPriority(Thread.NORM_PRIORITY);
		this.setContentView(cView);
	}
	@Override
	protected void onPause()
	{
		cOPhoneApp.onPause();
		cView.onPause();
		super.onPause();
	}
	@Override
	protected void onResume()
	{
		// The first resume also starts the game thread inside C_OPhoneApp.onResume.
		cOPhoneApp.onResume();
		cView.onResume();
		super.onResume();
	}
	@Override
	protected void onDestroy()
	{
		// Blocks until the game thread has ended, before the view is torn down.
		cOPhoneApp.onDestory();
		cView.onDestory();
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent msg)
	{
		return cOPhoneApp.onKeyDown(KeyCode, msg);
	}
	@Override
	public boolean onKeyMultiple(int KeyCode, int repeatcount, KeyEvent msg)
	{
		// Goes to the Activity default rather than to C_OPhoneApp.onKeyMultiple.
		return super.onKeyMultiple(KeyCode, repeatcount, msg);
	}
	@Override
	public boolean onKeyUp(int KeyCode, KeyEvent msg)
	{
		return cOPhoneApp.onKeyUp(KeyCode, msg);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		cOPhoneApp.onTouchEvent(event);
		// Every touch reaches the engine, but false is returned whatever C_OPhoneApp reports.
		return false;
	}
}
