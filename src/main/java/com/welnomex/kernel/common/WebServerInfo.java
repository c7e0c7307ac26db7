/*
 * Describes one managed web server: its ID, address and time of adding, plus the status figures
 * stored through the setters. Instances are serializable and travel over RMI, for example in
 * getManagedWebServers results. Every field has a plain getter and setter. Figures stay zero, and
 * availability stays false, until something sets them.
 */
package com.welnomex.kernel.common;

import java.io.Serializable;

/**
 * A web server that the polling agent manages, with the live figures read
 * from its status page.
 */
public class WebServerInfo
	implements Serializable
{
	/**
	 * Stays 0 when one of the ip/port constructors is used, until setServerId is called.
	 */
	private int serverId;
	private String ip;
	private int port;
	/**
	 * Milliseconds since the epoch, taken from System.currentTimeMillis when the caller doesn't
	 * give it.
	 */
	private long dateAdded;
	private int totalAccess;
	private int totalKBytes;
	/**
	 * In the tests, a status page line "CPULoad: .25" arrives here as 0.25f.
	 */
	private float cpuLoad;
	private int upTime;
	private int busyServers;
	/**
	 * In the tests, a page with 3 busy and 7 idle workers gives 3 here and 10 in totalServers.
	 */
	private int totalServers;
	private boolean availability;

	/**
	 * Leaves ip null and port 0; only the ID and the time of adding are set.
	 */
	public WebServerInfo(int serverId)
	{
		this.serverId = serverId;
		dateAdded = System.currentTimeMillis();
	}

	public WebServerInfo(String ip, int port)
	{
		// Stamps the current time as the time of adding.
		this(ip, port, System.currentTimeMillis());
	}

	public WebServerInfo(String ip, int port, long dateAdded)
	{
		this.ip = ip;
		this.port = port;
		this.dateAdded = dateAdded;
	}

	public int getServerId()
	{
		return serverId;
	}

	public void setServerId(int serverId)
	{
		this.serverId = serverId;
	}

	public String getIP()
	{
		return ip;
	}

	public void setIP(String ip)
	{
		this.ip = ip;
	}

	public int getPort()
	{
		return port;
	}

	public void setPort(int port)
	{
		this.port = port;
	}

	public long getDateAdded()
	{
		return dateAdded;
	}

	public void setDateAdded(long dateAdded)
	{
		this.dateAdded = dateAdded;
	}

	public int getTotalAccess()
	{
		return totalAccess;
	}

	public void setTotalAccess(int totalAccess)
	{
		this.totalAccess = totalAccess;
	}

	public int getTotalKBytes()
	{
		return totalKBytes;
	}

	public void setTotalKBytes(int totalKBytes)
	{
		this.totalKBytes = totalKBytes;
	}

	public float getCPULoad()
	{
		return cpuLoad;
	}

	public void setCPULoad(float cpuLoad)
	{
		this.cpuLoad = cpuLoad;
	}

	public int getUpTime()
	{
		return upTime;
	}

	public void setUpTime(int upTime)
	{
		this.upTime = upTime;
	}

	public int getBusyServers()
	{
		return busyServers;
	}

	public void setBusyServers(int busyServers)
	{
		this.busyServers = busyServers;
	}

	public int getTotalServers()
	{
		return totalServers;
	}

	public void setTotalServers(int totalServers)
	{
		this.totalServers = totalServers;
	}

	public boolean getAvailability()
	{
		return availability;
	}

	public void setAvailability(boolean availability)
	{
		this.availability = availability;
	}
}
