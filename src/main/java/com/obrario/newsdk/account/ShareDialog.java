/*
 * Builds a share grid for three external apps. The constructor checks once which apps are
 * installed and fills a fixed list of four entries. show() then creates a new widget dialog and
 * adapter, binds the list and the shared item listener, and displays it, reading the saved "title"
 * preference each time.
 */
package com.obrario.newsdk.account;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obrario.newsdk.bean.LocalShareBean;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {
    Context context;
    com.obrario.newsdk.widget.ShareDialog dialog;
    private List<LocalShareBean> shareList;
    /**
     * Built with this instance at construction; dialog, title and adapter stay null until show()
     * runs.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ShareItemClickListener(this);
    String title;
    com.obrario.newsdk.adapter.ShareAdapter adapter;
    public ShareDialog(Context context) {
        String WECHAT_PACKAGENAME = "com.tencent.mm";
        String QQ_PACKAGENAME = "com.tencent.mobileqq";
        String SINA_PACKAGENAME = "com.sina.weibo";
        String WECHAT_SHARE_TIMELINE = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
        String WECHAT_SHARE_IMAGE = "com.tencent.mm.ui.tools.ShareImgUI";
        String QQ_SHARE = "com.tencent.mobileqq.activity.JumpActivity";
        String SINA_SHARE = "com.sina.weibo.composerinde.ComposerDispatchActivity";
        String WECHAT_SHARE_EMAIL = "com.tencent.mm.ui.tools.AddFavoriteUI";
        String WECHAT_SHARE_WECHAT = "com.tencent.mobileqq.activity.qfileJumpActivity";
        shareList = new ArrayList<>();
        this.context = context;
        // Install state is captured here once, so an app installed or removed later shows up only
        // in a new ShareDialog.
        boolean isWxAppInstalled = com.obrario.newsdk.apputil.AppUtils.isAppInstalled(context, WECHAT_PACKAGENAME);
        boolean isQQAppInstalled = com.obrario.newsdk.apputil.AppUtils.isAppInstalled(context, QQ_PACKAGENAME);
        boolean isSinaAppInstalled = com.obrario.newsdk.apputil.AppUtils.isAppInstalled(context, SINA_PACKAGENAME);
        // List order is grid order; the first two entries share one package and differ only in
        // target activity class, icon and label.
        shareList.add(new LocalShareBean(WECHAT_PACKAGENAME, ResUtil.getDrawableId("share_btn_wechat"), WECHAT_SHARE_IMAGE, "微信好友", isWxAppInstalled));
        shareList.add(new LocalShareBean(WECHAT_PACKAGENAME, ResUtil.getDrawableId("share_btn_friends"), WECHAT_SHARE_TIMELINE, "朋友圈", isWxAppInstalled));
        shareList.add(new LocalShareBean(QQ_PACKAGENAME, ResUtil.getDrawableId("share_btn_qq"), QQ_SHARE, "QQ好友", isQQAppInstalled));
        shareList.add(new LocalShareBean(SINA_PACKAGENAME, ResUtil.getDrawableId("share_btn_sinawb"), SINA_SHARE, "新浪微博", isSinaAppInstalled));
    }

    public void show() {
        title = PreferenceUtils.getString(context, "title");
        dialog = new com.obrario.newsdk.widget.ShareDialog(context);
        GridView gv = dialog.getGridView();

        adapter = new com.obrario.newsdk.adapter.ShareAdapter(context);
        adapter.setShares(shareList);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(itemClickListener);
        dialog.show();
    }
}
