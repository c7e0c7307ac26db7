/*
 * Periodically builds polling statistics records for one web server and enqueues them on a
 * producer obtained from the archive agent service. A private thread calls pushData once per
 * sleepTime while the owning PollingAgentServiceImpl reports it is running, and closes the
 * producer when its loop ends. The producer, and the archive service it comes from, are created
 * lazily and rebuilt after a communication failure. The setters must be called before start, since
 * pushData reads their values on that thread.
 */
package com.welnomex.pollingagent;

import com.welnomex.archiveagent.ArchiveAgentExceptionCommunication;
import com.welnomex.archiveagent.ArchiveAgentExceptionInvalidQueueType;
import com.welnomex.archiveagent.ArchiveAgentService;
import com.welnomex.archiveagent.Producer;
import com.welnomex.common.log.Log;
import com.welnomex.model.PollingStatRecord;

public class PADataSource 
{
    private static final String copyright = "(c) 2002-2003 Northwind Software Ltd.\n"
                                          + "All Rights Reserved\n";
    private static Log cLog = new Log(PADataSource.class);
    
    private PollingAgentServiceImpl paSvc;
    private String ip;
    private int port;
    private int serverID;
    /**
     * When set, the next push sends a pending-delete record instead of statistics and stops the
     * thread.
     */
    private boolean toBeRemoved;
    private Producer paProducer;
    private String queueType = "polling";
    private int dsType;
    private ArchiveAgentService aaService;
    /**
     * Milliseconds slept between pushes; 60000 gives one push a minute.
     */
    private long sleepTime = 60000;
     
    private EnqueueThread enqueueThread = null;
    
    /**
     * Type value selecting web server chart records; for any other type pushData enqueues nothing.
     */
    public static int WEBSERVERCHARTDATA = 1;
    
    public PADataSource(int type)
    {
        enqueueThread = new EnqueueThread(this);
        dsType = type;
        toBeRemoved = false;
    }
    
    public void start()
    {
		// A Java thread can be started only once, so this object cannot be restarted after stop.
		enqueueThread.startThread();
    }
    
    public void stop()
    {
		// Sets the finished flag and interrupts the thread, cutting short its sleep so the loop
		// exits and the producer is closed.
		enqueueThread.stopThread();
    }
    
    public void setPollingAgentServiceImpl(PollingAgentServiceImpl svc)
    {
        paSvc = svc;
    }
    
    public void setArchiveAgentService(ArchiveAgentService aas)
    {
        aaService = aas;
    }
    
    public void setIP(String ip)
    {
        this.ip = ip;
    }
    
    public void setPort(int port)
    {
        this.port = port;
    }
    
    public void setServerID(int serverid)
    {
        serverID = serverid;
    }
    
    public void setToBeRemoved(boolean toBeRemoved)
    {
        this.toBeRemoved = toBeRemoved;
    }
    	
	private void pushData()
	{
		try
		{
			// Blocks here, retrying every 10 seconds, until a producer exists or the thread is
			// interrupted.
			if (paProducer == null)
			{
				recoverProducer();
			}
			cLog.info("INFO", "Pushing data.");
		
			if (paProducer == null)
			{
				return;
			}
					
			// Statistics are sent only while the server is not marked for removal and, for web
			// server data, the service still knows this address and port; otherwise the branch
			// below runs.
			if (!toBeRemoved && (dsType != WEBSERVERCHARTDATA || paSvc.getWebServerInfo(ip, port) != null))
			{
				if(dsType == WEBSERVERCHARTDATA)
				{
					PollingStatRecord record = new PollingStatRecord();
					record.setServerId(serverID);
					record.setIP(ip);
					record.setPort(port);		
					paSvc.populateWSC(record);
					// An unavailable server is logged and skipped, so nothing is queued that
					// round.
					if (record.getAvailability() == true)
					{
						cLog.info("INFO", "Polling from " + ip + ":" + port + ", serverid " + serverID + ".");
						paProducer.enqueue(record);
					}
					else
					{
						cLog.info("INFO", "Can't find web server at " + ip + ":" + port + ", serverid " + serverID + ".  Not polling.");
					}
				}
			}
			else
			{
				if (dsType == WEBSERVERCHARTDATA)
				{
					PollingStatRecord record = new PollingStatRecord();
					record.setServerId(serverID);
					record.setIP(ip);
					record.setPort(port);	
					record.setPendingDelete(true);
					cLog.info("INFO", "Deleting from chart data all data with " + ip + ":" + port + ", serverid " + serverID);
					paProducer.enqueue(record);
					// Called on the enqueue thread itself, so its next sleep is interrupted and
					// the loop ends after this delete record.
					stop();
				}
			}
		}
		catch (ArchiveAgentExceptionCommunication aaExc)
		{
			// The producer is rebuilt at once for the next cycle; the record that failed is not
			// resent.
			try {
			   	recoverProducer();
			}
			catch (InterruptedException intExc)
			{
				cLog.error("ERROR", "Exception ocuured in recover producer");
				cLog.error("ERROR", intExc);				
			}
			catch (Throwable t)
			{
				cLog.error("ERROR", "Exception ocuured in recover producer");
				cLog.error("ERROR", t);								
			}
		}
		catch (InterruptedException intExc)
		{
			intExc.printStackTrace();
			try {
 			    cLog.error("ERROR", intExc);
			} catch (Throwable tx) {};
	    }
	    catch (Throwable t)
	    {
			try {
			  cLog.error("ERROR", t);
			} catch (Throwable tx) {};
	    }
	}
    
