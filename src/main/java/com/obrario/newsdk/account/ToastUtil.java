/*
 * Gathers small static helpers used by the SDK screens: toasts, a request signature, a
 * phone-number check, saving bitmaps, the clipboard, the keyboard, dialer and QQ chat intents,
 * time formatting, and the discount arithmetic behind recharge amounts. The helpers are
 * independent of each other except that getCouponAmount reuses getPayMoney.
 */
package com.obrario.newsdk.account;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * 提示、签名、号码校验及常用工具方法
 */
public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(x.app(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the toast only when LogUtils.isDebug is set; otherwise the message is dropped.
     */
    public static void showDebugToast(String msg) {
        if (LogUtils.isDebug){
            Toast.makeText(x.app(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求签名：按参数名排序拼成 k1=v1&k2=v2&...&，末尾接 appKey，取32位小写MD5
     */
    public static String sign(String appKey, TreeMap<String, String> params) {
        // TreeMap iterates in ascending key order, which fixes the parameter order; e.g. {b=2,
        // a=1} with appKey K hashes a=1&b=2&K, and a null value adds an empty value such as a=&.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append('=')
                    .append(entry.getValue() == null ? "" : entry.getValue()).append('&');
        }
        sb.append(appKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and %02x gives two lowercase hex digits per byte, 32
                // characters for the 16-byte MD5.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 是否为11位大陆手机号
     */
    public static boolean isMobileNumber(String number) {
        // A null number is invalid; the pattern needs a 1, then a digit 3 to 9, then nine more
        // digits, 11 digits in all with nothing around them.
        return number != null && number.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 把图片以 name.png 存到外部缓存目录
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String name) {
        // An existing file of the same name is overwritten, and any failure is only logged, never
        // thrown to the caller.
        File file = new File(context.getExternalCacheDir(), name + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            LogUtils.error("ToastUtil", "saveBitmap " + file + " failed: " + e);
        }
    }

    public static void copyToClipboard(Activity activity, String text) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void hideSoftInput(Activity activity) {
        // With no focused view, the decor view's window token still lets the keyboard be hidden
        // for this window.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 打开拨号界面
     */
    public static void dial(Activity activity, String tel) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }

    /**
     * 打开与客服QQ的会话；type 为 "2" 时按企业QQ打开
     */
    public static void contactService(Activity activity, String qq, String type) {
        // Any type other than "2", null included, opens the wpa chat type.
        String chatType = "2".equals(type) ? "crm" : "wpa";
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=" + chatType + "&uin=" + qq + "&version=1"));
        // With no app for the mqqwpa scheme, startActivity throws ActivityNotFoundException, which
        // becomes a toast here.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("未安装QQ！");
        }
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /**
     * 折扣充值的实际到账金额：money * 10 / discount（discount 为几折），最多两位小数
     */
    public static String getPayMoney(String money, String discount) {
        // Example: "80" at discount "8" gives 800 / 8 = 100.00, shown as "100"; "10" at "3" gives
        // 33.333…, cut down to "33.33". A zero discount makes divide throw ArithmeticException,
        // and non-numeric text makes the BigDecimal constructor throw NumberFormatException.
        BigDecimal value = new BigDecimal(money).multiply(BigDecimal.TEN)
                .divide(new BigDecimal(discount), 2, RoundingMode.DOWN);
        // stripTrailingZeros alone can give 1E+2 for 100; toPlainString prints it as "100".
        return value.stripTrailingZeros().toPlainString();
    }

    /**
     * 充值 money 元到账的优惠券数（整数）；discount 为 "0" 表示无折扣
     */
    public static int getCouponAmount(String money, String discount) {
        // Only the exact string "0" skips the discount; intValue drops the fraction, so "99.9"
        // gives 99.
        if ("0".equals(discount)) {
            return new BigDecimal(money).intValue();
        }
        // With a discount, the coupons are the truncated pay money, e.g. "10" at "3" gives "33.33"
        // and then 33.
        return new BigDecimal(getPayMoney(money, discount)).intValue();
    }
}
