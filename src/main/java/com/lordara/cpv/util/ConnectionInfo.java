/*
 * One pooled socket connection, opened on its own thread. connectAsync stamps lastUsedTime and
 * starts run, which connects to host and port and records connectTime, or clears all fields on
 * failure. connectTime encodes the state: -1 while pending, 0 when failed, reset or taken, and a
 * positive time once connected. isValid holds while the connection is younger than SocketManager's
 * timeout, and takeSocket hands the socket out once and then empties this object.
 */
package com.lordara.cpv.util;

import java.net.Socket;

/**
 * 캡슐화된 소켓 커넥션 풀 관련 로직을 캡슐화한 클래스입니다.
 *
 */
public class ConnectionInfo extends Thread
{
	/**
	 * Volatile because the connecting thread writes these while SocketManager threads read them.
	 */
	private volatile Socket socket = null;
	private volatile long connectTime = -1;
	private long lastUsedTime = 0;
	private String host = null;
	private int port = 0;
	
	public ConnectionInfo(String host, int port)
	{
		this.host = host;
		this.port = port;
	}
	public void connectAsync()
	{
		lastUsedTime = System.currentTimeMillis();
		this.start();
	}
	public Socket takeSocket()
	{
		Socket taken = null;
		if (socket != null)
		{
			if (isValid())
			{
				taken = socket;
				socket = null;
				connectTime = 0;
				host = null;
				port = 0;
			}
			else this.reset();
		}
		return taken;
	}
	public boolean isPending()
	{
		if (connectTime < 0) return true;
		else return false;
	}
	public boolean isValid()
	{
		if (connectTime > 0 && getRemainingTime() > 0) return true;
		else return false;
	}
	public long getRemainingTime()
	{
		// With a 20 second timeout and a connect at time T, at T+15000 ms this returns 5000; after
		// T+20000 it is clamped to 0.
		long remainingTime = (connectTime + SocketManager.getTimeout() * 1000) - System.currentTimeMillis();
		if (remainingTime < 0) remainingTime = 0;
		return remainingTime;
	}
	public void reset()
	{
		try
		{
			if (socket != null) socket.close();
		}
		catch (Exception e) { }
		socket = null;
		connectTime = 0;
		host = null;
		port = 0;
	}
	public String getHost()
	{
		return host;
	}
	public int getPort()
	{
		return port;
	}
	public void run()
	{
		try
		{
			socket = new Socket(host,port);
			socket.setSoLinger(true,0);
			connectTime = System.currentTimeMillis();
		}
		catch (Exception e)
		{
			socket = null;
			connectTime = 0;
			host = null;
			port = 0;
		}
	}
}