	private void close()
	{
		try
		{
			if (paProducer != null) {
				paProducer.close();
				paProducer = null;
			}
		}
		catch (Throwable closeExc)
 		{
			closeExc.printStackTrace(System.err);
			try {
 			    cLog.error("ERROR", closeExc);
			} catch (Throwable tx) {};
		}
	}

 	/**
 	 * Sleeps 10 seconds between tries; an interrupt during the sleep ends the wait with
 	 * InterruptedException.
 	 */
 	private void recoverProducer()
  		throws InterruptedException
 	{
		while(true)
		{
			// Closed and cleared first so that a failed attempt leaves no stale producer behind.
			close();
			paProducer = null;
			paProducer  = createProducer(queueType);
			if (paProducer != null)
				break;
	
			Thread.sleep(10000);
		}
	}
 			
	/**
	 * Returns null on any failure. A held service is pinged first and dropped if that fails, so a
	 * stale remote reference is replaced by a fresh lookup through paSvc.
	 */
	private Producer createProducer(String qType)
	{
		if (aaService != null)
		{
			try
			{
				aaService.ping();
			}
			catch (Throwable exc)
			{
				exc.printStackTrace();
				aaService = null;
			}
		}

		if (aaService == null)
		{
  			try
  			{
				aaService = paSvc.lookupAaService();
  			}
  			catch (NullPointerException exc)
  			{
  				// Unlike other lookup failures this does not return here; aaService stays null and
  				// the debug branch below returns null.
  				exc.printStackTrace();
				cLog.error("ERROR", exc);
  			}
			catch (Throwable exc)
			{
				exc.printStackTrace();
				cLog.error("ERROR", exc);
				return null;
			}
  		}
		if (aaService != null)
		{
     		try
      		{
      			return aaService.getProducer(qType);
			}
			catch (ArchiveAgentExceptionInvalidQueueType exc)
 			{
				exc.printStackTrace();
				cLog.error("ERROR", exc);
 			}
			catch (ArchiveAgentExceptionCommunication exc)
			{
				exc.printStackTrace();
				cLog.error("ERROR", exc);
  				// Clearing the service forces a new lookup on the next attempt.
  				aaService = null;
				paProducer = null;
			}
  			catch (Throwable exc)
  			{
				exc.printStackTrace();
				cLog.error("ERROR", exc);
  			}
  	    } 
		else 
		{
			cLog.debugMessage(
				 "PADataSource.createProducer() : Unable to create producer for queue type " + qType );
		}
		return null;
	}

  /*
   * Private class EnqueueThread.
   * This class extends Thread and periodically invokes pushData
   * while the service is running.
   */
  private static class EnqueueThread
   	extends Thread
  {
   		/**
   		 * Written by stopThread from another thread and read by the run loop, hence volatile.
   		 */
   		volatile boolean finished;

   		private final PADataSource padataSource;

   		private EnqueueThread (PADataSource padataSource)
   		{
 			this.padataSource = padataSource;
  			finished = false;
 		}

   		public void startThread ()
   		{
 		   finished = false;
   		   start();
  		}

   		public void stopThread ()
   		{
   		   finished = true;
   		   interrupt();
  		}

 		public void run()
 		{
 			// One attempt before the loop; if it fails, pushData falls back to recoverProducer.
 			try {
				if(this.padataSource.paProducer == null)
	 				this.padataSource.paProducer = this.padataSource.createProducer(this.padataSource.queueType);
			} catch (Throwable t) {
				t.printStackTrace();
			}
			try {
		   		while (!finished && this.padataSource.paSvc.isRunning())
		   		{
		     			try
		     			{
		    				this.padataSource.pushData();
		    				// Any exception, including the interrupt from stopThread, is swallowed
		    				// and the loop condition is checked again.
		    				Thread.sleep(this.padataSource.sleepTime);
		     			}
			    		catch (Throwable t)
			  			{
			   			}
		   		}
			} finally {
		   		this.padataSource.close();
			}
	 	}
    }
}
