/*
 * Runs a polling agent that is reached over RMI and keeps a list of web servers to poll.
 * startService starts a thread whose run() creates a registry, exports and binds this object,
 * joins the kernel, looks up the archive agent and then starts one PADataSource for each server
 * already listed. After that, addWebServer starts a data source for each newly added server. The
 * add and remove methods and that start-up loop all synchronize on this. The stats queries copy
 * identity fields from the list into a new WebServerInfo and fill it from the server's
 * /server-status?auto page. stopService leaves the kernel, unexports and unbinds this object, and
 * then ends the JVM.
 */
package com.welnomex.pollingagent;

import com.welnomex.archiveagent.ArchiveAgentService;
import com.welnomex.common.log.Log;
import com.welnomex.kernel.common.WelnomexService;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.kernel.common.WebServerInfo;
import com.welnomex.model.PollingStatRecord;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;

public class PollingAgentServiceImpl extends WelnomexService 
            implements PollingAgentService, Serializable, Runnable {

    
    public static final String COPYRIGHT =
        "Licensed Materials - Property of Northwind\n" +
        "\n" +
        "\n" +
        "(C) Copyright Northwind Corp. 2005 " +
        "All Rights Reserved.\n" +
        "\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Northwind Corp." +
        "\n" +
        "\n" +
        "@(#)41   1.1.1.1   pollingagent/src/java/com/welnomex/pollingagent/PollingAgentServiceImpl.java, am_pollingagent, claret 2/17/05 18:47:51\n";
        
    public static final String COMPONENT_ID_PROP = "POLLING_ID";
         
    /**
     * Thread created by startService. While it is non-null, further startService calls start no
     * second thread. stopService sets it back to null.
     */
    private Thread currentThread;
    /**
     * Set true as soon as run() begins, before binding or joining succeeds, so isRunning does not
     * show whether registration worked.
     */
    private boolean running = false;
    /**
     * Read and written only while holding this object's monitor. It is false until run() has
     * started data sources for the initial list, and it tells addWebServer whether to start
     * polling a new server itself.
     */
    private boolean pollingStarted = false;
    private PollingAgentProperties properties; 
    private Thread runner;
    /**
     * Raw list of WebServerInfo entries. addWebServer keeps them unique by IP and port.
     */
    private ArrayList managedWebServers = new ArrayList(10);
    /**
     * Identifier returned by join and later passed to leave. It stays null if joining failed.
     */
    private String serviceID;
    /**
     * Shared by all instances and created lazily by getLookupAgent.
     */
    private static LookupAgent lookupAgent;
	/**
	 * Archive agent proxy, looked up once in run() and handed to every PADataSource. It may be
	 * null, which dumpState checks for.
	 */
	private ArchiveAgentService aaService;
	/**
	 * Set by startService and reported by ping.
	 */
	private long startTime;
    static Log log =
        new Log(PollingAgentServiceImpl.class);

    /**
     * Creates the properties holder from which run, stopService and getComponentID read the host,
     * port and component ID.
     */
    public PollingAgentServiceImpl() throws RemoteException {
        properties = new PollingAgentProperties();    
    }
    
    /**
     * The start time is reset on every call, but only the first call, while currentThread is null,
     * creates the thread.
     */
    public void startService() throws RemoteException{
		startTime = System.currentTimeMillis();
        if (currentThread == null) {
            currentThread = new Thread(this, "PollingAgentServiceImpl");
            currentThread.start(); // will call run()
        }
     }

    public String ping() {
		// If startService was never called, startTime is 0 and the reported date is the epoch.
		Date d = new Date(startTime);
        return "Ping is successful.  Polling Agent has been up since " + d.toString() + ".";
    }

    /**
     * Registration steps run in order, and a failure in one is logged without stopping the rest.
     * Binding errors still lead on to the kernel join, and a failed join still leads on to the
     * archive lookup and polling.
     */
    public void run() {
        running = true;
        int port = properties.getServerPortNumber();

        // Set the security manager if it doesn't already exist
        if (System.getSecurityManager() == null) {
            System.setSecurityManager( new RMISecurityManager() );
        }

        // When the welnomex.socket.bindIp property is present, custom socket factories are used
        // for both the registry and the export. Otherwise the defaults are used.
        String bindip = properties.getProperties().getProperty("welnomex.socket.bindIp");
		// For host hostA and port 1099 this gives "//hostA:1099/PollingAgentService". stopService
		// rebuilds the same name to unbind it.
		String name = "//" +
                      properties.getServerHost() + ":" +
                      port + "/PollingAgentService";    
    	try {
            if (bindip != null) {
                CynServerSocketFactory ssf = new CynServerSocketFactory(2222, bindip);
                CynClientSocketFactory csf = new CynClientSocketFactory(2222, 60000);
                // The registry is created inside this JVM on the configured port, and the object
                // is exported on that same port.
                LocateRegistry.createRegistry(port, csf, ssf);
                UnicastRemoteObject.exportObject(this, port, csf, ssf);
            }
            else {
                LocateRegistry.createRegistry(port);
                UnicastRemoteObject.exportObject(this, port);
            }
    	    // rebind replaces any object already bound under this name instead of failing.
    	    Naming.rebind(name, this);        
        }
		catch (RemoteException re) {
			log.error("ERROR", "Error while binding to RMI");
			log.error("ERROR", re);
		}
        catch (MalformedURLException me) {
			log.error("ERROR", me);
	        }
		catch (Exception e) {
			log.error("ERROR", e);
		}

        try {

            // Registers under the type POLLINGAGENT with this agent's component ID and port.
            ServiceAttribute sa = new ServiceAttribute("POLLINGAGENT", 
                                                       getComponentID(), 
                                                       properties.getServerPortNumber());
            serviceID = join(this, sa, null);   
         }
         catch (KernelException e) {
			 log.error("ERROR", "Error while joining the kernel.");
			 log.error("ERROR", e);
         }
         
         aaService = lookupAaService();
         
         WebServerInfo temp;
         // Kick off polling for all managed web servers; from then on addWebServer starts it.
         synchronized (this) {
         for(int i=0;i<managedWebServers.size();i++){
			 temp = (WebServerInfo)managedWebServers.get(i);
			String ip = temp.getIP();
			int p = temp.getPort();
			log.info("INFO", "Start polling and storing to database for " + ip + ":" + p + ", serverid " + temp.getServerId());
            // Each data source gets a reference back to this agent, the archive service, and the
            // server's ID, IP and port before it is started.
            PADataSource ds = new PADataSource(PADataSource.WEBSERVERCHARTDATA);
            ds.setPollingAgentServiceImpl(this);
            ds.setArchiveAgentService(aaService);
            ds.setServerID(temp.getServerId());
            ds.setIP(ip);
            ds.setPort(p);
            ds.start();
         }
         pollingStarted = true;
         }
    }
    
    /**
     * The order is: leave the kernel, unexport, unbind, then clear the state and exit.
     */
    public void stopService() throws RemoteException{
		try {
			leave(serviceID);
		} catch (KernelException e) {
			e.printStackTrace();
		}
		String name = "//" +
		  properties.getServerHost() + ":" +
		  properties.getServerPortNumber() + "/PollingAgentService";    

		try {
			// Passing true forces the unexport even while calls are still in progress.
			UnicastRemoteObject.unexportObject(this,true);
			Naming.unbind(name);
		}
		catch (NotBoundException e) {
			log.error("ERROR", "Error while unbinding RMI.");
			log.error("ERROR", e);
		}
		catch (Exception e) {
			log.error("ERROR", e);
		}
		
		running = false;
		currentThread = null;

		// Ends the whole JVM, so every data source thread stops with it.
		System.exit(0);
    }

    public void restartService(){}
    public void changeLogLevel(int level){}

    public ArrayList getMonitoredResources(){
        return null;
    }

    public boolean isRunning(){
        return running;
    }

    public PollingAgentProperties getPAProperties(){
        return properties;
    }

    public String getComponentID(){
        return properties.getComponentID();
    }

    
    /**
     * Static and synchronized, so concurrent first calls create only one LookupAgent. On failure
     * it returns null and leaves the field null, so the next call tries again.
     */
    private static synchronized LookupAgent getLookupAgent() 
    {
        if (lookupAgent == null) {
            try {
				log.debugMessage(" Creating LookupAgent");
                lookupAgent = LookupAgentFactory.getInstance().getLookupAgent();
            } catch(KernelException kernelExc){
                kernelExc.printStackTrace();
				log.error("ERROR", kernelExc);
                return null;
            }
        }
        return lookupAgent;
    }

    // Look up the archive agent service.
    protected ArchiveAgentService lookupAaService()
    { 
        ArchiveAgentService service = null; 
        try  {
            LookupAgent lookupAgent = getLookupAgent();
            if (lookupAgent == null) 
            {
                try
                {
					log.error("ERROR", "LookUpAgent is null");
                    return null;
                }
                catch (Exception e)
                {
                    return null;
                }
            }

            ServiceAttribute serviceAttribute = new ServiceAttribute("ARCHIVEAGENT",null);
            ServiceProxy proxy = null;
			
            proxy = lookupAgent.lookup(serviceAttribute);
			if (proxy == null) {
				return null;
			}
            service = (ArchiveAgentService)proxy.getService();
 			service.setComponentID(getComponentID());
			return service;
        }
        catch ( KernelException kernelExc )
        {
            kernelExc.printStackTrace();
			log.error("ERROR", kernelExc);
            return null;
        }
    }

   
    /**
     * Linear search on IP and port that returns the list entry itself, not a copy, or null when
     * nothing matches.
     */
    public WebServerInfo getWebServerInfo(String ip, int port){
		WebServerInfo temp;
        for(int i=0;i<managedWebServers.size();i++){
			temp = (WebServerInfo)managedWebServers.get(i);
            if(temp.getIP().equals(ip) && temp.getPort() == port){
                return temp;
            }
        }
        return null;
    }

    /**
     * Delegates to the three-argument addWebServer, so blank or duplicate entries are skipped and
     * new ones start polling if it has already begun. The monitor is held for the whole batch.
     */
    public synchronized void manage(ArrayList webServers){
		WebServerInfo toAdd;
        for(int i=0;i<webServers.size();i++){
			toAdd = (WebServerInfo)webServers.get(i);
            addWebServer(toAdd.getIP(), toAdd.getPort(), toAdd.getServerId());
        }
    }
    
    /**
     * Matches on IP and port only. The server IDs of the passed entries are ignored.
     */
    public synchronized void unmanage(ArrayList webServers){
		WebServerInfo toRemove;
        for(int i=0;i<webServers.size();i++){
			toRemove = (WebServerInfo)webServers.get(i);
            removeWebServer(toRemove.getIP(), toRemove.getPort());
        }
    }

    /**
     * Requires IP, port and server ID all to match, which is stricter than getWebServerInfo.
     */
    public boolean isWebServerManaged(WebServerInfo wsi){
		WebServerInfo temp;
        for(int i=0;i<managedWebServers.size();i++){
	        temp = (WebServerInfo)managedWebServers.get(i);
            if(temp.getIP().equals(wsi.getIP()) && temp.getPort() == wsi.getPort() && temp.getServerId() == wsi.getServerId()){
                return true;
            }
        }
        return false;
    }

    /**
     * Uses 100 as the server ID.
     */
    public synchronized void addWebServer(String ip, int port){
        addWebServer(ip,port,100);
    }

    public synchronized void addWebServer(String ip, int port, int serverID){
		WebServerInfo alreadyAdded;
        boolean added = false;
        // An empty IP or a port of 0 is ignored without logging. The IP must not be null.
        if(ip.equals("") || port == 0){ return; }
        
        // make sure the web server wasn't already added.
        for(int j=0;j<managedWebServers.size() && !added;j++){
	        alreadyAdded = (WebServerInfo)managedWebServers.get(j);
            if(alreadyAdded.getIP().equals(ip) && alreadyAdded.getPort() == port){
                added = true;
            }
        }
        if(!added){
			WebServerInfo wsi = new WebServerInfo(ip,port);
            wsi.setServerId(serverID);
            managedWebServers.add(wsi);
            log.info("INFO", "Added web server " + ip + ":" + port + ", serverid " + serverID + ".");
            // Before run() has started polling, the entry is only recorded, and run's loop will
            // start its data source later.
            if (pollingStarted) {
                log.info("INFO", "Start polling and storing to database for " + ip + ":" + port + ", serverid " + serverID);
                PADataSource ds = new PADataSource(PADataSource.WEBSERVERCHARTDATA);
                ds.setPollingAgentServiceImpl(this);
                ds.setArchiveAgentService(aaService);
				ds.setServerID(serverID);
                ds.setIP(ip);
                ds.setPort(port);
                ds.start();
            }
        }
        else {
            log.info("INFO", "Tried to call add web server " + ip + ", " + port + ", serverid " + serverID + ", but web server already exists.");            
        }
    }
	
    /**
     * IDs below 1 are ignored. Only the first entry with a matching ID is removed, and the loop
     * ends right after the removal, so the shrinking list does not disturb the index.
     */
    public synchronized void removeWebServer(int serverID){
	WebServerInfo alreadyAdded;
        boolean found = false;
        if(serverID < 1){ return; }
        
        // make sure the web server exists.
        for(int j=0;j<managedWebServers.size() && !found;j++){
	        alreadyAdded = (WebServerInfo)managedWebServers.get(j);
            if((alreadyAdded.getServerId()) == serverID){
                managedWebServers.remove(alreadyAdded);
                log.info("INFO", "Removed web server " + alreadyAdded.getIP() + ":" + alreadyAdded.getPort() + ", serverid " + serverID + ".");
                found = true;
            }
        }
 		
        if(!found){
			log.info("INFO", "Tried to remove web server with serverid " + serverID + ", but no web " +
							"server was found with that serverID to remove.");                       
        }
    }   
    
    /**
     * Removes only the first entry matching IP and port, whatever its server ID.
     */
    public synchronized void removeWebServer(String ip, int port){
		WebServerInfo alreadyAdded;
        boolean found = false;
        if(ip.equals("") || port == 0){ return; }
        
        // make sure the web server exists.
        for(int j=0;j<managedWebServers.size() && !found;j++){
	        alreadyAdded = (WebServerInfo)managedWebServers.get(j);
            if(alreadyAdded.getIP().equals(ip) && alreadyAdded.getPort() == port){
                managedWebServers.remove(alreadyAdded);
                log.info("INFO", "Removed web server " + ip + ":" + port + ", serverid " + alreadyAdded.getServerId() + ".");
                found = true;
            }
        }
 		
        if(!found){
			log.info("INFO", "Tried to remove web server " + ip + ":" + port + ", but no web server " +
							"was found with that ip and port to remove.");                       
        }
    }

    /**
     * Returns the internal list itself, so changes made through it change the managed set.
     */
    public synchronized ArrayList getManagedWebServers(){
        return managedWebServers;
    }

	/**
	 * Counts entries equal on IP, port and server ID. When the second one is reached, it is
	 * removed and the method recurses to catch more. For example, [A,B,A,A] becomes [A,B,A] on the
	 * first pass and [A,B] on the second.
	 */
	private void removePossibleDuplicateEntry(WebServerInfo wsi){
		int count = 0;
		WebServerInfo temp = null;

        for(int i=0;i<managedWebServers.size();i++){
	        temp = (WebServerInfo)managedWebServers.get(i);
	        if(temp.getIP().equals(wsi.getIP()) && temp.getPort() == wsi.getPort() && temp.getServerId() == wsi.getServerId()){
                count++;
	        }

            if(count == 2){
			    managedWebServers.remove(i);
				removePossibleDuplicateEntry(wsi);
                return;
            }
        }
		return;
	}

    /**
     * IP, port and date added are copied from the first entry with this ID. The method returns
     * null when the ID is below 1 or not found. Otherwise it fetches live figures through
     * populateWSI.
     */
    public WebServerInfo getWebServerStats(int serverID){
	
        if(serverID < 1){ return null; }
        WebServerInfo info = new WebServerInfo(serverID);
        boolean found = false;

        if(serverID < 1){ return null; }
        
        // make sure the web server exists.
        for(int i=0;i<managedWebServers.size() && !found;i++){
	        WebServerInfo wsi = (WebServerInfo)managedWebServers.get(i);
	        if((wsi.getServerId()) == serverID){
                info.setIP(wsi.getIP());
                info.setPort(wsi.getPort());
                info.setDateAdded(wsi.getDateAdded());
				found = true;
	        }
        }
		if(!found) { return null; }
        populateWSI(info);        
        return info;
    }

    /**
     * Copies the server ID and date added from the first entry matching IP and port, and returns
     * null when the IP is empty, the port is 0 or nothing matches.
     */
    public WebServerInfo getWebServerStats(String ip, int port){
        if(ip.equals("") || port == 0){ return null; }

	    WebServerInfo info = new WebServerInfo(ip, port);
        boolean found = false;
        
        for(int i=0;i<managedWebServers.size() && !found;i++){
	        WebServerInfo wsi = (WebServerInfo)managedWebServers.get(i);
	        if((wsi.getIP()).equals(ip) && wsi.getPort() == port){
                info.setServerId(wsi.getServerId());
                info.setDateAdded(wsi.getDateAdded());
				found = true;
	        }
        }
 		
		if(!found) { return null; }
        populateWSI(info);        
        return info;
    }

    /**
     * The dateAdded argument only has to be non-negative. Matching uses IP and port, and the
     * entry's own date replaces the one passed in.
     */
    public WebServerInfo getWebServerStats(String ip, int port, long dateAdded){
        if(ip.equals("") || port == 0 || dateAdded < 0){ return null; }
    	
        WebServerInfo info = new WebServerInfo(ip, port, dateAdded);
        boolean found = false;

        //      make sure the web server exists.
        for(int i=0;i<managedWebServers.size() && !found;i++){
	        WebServerInfo wsi = (WebServerInfo)managedWebServers.get(i);
	        if((wsi.getIP()).equals(ip) && wsi.getPort() == port){
                info.setServerId(wsi.getServerId());
                info.setDateAdded(wsi.getDateAdded());
				found = true;
	        }
        }

		if(!found) { return null; }
        populateWSI(info);
        return info;
    }

    

     /**
      * The system properties are always filled in. If the archive agent is missing, unreachable or
      * returns null, only those are returned.
      */
     public Object dumpState()
	  throws RemoteException
    {
        PollingAgentServiceInfo ret = new PollingAgentServiceInfo();
        ret.setPolicyFilePath(System.getProperty("java.security.policy"));
        ret.setKernelCodebase(System.getProperty("kernel.codebase"));
        ret.setConnectedKernel(System.getProperty("kernel.rfs.address"));
        
        //
        // Retrieve some information from archive agent.
        //
        Object dumpy = null;
        try{
            if(aaService != null){
                dumpy = aaService.dumpState();
            }
        }catch(RemoteException e){
            log.error("ERROR", "Unable to reach aa service");
        }
        if(dumpy == null){ return ret; }
		
		log.debugMessage(" Dump State is " + dumpy.getClass().getName());
        // Expects a HashMap whose "server" key holds Properties with the startup time, component
        // ID, port, platform and host.
        HashMap aaHash = (HashMap)dumpy;
		
		Properties aaProps = (Properties)aaHash.get("server");
        ArchiveAgentRelationshipBean aaRelation = new ArchiveAgentRelationshipBean();

        System.out.println(" AA up since " + (String)aaProps.get("server.startup.time"));
		log.debugMessage(" AA up since " + (String)aaProps.get("server.startup.time"));

        aaRelation.setComponentID((String)aaProps.get("server.componentid"));
        aaRelation.setListenPortNumber((String)aaProps.get("server.port"));
        aaRelation.setPlatform((String)aaProps.get("server.platform"));
        
        String aaHost = (String)aaProps.get("server.host");
        System.out.println(" AA Host = " + aaHost);
		log.debugMessage(" AA Host = " + aaHost);
        InetAddress aaAddress = null;
        try{
            // The archive agent's host name is resolved to its address text. If it cannot be
            // resolved, the address is recorded as "N/A".
            aaAddress = InetAddress.getByName(aaHost);
            aaRelation.setIPAddress(aaAddress.getHostAddress());
        }catch(UnknownHostException unknown){
		log.error("ERROR", "Unable to resolve hostname for " + aaHost);
		aaRelation.setIPAddress("N/A");
	}
        
        ret.setArchiveAgentRelationshipBean(aaRelation);
        
        return ret;
    }

    
    public void printWSCValues(PollingStatRecord chart){
		log.info("INFO", "Req per sec: " + chart.getReqPerSec());
		log.info("INFO", "Bytes per sec: " + chart.getBytesPerSec());
		log.info("INFO", "Bytes per req: " + chart.getBytesPerReq());
		log.info("INFO", "Timestamp: " + chart.getTimeStamp());
    }                

   	public void printWSIValues(WebServerInfo info){       
		log.info("INFO","Total Accesses: " + info.getTotalAccess());
		log.info("INFO","Total kBytes: " + info.getTotalKBytes());
		log.info("INFO","CPULoad: " + info.getCPULoad());
		log.info("INFO","Uptime: " + info.getUpTime());
		log.info("INFO","BusyServers: " + info.getBusyServers());
		log.info("INFO","TotalServers: " + info.getTotalServers());
  	}                

      
	protected void populateWSC(PollingStatRecord chart){  
		try{
			chart.setTimeStamp("" + System.currentTimeMillis());
			StringBuffer urlStr = new StringBuffer("http://" + chart.getIP());
			if(chart.getPort() > 0){
				   urlStr.append(":" + chart.getPort());
			}
			urlStr.append("/server-status?auto");
	        URL url = new URL(urlStr.toString());
	        HttpURLConnection con = (HttpURLConnection)url.openConnection();
	        
	        BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
	                    
	        String line = null;
			while((line=br.readLine()) != null) {
				// Each line is split on ':'. For example, "ReqPerSec: 12.7" gives the key
				// "ReqPerSec" and the value "12.7" after trimming. A key that has no value token
				// throws, which marks the server unavailable.
				StringTokenizer st = new StringTokenizer(line,":");
				while(st.hasMoreTokens()) {
					String next = st.nextToken().trim();
					if(next.equals("Total Accesses")){
						next = st.nextToken().trim();
						continue;
					} else if(next.equals("Total kBytes")){
						next = st.nextToken().trim();
						continue;
					} else if(next.equals("CPULoad")){
						next = st.nextToken().trim();
						continue;
					} else if(next.equals("Uptime")){
						next = st.nextToken().trim();
						continue;
					} else if(next.equals("ReqPerSec")){
						next = st.nextToken().trim();
						float f = Float.parseFloat(next); 
						// Values of zero or less become 0, and the rest are truncated. For
						// example, 12.7 is stored as 12.
						if(f <= 0.0f){ f = 0.0f; }
						chart.setReqPerSec((int)f);
						continue;
					} else if(next.equals("BytesPerSec")){
						next = st.nextToken().trim();
						float f = Float.parseFloat(next);						 
						if(f <= 0.0f){ f = 0.0f; }
						chart.setBytesPerSec((int)f);
						continue;
					} else if(next.equals("BytesPerReq")){
						next = st.nextToken().trim();
						float f = Float.parseFloat(next); 
						if(f <= 0.0f){ f = 0.0f; }
						chart.setBytesPerReq((int)f);
						continue;
					} else if(next.equals("BusyServers")){
						next = st.nextToken().trim();
						continue;
					} else if(next.equals("IdleServers")){
						next = st.nextToken().trim();
						continue;
					}					
				}
			}
                    
			br.close();
			// Availability is true only when the whole page was read without an exception. Any
			// error, from connecting to parsing, sets it false.
			chart.setAvailability(true);
		} 
		catch(Exception e){//Catch any error.
			chart.setAvailability(false);
		}
	}


	/**
	 * Fills the counters, CPU load, uptime and server counts from the same status page. Total
	 * Accesses, Total kBytes and Uptime must parse as ints, and a failure partway leaves the
	 * fields already set in place while marking the server unavailable.
	 */
	private void populateWSI(WebServerInfo info){
		try{
			StringBuffer urlStr = new StringBuffer("http://" + info.getIP());
			if(info.getPort() > 0){
			   urlStr.append(":" + info.getPort());
			}
			urlStr.append("/server-status?auto");
			URL url = new URL(urlStr.toString());
			HttpURLConnection con = (HttpURLConnection)url.openConnection();
		    
			BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
             	
			String line = null;
			// Keeps the busy count so the idle line can add to it. This relies on the Busy line
			// coming before the Idle line, otherwise the total is just the idle count.
			int busyServers = 0;
			while((line=br.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(line,":");
				while(st.hasMoreTokens()) {
					String next = st.nextToken().trim();
					if(next.equals("Total Accesses")){
						next = st.nextToken().trim();
						info.setTotalAccess(Integer.parseInt(next));
						continue;
					} else if(next.equals("Total kBytes")){
						next = st.nextToken().trim();
						info.setTotalKBytes(Integer.parseInt(next));
						continue;
					} else if(next.equals("CPULoad")){
						next = st.nextToken().trim();
						info.setCPULoad(Float.parseFloat(next));  
						continue;
					} else if(next.equals("Uptime")){
						next = st.nextToken().trim();
						info.setUpTime(Integer.parseInt(next));
						continue;
					} else if(next.equals("ReqPerSec")){
						next = st.nextToken().trim();
						continue;
					} else if(next.equals("BytesPerSec")){
						next = st.nextToken().trim();
						continue;
					} else if(next.equals("BytesPerReq")){
						next = st.nextToken().trim();
						continue;
					} else if(next.startsWith("Busy")){
						next = st.nextToken().trim();
						busyServers = Integer.parseInt(next);
						info.setBusyServers(Integer.parseInt(next));
						continue;
					} else if(next.startsWith("Idle")){
						next = st.nextToken().trim();
						// The total is busy plus idle. For example, BusyServers 3 and IdleServers
						// 7 give 10.
						info.setTotalServers(busyServers + Integer.parseInt(next));
					}					
				}
			}
                    
			info.setAvailability(true);
			br.close();
		}catch(Exception e){//Catch any error.
			info.setAvailability(false);
			log.info("INFO", "While populating total access, CPU load, etc., cannot connect to host, so setting availability to false.");
		}
	}

}
