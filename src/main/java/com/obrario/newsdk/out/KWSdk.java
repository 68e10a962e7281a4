/*
 * Entry point a game calls for init, login, payment, role upload, the exit dialog and teardown,
 * reached through a lazily built singleton. init stores the Activity and callback, saves the
 * device id, game name and share logo, then either shows a network error dialog or starts six
 * startup requests. Their callbacks write the package-private fields and report to the shared
 * handler, which counts them and ends init. After a login, loginSuccessOperate shows the float
 * dialog and a welcome toast, then either the delayed notice screen or a bind-phone prompt.
 */
package com.obrario.newsdk.out;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obrario.newsdk.account.DeviceUtil;
import com.obrario.newsdk.account.DialogUtil;
import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.account.NetworkUtils;
import com.obrario.newsdk.account.PreferenceUtils;
import com.obrario.newsdk.account.RequestManager;
import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.account.ToastUtil;
import com.obrario.newsdk.activity.AutoOrQuickLoginActivity;
import com.obrario.newsdk.activity.CommonLoginActivity;
import com.obrario.newsdk.activity.SmallBindPhoneActivity;
import com.obrario.newsdk.bean.NoticeInfo;
import com.obrario.newsdk.bean.UpdateInfo;
import com.obrario.newsdk.bean.User;
import com.obrario.newsdk.dao.LoginDao;
import com.obrario.newsdk.interf.CancelExitGameCallback;
import com.obrario.newsdk.interf.ExitGameCallback;
import com.obrario.newsdk.interf.KWSdkGamePayCallback;
import com.obrario.newsdk.interf.KWSdkInitCallback;
import com.obrario.newsdk.interf.LoginCallback;
import com.obrario.newsdk.interf.RoleInfoCallback;
import com.obrario.newsdk.service.KWSdkDownloadService;
import com.obrario.newsdk.widget.CustomToast;
import com.obrario.newsdk.widget.ExitGameDialog;
import com.obrario.newsdk.widget.FloatDialog;

import java.util.TreeMap;

import org.xutils.x;

/**
 * 类说明：游戏sdk类
 * <li>程序初始化 - init
 * <li>显示登录界面 - judgeToLogin
 * <li>显示充值界面 gamePay
 * <li>上传角色数据 - getRoleInfo
 */

public class KWSdk {
    private static final String TAG = "KWSdk";
    /**
     * 类的单例实例
     */
    private static KWSdk instance = null;
    /**
     * Static and built lazily by loginSuccessOperate. clearFloatDlg dismisses it and sets it back
     * to null, so the next login builds a new one.
     */
    private static FloatDialog floatDialog;
    /**
     * 初始化sdk请求成功计数
     */
    int requestOkCount;
    /**
     * 版本更新信息
     */
    UpdateInfo info;
    /**
     * sdk初始化结果回调
     */
    KWSdkInitCallback kwSdkInitCallback;
    /**
     * sdk开发用户需要执行的商品支付回调
     */
    private KWSdkGamePayCallback kwSdkGamePayCallback;
    /**
     * 角色信息已上报标识
     */
    private boolean haveSendRoleInfoFlag;
    /**
     * sdk初始化请求失败标识
     */
    boolean sdkInitFail = false;
    /**
     * 展示加载界面
     */
    boolean showInitDlg;
    /**
     * 游戏的Activity
     */
    Activity gameAct;
    /**
     * 加载框
     */
    Dialog loadingDlg;
    /**
     * 退出游戏广告
     */
    ExitGameDialog exitGameDialog;
    /**
     * 程序初始化网络请求结果处理
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new InitHandler(this);

    /**
     * 缓存预加载退出游戏
     */
    final void cacheExitGameDlg() {
        // Called once the exit-ad request answers with result 1, so showExitGameDlg can reuse this
        // dialog when its ad reports loaded.
        exitGameDialog = new ExitGameDialog(gameAct);
    }

