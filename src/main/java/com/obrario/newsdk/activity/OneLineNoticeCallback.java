/*
 * Fills the activity's one-line notice view from the server's notice reply. A result of 1 sets the
 * text and, if the notice has a link, attaches a NoticeLinkClickListener with that URL. Any other
 * result shows a debug toast. Network errors, cancellation and completion are ignored, which
 * leaves the view as it was.
 */
package com.obrario.newsdk.activity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obrario.newsdk.bean.OneLineNoticeInfo;
import com.obrario.newsdk.bean.OneLineNoticeInfoRes;
import com.obrario.newsdk.account.ToastUtil;

import org.xutils.common.Callback;

class OneLineNoticeCallback implements Callback.CommonCallback<String> {

    final BaseActivity activity;

    OneLineNoticeCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        OneLineNoticeInfoRes res = new Gson().fromJson(result, OneLineNoticeInfoRes.class);
        if (1 == res.getResult()) {
            OneLineNoticeInfo info = res.getData();
            activity.noticeView.setText(info.getContent());

            // 判断是否有跳转链接就跳
            if (!TextUtils.isEmpty(info.getUrl())) {
                activity.noticeView.setOnClickListener(new NoticeLinkClickListener(this, info.getUrl()));
            }
        } else {
            ToastUtil.showDebugToast("未获取到一句话公告");
        }
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
