package com.welnomex.kernel.common;

/**
 * What a kernel lookup gives: a handle on the service that was found.
 */
public class ServiceProxy
{
	private final Object service;

	/**
	 * The service is held as given, with no check for null.
	 */
	public ServiceProxy(Object service)
	{
		this.service = service;
	}

	public Object getService()
	{
		return service;
	}
}
