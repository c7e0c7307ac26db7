package com.welnomex.pollingagent;

import java.io.IOException;
import java.io.Serializable;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;

/**
 * The CynClientSocketFactory class implements the RMIClientSocketFactory
 * interface. It is bundled with the CynServerSocketFactory class and is
 * used to create sockets between RMI client and server. The sockets it
 * creates get a read timeout.
 *
 * @see java.rmi.server.RMIClientSocketFactory
 */
public
class CynClientSocketFactory
	implements RMIClientSocketFactory, Serializable
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-L62\n\n(C) Copyright Example Vendor Ltd. 2004 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n" +
							"@(#)27  1.1  pollingagent/src/java/com/welnomex/pollingagent/CynClientSocketFactory.java, am_pollingagent, claret, 20050609070012 5/12/05 15:46:52\n";

	/**
	 * Equality rests on this value alone, so two factories built with the same code are equal
	 * whatever their timeouts.
	 */
	private final int     hashCode_;	// so that equals works
	private       int     timeOut_  = 1000 * 60;	// 60 seconds

	/**
	* The only available constructor. The hash code value is required to be
	* passed in.
	*
	* @param code The hash code value to be associated with this class.
	 * @param timeOut set read time out, 0 is infinit
	*/
	public CynClientSocketFactory(int code, int timeOut) 
	{
		hashCode_ = code;
		timeOut_ = timeOut;
	}

	/**
	* Creates and returns a socket connected to the specified host and
	* port. The socket's read timeout value will also be set.
	*/
	public Socket createSocket (String host, int port)
		throws IOException
	{
		// The timeout is set through setCynSoTimeout because CynSocket ignores the plain
		// setSoTimeout.
		CynSocket soc = new CynSocket(host, port);
		try
		{
			soc.setCynSoTimeout(timeOut_);
		}
		catch (Throwable exc)
		{
			// A failure to set the timeout is only printed, and the socket is still returned with
			// its previous read timeout.
			exc.printStackTrace();
		}
		return soc;
	}

	/**
	* Returns the hash code value of this factory object.
	*/
	public int hashCode ()
	{
		return hashCode_;
	}

	/**
	* A factory of this class type is equal to another if their
	* hashCode values are identical.
	*/
	public boolean equals (Object obj)
	{
		if (obj instanceof CynClientSocketFactory)
		{
			CynClientSocketFactory other = (CynClientSocketFactory)obj;
			if (hashCode_ == other.hashCode_)
				return true;
		}
		return false;
	}

	/* --------------------------------------------
		public method
	   -------------------------------------------- */

	/**
	* Set the socket read time out, 0 is infinit.
	*/
	public void setTimeOut (int timeout)
	{
		// This changes only sockets created after the call; sockets already handed out keep their
		// timeout.
		timeOut_ = timeout;
	}	

} /* End of CynClientSocketFactory class definition */
