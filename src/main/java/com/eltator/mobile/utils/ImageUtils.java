/*
 * Thin static accessors over one private SharedPreferences file. The typed getters use fixed
 * defaults, the setters write through apply, and one pair stores and loads a CoinInfo as two keys.
 * Reads right after a write see the new value, because apply updates the in-memory map at once and
 * writes the disk in the background.
 */
package com.eltator.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltator.mobile.model.CoinInfo;

/**
 * Tw 平台保存在本地的设置（SharedPreferences）。没存过的文字读作 ""；没存过的开关读作开
 * （自动登录默认勾选，设备信息第一次启动时上报）。
 */
public class ImageUtils {

	private static final String PREFS = "eltator_prefs";

	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static String getStringKeyForValue(Context ctx, String key) {
		// Default "" means callers cannot tell a stored empty string from a missing key.
		return prefs(ctx).getString(key, "");
	}

	public static boolean getStringKeyForBoolValue(Context ctx, String key) {
		return prefs(ctx).getBoolean(key, true);
	}

	public static int getIntKeyForValue(Context ctx, String key) {
		// A missing int reads as 1; with the personal center's `tab == 4` test, that opens the
		// homepage tab.
		return prefs(ctx).getInt(key, 1);
	}

	public static void setSharePreferences(Context ctx, String key, String value) {
		prefs(ctx).edit().putString(key, value).apply();
	}

	public static void setSharePreferences(Context ctx, String key, boolean value) {
		prefs(ctx).edit().putBoolean(key, value).apply();
	}

	public static void setSharePreferences(Context ctx, String key, int value) {
		prefs(ctx).edit().putInt(key, value).apply();
	}

	public static CoinInfo getCoinInfoFromSharePreferences(Context ctx) {
		SharedPreferences sp = prefs(ctx);
		// Missing keys give ret 0 and a null rate, the same values getGameCoinInfo produces from
		// an empty reply.
		return new CoinInfo(sp.getInt("eltator_coin_ret", 0), sp.getString("eltator_coin_exchange_rate", null));
	}

	public static void setCoinInfoToSharePreferences(Context ctx, CoinInfo coinInfo) {
		// A null exchange rate passed to putString removes the key, so the getter later reads it
		// back as null.
		prefs(ctx).edit().putInt("eltator_coin_ret", coinInfo.getRet())
				.putString("eltator_coin_exchange_rate", coinInfo.getExchange_rate()).apply();
	}
}
