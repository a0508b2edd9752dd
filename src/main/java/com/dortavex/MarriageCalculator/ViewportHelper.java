package com.dortavex.MarriageCalculator;

/**
 * Keeps the screen width the calculator was laid out for.
 */
public final class ViewportHelper
{
	public static int width;

	public ViewportHelper(int width)
	{
		ViewportHelper.width = width;
	}
}
