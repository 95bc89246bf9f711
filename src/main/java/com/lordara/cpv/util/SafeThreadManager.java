/*
 * Keeps a shared list of registered SafeThreads and, while running, scans it about every 1.5
 * seconds and removes threads that are no longer alive, until stopped is set.
 */
package com.lordara.cpv.util;

import java.util.Vector;

/**
 * Manage SafeThreads. Periodically drops registered threads that are no longer alive.
 */
public class SafeThreadManager extends SafeThread
{
	private static Vector threads = new java.util.Vector();
	private static SafeThreadManager instance = null;

	protected boolean stopped = false;

	public static void register(SafeThread thread)
	{
		threads.add(thread);
	}
	public void run()
	{
		while (!stopped)
		{
			synchronized (threads)
			{
				// Walking backwards means removing an element never shifts an entry that has not
				// been visited yet.
				for (int i=threads.size()-1; i>=0; --i)
				{
					Thread thread = (Thread)threads.elementAt(i);
					if (thread != null && !thread.isAlive())
					{
						threads.removeElementAt(i);
					}
				}
			}
			try {sleep(1500);} catch (Exception e) {}
		}
	}
}
