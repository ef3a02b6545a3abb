/*
 * All four bounds are inclusive.
 */
package oms.GameEngine;

/**
 * Stands in for the engine library the game was written against, written from the game's calls:
 * the range test behind the hit tests.
 */
public class GameMath
{
	/**
	 * True when pos lies in the span from centre - hitLow - lowMargin to centre + hitHigh + highMargin.
	 */
	public static boolean CHKTouch(int lowMargin, int pos, int highMargin, int hitLow, int centre, int hitHigh)
	{
		return centre - hitLow - lowMargin <= pos && pos <= centre + hitHigh + highMargin;
	}
}
