package com.welnomex.archiveagent;

import java.rmi.RemoteException;

/**
 * The archive agent as its clients see it: it hands out producers for its
 * named queues and takes the records put on them.
 */
public interface ArchiveAgentService
{
	public void ping();

	public void setComponentID(String componentID);

	/**
	 * The queue type is a name such as "polling".
	 */
	public Producer getProducer(String queueType)
		throws ArchiveAgentExceptionInvalidQueueType, ArchiveAgentExceptionCommunication;

	public Object dumpState()
		throws RemoteException;
}
