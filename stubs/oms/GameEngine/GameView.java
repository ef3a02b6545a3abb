/*
 * SetDraw links view and engine both ways; onDestory drops only the view's link, after which
 * onDraw draws nothing.
 */
package oms.GameEngine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * Stands in for the engine library the game was written against, written from the game's calls:
 * the view that shows the last frame C_Lib composed, scaled to its size.
 */
public class GameView extends View
{
	private C_Lib	mLib;
	int				mPriority	= Thread.NORM_PRIORITY;

	public GameView(Context context)
	{
		super(context);
	}
	/**
	 * Joins the view to the lib, which hands it each frame.
	 */
	public void SetDraw(C_Lib lib)
	{
		mLib		= lib;
		lib.cView	= this;
	}
	/**
	 * The game thread's priority, kept until the thread is known.
	 */
	public void SetThreadPriority(int priority)
	{
		mPriority = priority;
		if(mLib != null && mLib.mGameThread != null)
			mLib.mGameThread.setPriority(priority);
	}
	@Override
	protected void onDraw(Canvas canvas)
	{
		if(mLib != null)
			mLib.DrawFrame(canvas, getWidth(), getHeight());
	}
	public void onPause()
	{
		setVisibility(INVISIBLE);
	}
	public void onResume()
	{
		setVisibility(VISIBLE);
	}
	public void onDestory()
	{
		mLib = null;
	}
}
