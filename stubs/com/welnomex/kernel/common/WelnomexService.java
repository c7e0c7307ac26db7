/*
 * Stand-in for the kernel of the larger monitoring product, which can't be had
 * here: services join it and look each other up in it. This one keeps the
 * joined services in a table inside the agent's own JVM.
 */
package com.welnomex.kernel.common;

import com.welnomex.common.uuid.UUIDGenerator;

import java.util.HashMap;
import java.util.Iterator;

public abstract class WelnomexService
{
	// service ID -> { service, attribute }
	private static final HashMap joined = new HashMap();

	/**
	 * Registers the service under its attribute and returns its new service ID.
	 * The stand-in has no use for the options.
	 */
	protected String join(Object service, ServiceAttribute attribute, Object options)
		throws KernelException
	{
		String serviceID = UUIDGenerator.getInstance().generateHexRep(UUIDGenerator.getInstance().generateUUID());
		synchronized (joined)
		{
			joined.put(serviceID, new Object[] { service, attribute });
		}
		return serviceID;
	}

	protected void leave(String serviceID)
		throws KernelException
	{
		synchronized (joined)
		{
			if (serviceID == null || joined.remove(serviceID) == null)
			{
				throw new KernelException("No service has joined with ID " + serviceID);
			}
		}
	}

	/**
	 * Gives a joined service of the type, or null.
	 */
	static Object find(String type)
	{
		synchronized (joined)
		{
			for (Iterator it = joined.values().iterator(); it.hasNext();)
			{
				Object[] entry = (Object[])it.next();
				if (((ServiceAttribute)entry[1]).getType().equals(type))
				{
					return entry[0];
				}
			}
		}
		return null;
	}
}
