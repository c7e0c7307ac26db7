/*
 * Holds one polled result for a web server: its ID and address, a time stamp, request and byte
 * rates, availability and a pending-delete flag. It is filled through setters and is serializable,
 * so it can travel as a queue record. An unset record has a null time stamp, zero rates and both
 * flags false.
 */
package com.welnomex.model;

import java.io.Serializable;

/**
 * One polling of a web server's status page, sent to the archive agent's
 * polling queue. A record marked pending delete asks for the server's data
 * to be removed.
 */
public class PollingStatRecord
	implements Serializable
{
	private int serverId;
	private String ip;
	private int port;
	/**
	 * Kept as text and null until set; in the tests a pending-delete record prints timeStamp=null.
	 */
	private String timeStamp;
	/**
	 * The rates are whole numbers: in the tests a page showing ReqPerSec 2.5 and BytesPerReq 409.6
	 * arrives as 2 and 409.
	 */
	private int reqPerSec;
	private int bytesPerSec;
	private int bytesPerReq;
	private boolean availability;
	/**
	 * In the tests a record with this flag set carries only the server ID, IP and port, with every
	 * other field left at its default.
	 */
	private boolean pendingDelete;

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

	public String getTimeStamp()
	{
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp)
	{
		this.timeStamp = timeStamp;
	}

	public int getReqPerSec()
	{
		return reqPerSec;
	}

	public void setReqPerSec(int reqPerSec)
	{
		this.reqPerSec = reqPerSec;
	}

	public int getBytesPerSec()
	{
		return bytesPerSec;
	}

	public void setBytesPerSec(int bytesPerSec)
	{
		this.bytesPerSec = bytesPerSec;
	}

	public int getBytesPerReq()
	{
		return bytesPerReq;
	}

	public void setBytesPerReq(int bytesPerReq)
	{
		this.bytesPerReq = bytesPerReq;
	}

	public boolean getAvailability()
	{
		return availability;
	}

	public void setAvailability(boolean availability)
	{
		this.availability = availability;
	}

	public boolean isPendingDelete()
	{
		return pendingDelete;
	}

	public void setPendingDelete(boolean pendingDelete)
	{
		this.pendingDelete = pendingDelete;
	}
}
