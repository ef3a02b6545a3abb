/*
 * Shared static state and helpers for the game screens. input_CHKTouchDown turns each frame's
 * touch events into mTouchFlag bits and a touch point. ReadNumKeyBoard and chkTouchAct hit-test
 * that point, and ShowNumKeyBoard, the CM_PaintNum overloads, GameTitle and the other draw helpers
 * put sprites on the canvas, with number digits advancing along y. Elapsed time runs from
 * InitTime, with each TimePause/TimeResume pair adding its length to mPauseDelayTime. Pause drives
 * a pause overlay through mGamePause and mGameCtrl, and StarScore, ResultUnitType and
 * ResultUnitList are looked up by the current stage and difficulty.
 */
package com.Veltabex.game.Second001_Lite;

import android.view.KeyEvent;
import java.util.Random;

public class CCPub{
/**
 * Bit set of ISTOUCH, TOUCHDOWN, TOUCHMOVE and TOUCHUP. input_CHKTouchDown clears the last three
 * every frame, but ISTOUCH stays set until a touch-up.
 */
public static int mTouchFlag;
public static final int ISTOUCH=2;
public static final int TOUCHDOWN=4;
public static final  int TOUCHMOVE=16;
public static final int TOUCHUP=8;
public static int mTouch_X;
public static int mTouch_Y;


/**
 * One on-screen key is 68 along x and 96 along y. The names are swapped relative to that use: the
 * hit test adds C_KEYBOARD_H to x and C_KEYBOARD_W to y.
 */
private static final int C_KEYBOARD_W=96;
private static final int C_KEYBOARD_H=68;
/**
 * Per key slot, {x, y} of its corner. Slots 0-4 sit at x=68 and slots 5-9 at x=0, stepping 96
 * along y, so no two key rectangles overlap.
 */
private static final int C_NUMPOSTBL[][]={
	{C_KEYBOARD_H,0},
	{C_KEYBOARD_H,C_KEYBOARD_W},
	{C_KEYBOARD_H,C_KEYBOARD_W*2},
	{C_KEYBOARD_H,C_KEYBOARD_W*3},
	{C_KEYBOARD_H,C_KEYBOARD_W*4},
	
	{0,C_KEYBOARD_W*0},
	{0,C_KEYBOARD_W*1},
	{0,C_KEYBOARD_W*2},
	{0,C_KEYBOARD_W*3},
	{0,C_KEYBOARD_W*4}
};
/**
 * Maps a key slot to its image in KEYBARDACTTBL: slots 0-8 use entries 1-9 and slot 9 uses entry
 * 0. mSelKey holds the slot, not this value.
 */
public static final int C_NUMIDXTBL[]={
	1,
	2,
	3,
	4,
	5,
	6,
	7,
	8,
	9,
	0
};

public static final int SEGEMTN_STAGESEL=0;
public static final int SEGEMTN_DIFFICULT=64;

/**
 * Key slot touched this frame, or -1. It is set by ReadNumKeyBoard and cleared again at the end of
 * ShowNumKeyBoard.
 */
public static int mSelKey;
/**
 * 0 while play runs normally; otherwise one of the codes below, set here by Pause and read by the
 * stage code.
 */
public static int mGameCtrl;
public static final int GAMEPAUSE=0xfffe;
public static final int GAMERESUME=0xfffc;
public static final int GAMERETRY=0xfffd;
public static final int GAMEEXIT=0xffff;
public static final int GAMEMENU=0xfff9;
public static final int GAMEFAIL=0xfffb;
public static final int GAMEWIN=0xfffa;

public static final int GAMEWIN_INIT=0xfff5;
public static final int GAMEFAIL_INIT_TRUE=0xfff6;
public static final int GAMEFAIL_INIT_FALSE=0xfff7;
public static final int GAMERUN=0xfff8;


public static int mStageMenuIcoXVal;
/*****************************NUMBER****************************************************/
//SPRITE INDEX
public static final int NUMB1ACTTBL[]={
	R.drawable.act_numb00,
	R.drawable.act_numb01,
	R.drawable.act_numb02,
	R.drawable.act_numb03,
	R.drawable.act_numb04,
	R.drawable.act_numb05,
	R.drawable.act_numb06,
	R.drawable.act_numb07,
	R.drawable.act_numb08,
	R.drawable.act_numb09
};

public static final int NUMB2ACTTBL[]={
	R.drawable.act_numb1a,
	R.drawable.act_numb1b,
	R.drawable.act_numb1c,
	R.drawable.act_numb1d,
	R.drawable.act_numb1e,
	R.drawable.act_numb1f,
	R.drawable.act_numb20,
	R.drawable.act_numb21,
	R.drawable.act_numb22,
	R.drawable.act_numb23
};

public static final int NUMB3ACTTBL[]={
	R.drawable.act_numb25,
	R.drawable.act_numb26,
	R.drawable.act_numb27,
	R.drawable.act_numb28,
	R.drawable.act_numb29,
	R.drawable.act_numb2a,
	R.drawable.act_numb2b,
	R.drawable.act_numb2c,
	R.drawable.act_numb2d,
	R.drawable.act_numb2e
};



public static final int KEYBARDACTTBL[]={
	R.drawable.act_numb0a,
	R.drawable.act_numb0b,
	R.drawable.act_numb0c,
	R.drawable.act_numb0d,
	R.drawable.act_numb0e,
	R.drawable.act_numb0f,
	R.drawable.act_numb10,
	R.drawable.act_numb11,
	R.drawable.act_numb12,
	R.drawable.act_numb13,
	R.drawable.act_numb14
};

public static final int Error=-1;
public static final int COPYRIGHTEN=0;
public static final int TOTALLEVEL=9;
public static final int TOTALDIFFICULT=3;


public static final int StageIndex[]={0,1,2,3,4,5,6,7,8};

public static final int UnlockDifficultStarNum[]={35,35,35};

/**
 * Sums the recorded stars of levels 0-8 at one difficulty. Each addend comes from
 * CCSecond.cRecord, so the record must be loaded first.
 */
public static int GetTotalStar(int difficult)
{
	int TotalNum=0; 
	for(int Level=0;Level<TOTALLEVEL;Level++)
	{
		TotalNum+=CCSecond.cRecord.GetStageStarNum(difficult,Level);
	}
	return TotalNum;
}


/**
 * 30 rows, each holding three difficulty rows of six values, read as
 * StarScore[stage][difficulty][starIdx]. GetStarScore reaches only rows 0-8, because StageIndex
 * holds just 0-8.
 */
public static final int[][][] StarScore=
{

	{{420,400,380,360,340,3500},{380,360,340,320,300,3500},{350,330,310,290,270,3500}},
	{{16,14,12,10,8,0},{12,10,8,6,4,0},{5, 4, 3, 2, 1,0}},
	{{780,730,680,630,580,2000},{700,650,600,550,500,2000},{550,500,450,400,350,2000}},
	{{1400,1300,1200,1100,1000,5000},{1300,1200,1100,1000,900,5000},{1200,1100,1000,900,800,5000}},
	{{21,22,23,24,25,0},{22,24,26,28,30,0},{26,28,30,32,34,0}},
	{{15000,14000,13000,12000,11000,0},{13000,12000,11000,10000,9000,0},{10000,9500,9000,8500,8000,0}},
	{{900,850,800,750,700,3500},{750,700,650,600,550,3500},{620,570,520,470,420,3500}},
	{{380,360,340,320,300,2000},{360,340,320,300,280,2000},{340,320,300,280,260,2000}},
	{{780,730,680,630,580,2000},{700,650,600,550,500,2000},{600,550,500,450,400,2000}},
	{{450,435,420,405,390,0},{420,405,390,375,360,0},{380,360,340,320,300,0}},
	{{8500,8250,8000,7750,7500,0},{8000,7750,7500,7250,7000,0},{7500,7250,7000,6750,6500,0}},
	{{2700,2550,2400,2250,2100,5000},{2500,2350,2200,2050,1900,5000},{1800,1550,1400,1350,1200,5000}},
	{{780,730,680,630,580,2000},{700,650,600,550,500,2000},{580,530,480,430,380,2000}},
	{{23000,22000,21000,20000,19000,0},{20500,20000,19500,19000,18000,0},{18500,18000,17000,16500,16000,0}},
	{{12,13,14,15,16,0},{13,14,15,16,17,0},{15,16,17,18,19,0}},
	{{800,750,700,650,600,0},{770,720,670,620,570,0},{650,600,550,500,450,0}},
	{{2000,1900,1800,1700,1600,4000},{1800,1700,1600,1500,1400,4000},{1700,1550,1400,1250,1100,4000}},
	{{14,15,16,17,18,0},{15,16,17,18,19,0},{15,16,17,18,19,0}},
	{{800,750,700,650,600,4000},{770,720,670,620,570,4000},{650,600,550,500,450,4000}},
	{{20000,19000,18000,17000,16000,40000},{17000,16000,15000,14000,13000,40000},{13500,12500,11500,10500,9500,40000}},
	{{800,750,700,650,600,4000},{770,720,670,620,570,4000},{650,600,550,500,450,4000}},
	{{2000,1700,1400,1100,800,0},{1500,1300,1100,900,700,0},{1000,900,800,700,600,0}},
	{{3800,3600,3400,3200,3000,4000},{3600,3400,3200,3000,2800,4000},{2400,2300,2200,2100,2000,4000}},
	{{60,70,80,90,100,0},{80,90,100,110,120,0},{100,110,120,130,140,0}},
	{{780,730,680,630,580,0},{700,650,600,550,500,0},{580,530,480,430,380,0}},
	{{33,35,38,41,44,0},{33,35,38,41,44,0},{33,35,38,41,44,0}},
	{{800,750,700,650,600,2000},{700,650,600,550,500,2000},{580,530,480,430,380,2000}},
	{{5,6,7,8,9,5000},{5,6,7,8,9,5000},{6,7,8,9,10,5000}},
	{{2400,2150,1900,1650,1400,4000},{1800,1550,1300,1050,800,4000},{1200,1050,800,650,500,4000}},
	{{900,850,800,750,700,3500},{750,700,650,600,550,3500},{620,570,520,470,420,3500}},
};
  
/**
 * One entry per StarScore row, indexed the same way.
 */
public static final int[] ResultType={
	0,0,0,0,1,
	0,0,0,0,0,
	0,0,0,0,1,
	0,0,1,0,0,
	0,0,0,1,0,
	1,0,1,0,0
};

public static final int UNIT_COUNT=9;
public static final int UNIT_MS=0;
public static final int UNIT_PIXELS=1;
public static final int UNIT_S=2;
public static final int UNIT_TICKETS=3;
public static final int UNIT_CAR=4;
public static final int UNIT_RING=5;
public static final int UNIT_BALLON=6;
public static final int UNIT_MOSQUITO=7;
public static final int UNIT_RAINDROP=8;


/**
 * Per-stage column into a ResultUnitList row, indexed like StarScore. Values go up to 9, and every
 * row has 11 entries.
 */
public static final int[] ResultUnitType={
	0,1,0,2,3,
	2,2,0,0,0,
	2,2,0,2,7,
	0,2,8,0,2,
	2,2,2,9,0,
	6,2,5,2,2
};

/**
 * Rows are picked by the fontsize argument and columns by unit type. Column 10 is the separator
 * mark that TimeShow and CurTimeShow draw between digits, and row 2 repeats one image in every
 * column.
 */
public static final int[][] ResultUnitList={
	{
		R.drawable.act_result_ui0200,
		R.drawable.act_result_ui0201,
		R.drawable.act_result_ui0202,
		R.drawable.act_result_ui0203,
		R.drawable.act_result_ui0204,
		R.drawable.act_result_ui020f,
		R.drawable.act_result_ui0210,
		R.drawable.act_result_ui0211,
		R.drawable.act_result_ui0212,
		R.drawable.act_result_ui0205,
		R.drawable.act_result_ui0206
	},
	{
		R.drawable.act_result_ui0207,
		R.drawable.act_result_ui0208,
		R.drawable.act_result_ui0209,
		R.drawable.act_result_ui020a,
		R.drawable.act_result_ui020b,
		R.drawable.act_result_ui0216,
		R.drawable.act_result_ui0213,
		R.drawable.act_result_ui0214,
		R.drawable.act_result_ui0215,
		R.drawable.act_result_ui020c,
		R.drawable.act_result_ui020d
	},
	{
		R.drawable.act_result_ui020e,
		R.drawable.act_result_ui020e,
		R.drawable.act_result_ui020e,
		R.drawable.act_result_ui020e,
		R.drawable.act_result_ui020e,
		R.drawable.act_result_ui020e,
		R.drawable.act_result_ui020e,
		R.drawable.act_result_ui020e,
		R.drawable.act_result_ui020e,
		R.drawable.act_result_ui020e,
		R.drawable.act_result_ui020e
	}
};


// COUNTER FUNCTION

public static long mStartTime;
public static long mCurTime;
public static long mCountTime;
/**
 * Total milliseconds spent paused since InitTime, subtracted from the elapsed time.
 */
public static long mPauseDelayTime;
/**
 * Wall-clock time of the last TimePause; TimeResume measures the pause from it.
 */
public static long mPauseBegTime;


/**
 * mCurHighScore is -1 after Initialize, and any value of 0 or less makes GameTitle draw a
 * placeholder instead of a number.
 */
public static int mCurScore;
public static int mCurHighScore;


public static int mGameLevel;
public static int mGameDifficult;
public static int mGameQuitType;

public static final int ALIGN_LEFT=0;
public static final int ALIGN_RIGHT=1;
public static final int ALIGN_CENTER=2;

public static final int VIEWSPEED=75;
/**
 * While true, Pause draws the overlay and handles its buttons instead of checking for a new pause.
 */
public static boolean mGamePause;
public static final int GAMEPAUSEBTNXVAL=304;
public static final int GAMEPAUSEBTNYVAL=20;
public static final int GAMETITLENUMXVAL=300;


/**
 * Resets the selection and control state. Setting mCurHighScore to -1 stops GameTitle from showing
 * a score until a real one is set.
 */
public static void Initialize()
{
mGameLevel=0;
mGameDifficult=0;
mGameQuitType=0;
mCurHighScore=-1;
mGameCtrl=0;
mStageMenuIcoXVal=0;
}

/**
 * Value starIdx (0-5) of the current stage and difficulty. mGameLevel must be 0-8, because
 * StageIndex has 9 entries.
 */
public static int GetStarScore(int starIdx)
{
	return StarScore[GetCurLevel()][mGameDifficult][starIdx];
}

public static int GetCurLevel()
{
	return StageIndex[mGameLevel]; 
}

/**
 * Out-of-range indices of 9 or more fall back to stage 0; a negative index is not guarded and
 * would throw.
 */
public static int GetLevel(int index)
{
	return index<TOTALLEVEL?StageIndex[index]:0;
}

public static final Random m_random=new Random();
/**
 * nextInt already returns 0..Ran-1, so the % leaves it unchanged. Ran must be positive, or nextInt
 * throws IllegalArgumentException.
 */
public static int Random(int Ran)
{
	return m_random.nextInt(Ran)%Ran;
}




/**
 * Must run before TimeRun or CauclateTime, since both subtract mStartTime and mPauseDelayTime.
 */
public static void InitTime()
{
	mStartTime=System.currentTimeMillis();
	mCurTime=mStartTime;
	mCountTime=0;
	mPauseDelayTime=0;
}

/**
 * Blocks for DelayTime calls of WaitBLK; a zero count returns at once.
 */
public static void DelayPro(int DelayTime)
{
	while(DelayTime!=0)
	{
		DelayTime--;
		C_OPhoneApp.cLib.WaitBLK();
	}
}

/**
 * Elapsed play time in milliseconds, without pauses. Example: start 1000, now 6000, paused 1500
 * gives mCountTime 3500. The difference is cast to int before Math.abs.
 */
public static void TimeRun()
{
	mCurTime=System.currentTimeMillis();
	mCountTime=Math.abs((int)(mCurTime-mStartTime-mPauseDelayTime));
	
}

/**
 * Same formula as TimeRun, but measured to a time the caller supplies instead of the current
 * clock.
 */
public static void CauclateTime(long time)
{
	mCountTime=Math.abs((int)(time-mStartTime-mPauseDelayTime));
}

/**
 * Must be paired with a later TimeResume; otherwise the pause length is never added to
 * mPauseDelayTime.
 */
public static void TimePause()
{
	 mPauseBegTime=System.currentTimeMillis();
}

/**
 * Adds the length of this pause, so later TimeRun results leave it out. Example: paused at 4000
 * and resumed at 5500 adds 1500.
 */
public static void TimeResume()
{
	mPauseDelayTime+=Math.abs(System.currentTimeMillis()-mPauseBegTime);
}

public static long GetCountTime()
{
	return mCountTime;
}
/**
 * Needs input_CHKTouchDown to have run this frame, and only a fresh TOUCHDOWN selects a key. Moves
 * and held touches leave mSelKey at -1.
 */
public static void ReadNumKeyBoard()
{
	mSelKey=-1;
	if((mTouchFlag&TOUCHDOWN)==TOUCHDOWN)
	{
		for(int i=0;i<10;i++)
		{
			int PosX=C_NUMPOSTBL[i][0];
			int PosY=C_NUMPOSTBL[i][1];
			// Strict comparisons, so a touch exactly on a key's edge selects nothing. That
			// includes the 0,0 point left by a touch-up in the same frame.
			if(mTouch_X> PosX&&mTouch_X< PosX+C_KEYBOARD_H&&mTouch_Y>PosY&&mTouch_Y<PosY+C_KEYBOARD_W)
			{
				mSelKey=i;
			}
		}

	}
}

/**
 * Call after ReadNumKeyBoard and after the game logic has read mSelKey, because this method resets
 * mSelKey to -1 for the next frame.
 */
public static void ShowNumKeyBoard()
{
	//show
	for(int i=0;i<10;i++)
	{
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(KEYBARDACTTBL[C_NUMIDXTBL[i]],C_NUMPOSTBL[i][0],C_NUMPOSTBL[i][1],0);
	}
	
	//show touch check pic
	if(mSelKey!=-1&&mGameCtrl==0)
	{
		// The highlight (KEYBARDACTTBL entry 10) is drawn over the selected slot with attribute 1,
		// and only while mGameCtrl is 0.
		for(int i=0;i<10;i++)
		{
			if(mSelKey==i)
			{
				C_OPhoneApp.cLib.getGameCanvas().WriteSprite(KEYBARDACTTBL[10],C_NUMPOSTBL[i][0],C_NUMPOSTBL[i][1],1);
			}
		}
	}
	mSelKey=-1;
}

public static void InitPub()
{
	mGameCtrl=0;
	mTouchFlag=0;
	mSelKey=-1;
}

/**
 * Tests the latest point stored by input_CHKTouchDown against sprite act drawn at (x, y), with the
 * same 16,16,16,16 arguments the pause buttons use.
 */
public static boolean chkTouchAct(int act,int x,int y)
{
	return C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(mTouch_X,mTouch_Y,16,16,16,16,act,x,y);
}

/**
 * Call once per frame, before any reader of mTouchFlag or mTouch_X/Y.
 */
public static void input_CHKTouchDown()
{
	//clear per-frame touch flags
		mTouchFlag&=~TOUCHDOWN;
		mTouchFlag&=~TOUCHMOVE;
		mTouchFlag&=~TOUCHUP;
		
		if(C_OPhoneApp.cLib.getInput().CHKTouchDown())
		{
			mTouchFlag|=ISTOUCH;//set touch enable
			mTouchFlag|=TOUCHDOWN;
			mTouch_X=C_OPhoneApp.cLib.getInput().GetTouchDownX();
			mTouch_Y=C_OPhoneApp.cLib.getInput().GetTouchDownY();
			
		}

		// Checked after the down event, so if both fire in one frame the move coordinates win.
		if(C_OPhoneApp.cLib.getInput().CHKTouchMove())
		{
			mTouchFlag|=ISTOUCH;//set touch enable
			mTouchFlag|=TOUCHMOVE;
			mTouch_X=C_OPhoneApp.cLib.getInput().GetTouchMoveX();
			mTouch_Y=C_OPhoneApp.cLib.getInput().GetTouchMoveY();
		}
		
		// Checked last, so a touch-up clears ISTOUCH and zeroes the point even when a down bit was
		// set in the same frame.
		if(C_OPhoneApp.cLib.getInput().CHKTouchUp())
		{
			mTouchFlag&=~ISTOUCH;//clear touch enable
			mTouchFlag|=TOUCHUP;
			mTouch_X=0;
			mTouch_Y=0;
		}
}




/**
 * Counts decimal digits, capped at 8: 0 gives 1 and 12,345,678,901 gives 8. A negative number also
 * gives 1.
 */
public static int CM_GetNumCount(long num)
{
	if(num<10)
		return 1;
	else if(num<100)
		return 2;
	else if(num<1000)
		return 3;
	else if(num<10000)
		return 4;
	else if(num<100000)
		return 5;
	else if(num<1000000)
		return 6;
	else if(num<10000000)
		return 7;
	else
		return 8;
}

/**
 * Draws num digit by digit with the sprites ACTPtr[0..9], advancing along y by NumWidth. Negative
 * numbers draw nothing, and an unknown Align draws nothing.
 */
public static void CM_PaintNum(long num,int x,int y,int NumWidth,int Attrib,int Align,int ACTPtr[])
{
	if(num<0)
		return ;
	
	int Count,Dec,Div,i,data;
	Count=CM_GetNumCount(num);
	switch(Align)
	{
		case CCPub.ALIGN_LEFT:
			// The loop leaves Dec=10^Count and Div=10^(Count-1), so the first digit taken is the
			// most significant. Example: num=345 gives Count 3, Dec 1000 and Div 100.
			Dec=100000000;
			Div=10000000;
			for(i=0;i<8-Count;i++)
			{
				Dec/=10;
				Div=Dec/10;
			}
			for(i=0;i<Count;i++)
			{
				// Takes one digit per pass: for 345 this gives 345%1000/100=3, then 45/10=4, then
				// 5. With more than 8 digits only the lowest 8 are drawn.
				data=(int)(num%Dec/Div);
				Dec/=10;
				Div=Dec/10;
		
				C_OPhoneApp.cLib.getGameCanvas().WriteSprite(ACTPtr[data],x,y,Attrib);
				y+=NumWidth;
			}
		break;
		// Draws the least significant digit first at y, then steps toward smaller y, so the number
		// ends at y. Example: 345 puts 5 at y, 4 at y-w and 3 at y-2w.
		case ALIGN_RIGHT:
			Dec=10;
			Div=1;
			for(i=0;i<Count;i++)
			{
				data=(int)(num%Dec/Div);
				Dec*=10;
				Div=Dec/10;
		
				C_OPhoneApp.cLib.getGameCanvas().WriteSprite(ACTPtr[data],x,y,Attrib);
				y-=NumWidth;
			}
		break;
		case ALIGN_CENTER:
			// Shifts back by half the distance between the first and last digit. Example: 3
			// digits, width 11 moves y back by 11, then drawing runs as in the left case.
			y-=((Count-1)*NumWidth)>>1;
			Dec=100000000;
			Div=10000000;
			for(i=0;i<8-Count;i++)
			{
				Dec/=10;
				Div=Dec/10;
			}
			for(i=0;i<Count;i++)
			{
				data=(int)(num%Dec/Div);
				Dec/=10;
				Div=Dec/10;
		
				C_OPhoneApp.cLib.getGameCanvas().WriteSprite(ACTPtr[data],x,y,Attrib);
				y+=NumWidth;
			}
		break;
			
	}
}


/**
 * Same digit walk as the overload above, but each digit moves diagonally. Left and center step x
 * by -NumWidth and y by +NumHeight, right steps the opposite way, and the center case only shifts
 * y.
 */
public static void CM_PaintNum(long num,int x,int y,int NumWidth,int NumHeight,int Attrib,int Align,int ACTPtr[])
{
	if(num<0)
		return ;
	
	int Count,Dec,Div,i,data;
	Count=CM_GetNumCount(num);
	switch(Align)
	{
		case ALIGN_LEFT:
			Dec=100000000;
			Div=10000000;
			for(i=0;i<8-Count;i++)
			{
				Dec/=10;
				Div=Dec/10;
			}
			for(i=0;i<Count;i++)
			{
				data=(int)(num%Dec/Div);
				Dec/=10;
				Div=Dec/10;
		
				C_OPhoneApp.cLib.getGameCanvas().WriteSprite(ACTPtr[data],x,y,Attrib);
				x-=NumWidth;
				y+=NumHeight;
			}
		break;
		case ALIGN_RIGHT:
			Dec=10;
			Div=1;
			for(i=0;i<Count;i++)
			{
				data=(int)(num%Dec/Div);
				Dec*=10;
				Div=Dec/10;
		
				C_OPhoneApp.cLib.getGameCanvas().WriteSprite(ACTPtr[data],x,y,Attrib);
				x+=NumWidth;
				y-=NumHeight;
			}
		break;
		case ALIGN_CENTER:
			y-=((Count-1)*NumHeight)>>1;
			Dec=100000000;
			Div=10000000;
			for(i=0;i<8-Count;i++)
			{
				Dec/=10;
				Div=Dec/10;
			}
			for(i=0;i<Count;i++)
			{
				data=(int)(num%Dec/Div);
				Dec/=10;
				Div=Dec/10;
		
				C_OPhoneApp.cLib.getGameCanvas().WriteSprite(ACTPtr[data],x,y,Attrib);
				x-=NumWidth;
				y+=NumHeight;
				
			}
		break;
			
	}
}


/**
 * Entries 0-4 are the five pause buttons. Entries 5 and 6 are the disabled images of buttons 3 and
 * 4, reached as i+2.
 */
private static int[] Pause_BTN_ACT={
	R.drawable.act_pause00,
	R.drawable.act_pause01,
	R.drawable.act_pause02,
	R.drawable.act_ui0300,
	R.drawable.act_ui0301,
	R.drawable.act_ui0302,
	R.drawable.act_ui0303
};


/**
 * {x, y} of each of the five pause buttons, in the same order as Pause_BTN_ACT.
 */
private static int[][] Pause_BTN_Val={
	{300,22},
	{235,55},
	{137,55},	
	{52,30},
	{52,92},
};

/**
 * Call every frame during play. It always draws the title bar; while paused it handles the overlay
 * and returns before the pause-entry checks, and otherwise it only watches for a pause request.
 */
public static void Pause()
{
	int i;
	GameTitle();
	 if(mGamePause)
	 {
		 C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_ui0200,160,240,6);
		 C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_pause03,320,0,7);

