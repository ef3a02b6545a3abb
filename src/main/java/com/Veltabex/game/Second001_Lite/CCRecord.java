/*
 * Keeps each difficulty's stage unlock flags, star counts and best scores, plus difficulty unlock
 * flags and a full-version flag, and stores them as one fixed-length byte file. LoadRecord reads
 * the file and picks a decoder by its first byte, or writes a default file when the file cannot be
 * opened. SaveRecord always writes the newer layout, after unlocking further difficulties from
 * star totals. UpdateRecord saves after every change, so memory and file stay in step.
 */
package com.Veltabex.game.Second001_Lite;

import oms.GameEngine.DataAccess;

public class CCRecord 
{
	/**
	 * Inner (non-static) class, so its Initizlize can clear the outer mFullVersionTip; there is
	 * one instance per difficulty, and its arrays are indexed by stage.
	 */
	private class CCRecordInfo
	{
		public boolean[]	mLock							= new boolean[CCPub.TOTALLEVEL];
		public byte[]		mStarNum						= new byte[CCPub.TOTALLEVEL];
		public int[]		mScore							= new int[CCPub.TOTALLEVEL];
	
		public CCRecordInfo()
		{
			Initizlize();
		}
		
		public void Initizlize()
		{
			for(int i=0;i<CCPub.TOTALLEVEL;i++)
			{
				mLock[i]		= false;
				mStarNum[i]		= 0;
				mScore[i]		= -1;
			}
			mLock[0]			= true;
			mFullVersionTip		= false;
		}
	};
	
	public	static final int VERSION1_1	= 253;
	
	private static final String FILENAME		= "Second001.ini";
	private static final int APPVERSION			= 0;
	private static final int MUSICSTATUS		= APPVERSION+1;
	private static final int SOUNDSTATUS		= MUSICSTATUS+1;
	private static final int BUYFULL			= SOUNDSTATUS+1;
	private static final int DIFFICULTLOCK		= BUYFULL+1;
	/**
	 * File layout: byte 0 is the version, 1 music, 2 sound, 3 the full-version flag, then one lock
	 * byte per difficulty; stage records start at SAVEINFOBEG.
	 */
	private static final int SAVEINFOBEG		= DIFFICULTLOCK+CCPub.TOTALDIFFICULT;
	private static final int STAGELOCK			= 0;
	private static final int STAGESTARTNUM		= STAGELOCK+1;
	private static final int STAGESCORE			= STAGESTARTNUM+1;
	private static final int STAGEDATALEN		= STAGESCORE+4;
	/**
	 * Each stage record is 6 bytes (lock, stars, 4-byte little-endian score), and difficulty i's
	 * block starts at SAVEINFOBEG + i*TOTALLEVEL*6.
	 */
	private static final int SAVEBUFFLEN		= SAVEINFOBEG+(CCPub.TOTALLEVEL*STAGEDATALEN)*CCPub.TOTALDIFFICULT;
	
	public	CCRecordInfo[]	cRecordInfo;
	public	boolean[]		mLock;
	/**
	 * Unlocked-stage count per difficulty; UnlockStage uses it as the index of the next stage to
	 * open.
	 */
	public	int[]			mUnlockStageNum;
	public	boolean			mFullVersionTip;
	
	public CCRecord()
	{
		MallocRecordBuff();
	}
	
	private void MallocRecordBuff()
	{
		cRecordInfo			= null;
		cRecordInfo			= new CCRecordInfo[CCPub.TOTALDIFFICULT];
		mUnlockStageNum		= null;
		mUnlockStageNum		= new int[CCPub.TOTALDIFFICULT];
		mLock				= null;
		mLock				= new boolean[CCPub.TOTALDIFFICULT];
		for(int i=0;i<CCPub.TOTALDIFFICULT;i++)
		{
			cRecordInfo[i]= new CCRecordInfo();
			mLock[i]	  = false;
		}
	}
	
	/**
	 * Resets stage data, then recounts unlocked stages, which is 1 per difficulty because only
	 * stage 0 stays open; difficulty 0 is opened and other difficulty flags keep their values.
	 */
	public void Initizlize()
	{
		for(int i=0;i<CCPub.TOTALDIFFICULT;i++)
		{
			mUnlockStageNum[i] = 0;
			cRecordInfo[i].Initizlize();
			for(int j=0;j<CCPub.TOTALLEVEL;j++)
			{
				if(cRecordInfo[i].mLock[j])
					mUnlockStageNum[i]++;
			}
		}
		mLock[0]	= true;
	}
	
