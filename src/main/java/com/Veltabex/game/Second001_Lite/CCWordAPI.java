/*
 * Parses a text block that begins with a bracketed list of integers, taken from an asset file or a
 * string, and draws the rest of it as glyph sprites. InitWord or InitString has to run first.
 * LoadWordVal turns the list into row start points in mCharBegVal, and LoadWord maps each
 * remaining byte through AsiiToData into glyph codes in mCharBuf. OnDraw then walks mCharBuf and
 * draws each glyph from the WordChar table chosen by mFont, stepping Y by the sprite's hit
 * extents, so each row runs along Y from its own X, Y point. All state is static, so one text is
 * held at a time and each Init call replaces it.
 */
package com.Veltabex.game.Second001_Lite;

import java.io.IOException;
import java.io.InputStream;

public class CCWordAPI {
	// Word參數
	private static final int			CHARBUFFLEN		= 512;
	/**
	 * The token buffer in LoadWordVal is VALLEN + 3 = 8 bytes, the room one header number has,
	 * sign included.
	 */
	private static final int			VALLEN			= 5;
	/**
	 * Row start points from the header, with X at even and Y at odd indices; 10 slots hold 5 rows.
	 */
	private static int[]				mCharBegVal		= new int[10];
	private static byte[]				mCharBuf		= new byte[CHARBUFFLEN];
	/**
	 * Count of glyph codes in mCharBuf once loaded. ClearWord sets -1, which makes both OnDraw
	 * methods return at once; a failed asset read sets 0, which draws nothing.
	 */
	private static int					mCharLength		= 0;
	/**
	 * Number of X, Y pairs read, that is the header value count divided by two.
	 */
	private static int					mCharRow;
	/**
	 * Value 1 draws from the last code backward, so each row's point marks that row's final glyph;
	 * any other value draws forward from the first glyph.
	 */
	private static int					mAlign;
	/**
	 * Selects both the WordChar table and the BlankLen space width, so it must be 0 or 1 because
	 * WordChar has two tables.
	 */
	private static int					mFont			= 0;
	
	
	// 字型
	public static final int				RESULT_FONT		= 0;
	public static final int				GAME_FONT		= 1;
	
	/**
	 * Non-null only while InitWord is reading the asset.
	 */
	private static InputStream			mRes			= null;
	// Word圖集
	public static final int[]			WordChar00		=
														{
			R.drawable.act_gamefail_ui0100, R.drawable.act_gamefail_ui0101 ,R.drawable.act_gamefail_ui0102 ,R.drawable.act_gamefail_ui0103, R.drawable.act_gamefail_ui0104, R.drawable.act_gamefail_ui0105, R.drawable.act_gamefail_ui0106, R.drawable.act_gamefail_ui0107, R.drawable.act_gamefail_ui0108, R.drawable.act_gamefail_ui0109,
			R.drawable.act_gamefail_ui010a, R.drawable.act_gamefail_ui010b, R.drawable.act_gamefail_ui010c, R.drawable.act_gamefail_ui010d, R.drawable.act_gamefail_ui010e, R.drawable.act_gamefail_ui010f, R.drawable.act_gamefail_ui0110, R.drawable.act_gamefail_ui0111, R.drawable.act_gamefail_ui0112, R.drawable.act_gamefail_ui0113,
			R.drawable.act_gamefail_ui0114, R.drawable.act_gamefail_ui0115, R.drawable.act_gamefail_ui0116, R.drawable.act_gamefail_ui0117, R.drawable.act_gamefail_ui0118, R.drawable.act_gamefail_ui0119, R.drawable.act_gamefail_ui011a, R.drawable.act_gamefail_ui011b, R.drawable.act_gamefail_ui011c, R.drawable.act_gamefail_ui011d,
			R.drawable.act_gamefail_ui011e, R.drawable.act_gamefail_ui011f, R.drawable.act_gamefail_ui0120, R.drawable.act_gamefail_ui0121, R.drawable.act_gamefail_ui0122, R.drawable.act_gamefail_ui0123, R.drawable.act_gamefail_ui0124, R.drawable.act_gamefail_ui0125, R.drawable.act_gamefail_ui0126, R.drawable.act_gamefail_ui0127,
			R.drawable.act_gamefail_ui0128, R.drawable.act_gamefail_ui0129, R.drawable.act_gamefail_ui012a, R.drawable.act_gamefail_ui012b, R.drawable.act_gamefail_ui012c, R.drawable.act_gamefail_ui012d, R.drawable.act_gamefail_ui012e, R.drawable.act_gamefail_ui012f, R.drawable.act_gamefail_ui0130, R.drawable.act_gamefail_ui0131,
			R.drawable.act_gamefail_ui0132, R.drawable.act_gamefail_ui0133, R.drawable.act_gamefail_ui0134, R.drawable.act_gamefail_ui0135, R.drawable.act_gamefail_ui0136, R.drawable.act_gamefail_ui0137, R.drawable.act_gamefail_ui0138, R.drawable.act_gamefail_ui0139, R.drawable.act_gamefail_ui013a, R.drawable.act_gamefail_ui013b,
			R.drawable.act_gamefail_ui013c, R.drawable.act_gamefail_ui013d, R.drawable.act_gamefail_ui013e, R.drawable.act_gamefail_ui013f, R.drawable.act_gamefail_ui0140, R.drawable.act_gamefail_ui0141, R.drawable.act_gamefail_ui0142, R.drawable.act_gamefail_ui0143, R.drawable.act_gamefail_ui0144, R.drawable.act_gamefail_ui0145,
			R.drawable.act_gamefail_ui0146, R.drawable.act_gamefail_ui0147, R.drawable.act_gamefail_ui0148, R.drawable.act_gamefail_ui0149, R.drawable.act_gamefail_ui014a, R.drawable.act_gamefail_ui014b, R.drawable.act_gamefail_ui014c, R.drawable.act_gamefail_ui014d, R.drawable.act_gamefail_ui014e								
														};
	