			for(i=0;i<5;i++)
			{
				switch(i)
				{
					// Sound and BGM each show the enabled image when on and the image at i+2 when
					// off.
					case 3://sound
						if(C_OPhoneApp.cLib.getMediaManager().GetSoundStatus())
							C_OPhoneApp.cLib.getGameCanvas().WriteSprite(Pause_BTN_ACT[i],Pause_BTN_Val[i][0],Pause_BTN_Val[i][1],7);
						else
							C_OPhoneApp.cLib.getGameCanvas().WriteSprite(Pause_BTN_ACT[i+2],Pause_BTN_Val[i][0],Pause_BTN_Val[i][1],7);
					break;
					case 4://BGM
						if(C_OPhoneApp.cLib.getMediaManager().GetMediaStatus())
							C_OPhoneApp.cLib.getGameCanvas().WriteSprite(Pause_BTN_ACT[i],Pause_BTN_Val[i][0],Pause_BTN_Val[i][1],7);
						else
							C_OPhoneApp.cLib.getGameCanvas().WriteSprite(Pause_BTN_ACT[i+2],Pause_BTN_Val[i][0],Pause_BTN_Val[i][1],7);
					break;	
					default:
							C_OPhoneApp.cLib.getGameCanvas().WriteSprite(Pause_BTN_ACT[i],Pause_BTN_Val[i][0],Pause_BTN_Val[i][1],7);
				}
			}
					
		 
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_pause04,160,310,7);
			
			
		 // The back key resumes as well as pausing below. ReadTouch drops the pending touch so the resume
		 // input is not also seen as a game tap.
		 if(C_OPhoneApp.cLib.getInput().CHKUpKey(KeyEvent.KEYCODE_BACK))
		 {
			mGameCtrl=0;
			mGamePause=false;
			TimeResume();
			C_OPhoneApp.cLib.getInput().ReadTouch();
			return ;
		 }
		 
		if(C_OPhoneApp.cLib.getInput().CHKTouchDown())
		 {
			int X=C_OPhoneApp.cLib.getInput().GetTouchDownX();
			int Y=C_OPhoneApp.cLib.getInput().GetTouchDownY();
		
			for(i=0;i<5;i++)
			{
				// The hit test always uses the enabled image of each button, even when the
				// disabled image is on screen.
				if(C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(X,Y,16,16,16,16,Pause_BTN_ACT[i],Pause_BTN_Val[i][0],Pause_BTN_Val[i][1]))
				{
					switch(i)
					{
						case 0:
							mGameCtrl=0;
							mGamePause=false;
							TimeResume();
						break;
						// Retry clears the pause without TimeResume, so that pause's length is not
						// added to mPauseDelayTime.
						case 1:
							mGameCtrl=GAMERETRY;
							mGamePause=false;
						break;
						case 2:
							mGameCtrl=GAMEEXIT;
							mGamePause=false;
							C_OPhoneApp.cLib.getMessageMgr().SendMessage(CCMsg.MENU,0,0,0,0,0);

						break;
						// Any playing sounds are stopped before sound is switched off. The new
						// setting is then saved through the record.
						case 3:
							if(C_OPhoneApp.cLib.getMediaManager().GetSoundStatus())
							{
								CCMedia.StopAllSound();
							}

							C_OPhoneApp.cLib.getMediaManager().SetSoundEnable(!C_OPhoneApp.cLib.getMediaManager().GetSoundStatus());
							CCSecond.cRecord.SaveRecord();
						break;			
						// Turning music off stops it first; turning it on enables media first and
						// then starts the in-stage BGM. Both paths save the record.
						case 4:
							if(C_OPhoneApp.cLib.getMediaManager().GetMediaStatus())
							{
								CCMedia.StopMusic();
								C_OPhoneApp.cLib.getMediaManager().SetMediaEnable(!C_OPhoneApp.cLib.getMediaManager().GetMediaStatus());
							}
							else
							{
								C_OPhoneApp.cLib.getMediaManager().SetMediaEnable(!C_OPhoneApp.cLib.getMediaManager().GetMediaStatus());
								CCMedia.PlayBGM_Instage();
							}
							CCSecond.cRecord.SaveRecord();
						break;	
					}
					// Consumes the touch and returns, so at most one button acts per frame.
					C_OPhoneApp.cLib.getInput().ReadTouch();
					CCMedia.PlaySFX_Click();
					return;
				}
			}
		 }
		 // Paused frames end here, so the pause-entry checks below never run while paused.
		 return ;
	 }
	 
	 // Either the back key or a tap on the title-bar pause button enters pause and starts timing the
	 // pause.
	 if(C_OPhoneApp.cLib.getInput().CHKUpKey(KeyEvent.KEYCODE_BACK))
	 {
		mGameCtrl=CCPub.GAMEPAUSE;
		mGamePause=true;
		TimePause();
		CCMedia.PlaySFX_Click();
	 }

	 
	 if(C_OPhoneApp.cLib.getInput().CHKTouchDown())
	 {
		int X=C_OPhoneApp.cLib.getInput().GetTouchDownX();
		int Y=C_OPhoneApp.cLib.getInput().GetTouchDownY();
		if(C_OPhoneApp.cLib.getGameCanvas().CHKACTTouch(X,Y,16,16,16,16,R.drawable.act_ui010c,GAMEPAUSEBTNXVAL,GAMEPAUSEBTNYVAL))
		{
			mGameCtrl=CCPub.GAMEPAUSE;
			mGamePause=true;
			TimePause();
			CCMedia.PlaySFX_Click();
		}
	}
}