	public void LoadRecord()
	{
		DataAccess userData			= new DataAccess();
		if(userData.OpenInputFile(C_OPhoneApp.cLib.getMContext(), FILENAME))
		{
			byte[] saveInfo			= new byte[SAVEBUFFLEN];
			userData.read(saveInfo);
			// The stored byte is signed, so 253 must be cast to match; any other value, including
			// files with no version byte, goes to the V1_0 decoder.
			switch(saveInfo[APPVERSION])
			{
			case (byte)VERSION1_1:
				LoadRecord_V1_1(saveInfo);break;
			default:
				LoadRecord_V1_0(saveInfo);break;
			}
			// Opens stage 0 in every unlocked difficulty, which covers a difficulty that
			// SaveRecord unlocked without opening its first stage.
			for(int i=0;i<CCPub.TOTALDIFFICULT;i++)
			{
				if(mLock[i])
				{
					for(int j=0;j<1;j++)
						cRecordInfo[i].mLock[j]	= true;
				}
			}
			saveInfo				= null;
			userData.CloseInputFile();
			return;
		}
		// No readable file: start from defaults and write them out, so the next launch finds a
		// file.
		Initizlize();
		SaveRecord();
	}
	
	// Old saves have no version byte, so every field sits one byte earlier
	public void LoadRecord_V1_0(byte[] saveInfo)
	{
		if(saveInfo[MUSICSTATUS-1]==1)
			C_OPhoneApp.cLib.getMediaManager().SetMediaEnable(true);
		else
			C_OPhoneApp.cLib.getMediaManager().SetMediaEnable(false);
		if(saveInfo[SOUNDSTATUS-1]==1)
			C_OPhoneApp.cLib.getMediaManager().SetSoundEnable(true);
		else
			C_OPhoneApp.cLib.getMediaManager().SetSoundEnable(false);
		for(int i=0;i<CCPub.TOTALDIFFICULT;i++)
			mLock[i]			= saveInfo[DIFFICULTLOCK-1+i]==1?true:false; 
		mFullVersionTip			= saveInfo[BUYFULL-1]==1?true:false;
		for(int i=0;i<CCPub.TOTALDIFFICULT;i++)
		{
			int Beg				= SAVEINFOBEG-1+i*(STAGEDATALEN*CCPub.TOTALLEVEL);
			mUnlockStageNum[i]	= 0; 
			for(int j=0;j<CCPub.TOTALLEVEL;j++)
			{
				cRecordInfo[i].mLock[j]		= saveInfo[Beg+j*STAGEDATALEN+STAGELOCK]==1?true:false;
				if(cRecordInfo[i].mLock[j])
					mUnlockStageNum[i]++;
				cRecordInfo[i].mStarNum[j]	= saveInfo[Beg+j*STAGEDATALEN+STAGESTARTNUM];
				cRecordInfo[i].mScore[j]	= GetBufferData(saveInfo,Beg+j*STAGEDATALEN+STAGESCORE);
			}
		}
	}
	
	public void LoadRecord_V1_1(byte[] saveInfo)
	{
		if(saveInfo[MUSICSTATUS]==1)
			C_OPhoneApp.cLib.getMediaManager().SetMediaEnable(true);
		else
			C_OPhoneApp.cLib.getMediaManager().SetMediaEnable(false);
		if(saveInfo[SOUNDSTATUS]==1)
			C_OPhoneApp.cLib.getMediaManager().SetSoundEnable(true);
		else
			C_OPhoneApp.cLib.getMediaManager().SetSoundEnable(false);
		for(int i=0;i<CCPub.TOTALDIFFICULT;i++)
			mLock[i]			= saveInfo[DIFFICULTLOCK+i]==1?true:false; 
		// Difficulty 0 is forced open whatever the file holds.
		mLock[0]				= true;
		mFullVersionTip			= saveInfo[BUYFULL]==1?true:false;
		for(int i=0;i<CCPub.TOTALDIFFICULT;i++)
		{
			int Beg				= SAVEINFOBEG+i*(STAGEDATALEN*CCPub.TOTALLEVEL);
			mUnlockStageNum[i]	= 0; 
			for(int j=0;j<CCPub.TOTALLEVEL;j++)
			{
				cRecordInfo[i].mLock[j]		= saveInfo[Beg+j*STAGEDATALEN+STAGELOCK]==1?true:false;
				if(cRecordInfo[i].mLock[j])
					mUnlockStageNum[i]++;
				cRecordInfo[i].mStarNum[j]	= saveInfo[Beg+j*STAGEDATALEN+STAGESTARTNUM];
				cRecordInfo[i].mScore[j]	= GetBufferData(saveInfo,Beg+j*STAGEDATALEN+STAGESCORE);
			}
		}
	}
	
