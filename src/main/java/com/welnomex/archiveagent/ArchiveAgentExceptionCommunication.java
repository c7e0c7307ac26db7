package com.welnomex.archiveagent;

/**
 * Thrown when the archive agent can't be reached or a producer is closed.
 */
public class ArchiveAgentExceptionCommunication
	extends Exception
{
	/**
	 * Only the message is kept; no cause is chained.
	 */
	public ArchiveAgentExceptionCommunication(String message)
	{
		super(message);
	}
}
