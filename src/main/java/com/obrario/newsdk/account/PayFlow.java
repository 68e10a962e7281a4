/*
 * Prepares and launches one payment through IpaynowPlugin. The constructor initialises the plugin
 * and keeps the order fields. startPay checks connectivity, shows a non-cancellable spinner,
 * copies the order into the shared signUtil and starts PaySignTask. The task reads signUtil,
 * progressDialog and resultReceiver from this object, so the dialog must be shown and the fields
 * filled before the task starts. The dialog shown here is the one the task dismisses.
 */
package com.obrario.newsdk.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.utils.PreSignMessageUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class PayFlow {
	/**
	 * orderTime must be a decimal string of epoch milliseconds; fillOrderInfo parses it with
	 * Long.parseLong and formats it as yyyyMMddHHmmss, so a non-numeric value throws
	 * NumberFormatException.
	 */
	private String orderTime;
	private String orderId;
	private String orderName;
	private String orderAmount;
	private String orderDetail;
	private Activity activity;
	/**
	 * Package-visible so PaySignTask can register it with the plugin when it launches the payment.
	 */
	ReceivePayResult resultReceiver;
	
	/**
	 * This stays null until showProgressDialog runs; PaySignTask dismisses whatever dialog this
	 * field holds once signing finishes.
	 */
	ProgressDialog progressDialog = null;

	/**
	 * Shared request builder: fillOrderInfo and startPay set its fields, and PaySignTask reads it
	 * again to build the message it sends for signing.
	 */
	PreSignMessageUtil signUtil = new PreSignMessageUtil();

	public PayFlow(Activity activity, ReceivePayResult resultReceiver,
			String orderTime,String orderId,String orderName,String orderAmount,String orderDetail) {
		IpaynowPlugin.getInstance().init(activity);
		this.activity = activity;
		this.resultReceiver = resultReceiver;
		this.orderTime = orderTime;
		this.orderId = orderId;
		this.orderName = orderName;
		this.orderAmount = orderAmount;
		this.orderDetail = orderDetail;
	}

	/**
	 * 检查网络
	 */
	private boolean checkNetwork() {
		// Returns true only when there is an active network that reports itself connected;
		// otherwise it shows a long toast and returns false.
		boolean available = false;
		ConnectivityManager connectivity = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		if(networkInfo != null && networkInfo.isConnected()){
			available = true;
		}else{
			Toast.makeText(activity, "请检查网络连接状态", Toast.LENGTH_LONG).show();
		}
		return available;
	}
	
	private void showProgressDialog() {
		progressDialog = new ProgressDialog(activity);//进度对话框
		progressDialog.setTitle("进度提示");
		progressDialog.setMessage("支付安全环境扫描");
		// The spinner cannot be cancelled, so it stays up until PaySignTask.launchPay dismisses
		// it.
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}

	/**
	 * 填充signUtil类的成员
	 */
	private void fillOrderInfo() {
		//这是日志输出
		LogUtils.debug("PayUtil", "订单时间--"+orderTime);
		LogUtils.debug("PayUtil", "订单id--"+orderId);
		LogUtils.debug("PayUtil", "订单名--"+orderName);
		LogUtils.debug("PayUtil", "支付钱--"+orderAmount);
		LogUtils.debug("PayUtil", "详情--"+orderDetail);
		
		// 添加应用id
		signUtil.appId = PreferenceUtils.getString(activity, "jhPayId");
		
		// 添加商品名
		signUtil.mhtOrderName = orderName;
		
		// 添加支付金额
		signUtil.mhtOrderAmt = orderAmount;

		// 订单详情
		signUtil.mhtOrderDetail = orderDetail;
		
		// 支付结果异步通知地址
		signUtil.notifyUrl = "http://www.paysdk.example/callback/callback/Ipaynow_notify.html";
		
		// 添加订单号
		signUtil.mhtOrderNo = orderId;
		
		// 添加订单时间
		signUtil.mhtOrderStartTime = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.CHINA).format(Long.parseLong(orderTime));

		// 添加交易类型
		signUtil.mhtOrderType = "01";

		// 添加币种（固定）
		signUtil.mhtCurrencyType = "156";

		// 订单支付超时时间，单位为秒
		signUtil.mhtOrderTimeOut = "3600";

		// 添加字符集
		signUtil.mhtCharset = "UTF-8";

		// 添加保留字段
		signUtil.mhtReserved = "text";

		// 添加用户标识
		signUtil.consumerId = "000001";

		// 添加用户名称
		signUtil.consumerName = "text";
	}

	public void startPay(String payType) {
		
		// When the network check fails nothing else happens: no dialog and no task, and the toast
		// from checkNetwork is the only feedback.
		if(checkNetwork()){
			showProgressDialog();//展示加载部分的对话框
			fillOrderInfo();
			// 添加支付渠道
			signUtil.payChannelType = payType;
			// payChannelType has to be set before this point, because the task builds its message
			// from signUtil, which includes the channel.
			new PaySignTask(this).execute(signUtil.generatePreSignMessage());
		}
	}
}
