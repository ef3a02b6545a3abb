/*
 * Checks CCRecord's save file: each test builds a fresh engine and an empty record. loaded()
 * replaces CCSecond.cRecord with a new record read from the file, so the asserts see only what was
 * saved. The Lock getters return true for an open difficulty or stage.
 */
package com.Veltabex.game.Second001_Lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileOutputStream;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Progress: CCRecord's save file in its current and older layout, and the unlocks it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest
{
	private Context	app;

	@Before
	public void engine()
	{
		app = RuntimeEnvironment.getApplication();
		new C_OPhoneApp(app);
		CCSecond.cRecord = new CCRecord();
	}
	private static CCRecord loaded()
	{
		CCSecond.cRecord = new CCRecord();
		CCSecond.cRecord.LoadRecord();
		return CCSecond.cRecord;
	}

	@Test
	public void recordsAndSwitchesSurviveASaveAndLoad()
	{
		CCRecord rec = loaded();
		assertTrue(rec.GetDifficultLock(0) && !rec.GetDifficultLock(1));
		assertEquals(-1, rec.GetStageScore(0, 0));
		rec.UpdateRecord(2, 4, 123456, (byte)3);
		rec.UnlockDifficult(2);
		C_OPhoneApp.cLib.getMediaManager().SetMediaEnable(false);
		rec.SaveRecord();

		// A new engine is built before loading, so the switch values read back come through the
		// file.
		new C_OPhoneApp(app);
		rec = loaded();
		assertEquals(123456, rec.GetStageScore(2, 4));
		assertEquals(3, rec.GetStageStarNum(2, 4));
		assertTrue(rec.GetDifficultLock(2) && rec.GetStageLock(2, 0));
		assertFalse(rec.GetStageLock(2, 4));
		assertFalse(C_OPhoneApp.cLib.getMediaManager().GetMediaStatus());
		assertTrue(C_OPhoneApp.cLib.getMediaManager().GetSoundStatus());
	}

	@Test
	public void olderLayoutWithoutTheVersionByteLoads() throws Exception
	{
		// Six header bytes, then 3 difficulties of 9 stages at 6 bytes each; difficulty 1, stage 2
		// starts at 6 + 54 + 12 = 72.
		byte[] old = new byte[6 + 9 * 6 * 3];
		old[0] = 0;						// music off
		old[1] = 1;						// sound on
		old[2] = 1;						// full-version tip
		old[3] = 1;						// difficulties 0 and 1 open
		old[4] = 1;
		// old[5] stays 0, so difficulty 2 stays closed.
		int stage = 6 + 54 + 6 * 2;		// difficulty 1, stage 2
		old[stage] = 1;
		old[stage + 1] = 4;
		// The score is little-endian: 0x2C + 0x01 × 256 = 300.
		old[stage + 2] = 0x2C;
		old[stage + 3] = 0x01;
		try(FileOutputStream out = app.openFileOutput("Second001.ini", Context.MODE_PRIVATE))
		{
			out.write(old);
		}
		CCRecord rec = loaded();
		assertFalse(C_OPhoneApp.cLib.getMediaManager().GetMediaStatus());
		assertTrue(C_OPhoneApp.cLib.getMediaManager().GetSoundStatus());
		assertTrue(rec.mFullVersionTip);
		assertTrue(rec.GetDifficultLock(1) && !rec.GetDifficultLock(2));
		assertTrue(rec.GetStageLock(1, 2));
		assertEquals(4, rec.GetStageStarNum(1, 2));
		assertEquals(300, rec.GetStageScore(1, 2));
		// the first stage of an open difficulty is open whatever the file says
		assertTrue(rec.GetStageLock(1, 0));
		assertFalse(rec.GetStageLock(2, 0));
	}

	@Test
	public void nextDifficultyOpensPastThirtyFiveStars()
	{
		CCRecord rec = loaded();
		// Seven stages at 5 stars make 35, not enough; one more star on stage 7 makes 36 and opens
		// difficulty 1, which a fresh load still shows.
		for(int level = 0; level < 7; level++)
			rec.UpdateRecord(0, level, 100, (byte)5);
		assertFalse(rec.GetDifficultLock(1));
		rec.UpdateRecord(0, 7, 100, (byte)1);
		assertTrue(rec.GetDifficultLock(1));
		assertTrue(loaded().GetDifficultLock(1));
		assertFalse(CCSecond.cRecord.GetDifficultLock(2));
	}
}
