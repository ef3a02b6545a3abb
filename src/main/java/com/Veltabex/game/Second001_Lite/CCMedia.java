/*
 * Maps sound and music indices to raw resources and forwards play and stop requests to the media
 * manager by channel number. Music plays on media channel 0, and PlayBGM_MainMenu leaves it alone
 * if something is already playing there. The win and fail jingles are sounds on sound channel 1,
 * which StopPCM silences, and the click uses sound channel 0.
 */
package com.Veltabex.game.Second001_Lite;

public class CCMedia 
{
	public static final int SFX_CLICK				= 0;
	public static final int SFX_WIN 				= 1;
	public static final int SFX_FAIL 				= 2;
	
	/**
	 * 0xFFFF ends the list for Initialize and StopAllSound, so it must stay last, and the SFX_
	 * indices must match the entry order.
	 */
	public static final int[] SoundResIDTBL	= 
	{
		R.raw.se007_click,			
		R.raw.se007_win,
		R.raw.se007_lose,
		0xFFFF,
	};
	
	public static final boolean[] SoundPlayMode	= 
	{
		false,
		false,
		false,
	};
	
	
	public static final int BGM_INSTAGE				= 1;
	public static final int BGM_MAINMENU 			= 0;
	public static final int BGM_WIN 				= 2;
	public static final int BGM_FAIL 				= 3;
	
	private static final int[] MusicResIDTBL	= 
	{
		R.raw.se007_mainmenu,	
		R.raw.se007_instage,
	};
	
	public static final boolean[] MusicPlayMode	= 
	{
		true,
		true,
		false,
		false,
	};
	

	//* Start and Stop SFX*****************************************************************************/
	public static void Initialize()
	{
		// Registers each sound up to the sentinel.
		for(int i = 0; SoundResIDTBL[i] != 0xFFFF; i++)
		{
			C_OPhoneApp.cLib.getMediaManager().addSound(SoundResIDTBL[i]);
		}
	}
	
	public static void StopAllSound()
	{
		for(int i = 0; SoundResIDTBL[i] != 0xFFFF; i++)
		{
			C_OPhoneApp.cLib.getMediaManager().soundStop(SoundResIDTBL[i]);
		}
	}
	
	public static void StopMusic()
	{
		C_OPhoneApp.cLib.getMediaManager().CH_MediaStop(0);
	}
	
	public static void PlaySound(int Channel, int SoundIdx)
	{
		C_OPhoneApp.cLib.getMediaManager().CH_SoundPlay(Channel, SoundResIDTBL[SoundIdx]);
	}
	
	public static void StopSound(int Channel)
	{
		C_OPhoneApp.cLib.getMediaManager().CH_SoundStop(Channel);
	}
	
	public static void PlayMusic(int Channel, int MusicIdx)
	{
		// MusicPlayMode[MusicIdx] is passed through as the third argument.
		C_OPhoneApp.cLib.getMediaManager().CH_MediaPlay(Channel, MusicResIDTBL[MusicIdx], MusicPlayMode[MusicIdx]);
	}
	
	public static void PlaySFX_Click()
	{
		PlaySound(0	, SFX_CLICK);
	}
	
	public static void PlayBGM_MainMenu()
	{
		// Music already playing on channel 0 is not restarted.
		if(!C_OPhoneApp.cLib.getMediaManager().CH_MediaIsPlaying(0))
			PlayMusic(0	, BGM_MAINMENU);
	}
	
	public static void PlayBGM_Instage()
	{
		PlayMusic(0, BGM_INSTAGE);
	}
	
	public static void PlayBGM_Win()
	{
		PlaySound(1, SFX_WIN);
	}
	
	public static void PlayBGM_Fail()
	{
		PlaySound(1, SFX_FAIL);
	}
	
	public static void StopPCM()
	{
		StopSound(1);
	}
}
