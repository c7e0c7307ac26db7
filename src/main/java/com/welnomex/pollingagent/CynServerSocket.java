package com.welnomex.pollingagent;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
* The CynServerSocket class extends the java.net.ServerSocket class.
* Its main difference is to return a CynSocket class object.
*/
public
class CynServerSocket
	extends ServerSocket
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-L62\n\n(C) Copyright Example Vendor Ltd. 2004 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n" +
							"@(#)33  1.1  pollingagent/src/java/com/welnomex/pollingagent/CynServerSocket.java, am_pollingagent, claret, 20050609070012 5/12/05 15:50:43\n";

	/**
	* Constructor.
	*
	* @param port The port of the socket that needs to be listened to.
	*/
	public CynServerSocket (int port)
		throws IOException
	{
		super(port);
	}

	/**
	 * A backlog of 0 lets ServerSocket pick its default queue length.
	 */
	public CynServerSocket (int port, int backlog, InetAddress binAddr)
		throws IOException
	{
		super(port, backlog, binAddr);
	}


	/**
	* Returns a new CynSocket that has connected to the socket that
	* needned to be accepted.
	*/
	public Socket accept ()
		throws IOException
	{
		// A CynSocket is handed to implAccept so that accepted server-side sockets also ignore
		// setSoTimeout calls.
		Socket soc = new CynSocket();
		implAccept(soc);
		return soc;
	}

} /* End of CynServerSocket class definition */
