/*
 * read loops until buf is full or the file ends; read, write and close errors are printed, never
 * thrown.
 */
package oms.GameEngine;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Context;

/**
 * Stands in for the engine library the game was written against, written from the game's calls:
 * reads and writes the app's private files.
 */
public class DataAccess
{
	private FileInputStream		mIn;
	private FileOutputStream	mOut;

	/**
	 * False when the app has no file of that name.
	 */
	public boolean OpenInputFile(Context context, String name)
	{
		try
		{
			mIn = context.openFileInput(name);
			return true;
		}
		catch(IOException e)
		{
			return false;
		}
	}
	/**
	 * Fills buf from the file as far as the file goes; returns the bytes read.
	 */
	public int read(byte[] buf)
	{
		int total = 0;
		try
		{
			int n;
			while(total < buf.length && (n = mIn.read(buf, total, buf.length - total)) > 0)
				total += n;
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		return total;
	}
	public void CloseInputFile()
	{
		try
		{
			mIn.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		mIn = null;
	}
	public boolean OpenOutFile(Context context, String name)
	{
		try
		{
			mOut = context.openFileOutput(name, Context.MODE_PRIVATE);
			return true;
		}
		catch(IOException e)
		{
			return false;
		}
	}
	public void write(byte[] buf)
	{
		try
		{
			mOut.write(buf);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	public void CloseOutputFile()
	{
		try
		{
			mOut.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		mOut = null;
	}
}