	/**
	 * Glyph set for mFont 1. Like WordChar00 it has 79 entries, matching codes 0 to 78 from
	 * AsiiToData.
	 */
	public static final int[]			WordChar01		=
														{
			R.drawable.act_gamefail_ui0200, R.drawable.act_gamefail_ui0201 ,R.drawable.act_gamefail_ui0202 ,R.drawable.act_gamefail_ui0203, R.drawable.act_gamefail_ui0204, R.drawable.act_gamefail_ui0205, R.drawable.act_gamefail_ui0206, R.drawable.act_gamefail_ui0207, R.drawable.act_gamefail_ui0208, R.drawable.act_gamefail_ui0209,
			R.drawable.act_gamefail_ui020a, R.drawable.act_gamefail_ui020b, R.drawable.act_gamefail_ui020c, R.drawable.act_gamefail_ui020d, R.drawable.act_gamefail_ui020e, R.drawable.act_gamefail_ui020f, R.drawable.act_gamefail_ui0210, R.drawable.act_gamefail_ui0211, R.drawable.act_gamefail_ui0212, R.drawable.act_gamefail_ui0213,
			R.drawable.act_gamefail_ui0214, R.drawable.act_gamefail_ui0215, R.drawable.act_gamefail_ui0216, R.drawable.act_gamefail_ui0217, R.drawable.act_gamefail_ui0218, R.drawable.act_gamefail_ui0219, R.drawable.act_gamefail_ui021a, R.drawable.act_gamefail_ui021b, R.drawable.act_gamefail_ui021c, R.drawable.act_gamefail_ui021d,
			R.drawable.act_gamefail_ui021e, R.drawable.act_gamefail_ui021f, R.drawable.act_gamefail_ui0220, R.drawable.act_gamefail_ui0221, R.drawable.act_gamefail_ui0222, R.drawable.act_gamefail_ui0223, R.drawable.act_gamefail_ui0224, R.drawable.act_gamefail_ui0225, R.drawable.act_gamefail_ui0226, R.drawable.act_gamefail_ui0227,
			R.drawable.act_gamefail_ui0228, R.drawable.act_gamefail_ui0229, R.drawable.act_gamefail_ui022a, R.drawable.act_gamefail_ui022b, R.drawable.act_gamefail_ui022c, R.drawable.act_gamefail_ui022d, R.drawable.act_gamefail_ui022e, R.drawable.act_gamefail_ui022f, R.drawable.act_gamefail_ui0230, R.drawable.act_gamefail_ui0231,
			R.drawable.act_gamefail_ui0232, R.drawable.act_gamefail_ui0233, R.drawable.act_gamefail_ui0234, R.drawable.act_gamefail_ui0235, R.drawable.act_gamefail_ui0236, R.drawable.act_gamefail_ui0237, R.drawable.act_gamefail_ui0238, R.drawable.act_gamefail_ui0239, R.drawable.act_gamefail_ui023a, R.drawable.act_gamefail_ui023b,
			R.drawable.act_gamefail_ui023c, R.drawable.act_gamefail_ui023d, R.drawable.act_gamefail_ui023e, R.drawable.act_gamefail_ui023f, R.drawable.act_gamefail_ui0240, R.drawable.act_gamefail_ui0241, R.drawable.act_gamefail_ui0242, R.drawable.act_gamefail_ui0243, R.drawable.act_gamefail_ui0244, R.drawable.act_gamefail_ui0245,
			R.drawable.act_gamefail_ui0246, R.drawable.act_gamefail_ui0247, R.drawable.act_gamefail_ui0248, R.drawable.act_gamefail_ui0249, R.drawable.act_gamefail_ui024a, R.drawable.act_gamefail_ui024b, R.drawable.act_gamefail_ui024c, R.drawable.act_gamefail_ui024d, R.drawable.act_gamefail_ui024e								
														};
	// Word空格長度
	private static final int			BlankLen[]		= {6, 6, 6, 6, 6};
	// Word圖集陣列
	private static final int[][]			WordChar			= {CCWordAPI.WordChar00, CCWordAPI.WordChar01};
	
