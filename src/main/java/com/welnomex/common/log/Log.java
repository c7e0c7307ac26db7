package com.welnomex.common.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A logger for one class, written through java.util.logging under the
 * class's name. The category, INFO or ERROR, is the level it is logged at.
 */
public class Log
{
	private final Logger logger;

	public Log(Class cls)
	{
		logger = Logger.getLogger(cls.getName());
	}

	public void info(String category, String message)
	{
		// Passing the class name as the source spares java.util.logging a stack walk to infer the
		// caller. The category argument doesn't reach the record.
		logger.logp(Level.INFO, logger.getName(), null, message);
	}

	public void error(String category, String message)
	{
		logger.logp(Level.SEVERE, logger.getName(), null, message);
	}

	public void error(String category, Throwable t)
	{
		// The throwable goes with the record, so handlers can print its stack trace.
		logger.logp(Level.SEVERE, logger.getName(), null, t.toString(), t);
	}

	public void debugMessage(String message)
	{
		// FINE is below the INFO level that java.util.logging keeps by default, so these are
		// dropped unless the level is lowered.
		logger.logp(Level.FINE, logger.getName(), null, message);
	}
}
