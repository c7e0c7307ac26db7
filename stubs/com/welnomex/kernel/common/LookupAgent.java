/*
 * Stand-in for the kernel's lookup agent, which can't be had here: it finds
 * the services that joined the stand-in kernel (WelnomexService) in this JVM.
 */
package com.welnomex.kernel.common;

public class LookupAgent
{
	/**
	 * Gives a proxy of a joined service of the attribute's type, or null.
	 */
	public ServiceProxy lookup(ServiceAttribute attribute)
		throws KernelException
	{
		Object service = WelnomexService.find(attribute.getType());
		return (service == null) ? null : new ServiceProxy(service);
	}
}