public static boolean GetPauseStatus()
{
	return mGamePause;
}

//STAR
public static void OnDrawStar(int resid,int num,int x,int y,int width,int align,int attrib)
{
	int i;
	// Draws num copies of resid spaced by width along y, and nothing when num is 0 or less. Right
	// alignment draws backward from y; an unknown alignment draws nothing.
	if(num > 0)
	{
		switch(align)
		{
			case ALIGN_LEFT:	break;
			case ALIGN_RIGHT:
				for(i=num-1;i>=0;i--)
				{
					C_OPhoneApp.cLib.getGameCanvas().WriteSprite(resid,x,y,attrib);
					y -= width;
				}
			return;
			case ALIGN_CENTER:
				// Unlike CM_PaintNum, this subtracts half of width*num, not (num-1). Example: 3
				// stars of width 20 start 30 before y.
				y-=((width*num)>>1);
			break;
			default:return;
		}
		for(i=0;i<num;i++)
		{
			C_OPhoneApp.cLib.getGameCanvas().WriteSprite(resid,x,y,attrib);
			y += width;
		}
	}
}


/**
 * Draws the title bar: the pause button, then "level / total" from y=110, then the high score and
 * its unit from y=386. Example: mGameLevel 0 puts "1" at 110, the separator at 121 and "9" at 132.
 */
