/*
 * Keeps a pool of pre-opened sockets for registered hosts. hosts, ports and plugins are lists kept
 * in step by index: addHost appends to all three, and removeHost deletes the entries carrying a
 * given plugin label. While running, this thread drops expired or failed connections about every
 * 1.5 seconds and starts asynchronous connects until each host has minIdlePerHost pending or live
 * ones. getSocket hands out a still-valid pooled socket for the host and port, or opens a new one
 * directly.
 */
package com.lordara.cpv.util;

import com.lordara.core.INISAFECore;

import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

/** Manage Socket Pool
 */
public class SocketManager
	extends SafeThread
{
	private static java.util.Vector hosts = new java.util.Vector();
	private static java.util.Vector ports = new java.util.Vector();
	private static java.util.Vector plugins = new java.util.Vector();
	private static java.util.Vector connections = new java.util.Vector();

	/**
	 * Lifetime of a pooled connection in seconds, counted from its connect; ConnectionInfo reads
	 * it through getTimeout.
	 */
	public static int timeoutSeconds = 20;
	public static int minIdlePerHost = 5;

	private static SocketManager instance = null;

	protected boolean stopped = false;

	public static int getTimeout()
	{
		return timeoutSeconds;
	}
	public static Socket getSocket(String host, int port) throws IOException
	{
		synchronized (connections)
		{
			try
			{
				int connLen = connections.size();
				INISAFECore.log(INISAFECore.LOG_DEBUG, "현재 소켓 풀 객체 수 : " + connLen);
				for (int i=0; i<connLen; i++)
				{
					ConnectionInfo descr =
						(ConnectionInfo)connections.elementAt(i);
					if (host.equals(descr.getHost())
						&& descr.getPort() == port
						&& descr.isValid())
					{
						try
						{
							// The entry leaves the pool before its socket is taken; decrementing i
							// and connLen keeps the scan aligned, and a null socket just moves the
							// search on.
							connections.removeElementAt(i--);
							connLen--;
							Socket sock = descr.takeSocket();
							if (sock != null)
							{
								INISAFECore.log(INISAFECore.LOG_DEBUG, "소켓 풀에서 소켓 얻기 성공!!");
								return sock;
							}
						}
						catch (Exception e)
						{
							;
						}
					}
				}
			}
			catch (Exception e)
			{
				;
			}
			// Reached when nothing in the pool matches; this socket bypasses the pool and never
			// returns to it.
			Socket sock = new Socket(host, port);
			sock.setSoLinger(false, 0);
			return sock;
		}
	}

	public static void removeHost(String plugin)
	{
		for (int i=plugins.size()-1; i>=0; --i)
			try
			{
				if (plugin.equals(plugins.elementAt(i)))
				{
					if (hosts.size()>0 && ports.size()>0)
					{
						String host = (String)hosts.elementAt(i);
						int port = ((Integer)ports.elementAt(i)).intValue();
						hosts.removeElementAt(i);
						ports.removeElementAt(i);
						plugins.removeElementAt(i);
						INISAFECore.log(INISAFECore.LOG_DEBUG, "Socket Pool 제거 - " + host + ":" + port + ", plugin : " + plugin);
					}
				}
			}
			catch (Exception e)
			{
				INISAFECore.log(INISAFECore.LOG_INFO, "removeHost : " + e.toString());
				// Any error while removing clears every host and pooled connection, not just this
				// plugin's.
				reset();
			}
	}

	public static void addHost(String host, int port, String plugin)
	{	
		// check for duplicates
		for (int i=0; i<hosts.size(); ++i)
			try
			{
				// A duplicate is the same host and port, whatever the plugin label, so a second
				// label for that address adds nothing.
				String iHost = (String)hosts.elementAt(i);
				if (host.equals(iHost) && ports.size() > 0)
				{
					int iPort = ((Integer)ports.elementAt(i)).intValue();
					if (iPort == port) return;
				}
			}
			catch (Exception e)
			{
				INISAFECore.log(INISAFECore.LOG_INFO, "addHost : " + e.toString());
			}
		synchronized (hosts)
		{
			hosts.addElement(host);
			ports.addElement(new Integer(port));
			plugins.addElement(plugin);
		}
		INISAFECore.log(INISAFECore.LOG_DEBUG, "Socket Pool 추가 - " + host + ":" + port + ", plugin : " + plugin);
	}

	private static void reset()
	{
		synchronized (hosts)
		{
			hosts.removeAllElements();
			ports.removeAllElements();
			plugins.removeAllElements();
			synchronized (connections)
			{
				for (int j=connections.size()-1; j>=0; --j)
					((ConnectionInfo)connections.elementAt(j)).reset();
				connections.removeAllElements();
			}
		}
	}

	public void run()
	{
		while (!stopped)
		{
			synchronized (hosts)
			{
				int[] idleConn = new int [hosts.size()];
				for (int i=0; i<idleConn.length; ++i)
				{
					String host = (String)hosts.elementAt(i);
					int port = ((Integer)ports.elementAt(i)).intValue();

					synchronized (connections)
					{
						// Entries neither pending nor valid (failed, taken or timed out) are
						// closed and removed; pending ones still count toward their host.
						for (int j=connections.size()-1; j>=0; --j)
						{
							ConnectionInfo descr = (ConnectionInfo)connections.elementAt(j);
							if (!descr.isPending() && !descr.isValid()) {
								descr.reset();
								connections.removeElementAt(j);
							}
							else if (descr.getHost() != null && descr.getHost().equals(host) && descr.getPort() == port) {
								idleConn[i]++;
							}
						}
					}
				}

				for (int i=0; i<idleConn.length; ++i)
				{
					String host = (String)hosts.elementAt(i);
					int port = ((Integer)ports.elementAt(i)).intValue();

					// With minIdlePerHost 5 and 3 counted for a host, two new connects start; a
					// count of 5 or more starts none.
					for (int j = 0; j < (minIdlePerHost - idleConn[i]); ++j)
					{
						try
						{
							ConnectionInfo descr = new ConnectionInfo(host, port);
							descr.connectAsync();
							connections.addElement(descr);
						}
						catch (Exception e) { }
					}
				}
			}
			try {sleep(1500);} catch (Exception e) {}
		}
	}
}
