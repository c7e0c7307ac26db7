package com.welnomex.pollingagent;

import com.welnomex.kernel.common.WebServerInfo;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * The remote interface of the polling agent, bound as PollingAgentService in
 * the agent's RMI registry. The controller uses ping, stopService and
 * dumpState; callers of the service manage the web servers it polls.
 */
public interface PollingAgentService
	extends Remote
{
	public String ping()
		throws RemoteException;

	public void stopService()
		throws RemoteException;

	public Object dumpState()
		throws RemoteException;

	/**
	 * The list holds WebServerInfo objects, each with its server ID set.
	 */
	public void manage(ArrayList webServers)
		throws RemoteException;

	public void unmanage(ArrayList webServers)
		throws RemoteException;

	/**
	 * In the tests, a second server at the same ip and port is ignored, as are an empty ip and
	 * port 0.
	 */
	public void addWebServer(String ip, int port)
		throws RemoteException;

	public void addWebServer(String ip, int port, int serverID)
		throws RemoteException;

	public void removeWebServer(int serverID)
		throws RemoteException;

	public void removeWebServer(String ip, int port)
		throws RemoteException;

	/**
	 * A raw list of WebServerInfo.
	 */
	public ArrayList getManagedWebServers()
		throws RemoteException;

	public boolean isWebServerManaged(WebServerInfo wsi)
		throws RemoteException;

	/**
	 * Gives null for an ID that isn't managed.
	 */
	public WebServerInfo getWebServerStats(int serverID)
		throws RemoteException;

	/**
	 * A server that can't be reached comes back with availability false.
	 */
	public WebServerInfo getWebServerStats(String ip, int port)
		throws RemoteException;

	public WebServerInfo getWebServerStats(String ip, int port, long dateAdded)
		throws RemoteException;
}