    /**
     * 返回类实例
     *
     * @return 类的单例
     */
    public static KWSdk getInstance() {
        // Built on the first call. The second null check under the class lock stops two threads
        // that both saw null from each creating one. The handler field is created with the
        // instance, so it binds to the Looper of that first calling thread.
        if (instance == null) {
            synchronized (KWSdk.class) {
                if (instance == null) instance = new KWSdk();
            }
        }
        return instance;
    }

    /**
     * xUtils初始化
     *
     * @param activity 游戏的Activity
     */
    private void initXUtils(Activity activity) {
        // Runs first in init, ahead of the startup requests whose callbacks are xUtils callbacks.
        // Debug logging is switched off for both xUtils and the SDK.
        x.Ext.init(activity.getApplication());
        x.Ext.setDebug(false);
        LogUtils.setDebug(false);// 是否输出debug日志
    }

    /**
     * 公告栏展示
     */
    private void showAdNotice() {
        // Reads the notice that NoticeCallback saved during init. A saved notice opens
        // NoticeActivity 4000 ms later through the handler. With none, the bind-phone check runs
        // at once, so this method leads to at most one of the two.
        NoticeInfo noticeInfo = PreferenceUtils.getNoticeInfo(gameAct);
        if (noticeInfo != null) {
            LogUtils.debug(TAG, noticeInfo.toString());
            handler.postDelayed(new NoticeStarter(this), 4000L);
        } else {
            suggestBindPhone(gameAct);
        }
    }

    /**
     * 欢迎回来toast显示
     *
     * @param username 玩家登录名
     */
    private void welcomeBack(String username) {
        showAdNotice();
        View wbView = View.inflate(gameAct, ResUtil.getLayoutId("welcome_back"), null);
        ((TextView) wbView.findViewById
                (ResUtil.getViewId("tv_wb_username")))
                .setText("欢迎回来，用户" + username);
        CustomToast.makeToast(gameAct, wbView,
                ResUtil.getStyleId("WelToastAnim")).show();
    }

    /**
     * 清除悬浮窗对象
     */
    public void clearFloatDlg() {
        // When no float dialog exists, this only sets the field to null.
        if (floatDialog != null) {
            floatDialog.dismiss();
        }
        floatDialog = null;
    }

    public void destroy() {
        clearFloatDlg();
        // Uses gameAct, so init must have run first. It also stops KWSdkDownloadService.
        gameAct.stopService(new Intent(gameAct, KWSdkDownloadService.class));
    }

    /**
     * 销毁退出gameAct
     */
    public void finishGameAct() {
        if (gameAct != null) {
            gameAct.finish();
        }
    }

    /**
     * 游戏内发起商品支付
     *
     * @param activity           游戏Activity
     * @param productName        订单名
     * @param orderId            订单id
     * @param productPrice       订单价格（整数）
     * @param callback           支付结果回调
     */
    public void gamePay(final Activity activity,
                        String productName,
                        String orderId,
                        String productPrice,
                        KWSdkGamePayCallback callback) {
        // Each failed check shows a toast and returns before the callback is stored. A rejected
        // order therefore sends no request and leaves the earlier payment callback in place.
        if (TextUtils.isEmpty(productName)) {
            ToastUtil.showToast("订单名不能为空");
            return;
        }
        if (TextUtils.isEmpty(orderId)) {
            ToastUtil.showToast("订单id不能为空");
            return;
        }
        if (TextUtils.isEmpty(productPrice)) {
            ToastUtil.showToast("订单价格不能为空");
            return;
        } else {
            try {
                // The price must parse as an integer after trimming: " 6 " passes, while "6.5" or
                // "6元" throws and is rejected. The parsed value is discarded, and only the trimmed
                // string is sent.
                Integer.parseInt(productPrice.trim());
            } catch (Exception e) {
                ToastUtil.showToast("订单金额需为整数！");
                return;
            }
        }
        this.kwSdkGamePayCallback = callback;
        RequestManager.getCoupons(activity,
                productName.trim(),
                orderId.trim(),
                productPrice.trim());
    }

