/*
 * Shares a FIFO queue of pending calls and a stack of idle workers with its worker threads;
 * releaseWorker and pollCall, which touch them, are synchronized on the client.
 */
package com.lordara.core.ocsp.net;

import java.net.URL;
import java.util.Stack;

public class HttpOCSPClient {

    synchronized void releaseWorker(Worker worker, boolean processed) {
        worker.currentCall = null;
        worker.response = null;
        // at most 20 idle workers are kept for reuse
        if (idleWorkers.size() < 20 && worker.retired == false)
            idleWorkers.push(worker);
        // processed selects which counter to decrement: activeCount for a worker that finished its
        // run, busyCount otherwise.
        if (processed)
            activeCount--;
        else
            busyCount--;
    }

    public boolean supportsKeepAlive() {
        // Always false, so HttpClient never keeps a connection alive and Worker closes the socket
        // after every response.
        return false;
    }

    URL url;
    String authorization;
    int activeCount;
    int busyCount;
    int timeout;
    Stack idleWorkers;
    CallData tail;
    CallData head;

    synchronized CallData pollCall() {
        if (head == null)
            return null;
        CallData cd = head;
        // Removing the last node clears both ends so the queue reads as empty.
        if (head == tail) {
            head = null;
            tail = null;
        } else {
            head = head.next;
        }
        return cd;
    }
}
