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
        LogUtils.debug("RegistActivity", "失败" + activity.defaultMode + "次");

        if (activity.defaultMode % 3 == 0) {
            ToastUtil.hideSoftInput(activity);
            if (activity.progressDialog == null) {
                activity.progressDialog = new CheckCodeDialog(activity);
            }
            activity.progressDialog.show();
        }

        activity.defaultMode++;
    }
}