	// 解析Text
	public static void InitWord(String textname, int font, int align)
	{
		mFont = font;
		mAlign = align;
		
		try {
			mRes = C_OPhoneApp.cLib.GetActivity().getAssets().open(textname);
			// available() is taken as the whole asset length, and one read fills the buffer.
			// mCharLength first counts header and text together, which is the range LoadWordVal
			// scans.
			mCharLength = mRes.available();
			byte[] charbuf = new byte[mCharLength];
			mRes.read(charbuf);
			mRes.close();
			mRes = null;
			// true skips ']' and the two bytes after it. A result of -1 (no ']') leaves mCharBuf
			// as it was.
			int readIdx = LoadWordVal(charbuf, true);
			if(readIdx != -1) LoadWord(charbuf, readIdx);
			
			charbuf = null;
		}
		catch(IOException e) {
			e.printStackTrace();
			mCharLength = 0;
		}
	}
	// 直接解析字串
	public static void InitString(String content, int font, int align)
	{
		mFont = font;
		mAlign = align;
		
		// getBytes uses the platform default charset, so a non-ASCII character becomes bytes that
		// AsiiToData maps to code 0.
		byte[] charbuf = content.getBytes();
		mCharLength = charbuf.length;
		// false skips ']' and one byte after it: in "[10,20] AB" the ']' is at 6, so the text
		// starts at index 8, the 'A'.
		int readIdx = LoadWordVal(charbuf, false);
		if(readIdx != -1) LoadWord(charbuf, readIdx);
		
		charbuf = null;
	}
	// 讀入Word
	private static void LoadWord(byte[] charbuf, int offset)
	{
		// The codes are written from mCharBuf[0]. mCharLength is cut down to the text part only
		// after the loop, because the loop bound uses the full length.
		for(int i = 0;i < mCharLength - offset;i++)
		{
			mCharBuf[i] = AsiiToData(charbuf[i + offset]);
		}
		mCharLength -= offset;
	}
	// 讀入參數
	private static int LoadWordVal(byte[] charbuf, boolean endMode)
	{
		// Bytes between separators collect in data, and each ',' or ']' converts them into the
		// next mCharBegVal slot. The result is the first text index past ']', or -1 if there is no
		// ']'.
		boolean end = false;
		int readIdx = 0;
		byte[] data = new byte[VALLEN + 3];
		int dataIdx = 0;
		int valBufIdx = 0;
		
		while(readIdx < mCharLength)
		{
			// end is set before the switch so that ']' still takes the conversion case and stores
			// the last value.
			if(charbuf[readIdx] == ']') end = true;
			switch(charbuf[readIdx])
			{
			case '[':
				mCharBegVal[valBufIdx] = 0;
				break;
			case ',':
			case ']':
				boolean negative = false;
				mCharBegVal[valBufIdx] = 0;
				// Each digit is weighted by its distance from the token's end. In "-12" (dataIdx
				// 3), '1' at i 1 is multiplied once to 10 and '2' adds 2, giving 12, which is then
				// negated to -12.
				for(int i = 0;i < dataIdx;i++)
				{
					if(data[i] == '-') negative = true;
					else if(data[i] >= '0' && data[i] <= '9')
					{
						int temp = (data[i] - '0') & 0xff;
						for(int j = i;j < dataIdx - 1;j++)
						{
							temp *= 10;
						}
						mCharBegVal[valBufIdx] += temp;
					}
				}
				if(negative) mCharBegVal[valBufIdx] = -mCharBegVal[valBufIdx];
				
				valBufIdx++;
				dataIdx = 0;
				break;
			default:
				data[dataIdx++] = charbuf[readIdx];
				break;
			}
			if(end)
			{
				// Two values make one row, so "[10,20,10,40]" gives valBufIdx 4 and mCharRow 2.
				mCharRow = valBufIdx >> 1;
				if(endMode) readIdx += 3;
				else readIdx += 2;
				return readIdx;
			}
			readIdx++;
		}
		mCharRow = valBufIdx >> 1;
		// After the loop readIdx always equals mCharLength, so -1 is returned whenever no ']' was
		// found.
		if(readIdx == mCharLength) readIdx = -1;
		return readIdx;
	}
	// 清除字串
	public static void ClearWord()
	{
		// This is -1 rather than 0 so that OnDraw returns at once; the next Init call sets a real
		// length again.
		mCharLength = -1;
	}
	// 輸出在測試螢幕
	public static void OnDraw()
	{
		if(mCharLength == -1) return;
		int row = 0, ACTIdx, X, Y;
		byte data;
		boolean back = false;
		
		// Starts at the last row's point and walks the codes backward, moving back one row at each
		// break.
		if(mAlign == 1)
		{
			row = mCharRow - 1;
			X = mCharBegVal[(mCharRow - 1) * 2];
			Y = mCharBegVal[(mCharRow - 1) * 2 + 1];
			for(int i = mCharLength - 1;i >= 0;i--)
			{
				data = mCharBuf[i];
				if(data == -1)
				{
					// A break as the very last code does not use up a row, which mirrors the
					// forward pass ignoring a break at index 0.
					if(i < mCharLength - 1) row--;
					// row indexes mCharBegVal directly, so every row the breaks reach needs its
					// own header pair.
					X = mCharBegVal[row * 2];
					Y = mCharBegVal[row * 2 + 1];
					back = false;
				}
				else if(data == -2) Y -= BlankLen[mFont];
				else
				{
					ACTIdx = WordChar[mFont][data];
					// This is the forward step reversed: moving up, the glyph's lower extent HitD
					// + 1 is stepped before drawing and HitU after.
					if(back) Y -= C_OPhoneApp.cLib.getGameCanvas().GetSpriteYHitD(ACTIdx) + 1;
					C_OPhoneApp.cLib.getGameCanvas().WriteSprite(ACTIdx, X, Y, 1);
					Y -= C_OPhoneApp.cLib.getGameCanvas().GetSpriteYHitU(ACTIdx);
					back = true;
				}
			}
		}
		else
		{
			X = mCharBegVal[0];
			Y = mCharBegVal[1];
			for(int i = 0;i < mCharLength;i++)
			{
				data = mCharBuf[i];
				if(data == -1)
				{
					// A break at index 0 keeps row 0, so a leading break does not skip the first
					// pair.
					if(i > 0) row++;
					X = mCharBegVal[row * 2];
					Y = mCharBegVal[row * 2 + 1];
					back = false;
				}
				else if(data == -2) Y += BlankLen[mFont];
				else
				{
					ACTIdx = WordChar[mFont][data];
					// Each glyph takes HitU above its drawing point and HitD + 1 below it. The
					// first glyph of each row is drawn at the row's Y without the HitU step.
					if(back) Y += C_OPhoneApp.cLib.getGameCanvas().GetSpriteYHitU(ACTIdx);
					C_OPhoneApp.cLib.getGameCanvas().WriteSprite(ACTIdx, X, Y, 1);
					// Example: after a glyph drawn at Y 100 with HitD 4, Y becomes 105, and a next
					// glyph with HitU 3 is drawn at 108.
					Y += C_OPhoneApp.cLib.getGameCanvas().GetSpriteYHitD(ACTIdx) + 1;
					back = true;
				}
			}
		}
	}
	
