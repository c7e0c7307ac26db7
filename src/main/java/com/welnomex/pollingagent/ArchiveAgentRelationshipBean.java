/*
 * Holds the archive agent's component ID, address, listen port and platform, all as strings. Each
 * is set on its own, and the only way to read them back is toString.
 */
package com.welnomex.pollingagent;

import java.io.Serializable;

/**
 * What the polling agent knows of the archive agent it sends its records to.
 */
public class ArchiveAgentRelationshipBean
	implements Serializable
{
	private String componentID;
	private String ipAddress;
	private String listenPortNumber;
	private String platform;

	public void setComponentID(String componentID)
	{
		this.componentID = componentID;
	}

	public void setIPAddress(String ipAddress)
	{
		this.ipAddress = ipAddress;
	}

	public void setListenPortNumber(String listenPortNumber)
	{
		this.listenPortNumber = listenPortNumber;
	}

	public void setPlatform(String platform)
	{
		this.platform = platform;
	}

	/**
	 * A field that was never set prints as the word null.
	 */
	public String toString()
	{
		return "component ID " + componentID + ", IP address " + ipAddress
			+ ", port " + listenPortNumber + ", platform " + platform;
	}
}
