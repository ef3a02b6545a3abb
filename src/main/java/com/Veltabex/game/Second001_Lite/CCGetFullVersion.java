/*
 * Shows an offer screen with two buttons. MainLoop brackets its loop with Initialize and Exit:
 * Initialize calls InitACT(63) and starts the menu music, and Exit calls FreeACT(63), so callers
 * need only call MainLoop. A fade-in precedes the loop and a fade-out follows it. Each frame
 * clears sprites, reads touch and keys, runs Logic and redraws both buttons.
 */
package com.Veltabex.game.Second001_Lite;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

/**
 * Blocking screen offering the full version. MainLoop runs its own frame loop until mGameCtrl is
 * GAMEEXIT.
 */
public class CCGetFullVersion 
{
	private static final int WAITUSERSEL		= 0;
	private static final int BUYFULLVERSION		= 1;
	
	/**
	 * Button index 0 exits and index 1 buys. Index 1 equals BUYFULLVERSION, which the switch in
	 * WaitUserSelect relies on.
	 */
	private static final int BTNTOTAL			= 2;
	private static final int TOUCHRANGE			= 16;
	private static final int[] MenuBTN 			= 
	{
		R.drawable.act_buy00, R.drawable.act_buy01,
	};
	
	private static final int[][] MenuBTNVal	= 
	{
		{	44, 	23-12	}, {	66, 	410-12	},
	};
	
	
	
	private int 				mGameCtrl;

	public void Initialize()
	{
		C_OPhoneApp.cLib.getGameCanvas().InitACT(63, R.raw.opeapp);
		mGameCtrl = WAITUSERSEL;
		
		CCMedia.PlayBGM_MainMenu();
	}
	
	public void Exit()
	{
		//exit
		C_OPhoneApp.cLib.getGameCanvas().FreeACT(63);
	}
	
	public void MainLoop()
	{			
		Initialize();
		C_OPhoneApp.cLib.getGameCanvas().LoadText(R.drawable.scr_buyfullversion, 0, 0);
		OnDraw();
		C_OPhoneApp.cLib.ViewOpen(CCPub.VIEWSPEED);
		while(mGameCtrl != CCPub.GAMEEXIT)
		{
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
	
	public void Logic()
	{
		switch(mGameCtrl)
		{
		case WAITUSERSEL:
			WaitUserSelect();
			break;
			
		case BUYFULLVERSION:
			BuyFullVersion();
			break;
		}	
		// Checked after the state step, so the back key exits from either state.
		if(C_OPhoneApp.cLib.getInput().CHKUpKey(KeyEvent.KEYCODE_BACK))mGameCtrl = CCPub.GAMEEXIT;
	}
	
	public void WaitUserSelect()
	{
		if(C_OPhoneApp.cLib.getInput().CHKTouchDown())
		{
			int X = C_OPhoneApp.cLib.getInput().GetTouchDownX();
			int Y = C_OPhoneApp.cLib.getInput().GetTouchDownY();
			for(int i = 0; i < BTNTOTAL; i++)
			{
				// The hit area is the button sprite plus 16 px on each side; the first button hit
				// wins.
				if(C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(X, Y, TOUCHRANGE, TOUCHRANGE, TOUCHRANGE, TOUCHRANGE, MenuBTN[i], MenuBTNVal[i][0], MenuBTNVal[i][1]))
				{
					switch(i)
					{
					case BUYFULLVERSION:
						mGameCtrl = BUYFULLVERSION;
						return;
						
					case 0:
						mGameCtrl = CCPub.GAMEEXIT;
						return;
					}					
					return;
				}
			}

		}
	}
	
	public void BuyFullVersion()
	{
		Uri uri = Uri.parse("market://details?id=com.Veltabex.game.Second001Pro");
		Intent it = new Intent(Intent.ACTION_VIEW,uri);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		try {
			C_OPhoneApp.cLib.GetActivity().startActivity(it);
		}
		catch(ActivityNotFoundException e) {
			// No store on the device: the tap does nothing.
		}
		// Returns to waiting whether or not the launch succeeded, so each tap launches once and
		// the screen then takes input again.
		mGameCtrl = WAITUSERSEL;
	}
	
	public void OnDraw()
	{
		int i;

		for(i = 0; i < BTNTOTAL; i++){  
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(MenuBTN[i], MenuBTNVal[i][0], MenuBTNVal[i][1], 0); 
		}
	}
}
