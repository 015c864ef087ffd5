/*
 * Stand-in for the desktop's link library to the handheld, which can't be had here: written from
 * its callers in palm.conduit, with only the members that they use.
 */
package com.sun.pdasync.SyncUtils;

public class SyncUtils
{
	/**
	 * @return a string of numTabs tabs
	 */
	public static String makeTabsString(int numTabs)
	{
		return "\t".repeat(Math.max(numTabs, 0));
	}

	public static long secondToMillisec(int seconds)
	{
		return seconds * 1000L;
	}

	public static int millisecToSecond(long millis)
	{
		return (int) (millis / 1000);
	}
}
