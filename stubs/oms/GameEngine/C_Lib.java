/*
 * Frames are composed into mWork on the game thread and swapped with mShown inside the lock that
 * DrawFrame also takes, so the view draws only whole frames. onPause holds the game thread at that
 * lock until onResume's notifyAll. Each frame then sleeps until mFrameTime ms after the end of the
 * one before.
 */
package oms.GameEngine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Stands in for the engine library the game was written against, written from the game's calls:
 * the frame loop of the game thread. Each frame is composed on a 320x480 canvas, handed to the
 * GameView, which scales it to the screen, and held until the frame time is over.
 */
public class C_Lib
{
	static final int		SCREEN_WIDTH	= 320;
	static final int		SCREEN_HEIGHT	= 480;

	public GameView			cView;
	/**
	 * Frames shown so far.
	 */
	public int				nVBLCount;

	private final Context		mContext;
	private Activity			mActivity;
	Thread						mGameThread;
	private final GameCanvas	mCanvas;
	private final Input			mInput;
	private final MediaManager	mMedia;
	private final MessageMgr	mMessage;
	int							mScreenWidth, mScreenHeight;
	private int					mFrameTime		= 33;
	private long				mLastFrame;
	private Bitmap				mBackground;
	private boolean				mBackgroundTop;
	private boolean				mPaused;
	// The frame being composed and the one on the screen.
	private Bitmap				mWork			= Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
	private Bitmap				mShown			= Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
	private final Paint			mPaint			= new Paint(Paint.FILTER_BITMAP_FLAG);

	/**
	 * textSlots images under the sprites, maxSprite sprites a frame, maxMsg messages in the queue.
	 */
	public C_Lib(Context context, int textSlots, int maxSprite, int maxMsg)
	{
		mContext	= context;
		mCanvas		= new GameCanvas(context, textSlots, maxSprite);
		mInput		= new Input(this);
		mMedia		= new MediaManager(context);
		mMessage	= new MessageMgr(maxMsg);
	}

	public GameCanvas getGameCanvas()
	{
		return mCanvas;
	}
	public Input getInput()
	{
		return mInput;
	}
	public MediaManager getMediaManager()
	{
		return mMedia;
	}
	public MessageMgr getMessageMgr()
	{
		return mMessage;
	}
	public Context getMContext()
	{
		return mContext;
	}
	public void SetActivity(Activity activity)
	{
		mActivity = activity;
	}
	public Activity GetActivity()
	{
		return mActivity;
	}
	/**
	 * The screen's pixel size: frames are scaled to it and touches mapped back.
	 */
	public void SetReflashSize(int width, int height, float density)
	{
		mScreenWidth	= width;
		mScreenHeight	= height;
	}
	public void SetGameThread(Thread thread)
	{
		mGameThread = thread;
		if(cView != null)
			thread.setPriority(cView.mPriority);
	}
	public void setFrameReflashTime(int ms)
	{
		mFrameTime = ms;
	}
	public int getVBLCount()
	{
		return nVBLCount;
	}

	/**
	 * A full-screen image drawn every frame, under the frame or, with SetBackgroundTop, above it.
	 */
	public void SetBackground(int res)
	{
		mBackground = GameCanvas.Decode(mContext, res);
	}
	public void SetBackgroundTop(boolean top)
	{
		mBackgroundTop = top;
	}

	public void ClearACT()
	{
		mCanvas.ClearSprites();
	}
	public void ReadTouch()
	{
		mInput.ReadTouch();
	}

	/**
	 * Composes the frame, shows it and sleeps out the rest of the frame time.
	 */
	public void WaitBLK()
	{
		ShowFrame(0);
	}
	/**
	 * Fades the composed frame in from black, a step of speed (of 255) a frame.
	 */
	public void ViewOpen(int speed)
	{
		for(int dark = 255; dark > 0; dark -= speed)
			ShowFrame(dark);
		ShowFrame(0);
	}
	/**
	 * Fades the composed frame out to black; the sprite list is empty after it.
	 */
	public void ViewDark(int speed)
	{
		for(int dark = speed; dark < 255; dark += speed)
			ShowFrame(dark);
		ShowFrame(255);
		mCanvas.ClearSprites();
	}

	private void ShowFrame(int dark)
	{
		Canvas canvas = new Canvas(mWork);
		canvas.drawColor(Color.BLACK);
		if(mBackground != null && !mBackgroundTop)
			canvas.drawBitmap(mBackground, 0, 0, mPaint);
		mCanvas.Compose(canvas);
		if(mBackground != null && mBackgroundTop)
			canvas.drawBitmap(mBackground, 0, 0, mPaint);
		if(dark > 0)
			canvas.drawColor(Color.argb(dark, 0, 0, 0));
		synchronized(this)
		{
			while(mPaused)
			{
				try
				{
					wait();
				}
				catch(InterruptedException e)
				{
					Thread.currentThread().interrupt();
					return;
				}
			}
			Bitmap shown	= mShown;
			mShown			= mWork;
			mWork			= shown;
			nVBLCount++;
		}
		if(cView != null)
			cView.postInvalidate();
		long wait = mLastFrame + mFrameTime - System.currentTimeMillis();
		if(wait > 0)
		{
			try
			{
				Thread.sleep(wait);
			}
			catch(InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
		mLastFrame = System.currentTimeMillis();
	}

	/**
	 * Draws the frame on the screen, scaled to width x height.
	 */
	synchronized void DrawFrame(Canvas canvas, int width, int height)
	{
		canvas.drawBitmap(mShown, null, new Rect(0, 0, width, height), mPaint);
	}

	/**
	 * Halts the frames and the music until onResume.
	 */
	public synchronized void onPause()
	{
		mPaused = true;
		mMedia.Pause();
	}
	public synchronized void onResume()
	{
		mPaused = false;
		mMedia.Resume();
		notifyAll();
	}
}