public static void GameTitle()
{
	int Y=0;
	
	C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_ui0100,GAMETITLENUMXVAL+20,0,0);
	C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_ui010c,GAMEPAUSEBTNXVAL,GAMEPAUSEBTNYVAL,0);
	
	
	//Level
	Y=110;
	final int FontWidth =  11;
	CCPub.CM_PaintNum(mGameLevel+1,GAMETITLENUMXVAL,Y,FontWidth,0,CCPub.ALIGN_LEFT,CCGameWin.ScoreNum00);
	Y+=CCPub.CM_GetNumCount(mGameLevel+1)*FontWidth;
	
	C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_ui010b,GAMETITLENUMXVAL,Y,0);
	Y+=FontWidth;
	
	CCPub.CM_PaintNum(TOTALLEVEL,GAMETITLENUMXVAL,Y,FontWidth,0,CCPub.ALIGN_LEFT,CCGameWin.ScoreNum00);
	Y=386;
	
	
	//UNIT
	final int OFFSET_WORDWIDTH  =  FontWidth-2;
	// No positive high score yet (for example -1 after Initialize): a single sprite is drawn
	// instead of a number and unit.
	if(mCurHighScore<=0)
	{
		C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_gamewin_ui000a,GAMETITLENUMXVAL,Y,6);
		
	}
	else			
	{
		// Timed stages show the score through TimeShow, with markswidth 7 (9-2), and advance Y
		// past what it drew.
		if(GetUnitType()==CCPub.UNIT_S)
			Y+=TimeShow(mCurHighScore,GAMETITLENUMXVAL,Y,FontWidth,OFFSET_WORDWIDTH-2,0,0,CCGameWin.ScoreNum00);
		else
		{
			if(mCurHighScore>0)
			{ 
				CM_PaintNum(mCurHighScore,GAMETITLENUMXVAL,Y,FontWidth,0,CCPub.ALIGN_LEFT,CCGameWin.ScoreNum00);
				Y+=CM_GetNumCount(mCurHighScore)*FontWidth+2;
			}else{
				CM_PaintNum(0,GAMETITLENUMXVAL,Y,FontWidth,0,CCPub.ALIGN_LEFT,CCGameWin.ScoreNum00);
				Y+=11;
			}
				
		}
		// The unit image always comes from size row 0, next to the score.
		CCPub.OnDrawResultUint(0,CCPub.GetUnitType(),GAMETITLENUMXVAL,Y,0);
	}
}

