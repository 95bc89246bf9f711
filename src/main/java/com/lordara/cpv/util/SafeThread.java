/*
 * Thread that records when it was created and started; only the named constructor registers it
 * with SafeThreadManager, which later drops it from its list once it has finished.
 */
package com.lordara.cpv.util;

/** A named SafeThread registers itself in the SafeThreadManager.
 */
public class SafeThread
    extends Thread
{
	private long createdAt = -1;
	private long startedAt = -1;
	
	public SafeThread()
	{
		super();
		createdAt = System.currentTimeMillis();
	}
	public SafeThread(String name)
	{
		super(name);
		createdAt = System.currentTimeMillis();
		SafeThreadManager.register(this);
	}
	public void start()
	{
		startedAt = System.currentTimeMillis();
		super.start();
	}
}
