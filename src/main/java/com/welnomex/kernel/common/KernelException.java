package com.welnomex.kernel.common;

/**
 * Thrown when the kernel can't join, leave or look up a service.
 */
public class KernelException
	extends Exception
{
	/**
	 * Only the message is kept; no cause is chained.
	 */
	public KernelException(String message)
	{
		super(message);
	}
}
