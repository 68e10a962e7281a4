/*
 * Sends the payment parameters to a server for signing on a background thread, then launches the
 * payment on the main thread. onPostExecute closes the owning PayFlow's dialog and passes the
 * combined string to IpaynowPlugin along with PayFlow's result receiver.
 */
package com.obrario.newsdk.account;

import android.os.AsyncTask;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.utils.MerchantTools;

public class PaySignTask extends AsyncTask<String, Integer, String>{
	final PayFlow owner;

	public PaySignTask(PayFlow payFlow) {
		owner = payFlow;
	}
	
	protected String signAndRequest(String... params) {
		// The message is rebuilt from the owner's signUtil, which PayFlow.startPay has filled and
		// given a channel type.
		String urlParams = owner.signUtil.generatePreSignMessage();
		LogUtils.debug("PayUtil", urlParams);
		//将参数在服务器签名
		String urlResult = HttpUtil.post("http://www.paysdk.example/sign.php", "paydata="+MerchantTools.urlEncode(urlParams));
		// Gives the parameters, an ampersand, then the server reply verbatim, e.g. "a=1&b=2" and
		// "x=y" become "a=1&b=2&x=y".
		return urlParams+"&"+urlResult;
	}
	
	@Override
	protected String doInBackground(String... params) {
		return signAndRequest(params);
	}
	
	@Override
	protected void onPostExecute(String result) {
		launchPay(result);
	}

	protected void launchPay(String preSignResult) {
		
		owner.progressDialog.dismiss();
		
		IpaynowPlugin.getInstance().setCallResultReceiver(owner.resultReceiver).pay(preSignResult);
	}
}
