/*
 * Builds the SDK's modal prompts on AlertDialog and wires each button to a small listener class
 * from this package that decides what it does. Most prompts share the two-button "dialog_tishi"
 * layout through setupDialog. The loading and pay-success dialogs set their own layouts, and the
 * pay warning uses the standard alert body. Each builder calls show() before touching the window,
 * so the window exists when its content is replaced. Some listeners call back into this class, as
 * when the update prompt opens the non-Wi-Fi prompt.
 */
package com.obrario.newsdk.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obrario.newsdk.bean.UpdateInfo;

public class DialogUtil {

  /**
   * Not cancelable, so back or outside taps leave it up; the caller keeps the returned dialog and
   * must dismiss it when loading ends.
   */
  public static Dialog showLoadingDialog(Context ct, String title) {
    AlertDialog dialog = new AlertDialog.Builder(ct, ResUtil.getStyleId("FloatDlg")).show();
    dialog.setCancelable(false);
    Window dialogWindow = dialog.getWindow();
    dialogWindow.setContentView(ResUtil.getLayoutId("dialog_loading"));
    TextView content = (TextView) dialogWindow.findViewById(ResUtil.getViewId("loading_text"));
    content.setText(title);
    return dialog;
  }

  /**
   * Plain alert with a null button listener, so its only button just closes it; unlike the other
   * prompts it stays cancelable.
   */
  public static void showPayWarning(Activity activity) {
    new AlertDialog.Builder(activity, ResUtil.getStyleId("FloatDlg"))
        .setTitle("提示")
        .setIcon(android.R.drawable.ic_menu_info_details)
        .setMessage("额度大于2000请使用支付宝支付！")
        .setNegativeButton("确定", null)
        .show();

  }

  /**
   * Fills the shared layout with a title, a message and two buttons; the cancel-id button and the
   * sure-id button each get their own label and listener. A null title keeps whatever title text
   * the layout holds. The dialog must already be shown so that getWindow() has a window to fill.
   */
  private static void setupDialog(Activity activity, AlertDialog dialog, String title,
      String content, String cancel, String sure, View.OnClickListener lCancel,
      View.OnClickListener lSure) {
    // Back and outside taps cannot close these prompts; only the two buttons do, through their
    // listeners.
    dialog.setCancelable(false);
    Window dialogWindow = dialog.getWindow();
    dialogWindow.setContentView(ResUtil.getLayoutId("dialog_tishi"));
    if (title != null) {
      TextView titleTV = (TextView) dialogWindow.findViewById(ResUtil.getViewId("tv_dt_title"));
      titleTV.setText(title);
    }
    TextView contentTV = (TextView) dialogWindow.findViewById(ResUtil.getViewId("tv_dt_content"));
    contentTV.setText(content);
    Button dtCancel = (Button) dialogWindow.findViewById(ResUtil.getViewId("bt_dt_cancel"));
    dtCancel.setText(cancel);
    Button dtSure = (Button) dialogWindow.findViewById(ResUtil.getViewId("bt_dt_sure"));
    dtSure.setText(sure);
    dtCancel.setOnClickListener(lCancel);
    dtSure.setOnClickListener(lSure);
  }

  /**
   * 显示更新对话框
   */
  public static void showUpdateDialog(Activity activity, UpdateInfo info) {
    AlertDialog dialog = new AlertDialog.Builder(activity, ResUtil.getStyleId("DlgStyle")).show();
    // Ustatus 0 is the optional update, offering to ask again later; any other value turns the
    // left button into exit, matching the branch in UpdateClickListener.
    String cancelStr = (info.getUstatus() == 0) ? "下次再说" : "退\t出";
    setupDialog(activity, dialog, "升级提示", info.getContent(), cancelStr, "立即升级",
        new UpdateClickListener(info, dialog, activity),
        new UpdateNowClickListener(dialog, activity, info));
  }

  /**
   * 显示登录对话框
   */
  public static void showLoginDialog(Activity activity, String content) {
    AlertDialog dialog = new AlertDialog.Builder(activity, ResUtil.getStyleId("DlgStyle")).show();
    // The left button opens password recovery; the right one only closes the prompt so the user
    // can type the password again.
    setupDialog(activity, dialog, "登录提示", content, "忘记密码", "重新输入",
        new FindPswClickListener(activity, dialog), new DismissClickListener(dialog));
  }