	/**
	 * Encodes all state into a new buffer in the V1_1 layout and overwrites the file; if the file
	 * cannot be opened, nothing is written.
	 */
	public void SaveRecord() 
	{
		byte[] saveInfo				= new byte[SAVEBUFFLEN];
		saveInfo[APPVERSION]		= (byte) VERSION1_1;
		saveInfo[MUSICSTATUS]		= (byte) (C_OPhoneApp.cLib.getMediaManager().GetMediaStatus()?1:0);	
		saveInfo[SOUNDSTATUS]		= (byte) (C_OPhoneApp.cLib.getMediaManager().GetSoundStatus()?1:0);
		for(int i=0;i<CCPub.TOTALDIFFICULT;i++)
		{
			int Beg					= SAVEINFOBEG+i*(STAGEDATALEN*CCPub.TOTALLEVEL);
			for(int j=0;j<CCPub.TOTALLEVEL;j++)
			{
				saveInfo[Beg+j*STAGEDATALEN+STAGELOCK]		= (byte) (cRecordInfo[i].mLock[j]?1:0);
				saveInfo[Beg+j*STAGEDATALEN+STAGESTARTNUM]	= cRecordInfo[i].mStarNum[j];	
				IntToByte(saveInfo,Beg+j*STAGEDATALEN+STAGESCORE,cRecordInfo[i].mScore[j]);
			}
		}
		// This runs before the lock flags are copied into the buffer, so a newly opened difficulty
		// is stored in this same write. The star total must exceed the threshold strictly, and the
		// last difficulty has no successor, so the loop stops one short.
		for(int i=0;i<CCPub.TOTALDIFFICULT-1;i++)
		{
			if(mLock[i])
			{
				int totalStar			= CCPub.GetTotalStar(i);
				if(totalStar>CCPub.UnlockDifficultStarNum[i])
					UnlockDifficult(i+1);
			}
		}
		for(int i=0;i<CCPub.TOTALDIFFICULT;i++)
			saveInfo[DIFFICULTLOCK+i] = (byte) (mLock[i]?1:0);
		saveInfo[BUYFULL]			= (byte) (mFullVersionTip?1:0);	
		DataAccess userData			= new DataAccess();	
		if(userData.OpenOutFile(C_OPhoneApp.cLib.getMContext(), FILENAME)) 
		{
			userData.write(saveInfo);
			userData.CloseOutputFile();
		}
		saveInfo					= null;
	}
	
	/**
	 * Overwrites the score and stars even when they are lower than before, then saves.
	 */
	public void UpdateRecord(int difficult,int level,int score,byte startnum)
	{
		cRecordInfo[difficult].mScore[level]	= score;
		cRecordInfo[difficult].mStarNum[level]	= startnum;
		SaveRecord();
	}
	
	public void UnlockDifficult(int difficult)
	{
		mLock[difficult]	= true;
	}
	
	public boolean GetDifficultLock(int difficult)
	{
		return mLock[difficult];
	}
	
	public void UnlockStage(int difficult,int level)
	{
		// Goes on only when level is at least 1 and the previous stage has zero stars; level only
		// gates the call and does not choose which stage opens.
		if((level-1)<0||cRecordInfo[difficult].mStarNum[level-1]!=0)
			return;
		// Opens stage GetLevel(count) and bumps the count: a count of 3 opens GetLevel(3) and
		// becomes 4. Nothing happens once all TOTALLEVEL stages are counted.
		if(mUnlockStageNum[difficult]<CCPub.TOTALLEVEL)
			cRecordInfo[difficult].mLock[CCPub.GetLevel(mUnlockStageNum[difficult]++)] = true;
	}
	
	public boolean GetStageLock(int difficult,int level)
	{
		return cRecordInfo[difficult].mLock[level];
	}
	
	public byte GetStageStarNum(int difficult,int level)
	{
		return cRecordInfo[difficult].mStarNum[level];
	}
	
	public int GetStageScore(int difficult,int level)
	{
		return cRecordInfo[difficult].mScore[level];
	}
	
	private int GetBufferData(byte[] saveInfo,int offset)
	{
		int tmp,data = 0;
		for(int j=0;j<4;j++)
		{
			// Masking with 0xFF stops sign extension, so bytes 2C 01 00 00 give 300, and FF FF FF
			// FF sum to 0xFFFFFFFF, which is -1, the no-score default.
			tmp		= saveInfo[offset+j]&0x00FF; 
			data	+= tmp<<(j*8);
		}
		return data;
	}
	
	private void IntToByte(byte[] saveInfo,int offset,int data)
	{
		// The long mask widens data, and each masked byte is shifted down to bit 0 before the
		// cast; 300 is stored as 2C 01 00 00.
		long c=0xFF;
		for(int j=0;j<4;j++)
		{
			saveInfo[offset+j] = (byte) ((data&c)>>(j*8));
			c<<=8;
		}
	}
}
