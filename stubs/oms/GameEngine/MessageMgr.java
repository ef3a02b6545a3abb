package oms.GameEngine;

import java.util.ArrayList;

/**
 * Stands in for the engine library the game was written against, written from the game's calls:
 * the message queue that the screens fill and CCSecond.MsgLoop reads.
 */
public class MessageMgr
{
	private final ArrayList<C_MSG>	mQueue	= new ArrayList<C_MSG>();
	private final int				mMaxMsg;

	MessageMgr(int maxMsg)
	{
		mMaxMsg	= maxMsg;
	}
	/**
	 * Queues a message; lParam and the last two values are not kept, since nothing reads them.
	 * A full queue drops the message.
	 */
	public synchronized void SendMessage(int hwnd, int message, int wParam, int lParam, int a, int b)
	{
		if(mQueue.size() < mMaxMsg)
			mQueue.add(new C_MSG(hwnd, message, wParam));
	}
	public synchronized int GetMessageQueueLength()
	{
		return mQueue.size();
	}
	public synchronized C_MSG GetMessageQueue(int index)
	{
		return mQueue.get(index);
	}
	public synchronized void RemoveAllMsgQueue()
	{
		mQueue.clear();
	}
}