/**
 * Takes time in milliseconds and draws two digits of seconds, the separator, then tenths and
 * hundredths. Example: 12345 gives 1, 2, separator, 3, 4; from 100000 up the seconds wrap.
 */
public static void CurTimeShow(int time)
{
	int Y=186;
	final int FontWidth =  11;
	// For mGameLevel 9 and above, the block moves 5 further along y (11>>1).
	if(mGameLevel>=9)Y+=(FontWidth>>1);

	C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_ui0001,GAMETITLENUMXVAL-3,Y,0);
	Y+=20;
				
	C_OPhoneApp.cLib.getGameCanvas().WriteSprite(CCGameWin.ScoreNum00[time/10000%10],GAMETITLENUMXVAL-1,Y,0);
	Y+=FontWidth;
				
	C_OPhoneApp.cLib.getGameCanvas().WriteSprite(CCGameWin.ScoreNum00[time/1000%10],GAMETITLENUMXVAL-1,Y,0);
	Y+=FontWidth - 2;
	
	C_OPhoneApp.cLib.getGameCanvas().WriteSprite(CCPub.ResultUnitList[0][10],GAMETITLENUMXVAL-1,Y,0);
	Y+=FontWidth;
				
	C_OPhoneApp.cLib.getGameCanvas().WriteSprite(CCGameWin.ScoreNum00[time/100%10],GAMETITLENUMXVAL-1,Y,0);
	Y+=FontWidth;
	
	C_OPhoneApp.cLib.getGameCanvas().WriteSprite(CCGameWin.ScoreNum00[time/10%10],GAMETITLENUMXVAL-1,Y,0);
}

