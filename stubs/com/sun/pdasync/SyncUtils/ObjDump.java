/*
 * Stand-in for the desktop's link library to the handheld, which can't be had here: written from
 * its callers in palm.conduit, with only the members that they use.
 */
package com.sun.pdasync.SyncUtils;

/**
 * An object that can show its contents as text.
 */
public interface ObjDump
{
	String dump();

	String dumpFormatted();

	String dumpFormatted(int numTabs);
}
