// Stand-in for the iPaynow plugin's pay result (the real library is not available).
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {

	public String respCode;

	public String errorCode;

	public String respMsg;
}
