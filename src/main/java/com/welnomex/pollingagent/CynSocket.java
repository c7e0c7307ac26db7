package com.welnomex.pollingagent;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

/**
* The CynSocket class extends the java.net.Socket class. Its main
* purpose is to override the setSoTimeout method of the superclass
* to not to set it. The timeout is set through setCynSoTimeout instead.
*/
public
class CynSocket
	extends Socket
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-L62\n\n(C) Copyright Example Vendor Ltd. 2004 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n" +
							"@(#)31  1.1  pollingagent/src/java/com/welnomex/pollingagent/CynSocket.java, am_pollingagent, claret, 20050609070012 5/12/05 15:50:06\n";

	/**
	* Creates an unconnected socket.
	*/
	public CynSocket ()
		throws IOException
	{
	}

	/**
	* Another Constructor. Just pass on to the superclass.
	*/
	public CynSocket (String host, int port)
		throws IOException
	{
		super(host, port);
	}

	/**
	* Set the SoTimeout only when needed. Do not touch soTimeout
	* when it is not used.
	*/
	public synchronized void setCynSoTimeout (int timeout)
		throws SocketException
	{
		// This is the only path that reaches the real Socket.setSoTimeout, since the override
		// below does nothing.
		super.setSoTimeout(timeout);
	}

	/**
	* Ignored; use setCynSoTimeout to set the timeout.
	*/
	public synchronized void setSoTimeout (int timeout)
		throws SocketException
	{
	}

} /* End of CynSocket class definition */
