package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The server side of TicketManageEngine: takes the rearranged tasks from makeQueue, does their
 * server work and hands them to TicketDbActionThread through dbQueue. Downloads (ADD, UPDATE,
 * TOKEN_ADD) fetch the ticket archive from /tkt/tickets; SERVER_DELETE deletes the ticket on the
 * server first and becomes SERVER_DELETE_FAIL when the server refuses. Other tasks pass on as
 * they are. A failed download reports 103 with 1099 to the task's handler.
 */
class MakeThread extends Thread {
    private final Context context;
    private final ConcurrentLinkedQueue<TicketTask> makeQueue;
    private final ConcurrentLinkedQueue<TicketTask> dbQueue;
    private boolean interrupted = false;

    MakeThread(Context context, ConcurrentLinkedQueue<TicketTask> makeQueue, ConcurrentLinkedQueue<TicketTask> dbQueue) {
        this.context = context.getApplicationContext();
        this.makeQueue = makeQueue;
        this.dbQueue = dbQueue;
    }

    @Override
    public void interrupt() {
        interrupted = true;
        super.interrupt();
    }

    @Override
    public void run() {
        while (!interrupted) {
            TicketTask task = makeQueue.poll();
            if (task == null) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // the flag ends the loop
                }
                continue;
            }
            switch (task.getActionType()) {
                case ADD:
                case UPDATE:
                case TOKEN_ADD:
                    download(task);
                    break;
                case SERVER_DELETE:
                    deleteOnServer(task);
                    break;
                default:
                    dbQueue.add(task);
                    break;
            }
        }
    }

    private void download(TicketTask task) {
        ApiRequest request = new ApiRequest("/tkt/tickets", HttpMethod.GET);
        String name;
        if (task.getActionType() == TicketActionType.TOKEN_ADD) {
            request.addQueryParam("token", task.getTicketId());
            name = "token";
        } else if (task.getRelatedIds() != null) {
            request.addQueryParam("ticketIds", TextUtils.join(",", task.getRelatedIds()));
            name = "batch" + task.getRelatedIds().size();
        } else {
            request.addQueryParam("ticketIds", task.getTicketId());
            name = task.getTicketId();
        }
        request.setKeepAlive(true);
        request.setAuthScheme(context.getCacheDir().getAbsolutePath(), name + ".zip");
        HashMap<String, Object> result = send(request, task);
        Object file = result.get("object");
        if (file instanceof File) {
            TicketTask next = task;
            if (task.getActionType() == TicketActionType.TOKEN_ADD) {
                next = new TicketTask(task.getTicketId(), TicketActionType.ADD);
                next.setHandler(task.getHandler());
            }
            next.setFile((File) file);
            next.setPassphrase((String) result.get("token"));
            dbQueue.add(next);
        } else if (task.getHandler() != null) {
            LogUtil2.error("MakeThread", "download failed: " + result.get("resultCode"));
            task.getHandler().sendMessage(task.getHandler().obtainMessage(103, 1099, 0));
        }
    }

    private void deleteOnServer(TicketTask task) {
        ApiRequest request = new ApiRequest("/tkt/tickets", HttpMethod.DELETE);
        request.addQueryParam("ticketIds", task.getTicketId());
        request.setKeepAlive(true);
        HashMap<String, Object> result = send(request, task);
        Object status = result.get("httpResult");
        if (status instanceof Integer && (Integer) status == 200) {
            dbQueue.add(task);
        } else {
            TicketTask failed = new TicketTask(task.getTicketId(), TicketActionType.SERVER_DELETE_FAIL);
            failed.setHandler(task.getHandler());
            dbQueue.add(failed);
        }
    }

    private HashMap<String, Object> send(ApiRequest request, TicketTask task) {
        try {
            // RequestTask needs a handler; the task's own one is only handed back in the result.
            Handler handler = task.getHandler() != null ? task.getHandler() : new Handler(context.getMainLooper());
            return new RequestTask(handler, context, request).doWork(null);
        } catch (Exception e) {
            LogUtil2.error("MakeThread", e.getMessage(), e);
            return new HashMap<String, Object>();
        }
    }
}
