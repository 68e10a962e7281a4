package com.obrario.newsdk.activity;

class OldGamePayDismissTask implements Runnable {

    final OldGamePayActivity activity;

    OldGamePayDismissTask(OldGamePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.payInProgress = true;
        if (activity.submitting && activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }
}
