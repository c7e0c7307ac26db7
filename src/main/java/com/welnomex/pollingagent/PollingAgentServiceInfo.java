/*
 * Collects the policy file path, kernel codebase, connected kernel and archive agent description
 * through setters. toString turns them into the text that the controller's status command prints.
 */
package com.welnomex.pollingagent;

import java.io.Serializable;

/**
 * The state of the polling agent that dumpState returns to the controller.
 */
public class PollingAgentServiceInfo
	implements Serializable
{
	private String policyFilePath;
	private String kernelCodebase;
	private String connectedKernel;
	private ArchiveAgentRelationshipBean archiveAgentRelationshipBean;

	public void setPolicyFilePath(String policyFilePath)
	{
		this.policyFilePath = policyFilePath;
	}

	public void setKernelCodebase(String kernelCodebase)
	{
		this.kernelCodebase = kernelCodebase;
	}

	public void setConnectedKernel(String connectedKernel)
	{
		this.connectedKernel = connectedKernel;
	}

	public void setArchiveAgentRelationshipBean(ArchiveAgentRelationshipBean bean)
	{
		archiveAgentRelationshipBean = bean;
	}

	/**
	 * Produces four lines, with the bean's own toString as the last. Unset fields print as null.
	 */
	public String toString()
	{
		return "Policy file path: " + policyFilePath + "\n"
			+ "Kernel codebase: " + kernelCodebase + "\n"
			+ "Connected kernel: " + connectedKernel + "\n"
			+ "Archive agent: " + archiveAgentRelationshipBean;
	}
}
