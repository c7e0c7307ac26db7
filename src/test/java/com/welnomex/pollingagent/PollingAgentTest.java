/*
 * Starts the polling agent once in this JVM through the controller, then exercises it over RMI and
 * through the controller's commands. Everything printed on System.out is copied into a buffer, so
 * records that the archive agent prints can be searched. PADataSource log messages are gathered in
 * a list. All tests share one agent, so each uses its own range of server IDs and removes the
 * servers it adds.
 */
package com.welnomex.pollingagent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.WebServerInfo;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.rmi.Naming;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The agent started in this JVM by the controller, as with its start command,
 * and used over RMI. The archive agent stand-in prints what it is sent on
 * System.out, which is kept here.
 */
class PollingAgentTest
{
	/**
	 * Looked up on localhost at the default RMI registry port, 1099.
	 */
	static final String NAME = "//localhost:1099/PollingAgentService";
	/**
	 * Served as the status page. The tests expect 3 busy plus 7 idle workers to give 10 total
	 * servers, .25 to give 0.25, and 2.5 and 409.6 to arrive as 2 and 409.
	 */
	static final String PAGE = "Total Accesses: 120\nTotal kBytes: 56\nCPULoad: .25\nUptime: 3600\n"
		+ "ReqPerSec: 2.5\nBytesPerSec: 1024\nBytesPerReq: 409.6\nBusyWorkers: 3\nIdleWorkers: 7\n";
	/**
	 * Written from RMI and polling threads while tests read it, so every access is synchronized on
	 * the buffer itself.
	 */
	static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	/**
	 * A copy-on-write list, because the handler adds from other threads while tests call contains.
	 */
	static final List<String> logged = new CopyOnWriteArrayList<>();
	/**
	 * Kept in a static field because LogManager holds loggers only weakly; otherwise the handler
	 * added to it could be lost along with a collected logger.
	 */
	static final Logger dataSourceLog = Logger.getLogger(PADataSource.class.getName());

	@BeforeAll
	static void start()
		throws Exception
	{
		PrintStream console = System.out;
		// Autoflush is on. Each byte goes both into the buffer and to the real console.
		System.setOut(new PrintStream(new OutputStream()
		{
			public void write(int b)
			{
				synchronized (printed)
				{
					printed.write(b);
				}
				console.write(b);
			}
		}, true));
		dataSourceLog.addHandler(new Handler()
		{
			public void publish(LogRecord r)
			{
				// Keeps only the raw message, so tests can match it exactly without any
				// formatting.
				logged.add(r.getMessage());
			}

			public void flush()
			{
			}

			public void close()
			{
			}
		});
		// Runs the start command in this JVM, so the registry and the agent live here for every
		// test.
		PollingAgentController.main(new String[] { "start" });
		waitFor(() -> {
			try
			{
				Naming.lookup(NAME);
				return true;
			}
			catch (Exception notYet)
			{
				return false;
			}
		}, 30);
	}