	/**
	 * Same layout as OnDraw(), except that each glyph is drawn at X + XOffset and attrib replaces
	 * the fixed 1 passed to WriteSprite; Y stepping is unchanged.
	 */
	public static void OnDraw(int XOffset, int attrib)
	{
		if(mCharLength == -1) return;
		int row = 0, ACTIdx, X, Y;
		byte data;
		boolean back = false;
		
		if(mAlign == 1)
		{
			row = mCharRow - 1;
			X = mCharBegVal[(mCharRow - 1) * 2];
			Y = mCharBegVal[(mCharRow - 1) * 2 + 1];
			for(int i = mCharLength - 1;i >= 0;i--)
			{
				data = mCharBuf[i];
				if(data == -1)
				{
					if(i < mCharLength - 1) row--;
					X = mCharBegVal[row * 2];
					Y = mCharBegVal[row * 2 + 1];
					back = false;
				}
				else if(data == -2) Y -= BlankLen[mFont];
				else
				{
					ACTIdx = WordChar[mFont][data];
					if(back) Y -= C_OPhoneApp.cLib.getGameCanvas().GetSpriteYHitD(ACTIdx) + 1;
					C_OPhoneApp.cLib.getGameCanvas().WriteSprite(ACTIdx, X + XOffset, Y, attrib);
					Y -= C_OPhoneApp.cLib.getGameCanvas().GetSpriteYHitU(ACTIdx);
					back = true;
				}
			}
		}
		else
		{
			X = mCharBegVal[0];
			Y = mCharBegVal[1];
			for(int i = 0;i < mCharLength;i++)
			{
				data = mCharBuf[i];
				if(data == -1)
				{
					if(i > 0) row++;
					X = mCharBegVal[row * 2];
					Y = mCharBegVal[row * 2 + 1];
					back = false;
				}
				else if(data == -2) Y += BlankLen[mFont];
				else
				{
					ACTIdx = WordChar[mFont][data];
					if(back) Y += C_OPhoneApp.cLib.getGameCanvas().GetSpriteYHitU(ACTIdx);
					C_OPhoneApp.cLib.getGameCanvas().WriteSprite(ACTIdx, X + XOffset, Y, attrib);
					Y += C_OPhoneApp.cLib.getGameCanvas().GetSpriteYHitD(ACTIdx) + 1;
					back = true;
				}
			}
		}
	}
	// 將Asii碼轉成編號
	private static byte AsiiToData(byte data)
	{
		// Any byte not listed, including bytes above 127 (which Java reads as negative), stays 0
		// and draws as the 'A' glyph.
		byte res = 0;
		// Letters map to 0-25 and 26-51, digits to 52-61 and punctuation to 62-78. For example,
		// 'c' is 99 - 97 + 26 = 28.
		if(data >= 'a' && data <= 'z') res = (byte)(data - 'a' + 26);
		else if(data >= 'A' && data <= 'Z') res = (byte)(data - 'A');
		else if(data >= '0' && data <= '9') res = (byte)(data - '0' + 52);
		else
		{
			switch(data)
			{
			// -2 marks a space and -1 a line break; OnDraw handles both without a sprite. '\r' and
			// '\n' each count, so a CRLF pair gives two breaks.
			case ' ':
				res = -2;
				break;
			case '\n':
			case '\r':
			case '^':
				res = -1;
				break;
			case '.':
				res = 66;
				break;
			case ',':
				res = 65;
				break;
			case '?':
				res = 63;
				break;
			case '!':
				res = 64;
				break;
			case '-':
				res = 62;
				break;
			case '\'':
				res = 67;
				break;
			case '\"':
				res = 68;
				break;
			case ';':
				res = 69;
				break;
			case ':':
				res = 70;
				break;
			case '(':
				res = 71;
				break;
			case ')':
				res = 72;
				break;
			case '[':
				res = 73;
				break;
			case ']':
				res = 74;
				break;
			case '{':
				res = 75;
				break;
			case '}':
				res = 76;
				break;
			case '/':
				res = 77;
				break;
			case '~':
				res = 78;
				break;
			}
		}
		return res;
	}
}
