/*
 * Collects ticket tasks from callers into a pending queue and, on each start, sorts them into a
 * fixed order in tempQueue, which two daemon worker threads share with queue. A use count makes
 * start and stop act as paired reference counting: the threads are created on the first start and
 * interrupted, with the singleton dropped, when the count returns to zero. Tasks enqueued after a
 * start move onward only at the next start.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TicketManageEngine {

	private static String logTag = "TicketManageEngine";
	private static TicketManageEngine instance = null;
	private static int useCount = 0;
	/**
	 * Holds tasks exactly as enqueued; only rearrangeQueue2 drains it.
	 */
	private ConcurrentLinkedQueue<TicketTask> pendingQueue = new ConcurrentLinkedQueue<TicketTask>();
	private ConcurrentLinkedQueue<TicketTask> queue = new ConcurrentLinkedQueue<TicketTask>();
	/**
	 * Receives the ordered tasks; both it and queue are handed to the two worker threads at
	 * creation.
	 */
	private ConcurrentLinkedQueue<TicketTask> tempQueue = new ConcurrentLinkedQueue<TicketTask>();
	private TicketDbActionThread thread = null;
	private MakeThread makeThread = null;

	public static TicketManageEngine getInstance() {
		if (instance == null)
			instance = new TicketManageEngine();
		return instance;
	}

	private TicketManageEngine() { }

	public void enqueueAll(List<TicketTask> tasklist) {
		pendingQueue.addAll(tasklist);
	}

	public void enqueueAdd(String ticketId) {
		pendingQueue.add(new TicketTask(ticketId,
				TicketActionType.ADD));
	}

	public void enqueueTokenAdd(String ticketId) {
		pendingQueue.add(new TicketTask(ticketId,
				TicketActionType.TOKEN_ADD));
	}

	public void enqueueServerDelete(String ticketId) {
		pendingQueue.add(new TicketTask(ticketId,
				TicketActionType.SERVER_DELETE));
	}

	public void enqueueUpdate(String ticketId, Date tktLastUpdtDt) {
		pendingQueue.add(new TicketTask(ticketId, TicketActionType.UPDATE,
				tktLastUpdtDt));
	}

	/**
	 * Every call drains the pending tasks with this handler, but only the call that raises the
	 * count to one creates and starts the threads.
	 */
	public synchronized void start(Context context, Handler handler) {
		useCount++;
		rearrangeQueue2(handler);
		if (useCount <= 1) {
			makeThread = new MakeThread(context, tempQueue, queue);
			thread = new TicketDbActionThread(tempQueue, queue);
			makeThread.setDaemon(true);
			thread.setDaemon(true);
			makeThread.start();
			thread.start();
		}
	}

	/**
	 * At zero both threads are interrupted and the singleton cleared, so the next getInstance
	 * builds a fresh engine with empty queues.
	 */
	public synchronized void stop() {
		if (useCount > 0)
			useCount--;
		if (useCount <= 0) {
			LogUtil2.verbose(logTag, "Not Use Engine");
			try {
				if (thread != null) {
					thread.interrupt();
					thread = null;
				}
			} catch (Exception e) {
				LogUtil2.verbose(logTag, "stopSync() Insert Thread interrupt() : " + e.getMessage());
			}
			try {
				if (makeThread != null){
					makeThread.interrupt();
					makeThread = null;
				}
			} catch (Exception e) {
				LogUtil2.verbose(logTag, "stopSync() Make Thread interrupt() : " + e.getMessage());
			}
			queue = null;
			tempQueue = null;
			instance = null;
		}else{
			LogUtil2.verbose(logTag, "Use Engine");
		}
	}

	/**
	 * Output order is client deletes, server deletes, updates, token adds, then add batches. ADD
	 * ids are grouped into batch tasks of at most five, so seven ADD tasks yield one batch of five
	 * ids and one of two.
	 */
	private synchronized void rearrangeQueue2(Handler handler) {
		LogUtil2.verbose(logTag, "rearrangeQueue() start");
		List<TicketTask> tktListDelAction = new ArrayList<TicketTask>();
		List<TicketTask> tktListDelAction2 = new ArrayList<TicketTask>();
		List<TicketTask> tktListUpdateAction = new ArrayList<TicketTask>();
		List<TicketTask> tktListAddAction = new ArrayList<TicketTask>();
		List<TicketTask> tktListTokenAction = new ArrayList<TicketTask>();
		List<String> tktListAddServer = new ArrayList<String>();
		while (!pendingQueue.isEmpty()) {
			TicketTask task = pendingQueue.poll();
			task.setHandler(handler);
			switch (task.getActionType()) {
			case ADD:
				// ADD tasks are grouped into batches of up to five ticket ids.
				tktListAddServer.add(task.getTicketId());

				if (tktListAddServer.size() < 5 && !pendingQueue.isEmpty()) {
					break;
				}
				TicketTask taskAdd = new TicketTask(tktListAddServer);
				taskAdd.setHandler(handler);
				tktListAddAction.add(taskAdd);
				tktListAddServer = new ArrayList<String>();
				break;
			case UPDATE:
				tktListUpdateAction.add(task);
				break;
			case CLIENT_DELETE:
				tktListDelAction.add(task);
				break;
			case SERVER_DELETE:
				tktListDelAction2.add(task);
				break;
			case TOKEN_ADD:
				tktListTokenAction.add(task);
				break;
			// Tasks of any other action type are dropped from the pending queue without being
			// passed on.
			default:
				break;
			}
		}
		if (!tktListAddServer.isEmpty()) {
			TicketTask taskAdd = new TicketTask(tktListAddServer);
			taskAdd.setHandler(handler);
			tktListAddAction.add(taskAdd);
		}
		tempQueue.addAll(tktListDelAction);
		tempQueue.addAll(tktListDelAction2);
		tempQueue.addAll(tktListUpdateAction);
		tempQueue.addAll(tktListTokenAction);
		tempQueue.addAll(tktListAddAction);
		LogUtil2.verbose(logTag, "rearrangeQueue() stop");
	}

}
