package com.welnomex.pollingagent;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;

/**
 * The CynServerSocketFactory class implements the RMIServerSocketFactory interface.
 * It creates CynServerSocket objects, optionally bound to a given IP address.
 *
 * @see java.rmi.server.RMIServerSocketFactory
 */
public
class CynServerSocketFactory
	implements RMIServerSocketFactory
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-L62\n\n(C) Copyright Example Vendor Ltd. 2004 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n" +
							"@(#)29  1.1  pollingagent/src/java/com/welnomex/pollingagent/CynServerSocketFactory.java, am_pollingagent, claret, 20050609070012 5/12/05 15:48:13\n";

	/**
	 * Equality rests on this value alone; the bound IP takes no part in equals or hashCode.
	 */
	private final int    hashCode_;
	private final String ip_;

	/**
	* The only available constructor. A hash code value for this object must
	* be provided. The IP address is the address the server sockets are
	* bound to, or null for any address.
	*/
	public CynServerSocketFactory (int code, String ip)
	{
		hashCode_ = code;
		ip_       = ip;
	}

	/**
	* Crate a ServerSocket on a port. The class binds only to the
	* interface associated with the supplied IP address. Otherwise, if
	* no IP was supplied it binds to INADDR_ANY.
	*/
	public ServerSocket createServerSocket (int port)
		throws IOException
	{
		InetAddress inet = null;
		try
		{
			if (ip_ != null)
				inet = InetAddress.getByName(ip_);
		}
		catch (Exception exc)
		{
			// An IP that fails to resolve falls back to binding on every local address instead of
			// failing.
			inet = null;
		}
		if (inet != null)
		{
			System.out.println("Support Debug: binding server socket to " + ip_ + " " + port);
		}

		// Only a resolved address gets the three-argument constructor; otherwise the socket
		// listens on all interfaces.
		return (inet == null) ? new CynServerSocket(port) : new CynServerSocket(port, 0, inet);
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
		if (obj instanceof CynServerSocketFactory)
		{
			CynServerSocketFactory other = (CynServerSocketFactory)obj;
			if (hashCode_ == other.hashCode_)
				return true;
		}
		return false;
	}

} /* End of CynServerSocketFactory class definition */