    /**
     * 获取支付结果回调
     */
    public KWSdkGamePayCallback getKWSdkGamePayCallback() {
        return kwSdkGamePayCallback;
    }

    /**
     * 获取sdk初始化回调
     *
     * @return KWSdkInitCallback
     */
    public KWSdkInitCallback getKWSdkInitCallback() {
        return kwSdkInitCallback;
    }

    /**
     * 游戏内角色信息上传
     *
     * @param roleId     角色id
     * @param roleName   角色名
     * @param roleLevel  角色等级
     * @param serverName 区服名
     * @param serverId   区服id
     * @param callback   上传数据结果回调
     */
    public void getRoleInfo(String roleId,
                            String roleName,
                            String roleLevel,
                            String serverId,
                            String serverName,
                            RoleInfoCallback callback) {
        // Only the first call after judgeToLogin sends anything. The flag is set before the
        // request, so a failed upload is not retried until the next judgeToLogin clears it.
        if (!this.haveSendRoleInfoFlag) {
            this.haveSendRoleInfoFlag = true;
            TreeMap<String, String> params = new TreeMap<>();
            params.put("roleId", roleId);
            params.put("roleName", roleName);
            params.put("roleLevel", roleLevel);
            // The server id and name go out as zoneId and zoneName. The parameter order is
            // serverId before serverName.
            params.put("zoneId", serverId);
            params.put("zoneName", serverName);
            RequestManager.uploadRoleInfo(gameAct, params, callback);
        }
    }