	static void waitFor(BooleanSupplier condition, int seconds)
		throws InterruptedException
	{
		// Checks every 100 ms, up to seconds × 10 tries, for example 300 tries for 30 seconds. The
		// assert after the loop checks once more.
		for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean());
	}

	static String printed()
	{
		synchronized (printed)
		{
			return printed.toString();
		}
	}

	static String controllerPrints(String command)
	{
		// The buffer length is taken first, so only text printed from this point on is returned.
		int from = printed().length();
		PollingAgentController.main(new String[] { command });
		return printed().substring(from);
	}

	static PollingAgentService service()
		throws Exception
	{
		return (PollingAgentService)Naming.lookup(NAME);
	}

	static HttpServer statusPage()
		throws Exception
	{
		// Port 0 lets the system pick a free port; the page is served at /server-status.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/server-status", exchange -> {
			// PAGE is ASCII, so its length equals the number of bytes written.
			exchange.sendResponseHeaders(200, PAGE.length());
			exchange.getResponseBody().write(PAGE.getBytes());
			exchange.close();
		});
		server.start();
		return server;
	}

	static int deadPort()
		throws Exception
	{
		// The socket is closed before returning, so nothing listens on that port and connections
		// to it fail.
		try (ServerSocket s = new ServerSocket(0))
		{
			return s.getLocalPort();
		}
	}

	static List<String> listed(PollingAgentService pa, int firstID, int lastID)
		throws Exception
	{
		List<String> ret = new ArrayList<>();
		for (Object o : pa.getManagedWebServers())
		{
			WebServerInfo w = (WebServerInfo)o;
			// Other tests' servers are managed by the same agent, so only this test's ID range is
			// kept.
			if (w.getServerId() >= firstID && w.getServerId() <= lastID)
			{
				ret.add(w.getServerId() + " " + w.getIP() + ":" + w.getPort());
			}
		}
		return ret;
	}

	@Test
	void startBindsTheServiceAndJoinsTheKernel()
		throws Exception
	{
		assertNotNull(service());
		assertNotNull(LookupAgentFactory.getInstance().getLookupAgent().lookup(new ServiceAttribute("POLLINGAGENT", null)));
	}

	@Test
	void pingTellsWhenTheAgentStarted()
	{
		assertTrue(controllerPrints("ping").startsWith("Ping is successful.  Polling Agent has been up since "));
	}

	@Test
	void statusShowsPolicyAndArchiveAgent()
		throws Exception
	{
		String status = controllerPrints("status");
		assertTrue(status.contains("Policy file path: " + System.getProperty("java.security.policy")), status);
		assertTrue(status.contains("IP address " + InetAddress.getLocalHost().getHostAddress() + ", port 0, platform "
			+ System.getProperty("os.name")), status);
	}

	@Test
	void manageAddsEachAddressOnceAndRemoves()
		throws Exception
	{
		PollingAgentService pa = service();
		pa.addWebServer("127.0.0.1", 8101, 101);
		pa.addWebServer("127.0.0.1", 8102, 102);
		// The address 8101 is already managed under 101, so ID 103 is not added. The asserted list
		// also shows the empty IP of 104 and port 0 of 105 being turned away.
		pa.addWebServer("127.0.0.1", 8101, 103);
		pa.addWebServer("", 8104, 104);
		pa.addWebServer("127.0.0.1", 0, 105);
		assertEquals(List.of("101 127.0.0.1:8101", "102 127.0.0.1:8102"), listed(pa, 101, 106));
		WebServerInfo first = new WebServerInfo("127.0.0.1", 8101);
		first.setServerId(101);
		assertTrue(pa.isWebServerManaged(first));

		pa.removeWebServer(101);
		pa.removeWebServer("127.0.0.1", 8102);
		assertFalse(pa.isWebServerManaged(first));
		ArrayList servers = new ArrayList();
		WebServerInfo third = new WebServerInfo("127.0.0.1", 8106);
		third.setServerId(106);
		servers.add(third);
		pa.manage(servers);
		assertEquals(List.of("106 127.0.0.1:8106"), listed(pa, 101, 106));
		pa.unmanage(servers);
		assertEquals(List.of(), listed(pa, 101, 106));
	}

	@Test
	void statsAreReadFromTheStatusPage()
		throws Exception
	{
		PollingAgentService pa = service();
		HttpServer page = statusPage();
		int dead = deadPort();
		pa.addWebServer("127.0.0.1", page.getAddress().getPort(), 201);
		pa.addWebServer("127.0.0.1", dead, 202);
		try
		{
			WebServerInfo stats = pa.getWebServerStats(201);
			assertTrue(stats.getAvailability());
			// 120, 56, 3600 and 3 come straight from the page; 10 is 3 busy plus 7 idle workers.
			assertEquals(List.of(120, 56, 3600, 3, 10), List.of(stats.getTotalAccess(), stats.getTotalKBytes(),
				stats.getUpTime(), stats.getBusyServers(), stats.getTotalServers()));
			assertEquals(0.25f, stats.getCPULoad());
			// A server that can't be reached still yields stats, marked unavailable.
			assertFalse(pa.getWebServerStats("127.0.0.1", dead).getAvailability());
			// An ID that was never added gives null.
			assertNull(pa.getWebServerStats(299));
		}
		finally
		{
			// Removed in finally, so later tests see none of these servers.
			pa.removeWebServer(201);
			pa.removeWebServer(202);
			page.stop(0);
		}
	}

	@Test
	void pollingEnqueuesRecordsUntilRemoved()
		throws Exception
	{
		PollingAgentService pa = service();
		HttpServer page = statusPage();
		int port = page.getAddress().getPort();
		int dead = deadPort();
		pa.addWebServer("127.0.0.1", port, 301);
		pa.addWebServer("127.0.0.1", dead, 302);
		// The timeStamp value varies, so only the prefix before it is matched.
		String record = "serverId=301 ip=127.0.0.1 port=" + port + " timeStamp=";
		waitFor(() -> printed().contains(record), 10);
		// The unreachable server is logged as not polled, so no record with its ID is expected.
		waitFor(() -> logged.contains("Can't find web server at 127.0.0.1:" + dead + ", serverid 302.  Not polling."), 10);
		// The page's 2.5 and 409.6 show up as 2 and 409.
		assertTrue(printed().contains("reqPerSec=2 bytesPerSec=1024 bytesPerReq=409 availability=true pendingDelete=false"));
		assertFalse(printed().contains("serverId=302 "));

		pa.removeWebServer(301);
		page.stop(0);
		// After removal, a record carrying only the ID and address, with pendingDelete=true and
		// every other field at its default, is expected within 75 seconds.
		String pendingDelete = "serverId=301 ip=127.0.0.1 port=" + port + " timeStamp=null reqPerSec=0 bytesPerSec=0 bytesPerReq=0 availability=false pendingDelete=true";
		waitFor(() -> printed().contains(pendingDelete), 75);
	}

	@Test
	void serversManagedBeforeTheStartArePolledOnceUnderTheirID()
		throws Exception
	{
		HttpServer page = statusPage();
		int port = page.getAddress().getPort();
		// The property is set only around the constructor, so this instance reads early.properties
		// and code that runs later sees the property unset.
		System.setProperty(PollingAgentProperties.PA_PROP_RESOURCE_PROP, "early.properties");
		PollingAgentServiceImpl early = new PollingAgentServiceImpl();
		System.clearProperty(PollingAgentProperties.PA_PROP_RESOURCE_PROP);
		// The server is added before startService, to check that servers managed before the start
		// are polled.
		early.addWebServer("127.0.0.1", port, 401);
		early.startService();
		String address = " ip=127.0.0.1 port=" + port + " timeStamp=";
		waitFor(() -> printed().contains("serverId=401" + address), 30);
		// Waits one more second, then counts matches. split with -1 keeps trailing empty pieces,
		// so the piece count minus one is exactly the number of occurrences, which must be 1.
		Thread.sleep(1000);
		assertEquals(1, printed().split("serverId=401" + address, -1).length - 1);
		// The server must not also show up under the default ID 0.
		assertFalse(printed().contains("serverId=0" + address));
		early.removeWebServer(401);
		page.stop(0);
	}
}
