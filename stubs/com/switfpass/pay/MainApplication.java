// Stand-in for the SwiftPass payment library's constants (the real library is not available).
package com.switfpass.pay;

public class MainApplication {

	/** Trade type of the WeChat H5 (wap) payment. */
	public static final String PAY_WX_WAP = "pay.weixin.wappay";
}
