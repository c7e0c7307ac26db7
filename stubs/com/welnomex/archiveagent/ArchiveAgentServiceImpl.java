/*
 * Stand-in for the archive agent of the larger monitoring product, which can't
 * be had here. It joins the stand-in kernel as ARCHIVEAGENT and, in place of
 * storing records, prints each record put on its "polling" queue as one line.
 */
package com.welnomex.archiveagent;

import com.welnomex.common.uuid.UUIDGenerator;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.WelnomexService;
import com.welnomex.model.PollingStatRecord;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

public class ArchiveAgentServiceImpl
	extends WelnomexService
	implements ArchiveAgentService
{
	public static final String POLLING_QUEUE = "polling";

	private final long startTime = System.currentTimeMillis();
	private final String componentID = UUIDGenerator.getInstance().generateHexRep(UUIDGenerator.getInstance().generateUUID());
	private String clientComponentID;

	/**
	 * Starts an archive agent and joins it to the stand-in kernel.
	 */
	public static void start()
		throws KernelException
	{
		ArchiveAgentServiceImpl aa = new ArchiveAgentServiceImpl();
		aa.join(aa, new ServiceAttribute("ARCHIVEAGENT", aa.componentID), null);
	}

	public void ping()
	{
	}

	public void setComponentID(String componentID)
	{
		clientComponentID = componentID;
	}

	public Producer getProducer(String queueType)
		throws ArchiveAgentExceptionInvalidQueueType, ArchiveAgentExceptionCommunication
	{
		if (!POLLING_QUEUE.equals(queueType))
		{
			throw new ArchiveAgentExceptionInvalidQueueType("No queue of type " + queueType);
		}
		return new PrintingProducer(queueType, clientComponentID);
	}

	public Object dumpState()
		throws RemoteException
	{
		Properties server = new Properties();
		server.put("server.startup.time", new Date(startTime).toString());
		server.put("server.componentid", componentID);
		server.put("server.port", "0");
		server.put("server.platform", System.getProperty("os.name"));
		try
		{
			server.put("server.host", InetAddress.getLocalHost().getHostName());
		}
		catch (UnknownHostException e)
		{
			throw new RemoteException("Can't name the local host", e);
		}
		HashMap state = new HashMap();
		state.put("server", server);
		return state;
	}

	/**
	 * Prints each polling record it is given as one line on standard output.
	 */
	static class PrintingProducer
		implements Producer
	{
		private final String queueType;
		private final String clientComponentID;
		private volatile boolean closed = false;

		PrintingProducer(String queueType, String clientComponentID)
		{
			this.queueType = queueType;
			this.clientComponentID = clientComponentID;
		}

		public void enqueue(Object record)
			throws ArchiveAgentExceptionCommunication
		{
			if (closed)
			{
				throw new ArchiveAgentExceptionCommunication("Producer for queue " + queueType + " is closed");
			}
			PollingStatRecord r = (PollingStatRecord)record;
			System.out.println("Archive agent queue " + queueType + " from " + clientComponentID
				+ ": serverId=" + r.getServerId() + " ip=" + r.getIP() + " port=" + r.getPort()
				+ " timeStamp=" + r.getTimeStamp() + " reqPerSec=" + r.getReqPerSec()
				+ " bytesPerSec=" + r.getBytesPerSec() + " bytesPerReq=" + r.getBytesPerReq()
				+ " availability=" + r.getAvailability() + " pendingDelete=" + r.isPendingDelete());
		}

		public void close()
		{
			closed = true;
		}
	}
}
