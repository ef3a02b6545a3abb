/*
 * Holds a window id, message code and parameter set only by the constructor.
 */
package oms.GameEngine;

/**
 * Stands in for the engine library the game was written against, written from the game's calls:
 * one queued message.
 */
public class C_MSG
{
	private final int	mHWnd;
	private final int	mMessage;
	private final int	mWParam;

	C_MSG(int hwnd, int message, int wParam)
	{
		mHWnd		= hwnd;
		mMessage	= message;
		mWParam		= wParam;
	}
	public int GetMsgHWnd()
	{
		return mHWnd;
	}
	public int GetMsgMessage()
	{
		return mMessage;
	}
	public int GetwParam()
	{
		return mWParam;
	}
}
