// Stand-in for the iPaynow plugin's result receiver interface (the real library is not available).
package com.ipaynow.plugin.manager.route.impl;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;

public interface ReceivePayResult {

	/** Called on the main thread once a pay() call ends: respCode "00" paid, "01" failed, "02" cancelled, "03" unknown. */
	void onIpaynowTransResult(ResponseParams responseParams);
}
