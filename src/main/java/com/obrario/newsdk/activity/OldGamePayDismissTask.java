/*
 * Delayed Runnable that marks the wait as elapsed. If OldGameCoinPayCallback has already received
 * the reply, it dismisses the loading dialog; otherwise that callback dismisses it when the reply
 * arrives.
 */
package com.obrario.newsdk.activity;

class OldGamePayDismissTask implements Runnable {

    final OldGamePayActivity activity;

    OldGamePayDismissTask(OldGamePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.delayElapsed = true;
        if (activity.replyReceived && activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }
}
