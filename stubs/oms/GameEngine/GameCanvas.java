/*
 * Sixty-five bank slots map drawable ids to bitmaps, and lookups search them in slot order, so a
 * sprite whose id no loaded bank holds is skipped and its hit-box getters give 0. InitACT reuses
 * bitmaps other banks hold, decodes the rest outside the lock and only swaps the bank in under it.
 * WriteSprite ignores id 0 and anything past maxSprite until the list is cleared. Compose draws
 * the text slots, then layers 0 to mMaxLayer - 1, so sprites on higher layers never show; each
 * sprite is centred on its anchor if that lies within the view margins (by default -120 to 440
 * across, -90 to 570 down).
 */
package oms.GameEngine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Stands in for the engine library the game was written against, written from the game's calls:
 * the sprite banks, this frame's sprite list and the text slots (images drawn under the sprites),
 * composed by C_Lib.WaitBLK on the 320x480 canvas.
 */
public class GameCanvas
{
	private static final int					BANKS			= 65;

	private final Context						mContext;
	private final HashMap<Integer, Bitmap>[]	mBanks;
	private final Bitmap[]						mText;
	private final int[]							mTextX, mTextY;
	private final int							mMaxSprite;
	private final ArrayList<Sprite>				mSprites		= new ArrayList<Sprite>();
	private int									mMaxLayer		= 1;
	private int									mViewL			= -120, mViewT = -90, mViewR = 120, mViewB = 90;
	private final Paint							mPaint			= new Paint(Paint.FILTER_BITMAP_FLAG);

	private static class Sprite
	{
		int		res, x, y, layer;
		float	angle, scale;
	}

	@SuppressWarnings("unchecked")
	GameCanvas(Context context, int textSlots, int maxSprite)
	{
		mContext	= context;
		mBanks		= new HashMap[BANKS];
		mText		= new Bitmap[textSlots];
		mTextX		= new int[textSlots];
		mTextY		= new int[textSlots];
		mMaxSprite	= maxSprite;
	}

	static Bitmap Decode(Context context, int res)
	{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inScaled = false;
		return BitmapFactory.decodeResource(context.getResources(), res, opt);
	}

	public void SetMaxLogicLayer(int layers)
	{
		mMaxLayer = layers;
	}

