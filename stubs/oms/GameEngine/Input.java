/*
 * UI-thread setters store events in pending fields, with touches already scaled from screen pixels
 * to the 320x480 canvas (unscaled while the screen size is 0). ReadTouch and ReadKeyBoard copy
 * these into the per-read fields and clear them. Touches that arrive while touch is off are
 * dropped, not kept for later.
 */
package oms.GameEngine;

import java.util.HashSet;

/**
 * Stands in for the engine library the game was written against, written from the game's calls:
 * keys and touches from the UI thread, latched once a frame by the game thread. Touches come in
 * screen pixels and are read on the 320x480 canvas.
 */
public class Input
{
	private final C_Lib				mLib;
	private boolean					mTouchEn		= true;

	// Events since the last ReadTouch / ReadKeyBoard, written by the UI thread.
	private boolean					mNewDown, mNewMove, mNewUp;
	private final HashSet<Integer>	mNewKeyUp		= new HashSet<Integer>();

	// This frame's events.
	private boolean					mDown, mMove, mUp;
	private final HashSet<Integer>	mKeyUp			= new HashSet<Integer>();
	private int						mDownX, mDownY, mMoveX, mMoveY, mUpX, mUpY;
	private int						mNewDownX, mNewDownY, mNewMoveX, mNewMoveY, mNewUpX, mNewUpY;

	Input(C_Lib lib)
	{
		mLib = lib;
	}

	private int ToCanvasX(int x)
	{
		return mLib.mScreenWidth > 0 ? x * C_Lib.SCREEN_WIDTH / mLib.mScreenWidth : x;
	}
	private int ToCanvasY(int y)
	{
		return mLib.mScreenHeight > 0 ? y * C_Lib.SCREEN_HEIGHT / mLib.mScreenHeight : y;
	}

	/**
	 * Presses are not kept: the game acts on releases (CHKUpKey).
	 */
	public synchronized void onKeyDown(int code)
	{
	}
	public synchronized void onKeyUp(int code)
	{
		mNewKeyUp.add(code);
	}
	public synchronized void SetTouchDown(int x, int y)
	{
		mNewDown	= true;
		mNewDownX	= ToCanvasX(x);
		mNewDownY	= ToCanvasY(y);
	}
	public synchronized void SetTouchMove(int x, int y)
	{
		mNewMove	= true;
		mNewMoveX	= ToCanvasX(x);
		mNewMoveY	= ToCanvasY(y);
	}
	public synchronized void SetTouchUp(int x, int y)
	{
		mNewUp		= true;
		mNewUpX		= ToCanvasX(x);
		mNewUpY		= ToCanvasY(y);
	}

	/**
	 * Latches the keys released since the last call.
	 */
	public synchronized void ReadKeyBoard()
	{
		mKeyUp.clear();
		mKeyUp.addAll(mNewKeyUp);
		mNewKeyUp.clear();
	}
	public synchronized boolean CHKUpKey(int code)
	{
		return mKeyUp.contains(code);
	}

	/**
	 * Latches the touches since the last call, so a second call in the same frame drops them.
	 * While touch is off they are dropped.
	 */
	public synchronized void ReadTouch()
	{
		mDown	= mNewDown && mTouchEn;
		mMove	= mNewMove && mTouchEn;
		mUp		= mNewUp && mTouchEn;
		if(mDown)
		{
			mDownX	= mNewDownX;
			mDownY	= mNewDownY;
		}
		if(mMove)
		{
			mMoveX	= mNewMoveX;
			mMoveY	= mNewMoveY;
		}
		if(mUp)
		{
			mUpX	= mNewUpX;
			mUpY	= mNewUpY;
		}
		mNewDown = mNewMove = mNewUp = false;
	}
	public synchronized boolean CHKTouchDown()
	{
		return mDown;
	}
	public synchronized boolean CHKTouchMove()
	{
		return mMove;
	}
	public synchronized boolean CHKTouchUp()
	{
		return mUp;
	}
	/**
	 * The last press stays readable until the next one, at the release too.
	 */
	public synchronized int GetTouchDownX()
	{
		return mDownX;
	}
	public synchronized int GetTouchDownY()
	{
		return mDownY;
	}
	public synchronized int GetTouchMoveX()
	{
		return mMoveX;
	}
	public synchronized int GetTouchMoveY()
	{
		return mMoveY;
	}
	public synchronized int GetTouchUpX()
	{
		return mUpX;
	}
	public synchronized int GetTouchUpY()
	{
		return mUpY;
	}
	public synchronized void SetTouchEn(boolean enable)
	{
		mTouchEn = enable;
	}
	public synchronized boolean GetTouchEn()
	{
		return mTouchEn;
	}
}
