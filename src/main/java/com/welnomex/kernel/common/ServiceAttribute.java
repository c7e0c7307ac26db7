package com.welnomex.kernel.common;

import java.io.Serializable;

/**
 * Describes a service to the kernel: its type, such as POLLINGAGENT or
 * ARCHIVEAGENT, its component ID and the port it listens on.
 */
public class ServiceAttribute
	implements Serializable
{
	private final String type;
	private final String componentID;
	private final int port;

	/**
	 * A service given without a port is recorded with port 0.
	 */
	public ServiceAttribute(String type, String componentID)
	{
		this(type, componentID, 0);
	}

	public ServiceAttribute(String type, String componentID, int port)
	{
		this.type = type;
		this.componentID = componentID;
		this.port = port;
	}

	public String getType()
	{
		return type;
	}
}