    /**
     * 程序入口方法-初始化sdk
     *
     * @param activity          Context的实现类（游戏的Activity）
     * @param gameName          游戏名称
     * @param isShowInitDlg     是否展示加载界面
     * @param initCallback      sdk初始化结果回调
     */
    public void init(Activity activity,
                     String gameName,
                     String appKey,
                     boolean isShowInitDlg,
                     KWSdkInitCallback initCallback) {
        // Kept in a field because InitHandler reads it to decide whether to dismiss the loading
        // dialog.
        this.showInitDlg = isShowInitDlg;
        initXUtils(activity);
        // An empty game name only shows a toast. Init carries on and stores the name anyway.
        if (TextUtils.isEmpty(gameName)) {
            ToastUtil.showToast("初始化必须传游戏名！");
        }
        this.gameAct = activity;
        String deviceId = DeviceUtil.getDeviceId(activity);
        PreferenceUtils.put(activity, "deviceId", deviceId);
        PreferenceUtils.put(activity, "title", gameName);
        LogUtils.debug("KWSdk", "设备id:" + deviceId + "---游戏名：" + gameName);
        RequestManager.init(activity, appKey);
        this.kwSdkInitCallback = initCallback;
        //分享的logo
        Bitmap logo = BitmapFactory.decodeResource(this.gameAct.getResources(),
                ResUtil.getDrawableId("ic_share_9665"));
        // Saved as "gameLogo" for the share listener, which reads gameLogo.png back from the
        // external cache dir.
        ToastUtil.saveBitmap(this.gameAct, logo, "gameLogo");
        // The init callback is already stored at this point, which matters because InitHandler
        // calls it when the round ends. With no network no request is sent, and the error dialog
        // receives the loading-dialog flag.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            DialogUtil.showNetworkErrorDialog(activity, isShowInitDlg);
        } else {
            judgeUpdateAndInitNetMsg(isShowInitDlg);
        }
    }

    /**
     * 判断跳转登录界面
     *
     * @param activity
     * @param callback
     */
    public void judgeToLogin(Activity activity,
                             LoginCallback callback) {
        this.haveSendRoleInfoFlag = false;
        RequestManager.setLoginCallback(callback);
        User user = PreferenceUtils.getUser(activity);
        if (null == user) {//无缓存登录用户，查找最近登录过的用户
            LoginDao loginDao = new LoginDao(activity);
            user = loginDao.getLastLoginUser();
            // With no user cached and none in the login database, the plain login screen opens. A
            // user found in the database goes to AutoOrQuickLoginActivity with loginType 147.
            if (null == user) {
                activity.startActivity(new Intent(activity, CommonLoginActivity.class));
            } else {
                Intent intent = new Intent(activity, AutoOrQuickLoginActivity.class);
                intent.putExtra("loginType", 147);
                intent.putExtra("user", user);
                activity.startActivity(intent);
            }
        } else {//有缓存登录用户
            // Only a cached user whose recent login succeeded gets loginType 741. Otherwise the
            // same screen opens with 147.
            if (PreferenceUtils.isRecentLoginSuccess(activity)) {//最近登录成功
                Intent intent = new Intent(activity, AutoOrQuickLoginActivity.class);
                intent.putExtra("loginType", 741);
                intent.putExtra("user", user);
                activity.startActivity(intent);
            } else {//最近登录不成功，展示登录页
                Intent intent = new Intent(activity, AutoOrQuickLoginActivity.class);
                intent.putExtra("loginType", 147);
                intent.putExtra("user", user);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * 判断版本更新、获取支付参数、客服、折扣、公告、退出游戏广告信息
     *
     * @param isShowInitDlg 是否展示加载对话框
     */
    public void judgeUpdateAndInitNetMsg(boolean isShowInitDlg) {
        // The dialog follows this argument, but InitHandler dismisses it only when the showInitDlg
        // field set by init is also true.
        if (isShowInitDlg) {
            loadingDlg = DialogUtil.showLoadingDialog(gameAct, "加载中...");
        }
        // 每轮从0计数，清掉上一轮失败之后才到达的成功结果；上一轮的失败标记也清掉，本轮失败照样回调
        requestOkCount = 0;
        sdkInitFail = false;
        // There are six callbacks, matching the count of six that InitHandler waits for, and each
        // posts 369 or 963 to the handler. Adding or removing one means changing that count.
        RequestManager.loadStartupInfo(
                new PayParamsCallback(this),
                new ServeNumbersCallback(this),
                new DiscountCallback(this),
                new UpdateInfoCallback(this),
                new NoticeCallback(this),
                new ExitGameAdCallback(this)
        );
    }

    /**
     * 登录成功操作处理
     *
     * @param username 玩家登录的账号
     */
    public void loginSuccessOperate(String username) {
        // The float dialog is reused across logins and shown only when hidden, so repeated login
        // successes do not stack dialogs.
        if (floatDialog == null) floatDialog = new FloatDialog(gameAct);
        if (!floatDialog.isShowing()) {
            floatDialog.show();
        }
        welcomeBack(username);
    }

    /**
     * 展示退出游戏dlg
     *
     * @param exitGameCallback       退出游戏
     * @param cancelExitGameCallback 取消退出游戏
     */
    public void showExitGameDlg(ExitGameCallback exitGameCallback, CancelExitGameCallback cancelExitGameCallback) {
        // A cached dialog is reused only when its ad has loaded; otherwise a fresh one is built.
        // Both paths set the callbacks before show, replacing those from an earlier call.
        if (exitGameDialog == null || !exitGameDialog.isAdLoaded()) {
            exitGameDialog = new ExitGameDialog(gameAct);
            exitGameDialog.setCallbacks(exitGameCallback, cancelExitGameCallback);
            exitGameDialog.show();
        } else {
            exitGameDialog.setCallbacks(exitGameCallback, cancelExitGameCallback);
            exitGameDialog.show();
        }
    }

    /**
     * 绑定手机提示
     */
    public void suggestBindPhone(Activity activity) {
        int loginCount = PreferenceUtils.getInt(activity, "loginCount");
        // Prompts at login counts divisible by three, such as 3 or 6, and only when no mobile
        // number is stored. A count of 4 skips the prompt.
        if (loginCount % 3 == 0
                && TextUtils.isEmpty(PreferenceUtils.getString(activity, "mobile"))) {
            activity.startActivity(new Intent(activity, SmallBindPhoneActivity.class));
        }
    }
}
