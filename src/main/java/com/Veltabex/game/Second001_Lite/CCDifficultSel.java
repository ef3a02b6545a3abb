/*
 * Runs the difficulty select screen as a blocking frame loop. MainLoop sets the screen up, draws
 * it once and fades in, then each frame reads touch and keys, runs Logic and redraws until
 * mGameCtrl becomes CCPub.GAMEEXIT, and then fades out. Logic either acts on a store request that
 * a tap stored in mGameCtrl on the previous frame, or hit-tests the buttons and the back key. A
 * chosen difficulty is passed on through CCPub.mGameDifficult, and the music and sound toggles are
 * saved through CCSecond.cRecord.SaveRecord.
 */
package com.Veltabex.game.Second001_Lite;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

public class CCDifficultSel {
	private int mGameCtrl;
	/**
	 * Sprites in two groups of four. Entries 0 and 1 are the music and sound sprites when that
	 * setting is on, and entries 4 and 5 are used when it is off. Entries 2 and 3 are the sprites
	 * drawn by OnDrawMoreGame and OnDrawFullVersion, and entries 6 and 7 repeat them.
	 */
	private static final int[] MusicBTN={
		R.drawable.act_ui0301,
		R.drawable.act_ui0300,
		R.drawable.act_difficultselect_ui0005,
		R.drawable.act_difficultselect_ui0006,
		R.drawable.act_ui0303,
		R.drawable.act_ui0302,
		R.drawable.act_difficultselect_ui0005,
		R.drawable.act_difficultselect_ui0006
	};
	
	/**
	 * Indexed [row][difficulty]: row 0 is drawn when CCSecond.cRecord.mLock for that difficulty is
	 * true and row 1 otherwise, but hit tests always use row 0.
	 */
	private static final int[][] ButtonResList={
		{
			R.drawable.act_difficultselect_ui0002,
			R.drawable.act_difficultselect_ui0001,
			R.drawable.act_difficultselect_ui0000
		},
		{
			R.drawable.act_difficultselect_ui0002,
			R.drawable.act_difficultselect_ui0004,
			R.drawable.act_difficultselect_ui0003
		}
	};
	
	/**
	 * Positions as {x, y}. Rows 0 to 2 are the difficulty buttons, row 3 the music toggle, row 4
	 * the sound toggle, row 5 the OnDrawMoreGame button and row 6 the OnDrawFullVersion button.
	 */
	private static final int[][] ButtonVal={
		{266,74},
		{190,74},
		{114,74},
		{38,76},
		{38,28},
		{38,120},
		{320,401}
	};
	
	private static final int BUTTON_LAYER=1;
	private static final int TOUCHRANGE=16;
	
	private static final int BTNTOTAL=4;
	/**
	 * Values of mGameCtrl that queue a store page for the next frame. The value 0 means nothing is
	 * pending.
	 */
	private static final int MOREGAME=1;
	private static final int FULLVERSION=2;
	
	public void MainLoop(){
		
		Initialize();
		
			
		
		C_OPhoneApp.cLib.getGameCanvas().LoadText(R.drawable.scr_difficultselect, 0, 0);
	
	
		// Buttons are written once before ViewOpen, so the screen already shows them as it fades
		// in.
		OnDraw();
		
		C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);
		
		
		
		
	
		
		
		// Runs until a difficulty is chosen, back is pressed or the last button is hit. Each of
		// these sets GAMEEXIT.
		while(mGameCtrl!=CCPub.GAMEEXIT){
			
			C_OPhoneApp.cLib.ClearACT();
			C_OPhoneApp.cLib.ReadTouch();
			C_OPhoneApp.cLib.getInput().ReadKeyBoard();
			
			
			
			Logic();
			
			OnDraw();
			
			C_OPhoneApp.cLib.WaitBLK();
			
		
			
		}
		
		C_OPhoneApp.cLib.ViewDark(CCPub.VIEWSPEED);
	
		
		
