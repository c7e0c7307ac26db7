/*
 * Runs the controller's commands in separate JVMs so that an agent process ending on its own
 * cannot stop the test run. Each child gets this JVM's java binary, policy file, classpath and a
 * properties resource chosen per test. An agent is started first, and the test waits until its RMI
 * name is bound. Further controller commands then act on that agent from their own processes.
 */
package com.welnomex.pollingagent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.rmi.Naming;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The controller's start and stop, each agent in a JVM of its own, since stop
 * and a missing properties file end the process.
 */
class PollingAgentProcessTest
{
	/**
	 * Standard error is merged into standard output, so one stream holds everything the child
	 * printed.
	 */
	private static Process controller(String propResource, String command)
		throws Exception
	{
		return new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-Djava.security.policy=" + System.getProperty("java.security.policy"),
			"-Djava.rmi.server.hostname=127.0.0.1",
			"-Dpollingagent.propResource=" + propResource,
			"-cp", "target/classes" + File.pathSeparator + "target/test-classes",
			PollingAgentController.class.getName(), command).redirectErrorStream(true).start();
	}

	private static String run(String propResource, String command)
		throws Exception
	{
		Process p = controller(propResource, command);
		// Reading to end of stream before waitFor keeps the child from blocking on a full output
		// pipe.
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}

	private static Process startAgent(String propResource, int port)
		throws Exception
	{
		Process agent = controller(propResource, "start");
		// 100 tries 300 ms apart give the agent about 30 seconds to bind its name at that port.
		for (int i = 0; i < 100; i++)
		{
			try
			{
				Naming.lookup("//127.0.0.1:" + port + "/PollingAgentService");
				return agent;
			}
			catch (Exception notYet)
			{
				Thread.sleep(300);
			}
		}
		// The agent is killed before failing, so its output stream ends, can be read in full for
		// the message, and no JVM is left behind.
		agent.destroyForcibly();
		throw new AssertionError("agent not bound at " + port + ": " + new String(agent.getInputStream().readAllBytes()));
	}

	@Test
	void startWithoutPropertiesFileEnds()
		throws Exception
	{
		Process p = controller("missing.properties", "start");
		String out = new String(p.getInputStream().readAllBytes());
		// waitFor with a timeout returns false if the process is still running after 30 seconds.
		assertTrue(p.waitFor(30, TimeUnit.SECONDS));
		assertTrue(out.contains("Properties File not found"), out);
	}

	@Test
	void stopEndsTheAgentWithStatusZero()
		throws Exception
	{
		Process agent = startAgent("stop.properties", 1199);
		run("stop.properties", "stop");
		assertTrue(agent.waitFor(30, TimeUnit.SECONDS));
		assertEquals(0, agent.exitValue());
	}

	@Test
	void startBoundToOneAddressServesPingStatusAndStop()
		throws Exception
	{
		Process agent = startAgent("bind.properties", 1299);
		assertTrue(run("bind.properties", "ping").contains("Ping is successful.  Polling Agent has been up since "));
		assertTrue(run("bind.properties", "status").contains("Archive agent: component ID "));
		run("bind.properties", "stop");
		assertTrue(agent.waitFor(30, TimeUnit.SECONDS));
		assertEquals(0, agent.exitValue());
		// The agent's output is read only after it has exited, so the stream is complete.
		assertTrue(new String(agent.getInputStream().readAllBytes()).contains("Support Debug: binding server socket to 127.0.0.1 1299"));
	}
}
