/*
 * Message codes for CCSecond.MsgLoop: the screen codes are matched against a message's handle, and
 * the GF_ codes in its message field tell a time-over fail from other fails.
 */
package com.Veltabex.game.Second001_Lite;

public class CCMsg 
{
	public static final int GAMEEXIT		= 65535; 
	
	public static final int GAMEWIN			= 1;
	public static final int GAMEFAIL		= 2;
	public static final int NEXT			= 3;
	public static final int RESUME			= 4;
	public static final int MENU			= 5;
	public static final int RETRY			= 6;
	public static final int DIFFICULTSEL	= 7;
	public static final int GAMERUN			= 8;
	public static final int BUYFULL			= 243;
	
	public static final int GF_TIMEOVER		= 1;
	public static final int GF_UNUSUAL		= 2;
}
