package com.welnomex.pollingagent;

import com.welnomex.common.log.Log;
import com.welnomex.common.uuid.UUIDGenerator;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.URL;
import java.util.Properties;

public class PollingAgentProperties implements Serializable
{
	private static final String copyright = "(c) 2002 Northwind Software Ltd.\n"
										  + "All Rights Reserved\n";
    static final String PA_PROP_RESOURCE_PROP = "pollingagent.propResource";
	static final String PA_PROP_RESOURCE_DEFAULT = "pa.properties";	
	
	// VARIABLES
	private Properties properties = null;

	// Variables for accessing RMI Service and ports
	private int serverPortNumber;
	
	private String serverHost;

    private static Log log = null;
    
	private boolean loaded = false;

    private String componentID;
    
	// Variable holding the JDBC driver name
	private String jdbcDriverName;
	
	// Variable holding the URL to the database
	private String dbURL;
	
	// Variable holding the username for the database
	private String dbUser;
	
	// Variable holding the password for the database
	private String dbPassword;
	
	// ACCESSOR METHODS
	Properties getProperties() { 
		return properties; 
	}
	
	int getServerPortNumber() {
		return serverPortNumber;
	}

	String getServerHost() {
		return serverHost;
	}
	
	String getComponentID() {
		return componentID;
	}
	
	String getJDBCDriverName() {
		return jdbcDriverName;
	}
	
	String getDBURL() {
		return dbURL;
	}
	
	String getDBUser() {
		return dbUser;
	}
	
	String getDBPassword() {
		return dbPassword;
	}
	
	PollingAgentProperties() 
	{
		loadProperties();
	}
	
	private void loadProperties()
	{
		final String propResource
			= System.getProperty(PA_PROP_RESOURCE_PROP,PA_PROP_RESOURCE_DEFAULT);

		// The resource is resolved through the system class loader.
		URL propertiesURL = ClassLoader.getSystemResource(propResource);

		final Properties sysProps = System.getProperties();
		try 
		{
			properties = new Properties();
			
			//Load sysprops first
			properties.putAll(sysProps);
			
			if (propertiesURL == null)
			{
				throw new FileNotFoundException(propResource);
			}
			InputStream in = propertiesURL.openStream();
			properties.load(in);
			in.close();
			
		} 
		catch (FileNotFoundException e1) 
		{
			//Admin should to be informed when properties
			//file is not there.
			System.err.println("Properties File not found"+e1);
			// A missing properties file ends the whole process with status -1 rather than running
			// on defaults.
			System.exit(-1);
		} 
		catch (IOException e2) 
		{
			//Admin should to be informed when there is an
			//unexcpected IO error
			System.err.println("Unexpected IOexception while reading properties file" + e2);
			System.exit(-1);
		}
		// serverPortNumber is required: if absent or not an integer, this throws
		// NumberFormatException.
		serverPortNumber = new Integer(properties.getProperty("serverPortNumber")).intValue();
    
		serverHost = properties.getProperty("serverHost");
		if (serverHost == null)
		{
			try
			{
				// If the local host cannot be resolved, serverHost stays null.
				serverHost = InetAddress.getLocalHost().getHostAddress();
			}
			catch (IOException ignore)
			{
		
			}
		}
		componentID = properties.getProperty("componentID");
		if( componentID == null )
		{
			// Without a configured componentID a new random one is generated for each load, so it
			// differs between runs.
			componentID = UUIDGenerator.getInstance().generateHexRep(UUIDGenerator.getInstance().generateUUID());
		}
		
		jdbcDriverName = properties.getProperty("JDBC_DRIVER_NAME");
		dbURL = properties.getProperty("DB_URL");
		dbUser = properties.getProperty("DB_USER");
		dbPassword = properties.getProperty("DB_PASSWORD");
	}
	
    public static Log getLog()
    {
        // Lazy creation is unsynchronized, so concurrent first calls may each create a Log.
        if (log == null)
		log = new Log(PollingAgentProperties.class);
        return log;
    }
}