	/**
	 * Loads into the slot every drawable that the bank file names, one name a line. A bitmap that
	 * another loaded bank holds is shared.
	 */
	public void InitACT(int slot, int bankRes)
	{
		HashMap<Integer, Bitmap> bank = new HashMap<Integer, Bitmap>();
		try
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(mContext.getResources().openRawResource(bankRes)));
			String name;
			while((name = in.readLine()) != null)
			{
				name = name.trim();
				if(name.length() == 0)
					continue;
				int res = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
				Bitmap bmp = GetBitmap(res);
				bank.put(res, bmp != null ? bmp : Decode(mContext, res));
			}
			in.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		synchronized(this)
		{
			mBanks[slot] = bank;
		}
	}
	public synchronized void FreeACT(int slot)
	{
		mBanks[slot] = null;
	}
	private synchronized Bitmap GetBitmap(int res)
	{
		for(HashMap<Integer, Bitmap> bank : mBanks)
		{
			if(bank != null && bank.containsKey(res))
				return bank.get(res);
		}
		return null;
	}

	public void WriteSprite(int res, int x, int y, int layer)
	{
		WriteSprite(res, x, y, layer, 0.0f, 1.0f);
	}
	/**
	 * Adds a sprite anchored at its centre, rotated by angle degrees about it and scaled.
	 */
	public synchronized void WriteSprite(int res, int x, int y, int layer, float angle, float scale)
	{
		if(res == 0 || mSprites.size() >= mMaxSprite)
			return;
		Sprite s	= new Sprite();
		s.res		= res;
		s.x			= x;
		s.y			= y;
		s.layer		= layer;
		s.angle		= angle;
		s.scale		= scale;
		mSprites.add(s);
	}
	synchronized void ClearSprites()
	{
		mSprites.clear();
	}

	public int GetSpriteXHitL(int res)
	{
		Bitmap bmp = GetBitmap(res);
		return bmp == null ? 0 : bmp.getWidth() / 2;
	}
	public int GetSpriteXHitR(int res)
	{
		Bitmap bmp = GetBitmap(res);
		return bmp == null ? 0 : bmp.getWidth() - bmp.getWidth() / 2 - 1;
	}
	public int GetSpriteYHitU(int res)
	{
		Bitmap bmp = GetBitmap(res);
		return bmp == null ? 0 : bmp.getHeight() / 2;
	}
	public int GetSpriteYHitD(int res)
	{
		Bitmap bmp = GetBitmap(res);
		return bmp == null ? 0 : bmp.getHeight() - bmp.getHeight() / 2 - 1;
	}

	/**
	 * The point lies in the sprite's box at (x, y) widened by l, r, u, d.
	 */
	public boolean CHKACTTouch(int tx, int ty, int l, int r, int u, int d, int res, int x, int y)
	{
		return GameMath.CHKTouch(l, tx, r, GetSpriteXHitL(res), x, GetSpriteXHitR(res))
			&& GameMath.CHKTouch(u, ty, d, GetSpriteYHitU(res), y, GetSpriteYHitD(res));
	}
	/**
	 * The two sprites' boxes overlap.
	 */
	public boolean CHKACTTouch(int res1, int x1, int y1, int res2, int x2, int y2)
	{
		return x1 - GetSpriteXHitL(res1) <= x2 + GetSpriteXHitR(res2) && x2 - GetSpriteXHitL(res2) <= x1 + GetSpriteXHitR(res1)
			&& y1 - GetSpriteYHitU(res1) <= y2 + GetSpriteYHitD(res2) && y2 - GetSpriteYHitU(res2) <= y1 + GetSpriteYHitD(res1);
	}

	/**
	 * Margins around the screen: a sprite whose anchor lies outside them is not drawn.
	 */
	public synchronized void SetViewRect(int l, int t, int r, int b)
	{
		mViewL = l;
		mViewT = t;
		mViewR = r;
		mViewB = b;
	}

	/**
	 * Loads the image into the text slot at (0, 0).
	 */
	public void LoadText(int res, int slot, int flag)
	{
		Bitmap bmp = Decode(mContext, res).copy(Bitmap.Config.ARGB_8888, true);
		synchronized(this)
		{
			mText[slot]		= bmp;
			mTextX[slot]	= 0;
			mTextY[slot]	= 0;
		}
	}
	/**
	 * Makes a blank transparent text slot.
	 */
	public synchronized void LoadText(int w, int h, int slot, int flag)
	{
		mText[slot]		= Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mTextX[slot]	= 0;
		mTextY[slot]	= 0;
	}
	public synchronized void SetTextXVal(int slot, int x)
	{
		mTextX[slot] = x;
	}
	public synchronized void SetTextYVal(int slot, int y)
	{
		mTextY[slot] = y;
	}
	public synchronized void getTextPixels(int slot, int[] pixels)
	{
		Bitmap bmp = mText[slot];
		bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
	}
	public synchronized void setTextPixels(int slot, int[] pixels)
	{
		Bitmap bmp = mText[slot];
		bmp.setPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
	}
	public synchronized void CloseText(int slot)
	{
		mText[slot] = null;
	}

	/**
	 * Draws the text slots in slot order, then the sprites by layer and in write order.
	 */
	synchronized void Compose(Canvas canvas)
	{
		for(int i = 0; i < mText.length; i++)
		{
			if(mText[i] != null)
				canvas.drawBitmap(mText[i], mTextX[i], mTextY[i], mPaint);
		}
		for(int layer = 0; layer < mMaxLayer; layer++)
		{
			for(Sprite s : mSprites)
			{
				if(s.layer != layer)
					continue;
				Bitmap bmp = GetBitmap(s.res);
				if(bmp == null || s.x < mViewL || s.x > C_Lib.SCREEN_WIDTH + mViewR || s.y < mViewT || s.y > C_Lib.SCREEN_HEIGHT + mViewB)
					continue;
				canvas.save();
				canvas.translate(s.x, s.y);
				canvas.rotate(s.angle);
				canvas.scale(s.scale, s.scale);
				canvas.drawBitmap(bmp, -(bmp.getWidth() / 2), -(bmp.getHeight() / 2), mPaint);
				canvas.restore();
			}
		}
	}
}
