package com.welnomex.archiveagent;

/**
 * Thrown when a producer is asked for a queue that the archive agent doesn't have.
 */
public class ArchiveAgentExceptionInvalidQueueType
	extends Exception
{
	/**
	 * Only the message is kept; no cause is chained.
	 */
	public ArchiveAgentExceptionInvalidQueueType(String message)
	{
		super(message);
	}
}
