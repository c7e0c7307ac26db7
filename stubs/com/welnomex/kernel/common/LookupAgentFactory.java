/*
 * Stand-in for the kernel's lookup agent factory, which can't be had here.
 * The stand-in kernel runs inside the agent's JVM, and the archive agent
 * stand-in joins it before any lookup agent is handed out.
 */
package com.welnomex.kernel.common;

import com.welnomex.archiveagent.ArchiveAgentServiceImpl;

public class LookupAgentFactory
{
	private static LookupAgentFactory instance;

	public static synchronized LookupAgentFactory getInstance()
		throws KernelException
	{
		if (instance == null)
		{
			ArchiveAgentServiceImpl.start();
			instance = new LookupAgentFactory();
		}
		return instance;
	}

	public LookupAgent getLookupAgent()
		throws KernelException
	{
		return new LookupAgent();
	}
}
