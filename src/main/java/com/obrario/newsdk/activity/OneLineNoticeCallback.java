package com.obrario.newsdk.activity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obrario.newsdk.bean.OnelLineNoticeInfo;
import com.obrario.newsdk.bean.OnelLineNoticeInfoRes;
import com.obrario.newsdk.account.ToastUtil;

import org.xutils.common.Callback;

class OneLineNoticeCallback implements Callback.CommonCallback<String> {

    final BaseActivity activity;

    OneLineNoticeCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        Gson gson = new Gson();
        OnelLineNoticeInfoRes onelLineNoticeInfoRes = gson.fromJson(s, OnelLineNoticeInfoRes.class);
        if (1 == onelLineNoticeInfoRes.getResult()) {
            OnelLineNoticeInfo info = onelLineNoticeInfoRes.getData();
            activity.noticeView.setText(info.getContent());

            // 判断是否有跳转链接就跳
            if (!TextUtils.isEmpty(info.getUrl())) {
                String url = info.getUrl();
                activity.noticeView.setOnClickListener(new NoticeLinkClickListener(this, url));
            }
        } else {
            ToastUtil.showDebugToast("未获取到一句话公告");
        }
    }

    @Override
    public void onError(Throwable throwable, boolean b) {

    }

    @Override
    public void onCancelled(CancelledException e) {

    }

    @Override
    public void onFinished() {

    }
}