		Exit();
		
		
		
		
		
		
	}
	private void Initialize(){
		mGameCtrl=0;
		
		CCMedia.PlayBGM_MainMenu();
		
		// The record is saved on entering the screen as well as after each toggle.
		CCSecond.cRecord.SaveRecord();
		
		CCPub.mStageMenuIcoXVal=0;
		
	}
	
	
	
	private void Exit(){
		
		
	}
	
	private void Logic(){
		
		
		
		// A tap on button 2 only sets MOREGAME, and the store is opened here on the next frame.
		// MoreGame then returns mGameCtrl to 0, so the store is opened once per tap.
		switch(mGameCtrl){
			
			case MOREGAME:
				MoreGame();
				break;
				
			case FULLVERSION:
				FullVersion();
				break;
				
			default:
				
				CHKTouchButton();
				
				// This runs after the touch check, so a back press in the same frame still posts
				// CCMsg.GAMEEXIT, which a difficulty tap alone never sends.
				if(C_OPhoneApp.cLib.getInput().CHKUpKey(KeyEvent.KEYCODE_BACK)==true){
					
					mGameCtrl=CCPub.GAMEEXIT;
					
					C_OPhoneApp.cLib.getMessageMgr().SendMessage(CCMsg.GAMEEXIT, 0, 0, 0, 0, 0);
				}
				break;
		}
		
		
		
	}
	
	private void MoreGame(){
		Uri uri=Uri.parse("market://search?q=Veltabex");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			C_OPhoneApp.cLib.GetActivity().startActivity(it);
		}
		catch(ActivityNotFoundException e) {
			// No store on the device: the tap does nothing.
		}
		
		
		mGameCtrl=0;
	}
	
	/**
	 * Works like MoreGame, but for a store details page.
	 */
	private void FullVersion(){
		Uri uri=Uri.parse("market://details?id=com.Veltabex.game.Second001Pro");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			C_OPhoneApp.cLib.GetActivity().startActivity(it);
		}
		catch(ActivityNotFoundException e) {
			// No store on the device: the tap does nothing.
		}
		
		mGameCtrl=0;
	}
	
	private void CHKTouchButton(){
		
		
		if(C_OPhoneApp.cLib.getInput().CHKTouchDown()==true){
			
			int TouchX=C_OPhoneApp.cLib.getInput().GetTouchDownX();
			int TouchY=C_OPhoneApp.cLib.getInput().GetTouchDownY();
			
			int i;
			
			// Difficulty buttons are tested first, and a hit counts only if mLock for that index
			// is true. Indexing ButtonResList[0] by difficulty needs CCPub.TOTALDIFFICULT to be at
			// most three. Example: a tap on the sprite at (190,74) with mLock[1] true sets
			// mGameDifficult to 1 and ends the screen.
			for(i=0;i<CCPub.TOTALDIFFICULT;i++){
			
				if(C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(
						TouchX, TouchY, TOUCHRANGE, TOUCHRANGE, TOUCHRANGE, TOUCHRANGE, 
						ButtonResList[0][i], 
						ButtonVal[i][0], ButtonVal[i][1]
				) == true && CCSecond.cRecord.mLock[i]==true){
					
					CCMedia.PlaySFX_Click();
					
					CCPub.mGameDifficult=i;
					
					mGameCtrl = CCPub.GAMEEXIT;
					
					return ;
				}
				
				
			}
			
			// Buttons 0 to 3 use ButtonVal rows 3 to 6. The hit test uses MusicBTN entries 0 to 3
			// whichever state sprite is drawn. Every branch returns, so one tap triggers at most
			// one button.
			for(i=0;i<BTNTOTAL;i++){
				
				if(C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(
						TouchX, TouchY, TOUCHRANGE, TOUCHRANGE, TOUCHRANGE, TOUCHRANGE, 
						MusicBTN[i], 
						ButtonVal[i+3][0], ButtonVal[i+3][1]
				) == true){
					
					
					switch(i){
					
						case 0:{
							// Turning music off stops it before the flag is cleared. Turning it on
							// sets the flag first and only then starts the menu BGM.
							if(C_OPhoneApp.cLib.getMediaManager().GetMediaStatus()==true){
								CCMedia.StopMusic();
								C_OPhoneApp.cLib.getMediaManager().SetMediaEnable(!C_OPhoneApp.cLib.getMediaManager().GetMediaStatus());
							}
							else{
								
								C_OPhoneApp.cLib.getMediaManager().SetMediaEnable(!C_OPhoneApp.cLib.getMediaManager().GetMediaStatus());
								CCMedia.PlayBGM_MainMenu();
								
							}
							CCSecond.cRecord.SaveRecord();
							
							return ;
								
						}
						
						case 1:{
							// Playing sounds are stopped only when sound is being switched off,
							// and the flag is inverted in both cases.
							if(C_OPhoneApp.cLib.getMediaManager().GetSoundStatus()==true){
								
								CCMedia.StopAllSound();
								
							}
							C_OPhoneApp.cLib.getMediaManager().SetSoundEnable(!C_OPhoneApp.cLib.getMediaManager().GetSoundStatus());
							
							
							CCSecond.cRecord.SaveRecord();
							return ;
							
							
						}
						
						case 2:{
							mGameCtrl=MOREGAME;
							return ;
						}
						
						case 3:{
							// The row 6 button ends this screen and posts CCMsg.BUYFULL.
							mGameCtrl=CCPub.GAMEEXIT;
							C_OPhoneApp.cLib.getMessageMgr().SendMessage(CCMsg.BUYFULL, 0, 0, 0, 0, 0);
							return ;
							
							
						}
					}
					
					return ;
				}
				
				
			}
			
		}
		
		
	}
	
	private void OnDraw(){
		
		
		OnDrawDifficultBTN();
		OnDrawMusicBTN();
		
		OnDrawMoreGame();
		OnDrawFullVersion();
	}
	
	
	private void OnDrawDifficultBTN(){
		
		for(int i=0;i<CCPub.TOTALDIFFICULT;i++){
			
			if(CCSecond.cRecord.mLock[i]==true){
			
				C_OPhoneApp.cLib.getGameCanvas().WriteSprite(
						ButtonResList[0][i], 
						ButtonVal[i][0], 
						ButtonVal[i][1], 
						BUTTON_LAYER);
				
			}
			else{
				
				C_OPhoneApp.cLib.getGameCanvas().WriteSprite(
						ButtonResList[1][i], 
						ButtonVal[i][0], 
						ButtonVal[i][1], 
						BUTTON_LAYER);
				
			}
			
		}
		
		
		
	}
	
	private void OnDrawMusicBTN(){
		int bgmidx=0;
		int sndidx=0;
		
		// bgmidx and sndidx select the first or second group of four in MusicBTN. Example: music
		// off gives bgmidx 1 and entry 4.
		if(C_OPhoneApp.cLib.getMediaManager().GetMediaStatus()==true)
			bgmidx=0;
		else
			bgmidx=1;
		
		
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(
				MusicBTN[bgmidx*4], 
				ButtonVal[3][0], 
				ButtonVal[3][1], 
				BUTTON_LAYER);
		
		if(C_OPhoneApp.cLib.getMediaManager().GetSoundStatus()==true)
			sndidx=0;
		else
			sndidx=1;
		
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(
				MusicBTN[sndidx*4+1], 
				ButtonVal[4][0], 
				ButtonVal[4][1], 
				BUTTON_LAYER);
		
	}
	
	private void OnDrawMoreGame(){
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(
				MusicBTN[2], 
				ButtonVal[5][0], 
				ButtonVal[5][1], 
				BUTTON_LAYER);
		
		
	}
	
	private void OnDrawFullVersion(){
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(
				MusicBTN[3], 
				ButtonVal[6][0], 
				ButtonVal[6][1], 
				BUTTON_LAYER);
	}
	
	
}
