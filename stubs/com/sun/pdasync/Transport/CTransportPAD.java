/*
 * Stand-in for the desktop's link library to the handheld (its serial transport), which can't be
 * had here. The "serial port" is a file that holds a stand-in handheld (see Handheld): the system
 * property pdasync.handheld names it; where that is unset, the port's name is taken as the file.
 */
package com.sun.pdasync.Transport;

import java.io.File;

public class CTransportPAD
{
	/** the answer while no handheld can be had from the port */
	public static final int NO_HANDHELD = 1;

	public int m_padState;

	private File port;
	private Handheld handheld;

	public CTransportPAD(boolean debug)
	{
	}

	/**
	 * @return 0 where the handheld file can be read or made, NO_HANDHELD where not
	 */
	public int MakePlatformSerialPort(String portName)
	{
		port = new File(System.getProperty("pdasync.handheld", portName));
		return PollConnection();
	}

	/**
	 * @return 0 once a handheld is there, NO_HANDHELD while none is
	 */
	public int PollConnection()
	{
		if (handheld == null && port != null)
		{
			handheld = Handheld.load(port);
		}
		return handheld == null ? NO_HANDHELD : 0;
	}

	public int EstablishConnection()
	{
		return 0;
	}

	/**
	 * @return the handheld at the other end of the link, null while none is there
	 */
	public Handheld getHandheld()
	{
		return handheld;
	}
}
