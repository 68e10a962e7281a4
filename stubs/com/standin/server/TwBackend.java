/*
 * Part of the stand-in server (see StandInServer): the Tw platform's server, which can't be had. It answers the
 * requests of com.eltator.mobile.service.* on host api.tw-platform.example (form POST, JSON replies: code 0 = done,
 * msg = why not) from its own state: accounts, sessions, login credentials and per-device login history, a private
 * key per app (account requests must carry the signature made with it), uploads and orders. The platform flag comes
 * from the server setting platformFlag.<appId> (default "0"); the charge flag from chargeFlag.<appId>, or when that is
 * not set the app's platform flag, as a real server names the Tw pay centre for a Tw app. The coin rate comes from
 * coinRate.<appId> (default "10").
 */
package com.standin.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TwBackend implements StandInServer.Backend {

	static final String HOST = "api.tw-platform.example";

	private final SecureRandom random = new SecureRandom();
	/** account -> password */
	private final Map<String, String> passwords = new LinkedHashMap<String, String>();
	private final Map<String, String> uids = new HashMap<String, String>();
	/** sessionid -> account */
	private final Map<String, String> sessions = new HashMap<String, String>();
	/** login credential handed out for later logins from the history -> account */
	private final Map<String, String> tokens = new HashMap<String, String>();
	/** appid + "/" + udid -> accounts logged in there, latest first, each with its credential */
	private final Map<String, LinkedList<String[]>> history = new HashMap<String, LinkedList<String[]>>();
	private final Map<String, String> keys = new HashMap<String, String>();
	private final List<String> uploads = new ArrayList<String>();
	private final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
	private int nextUid = 20001;

	// ---- state for tests and runs ----

	public synchronized void addAccount(String account, String password) {
		if (!passwords.containsKey(account)) {
			uids.put(account, String.valueOf(nextUid++));
		}
		passwords.put(account, password);
	}

	public synchronized String password(String account) {
		return passwords.get(account);
	}

	/** the accounts with a live session */
	public synchronized List<String> loggedIn() {
		return new ArrayList<String>(sessions.values());
	}

	/** "device {...}" / "role {...}" / "server {...}" per upload */
	public synchronized List<String> uploads() {
		return new ArrayList<String>(uploads);
	}

	public synchronized List<Map<String, Object>> orders() {
		return new ArrayList<Map<String, Object>>(orders);
	}

	// ---- serving ----

	@Override
	public synchronized Reply handle(Request r, StandInServer server) {
		if (!HOST.equals(r.host)) {
			return null;
		}
		String path = r.path.substring(1);
		String appId = r.param("appid");
		if ("bbs".equals(path)) {
			return Reply.html(Content.page("游戏社区", "应用 " + appId + " 的玩家社区：攻略、活动和玩家交流。"));
		}
		if (path.startsWith("login/") && !"login/upload".equals(path) && !signed(r, appId)) {
			return fail(-2, "签名错误");
		}
		if ("system/key".equals(path)) {
			return done("key", key(appId));
		} else if ("system/coin".equals(path)) {
			String rate = server.setting("coinRate." + appId);
			return Reply.json(map("ret", 1, "exchange_rate", rate == null ? "10" : rate));
		} else if ("system/device".equals(path) || "system/role".equals(path) || "login/upload".equals(path)) {
			uploads.add(path.substring(path.indexOf('/') + 1) + " " + r.form);
			return done();
		} else if ("pay/loginflag".equals(path) || "pay/chargeflag".equals(path)) {
			String flag = "pay/chargeflag".equals(path) ? server.setting("chargeFlag." + appId) : null;
			flag = flag == null ? server.setting("platformFlag." + appId) : flag;
			return done("flag", flag == null ? "0" : flag);
		} else if ("login/history".equals(path)) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (String[] entry : history(appId, r.param("udid"))) {
				list.add(map("u", entry[0], "p", entry[1]));
			}
			return done("list", list);
		} else if ("login/login".equals(path)) {
			return login(r, appId);
		} else if ("login/register".equals(path)) {
			String account = r.param("account");
			String password = r.param("password");
			if (account == null || account.trim().isEmpty() || password == null || password.isEmpty()) {
				return fail(-102, "账号和密码不能为空");
			}
			if (passwords.containsKey(account)) {
				return fail(-101, "账号已存在");
			}
			addAccount(account, password);
			return done();
		} else if ("login/logout".equals(path)) {
			return sessions.remove(r.param("sessionid")) == null ? fail(-1, "会话不存在") : done();
		} else if ("login/password".equals(path)) {
			String account = r.param("account");
			if (!passwordMatches(account, r.param("password"))) {
				return fail(-100, "原密码错误");
			}
			passwords.put(account, r.param("new_password"));
			return done("msg", "密码修改成功");
		} else if ("pay/order".equals(path)) {
			return order(r, appId);
		}
		return Reply.status(404, "not found: " + HOST + r.path);
	}

	private Reply login(Request r, String appId) {
		String account = r.param("account");
		boolean ok = r.param("token") != null ? account != null && account.equals(tokens.get(r.param("token")))
				: passwordMatches(account, r.param("password"));
		if (!ok) {
			return fail(-100, "账号或密码错误");
		}
		String sessionid = hex(16);
		sessions.put(sessionid, account);
		if (r.param("udid") != null) {
			String token = hex(16);
			tokens.put(token, account);
			LinkedList<String[]> list = history(appId, r.param("udid"));
			for (int i = list.size() - 1; i >= 0; i--) {
				if (list.get(i)[0].equals(account)) {
					list.remove(i);
				}
			}
			list.addFirst(new String[] { account, token });
		}
		return done("uname", account, "sessionid", sessionid, "uid", uids.get(account));
	}

	private Reply order(Request r, String appId) {
		String account = r.param("account");
		String sessionid = r.param("sessionid");
		int amount = Integer.parseInt(r.param("amount"));
		if (account == null || account.isEmpty()) {
			return fail(-181, "未登录");
		}
		if (sessionid != null && !account.equals(sessions.get(sessionid))) {
			return fail(-181, "登录已失效，请重新登录");
		}
		if (amount <= 0) {
			return fail(-4, "金额不正确");
		}
		String id = "TW" + (100000 + orders.size() + 1);
		String type = r.param("pay_type");
		orders.add(map("id", id, "appid", appId, "account", account, "amount", amount, "description",
				r.param("description"), "server_id", r.param("server_id"), "pay_type", type, "paid", false));
		String payInfo;
		if ("alipay".equals(type)) {
			String info = "partner=\"tw-standin\"&out_trade_no=\"" + id + "\"&subject=\"游戏充值\"&total_fee=\""
					+ String.format("%.2f", amount / 100.0) + "\"";
			payInfo = info + "&sign=\"" + StandInServer.md5(info + key(appId)) + "\"&sign_type=\"MD5\"";
		} else {
			String info = "appId=" + appId + "&mhtOrderAmt=" + amount + "&mhtOrderNo=" + id
					+ "&mhtOrderName=游戏充值&payChannelType=" + ("upmp".equals(type) ? "11" : "13");
			payInfo = info + "&mhtSignType=MD5&mhtSignature=" + StandInServer.md5(info + key(appId));
		}
		return done("order_id", id, "pay_info", payInfo);
	}

	private boolean passwordMatches(String account, String password) {
		return account != null && password != null && password.equals(passwords.get(account));
	}

	/** the client's signature: MD5 of the values in parameter-name order, then the app's private key */
	private boolean signed(Request r, String appId) {
		String sign = r.param("sign");
		if (sign == null || appId == null || !keys.containsKey(appId)) {
			return false;
		}
		Map<String, String> params = new TreeMap<String, String>(r.form);
		params.remove("sign");
		StringBuilder sb = new StringBuilder();
		for (String value : params.values()) {
			sb.append(value);
		}
		return sign.equals(StandInServer.md5(sb.append(keys.get(appId)).toString()));
	}

	private String key(String appId) {
		String key = keys.get(appId);
		if (key == null) {
			key = hex(16);
			keys.put(appId, key);
		}
		return key;
	}

	private LinkedList<String[]> history(String appId, String udid) {
		String k = appId + "/" + udid;
		LinkedList<String[]> list = history.get(k);
		if (list == null) {
			list = new LinkedList<String[]>();
			if (udid != null) {
				history.put(k, list);
			}
		}
		return list;
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Reply done(Object... kv) {
		Map<String, Object> m = map(kv);
		m.put("code", 0);
		if (!m.containsKey("msg")) {
			m.put("msg", "成功");
		}
		return Reply.json(m);
	}

	private static Reply fail(int code, String msg) {
		return Reply.json(map("code", code, "msg", msg));
	}
}
