package com.u8.sdk;

/** Stand-in for the host framework's order data (not project code), filled by the game. */
public class PayParams {

	private final int price;
	private final String productName;
	private final String orderID;
	private final String serverId;
	private final String roleName;

	public PayParams(int price, String productName, String orderID, String serverId, String roleName) {
		this.price = price;
		this.productName = productName;
		this.orderID = orderID;
		this.serverId = serverId;
		this.roleName = roleName;
	}

	public int getPrice() {
		return price;
	}

	public String getProductName() {
		return productName;
	}

	public String getOrderID() {
		return orderID;
	}

	public String getServerId() {
		return serverId;
	}

	public String getRoleName() {
		return roleName;
	}
}
