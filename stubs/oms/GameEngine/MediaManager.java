package oms.GameEngine;

import java.util.HashMap;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Stands in for the engine library the game was written against, written from the game's calls:
 * sounds and music on channels, each kind with its switch. Both play through one SoundPool, music
 * looped where asked.
 */
public class MediaManager
{
	private final Context					mContext;
	private SoundPool						mPool;
	private final HashMap<Integer, Integer>	mLoaded			= new HashMap<Integer, Integer>();
	// Per channel: the stream playing and the raw resource behind it.
	private int[]							mSoundStream, mSoundRes, mMediaStream;
	private boolean							mSoundEnable	= true;
	private boolean							mMediaEnable	= true;

	MediaManager(Context context)
	{
		mContext = context;
	}

	/**
	 * soundChannels channels of sound and mediaChannels of music.
	 */
	public void Init(int soundChannels, int mediaChannels)
	{
		mPool = new SoundPool.Builder()
			.setMaxStreams(soundChannels + mediaChannels)
			.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
			.build();
		mSoundStream	= new int[soundChannels];
		mSoundRes		= new int[soundChannels];
		mMediaStream	= new int[mediaChannels];
	}
	private synchronized int Load(int res)
	{
		Integer id = mLoaded.get(res);
		if(id == null)
		{
			id = mPool.load(mContext, res, 1);
			mLoaded.put(res, id);
		}
		return id;
	}
	public void addSound(int res)
	{
		Load(res);
	}

	public synchronized void CH_SoundPlay(int channel, int res)
	{
		if(!mSoundEnable)
			return;
		CH_SoundStop(channel);
		mSoundStream[channel]	= mPool.play(Load(res), 1.0f, 1.0f, 1, 0, 1.0f);
		mSoundRes[channel]		= res;
	}
	public synchronized void CH_SoundStop(int channel)
	{
		if(mSoundStream[channel] != 0)
			mPool.stop(mSoundStream[channel]);
		mSoundStream[channel]	= 0;
		mSoundRes[channel]		= 0;
	}
	/**
	 * Stops the sound wherever it plays.
	 */
	public synchronized void soundStop(int res)
	{
		for(int i = 0; i < mSoundRes.length; i++)
		{
			if(mSoundRes[i] == res)
				CH_SoundStop(i);
		}
	}

	public synchronized void CH_MediaPlay(int channel, int res, boolean loop)
	{
		if(!mMediaEnable)
			return;
		CH_MediaStop(channel);
		mMediaStream[channel] = mPool.play(Load(res), 1.0f, 1.0f, 2, loop ? -1 : 0, 1.0f);
	}
	public synchronized void CH_MediaStop(int channel)
	{
		if(mMediaStream[channel] != 0)
			mPool.stop(mMediaStream[channel]);
		mMediaStream[channel] = 0;
	}
	public synchronized boolean CH_MediaIsPlaying(int channel)
	{
		return mMediaStream[channel] != 0;
	}

	public synchronized void SetSoundEnable(boolean enable)
	{
		mSoundEnable = enable;
	}
	public synchronized boolean GetSoundStatus()
	{
		return mSoundEnable;
	}
	public synchronized void SetMediaEnable(boolean enable)
	{
		mMediaEnable = enable;
	}
	public synchronized boolean GetMediaStatus()
	{
		return mMediaEnable;
	}

	/**
	 * 0 raises the music volume, 1 lowers it.
	 */
	public void SetSystemVolume(int direction)
	{
		AudioManager audio = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction == 0 ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}

	synchronized void Pause()
	{
		if(mPool != null)
			mPool.autoPause();
	}
	synchronized void Resume()
	{
		if(mPool != null)
			mPool.autoResume();
	}
	public synchronized void release()
	{
		mPool.release();
		mLoaded.clear();
	}
}