/**
 * Blinks the sprite: it is drawn while getVBLCount()%16 is 0-7 and hidden for 8-15.
 */
public static void TapGameStart(int x)
{
	if((C_OPhoneApp.cLib.getVBLCount()%16)<8)
	C_OPhoneApp.cLib.getGameCanvas().WriteSprite(R.drawable.act_ui0000,x,240,1);
}


/**
 * fontsize picks the ResultUnitList row (0-2) and unit the column (0-10).
 */
public static void OnDrawResultUint(int fontsize,int unit,int x,int y,int attrib)
{
	C_OPhoneApp.cLib.getGameCanvas().WriteSprite(ResultUnitList[fontsize][unit],x,y,attrib);
}


/**
 * Reads the unit column for the current stage, so mGameLevel must be 0-8.
 */
public static int GetUnitType()
{
	return ResultUnitType[GetCurLevel()];
}



/**
 * Takes time in milliseconds. It draws whole seconds, the separator, then the tenths and
 * hundredths digits, and returns how far along y it advanced.
 */
public static int TimeShow(int time,int x,int y,int width,int markswidth,int fontsize,int attrib,int sprt[])
{
	int beg = y;
	CM_PaintNum(time/1000,x,y,width,attrib,ALIGN_LEFT,sprt);
	// Pulls the separator back by markswidth/4. Example: 12345, width 11, markswidth 7 puts "12"
	// at 0, the separator at 21 (22-1), 3 at 32 and 4 at 43, and returns 54.
	y+=(CM_GetNumCount(time/1000)*width-(markswidth>>2));
	C_OPhoneApp.cLib.getGameCanvas().WriteSprite(ResultUnitList[fontsize][10],x,y,attrib);
	y+=width;
	C_OPhoneApp.cLib.getGameCanvas().WriteSprite(sprt[time%1000/100],x,y,attrib);
	y+=width;
	C_OPhoneApp.cLib.getGameCanvas().WriteSprite(sprt[time%100/10],x,y,attrib);
	y+=width;
	return y - beg;
}


}
