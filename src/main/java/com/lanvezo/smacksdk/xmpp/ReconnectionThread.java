/*
 * Runs a background retry loop that calls onRetry with growing delays while the listener reports
 * no connection, reconnection allowed and credentials present. It calls onGiveUp once retryCount
 * exceeds 10, and reports an interrupted sleep through onReconnectError.
 */
package com.lanvezo.smacksdk.xmpp;

import com.lanvezo.smacksdk.log.Logger;

public class ReconnectionThread extends Thread {

    interface ReconnectionListener {
        void onRetry();

        void onReconnectError(Exception exc);

        boolean isConnected();

        boolean isReconnectAllowed();

        boolean hasCredentials();

        void onGiveUp();
    }

    private ReconnectionListener listener;
    private int retryCount;

    ReconnectionThread() {
        this.retryCount = 0;
    }

    /**
     * Restarts the schedule at the 10-second delay.
     */
    public void resetRetryCount() {
        this.retryCount = 0;
    }

    public void setListener(ReconnectionListener listener) {
        this.listener = listener;
    }

    // Delay in seconds before the next attempt, growing with the retry count.
    private int getRetryDelay() {
    	// Retry counts 0–1 wait 10 s, 2–4 wait 30 s, 5–7 wait 60 s, and 8 or more wait 300 s.
    	if(retryCount > 7){
    		return 300;
    	}else if(retryCount > 4){
    		return 60;
    	}else{
    		return (retryCount <= 1) ? 10 : 30;
    	}
    }

    public void run() {
        try {
            // setListener must be called before start, because the loop condition calls the
            // listener directly.
            while (!isInterrupted()
                    && !this.listener.isConnected()
                    && this.listener.isReconnectAllowed()
                    && this.listener.hasCredentials()) {

                Logger.verbose("ReconnectionThread", "Trying to reconnect in "
                        + retryCount + " seconds");

                // Counts 0 to 10 allow at most 11 retries, with total waiting of 20 + 90 + 180 +
                // 900 = 1190 s before giving up.
                if (retryCount > 10) {
                    Logger.verbose("ReconnectionThread", "reach mac reconnect cnt return. wait="+retryCount);
                    listener.onGiveUp();
                    return;
                }

                Thread.sleep(1000L * getRetryDelay());
                if (this.listener != null) {
                    this.listener.onRetry();
                }
                retryCount++;
            }
        } catch (InterruptedException e) {
            if (this.listener != null) {
                this.listener.onReconnectError(e);
            }
        }
    }
}
