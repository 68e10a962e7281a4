/*
 * Counts failed registrations for RegistActivity. When the counter is a multiple of three, it
 * hides the keyboard and shows a check-code dialog, which is created when first needed and reused
 * after that.
 */
package com.obrario.newsdk.activity;

import com.obrario.newsdk.interf.OperateCallback;
import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.ToastUtil;
import com.obrario.newsdk.widget.CheckCodeDialog;

class RegistFailedCallback implements OperateCallback {

    final RegistActivity activity;

    RegistFailedCallback(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnFailed() {
        LogUtils.debug("RegistActivity", "失败" + activity.failCount + "次");

        // The test runs before the increment, so the dialog appears when failCount is 0, 3, 6 and
        // so on.
        if (activity.failCount % 3 == 0) {
            ToastUtil.hideSoftInput(activity);
            if (activity.checkCodeDialog == null) {
                activity.checkCodeDialog = new CheckCodeDialog(activity);
            }
            activity.checkCodeDialog.show();
        }

        activity.failCount++;
    }
}
