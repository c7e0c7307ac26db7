package com.welnomex.archiveagent;

/**
 * Puts records on one of the archive agent's queues.
 */
public interface Producer
{
	/**
	 * Throws ArchiveAgentExceptionCommunication when the producer is closed or the agent can't be
	 * reached.
	 */
	public void enqueue(Object record)
		throws ArchiveAgentExceptionCommunication;

	public void close();
}
