package com.belvilix.wecsee.thread;

/**
 * A plain worker thread for blocking work (sockets, native calls, audio) that needs no Looper
 * and handles no Handler messages; subclasses put the work in doRun().
 */
public class NotDoHandlerMessageNonUIThread extends Thread {

    @Override
    public final void run() {
        doRun();
    }

    /**
     * Empty by default, so the thread ends at once.
     */
    public void doRun() {
    }
}
