/*
 * Command-line entry point that starts the polling agent service in this process or, for stop,
 * ping and status, looks up the running service over RMI and calls it, printing any result.
 */
package com.welnomex.pollingagent;

import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;

public class PollingAgentController
{
    public static void main( String[] args )
    {
        // Loading the properties first means a missing properties file ends the process with -1
        // before any command runs.
        new PollingAgentProperties();
		if (args.length == 0)
		{
			System.err.println("Usage: PollingAgentController start|stop|ping|status");
			return;
		}
		// Arguments other than these four commands do nothing.
		if (args[0].equals("start"))
		{
			try
			{
				PollingAgentServiceImpl pas = new PollingAgentServiceImpl();
				pas.startService();
            }
			catch(Exception e)
			{
                e.printStackTrace();
			}
		}
		else if (args[0].equals("stop"))
		{
			try
			{
				PollingAgentService pas = getService();
				pas.stopService();
            }
			catch( RemoteException e )
			{
   				// RemoteException is ignored
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (args[0].equals("ping"))
		{
			try
			{
				System.out.println(getService().ping());
            }
			catch(Exception e)
			{
                e.printStackTrace();
			}
		}
		else if( args[0].equals("status") )
		{
			try
			{
				System.out.println(getService().dumpState());
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

    private static PollingAgentService getService()
		throws Exception
	{
		if (System.getSecurityManager() == null)
		{
			System.setSecurityManager(new RMISecurityManager());
		}
		PollingAgentProperties prop = new PollingAgentProperties();
		String name =
			"//"
			+ prop.getServerHost() + ":" + prop.getServerPortNumber()
			+ "/PollingAgentService";

		PollingAgentService svc = null;
		try
		{
			svc = (PollingAgentService)Naming.lookup(name);
		}
		catch(Exception e)
		{
            e.printStackTrace();
		}
		// Null when the lookup fails, so the caller's next call throws NullPointerException, which
		// its catch block prints.
		return svc;
	}
}
