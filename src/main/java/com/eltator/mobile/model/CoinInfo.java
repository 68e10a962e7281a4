/*
 * Immutable value object; exchange_rate is kept as a string rather than parsed, and toString
 * prints both fields.
 */
package com.eltator.mobile.model;

/** 游戏币信息：ret 为 1 表示取到了，exchange_rate 为 1 元可换的游戏币数。 */
public class CoinInfo {

	private final int ret;
	private final String exchange_rate;

	public CoinInfo(int ret, String exchange_rate) {
		this.ret = ret;
		this.exchange_rate = exchange_rate;
	}

	public int getRet() {
		return ret;
	}

	public String getExchange_rate() {
		return exchange_rate;
	}

	@Override
	public String toString() {
		return "CoinInfo{ret=" + ret + ", exchange_rate=" + exchange_rate + "}";
	}
}
