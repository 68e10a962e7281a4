package com.obrario.newsdk.account;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;

import com.obrario.newsdk.bean.LocalShareBean;

import java.io.File;

class ShareItemClickListener implements AdapterView.OnItemClickListener {

    private final ShareDialog dialog;

    ShareItemClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Both the share and the not-installed paths fall through to the dismiss at the end, so
        // the dialog closes whatever happens.
        LocalShareBean localShareBean = this.dialog.adapter.getShare(position);
        if (localShareBean.isCanShare()) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setComponent(new ComponentName(localShareBean
                    .getPackageName(), localShareBean.getLauncherActivityName()));
            Uri uri;
            String content = "我在[示例手机游戏]发现一款好玩的游戏《" + this.dialog.title + "》，游戏下载地址：http://www.demo-games.example";
            // Only the "朋友圈" entry sends an image. It reuses the gameLogo.png file that init
            // writes to the external cache dir, shared as a content Uri from the SDK's FileProvider
            // with read permission granted, and the text as an extra. Other targets get plain text.
            if ("朋友圈".equals(localShareBean.getShareName())) {
                File file = new File(this.dialog.context.getExternalCacheDir(), "gameLogo.png");
                // Intent.setType用于设置数据类型
                intent.setType("image/*");
                intent.putExtra("Kdescription", content);
                uri = FileProvider.getUriForFile(this.dialog.context, this.dialog.context.getPackageName() + ".kwsdk.fileprovider", file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, content);
                // The new-task flag is set only on the text branch. The image branch starts with
                // the dialog context's default task behavior.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            this.dialog.context.startActivity(intent);
        } else {
            ToastUtil.showToast("该应用未安装！");
        }
        this.dialog.dialog.dismiss();
    }
}
