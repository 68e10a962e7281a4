package com.obrario.newsdk.activity;

/**
 * Runs after a delay; marks delayElapsed so PayOrderCallback can dismiss the dialog, and
 * dismisses it itself if the order reply has already arrived.
 */
class PayTimeoutTask implements Runnable {
    final GamePayActivity activity;

    PayTimeoutTask(GamePayActivity gamePayActivity) {
        this.activity = gamePayActivity;
    }

    @Override
    public void run() {
        this.activity.delayElapsed = true;
        if (this.activity.replyReceived && this.activity.progressDialog != null && !this.activity.isFinishing()) {
            this.activity.progressDialog.dismiss();
            this.activity.progressDialog = null;
        }
    }
}
