/*
 * Runs a unified-order request for an H5 payment. In the background it builds the XML request body
 * from the owning DirectPayLauncher, posts it to the payment gateway and parses the XML reply into
 * a map. Then, on the UI thread, it dismisses the owner's progress dialog. When the reply's status
 * is "0" it passes the token_id to the payment plugin with trade type MainApplication.PAY_WX_WAP;
 * failures only show a debug toast.
 */
package com.obrario.newsdk.account;

import android.os.AsyncTask;
import android.util.Log;

import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.activity.Result;
import com.switfpass.pay.bean.RequestMsg;
import com.switfpass.pay.utils.Util;
import com.switfpass.pay.utils.XmlUtils;

import java.util.Map;

class PrepayTask extends AsyncTask<Void, Void, Map<String, String>> {

  PrepayTask(DirectPayLauncher controller) {
    super();
    this.owner = controller;
  }

  protected Map<String, String> fetchPrepayId(Void... params) {
    // 统一下单
    String xmlString = owner.buildRequestEntity();
    Log.d("WFTPay", "doInBackground, url = " + "https://pay.swiftpass.cn/pay/gateway");
    Log.d("WFTPay", "doInBackground, entity = " + xmlString);
    byte[] buf = Util.httpPost("https://pay.swiftpass.cn/pay/gateway", xmlString);
    Map<String, String> dataMap = null;
    // A null or empty response leaves dataMap null, and so does a parse exception;
    // handlePrepayResult reports both as a failure.
    if (buf != null && buf.length != 0) {
      String content = new String(buf);
      LogUtils.debug("WFTPay", "doInBackground, content = " + content);
      try {
        dataMap = XmlUtils.parse(content);
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    }
    return dataMap;
  }

  protected void handlePrepayResult(Map<String, String> result) {
    // Dismissed first so the progress indicator closes on both success and failure.
    if (owner.progressDialog != null) {
      owner.progressDialog.dismiss();
    }
    if (result == null) {
      ToastUtil.showDebugToast("获取prepayid失败");
    } else {
      // Status "0" is the only success case; any other status gets the same failure toast as a
      // null map.
      if (result.get("status").equalsIgnoreCase("0")) {
        ToastUtil.showDebugToast("获取prepayid成功");
        RequestMsg msg = new RequestMsg();
        String tokenId = result.get("token_id");
        LogUtils.info("WFTPay", "mainid" + tokenId);
        msg.setTokenId(tokenId);
//微信H5
        msg.setTradeType(MainApplication.PAY_WX_WAP);

        // Starts the H5 payment from the owner's activity; the returned Result is only logged.
        Result res = PayPlugin.unifiedH5Pay(owner.activity, msg);
        LogUtils.debug("WFTPay", "res-->" + res.getStatus() + ",ressage-->" + res.getMessage());
      } else {
        ToastUtil.showDebugToast("获取prepayid失败");
      }
    }
  }

  @Override
  protected Map<String, String> doInBackground(Void... params) {
    return fetchPrepayId(params);
  }

  @Override
  protected void onPostExecute(Map<String, String> result) {
    handlePrepayResult(result);
  }

  final DirectPayLauncher owner;
}