  /**
   * 显示领取礼包成功对话框
   */
  public static void showGiftDialog(Activity activity, final String giftCode,
      final int giftStatus) {
    AlertDialog dialog = new AlertDialog.Builder(activity, ResUtil.getStyleId("FloatDlg")).show();
    // giftStatus 0 is a fresh claim; any other value reports the gift as already claimed. Either
    // way the copy button copies only giftCode, not the prefixed message.
    String content = (giftStatus == 0) ? "礼包码：" + giftCode : "您已领取过该礼包，礼包码：" + giftCode;
    setupDialog(activity, dialog, "领取成功", content, "取消", "复制到剪切板",
        new CloseClickListener(dialog), new CopyClickListener(activity, giftCode, dialog));
  }

  /**
   * 显示检测到非wifi提示对话框
   */
  public static void showNonWifiDialog(Activity activity, String gameName, String updateUrl) {
    AlertDialog dialog = new AlertDialog.Builder(activity, ResUtil.getStyleId("DlgStyle")).show();
    // No title; the left button finishes the activity and the right one starts the download with
    // gameName and updateUrl.
    setupDialog(activity, dialog, null, "检测到当前非wifi环境，继续更新会产生流量费用！",
        "退出游戏", "继续更新", new FinishClickListener(dialog, activity),
        new DownloadClickListener(dialog, activity, gameName, updateUrl));
  }

  /**
   * 显示网络异常提示对话框
   */
  public static void showNetworkErrorDialog(Activity activity, boolean isLaunch) {
    AlertDialog dialog = new AlertDialog.Builder(activity, ResUtil.getStyleId("DlgStyle")).show();
    // Here the cancel slot holds retry and the sure slot holds exit; isLaunch is passed through to
    // the retry listener.
    setupDialog(activity, dialog, null, "服务器或网络连接有误，请检查您的网络！", "重\t试",
        "退出游戏", new RetryClickListener(activity, dialog, isLaunch),
        new FinishClickListener(dialog, activity));
  }

  /**
   * 返回充值成功对话框
   */
  public static Dialog showPaySuccessDialog(Activity activity) {
    AlertDialog dialog = new AlertDialog.Builder(activity, ResUtil.getStyleId("FloatDlg")).show();
    dialog.setCancelable(false);
    Window dialogWindow = dialog.getWindow();
    // Uses its own layout with a single confirm button, which closes the dialog and finishes the
    // activity; the dialog is also returned to the caller.
    dialogWindow.setContentView(ResUtil.getLayoutId("dialog_kwb_pay_success"));
    View btn = dialogWindow.findViewById(ResUtil.getViewId("bt_dkps_sure"));
    btn.setOnClickListener(new PaySuccessListener(dialog, activity));
    return dialog;
  }

  /**
   * 返回支付取消对话框
   */
  public static Dialog showPayCancelDialog(Activity activity, boolean cancel) {
    AlertDialog dialog = new AlertDialog.Builder(activity, ResUtil.getStyleId("FloatDlg")).show();
    // The cancel flag goes to PayCancelListener, which fires the game's pay-cancel callback only
    // when the flag is false; continuing just dismisses the prompt.
    setupDialog(activity, dialog, null, "支付尚未完成，是否结束支付？", "确认退出", "继续支付",
        new PayCancelListener(cancel, dialog, activity), new DismissClickListener(dialog));
    return dialog;
  }

  /**
   * 移除悬浮球对话框
   */
  public static void showRemoveFloatDialog(Activity activity) {
    AlertDialog dialog = new AlertDialog.Builder(activity, ResUtil.getStyleId("FloatDlg")).show();
    // The right button clears the floating ball through KWSdk; the left one uses
    // CancelRemoveFloatListener.
    setupDialog(activity, dialog, "移除悬浮球", "确定要移除悬浮球嘛?", "取消", "移除",
        new CancelRemoveFloatListener(dialog), new ClearFloatListener(dialog));
  }

}
