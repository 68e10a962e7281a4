/*
 * Stand-in for the SDK's backend server, which can't be had. A test or a run starts it on
 * 127.0.0.1 at port 0 and points the JVM's http.proxyHost/http.proxyPort at it, so every plain
 * HTTP request of the SDK reaches it with its own URL. It routes by Host header, path and the
 * c/a query parameters, keeps its state in memory (accounts, sessions, SMS codes, balances,
 * orders, gifts, messages, games, settings) and computes each reply from the request and that
 * state.
 */
package com.standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class StandInServer {
	/** an extra handler (e.g. TwBackend): a Reply, or null when the request is not its own */
	public interface Backend {
		Reply handle(Request request, StandInServer server) throws IOException;
	}

	static final String SDK_HOST = "www.sdk-server.example";
	static final String GAME_HOST = "www.gamesite.example";
	static final String PAY_HOST = "www.paysdk.example";
	static final String BASE = "http://" + SDK_HOST;
	private static final String EXPIRED = "登录已失效，请重新登录";

	private static final class Account {
		String username;
		String password;
		String mobile;
		String userid;
		int coins;
		int coupons;
		int vouchers;
		String role;
		final List<Message> messages = new ArrayList<Message>();
	}

	private static final class Message {
		String id;
		String subject;
		String content;
		int status;
		long inputtime;
	}

	private static final class Order {
		String id;
		String username;
		boolean recharge;
		int price;
		String body;
		long orderTime;
		String contactname;
		String payId;
		String payment;
		boolean paid;
		String gameOrderId;
	}

	private static final class Gift {
		String snid;
		String name;
		int unused;
		int amount;
		String description;
	}

	private final HttpServer http;
	private final ExecutorService executor;
	private final SecureRandom random = new SecureRandom();
	private final List<Backend> backends = new CopyOnWriteArrayList<Backend>();
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, String> settings = new LinkedHashMap<String, String>();
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, String> sessions = new LinkedHashMap<String, String>();
	private final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
	private final List<Order> orders = new ArrayList<Order>();
	private final List<Gift> gifts = new ArrayList<Gift>();
	/** snid + "/" + username -> card number */
	private final Map<String, String> claims = new LinkedHashMap<String, String>();
	private int nextUserId = 10001;
	private int nextMessageId = 1;
	private int nextOrder = 1;

	private StandInServer() throws IOException {
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stand-in-server");
				t.setDaemon(true);
				return t;
			}
		});
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.setExecutor(executor);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		String[][] giftList = { { "1001", "新手礼包", "50", "100", "金币x1000，体力药水x5" },
				{ "1002", "进阶礼包", "20", "50", "钻石x50，高级强化石x3" }, { "1003", "限量礼包", "1", "10", "限定坐骑x1" } };
		for (String[] g : giftList) {
			Gift gift = new Gift();
			gift.snid = g[0];
			gift.name = g[1];
			gift.unused = Integer.parseInt(g[2]);
			gift.amount = Integer.parseInt(g[3]);
			gift.description = g[4];
			gifts.add(gift);
		}
	}

	/** a new server on 127.0.0.1 at a free port, with the JVM's HTTP proxy pointed at it */
	public static StandInServer start() {
		try {
			StandInServer server = new StandInServer();
			server.http.start();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
			try {
				Class<?> tw = Class.forName("com.standin.server.TwBackend");
				server.addBackend((Backend) tw.getConstructor().newInstance());
			} catch (ClassNotFoundException e) {
				// no Tw backend in this build
			}
			return server;
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server did not start", e);
		}
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
		if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public static void main(String[] args) throws InterruptedException {
		StandInServer server = start();
		for (String arg : args) {
			int eq = arg.indexOf('=');
			if (eq > 0) {
				server.setSetting(arg.substring(0, eq), arg.substring(eq + 1));
			}
		}
		System.out.println("stand-in server on 127.0.0.1:" + server.port()
				+ " (use it as HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port() + ")");
		Thread.currentThread().join();
	}

	// ---- state for tests and runs ----

	public synchronized String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	public synchronized void addUser(String username, String password) {
		Account a = accounts.get(username);
		if (a == null) {
			a = newAccount(username);
		}
		a.password = password;
	}

	public synchronized void setMobile(String username, String mobile) {
		account(username).mobile = mobile;
	}

	public synchronized void setBalance(String username, int coins, int coupons, int vouchers) {
		Account a = account(username);
		a.coins = coins;
		a.coupons = coupons;
		a.vouchers = vouchers;
	}

	public synchronized void setSetting(String key, String value) {
		if (value == null) {
			settings.remove(key);
		} else {
			settings.put(key, value);
		}
	}

	public synchronized String setting(String key) {
		return settings.get(key);
	}

	public synchronized int[] balance(String username) {
		Account a = accounts.get(username);
		return a == null ? null : new int[] { a.coins, a.coupons, a.vouchers };
	}

	public synchronized String password(String username) {
		Account a = accounts.get(username);
		return a == null ? null : a.password;
	}

	public synchronized String userId(String username) {
		Account a = accounts.get(username);
		return a == null ? null : a.userid;
	}

	public synchronized String role(String username) {
		Account a = accounts.get(username);
		return a == null ? null : a.role;
	}

	/** issues a session for the account as a login would; returns the sessionid */
	public synchronized String login(String username) {
		return newSession(account(username));
	}

	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	public void addBackend(Backend backend) {
		backends.add(backend);
	}

	/** the added backend of that class (e.g. TwBackend, for its state), or null */
	public <T extends Backend> T backend(Class<T> type) {
		for (Backend b : backends) {
			if (type.isInstance(b)) {
				return type.cast(b);
			}
		}
		return null;
	}

	private Account account(String username) {
		Account a = accounts.get(username);
		if (a == null) {
			throw new IllegalArgumentException("no such user: " + username);
		}
		return a;
	}

	private Account newAccount(String username) {
		Account a = new Account();
		a.username = username;
		a.userid = String.valueOf(nextUserId++);
		long now = now();
		addMessage(a, "欢迎加入", "<p>欢迎，" + username + "！祝您游戏愉快。</p>", now - 7200);
		addMessage(a, "新礼包上线", "<p>新手礼包已上线，快到礼包中心领取吧。</p>", now - 3600);
		accounts.put(username, a);
		return a;
	}

	private void addMessage(Account a, String subject, String content, long time) {
		Message m = new Message();
		m.id = String.valueOf(nextMessageId++);
		m.subject = subject;
		m.content = content;
		m.inputtime = time;
		a.messages.add(m);
	}

	private String newSession(Account a) {
		String id = hex(random, 16);
		sessions.put(id, a.username);
		return id;
	}

	// ---- serving ----

	private void serve(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			URI uri = exchange.getRequestURI();
			String host = uri.getHost();
			if (host == null) {
				host = exchange.getRequestHeaders().getFirst("Host");
			}
			host = host == null ? "" : host.toLowerCase();
			if (host.startsWith("[")) {
				host = host.substring(0, host.indexOf(']') + 1);
			} else if (host.indexOf(':') >= 0) {
				host = host.substring(0, host.indexOf(':'));
			}
			Request request = new Request(exchange.getRequestMethod(), host, uri.getPath(), uri.getRawQuery(),
					readAll(exchange.getRequestBody()), exchange.getRequestHeaders());
			requests.add(request.toString());
			reply = route(request);
			for (Iterator<Backend> it = backends.iterator(); reply == null && it.hasNext();) {
				reply = it.next().handle(request, this);
			}
			if (reply == null) {
				reply = Reply.status(404, "not found: " + host + uri.getPath());
			}
		} catch (Exception e) {
			reply = Reply.status(500, "stand-in server error: " + e);
		}
		exchange.getResponseHeaders().set("Content-Type", reply.contentType);
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}

	private Reply route(Request r) {
		if (PAY_HOST.equals(r.host) && "/sign.php".equals(r.path)) {
			String data = r.param("paydata");
			return data == null ? Reply.status(400, "missing paydata")
					: Reply.text("mhtSignType=MD5&mhtSignature=" + md5(data));
		}
		if ("pay.swiftpass.cn".equals(r.host) && "/pay/gateway".equals(r.path)) {
			// SwiftPass unified order (stand-in library posts it here): a token for a complete order
			String xml = r.bodyText();
			boolean ok = xml.contains("<out_trade_no>") && xml.contains("<total_fee>");
			String reply = "<xml><status>" + (ok ? "0</status><token_id>" + hex(random, 16) + "</token_id>"
					: "400</status><message>参数错误</message>") + "</xml>";
			return new Reply(200, "text/xml; charset=UTF-8", reply.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}
		if (!SDK_HOST.equals(r.host) && !GAME_HOST.equals(r.host)) {
			return null;
		}
		String p = r.path;
		if (p.startsWith("/pic/") && p.endsWith(".png")) {
			return new Reply(200, "image/png", Content.png(p));
		}
		if (p.startsWith("/download/") && p.length() > "/download/".length()) {
			int size = Math.max(0, num(r.param("size"), 8192));
			return new Reply(200, "application/vnd.android.package-archive", Content.file(size));
		}
		if ((p.startsWith("/faq/") || p.startsWith("/page/")) && p.endsWith(".html")) {
			String name = p.substring(p.lastIndexOf('/') + 1, p.length() - 5);
			return Reply.html(Content.page(name, "这是" + name + "页面。"));
		}
		if ("/index.php".equals(p) && r.query.get("a") != null) {
			synchronized (this) {
				return action(r, r.query.get("a"));
			}
		}
		return null;
	}

	private Reply action(Request r, String a) {
		String fail = settings.get("fail." + a);
		if (fail != null) {
			return Reply.json(map("result", 0, "error", fail));
		}
		switch (a) {
		case "login":
			return login(r);
		case "register":
			return register(r);
		case "mobilefastRegister":
			return mobileRegister(r);
		case "sendMsg":
		case "sendMsg3":
			return sendCode(r, "sendMsg3".equals(a));
		case "lookPassword":
			return lookPassword(r);
		case "modifyPassword":
			return modifyPassword(r);
		case "mobilechange":
			return changeMobile(r);
		case "roleinfo":
			return roleInfo(r);
		case "payinfo":
			return Reply.json(map("result", 1, "error", "", "payinfo",
					map("alipay_status", opt("payinfo.alipay_status", "1"), "jh_weixin_status",
							opt("payinfo.jh_weixin_status", "1"), "jh_yinglian_status",
							opt("payinfo.jh_yinglian_status", "1"), "wft_status", opt("payinfo.wft_status", "0"),
							"jh_id", opt("payinfo.jh_id", "jh0001"), "weixinpay", opt("payinfo.weixinpay", "1"),
							"wft_id", opt("payinfo.wft_id", "wft0001"))));
		case "kefu":
			return Reply.json(map("qq", opt("kefu.qq", "800012345"), "showqq", opt("kefu.showqq", "800012345"), "tel",
					opt("kefu.tel", "400-000-0000"), "type", opt("kefu.type", "1"), "weixin",
					opt("kefu.weixin", "game_kefu")));
		case "payactive":
			return Reply.json(map("result", 1, "error", "", "data", map("rate", opt("discount.rate", "0"))));
		case "upgrade":
			return upgrade();
		case "point":
			return notice();
		case "getPicInfo":
			if ("1".equals(settings.get("exitad.off"))) {
				return Reply.json(map("result", 0, "error", "暂无广告"));
			}
			return Reply.json(map("result", 1, "error", "", "info",
					map("url", BASE + "/page/exitad.html", "thumb", BASE + "/pic/exitad.png", "murl",
							opt("exitad.murl", BASE + "/page/game.html"), "content", opt("exitad.content", "更多好玩的游戏"))));
		case "announce":
			return Reply.json(map("result", 1, "error", "", "data",
					map("content", opt("announce.content", "文明游戏，健康生活"), "url", opt("announce.url", ""))));
		case "getUserYhq":
			return balanceReply(r);
		case "createOrder":
			return createOrder(r, false);
		case "createKwbOrder":
			return createOrder(r, true);
		case "p_pay1":
			return payWithBalance(r);
		case "orderlist1":
		case "orderlist":
			return orderList(r, "orderlist".equals(a));
		case "alipaysign":
			return alipaySign(r);
		case "getSendnumber":
			return giftList();
		case "getCardnumber":
			return claimGift(r);
		case "messages":
			return messages(r);
		case "check_messages":
			return readMessage(r);
		case "del_messages":
			return deleteMessage(r);
		case "spreadGame":
			return games(r);
		case "kaifuactive":
			return Reply.json(map("result", 1, "error", "", "hurl", BASE + "/faq/help.html", "curl",
					BASE + "/faq/charge.html", "lurl", BASE + "/faq/login.html", "kurl", BASE + "/faq/kaifu.html"));
		default:
			return null;
		}
	}

	// ---- accounts ----

	private Reply userReply(Account a) {
		String session = newSession(a);
		return Reply.json(map("result", 1, "error", "", "userinfo",
				map("username", a.username, "j_username", "", "userid", a.userid, "sessionid", session, "mobile",
						a.mobile == null ? "" : a.mobile, "amount", String.valueOf(a.coins), "yhq",
						String.valueOf(a.coupons))));
	}

	private Reply login(Request r) {
		String name = r.param("username");
		Account a = name == null ? null : accounts.get(name);
		if (a == null && name != null) {
			a = byMobile(name);
		}
		if (a == null) {
			return fail("用户不存在");
		}
		if (!a.password.equals(r.param("password"))) {
			return fail("密码错误");
		}
		return userReply(a);
	}

	private Reply register(Request r) {
		String name = r.param("username");
		String password = r.param("password");
		if (empty(name) || empty(password)) {
			return fail("用户名和密码不能为空");
		}
		if (accounts.containsKey(name) || byMobile(name) != null) {
			return fail("用户名已存在");
		}
		Account a = newAccount(name);
		a.password = password;
		return userReply(a);
	}

	private Reply mobileRegister(Request r) {
		String mobile = r.param("mobile");
		if (empty(mobile) || !mobile.matches("1\\d{10}")) {
			return fail("手机号格式不正确");
		}
		if (accounts.containsKey(mobile) || byMobile(mobile) != null) {
			return fail("该手机号已注册");
		}
		Account a = newAccount(mobile);
		a.mobile = mobile;
		a.password = code();
		smsCodes.put(mobile, a.password);
		return userReply(a);
	}

	private Reply sendCode(Request r, boolean boundNumber) {
		String mobile = r.param("mobile");
		if (empty(mobile) || !mobile.matches("1\\d{10}")) {
			return fail("手机号格式不正确");
		}
		if (boundNumber && byMobile(mobile) == null) {
			return fail("该手机号未绑定账号");
		}
		if (!boundNumber && byMobile(mobile) != null) {
			return fail("该手机号已被绑定");
		}
		smsCodes.put(mobile, code());
		return ok();
	}

	private boolean codeMatches(String mobile, String code) {
		return mobile != null && code != null && code.equals(smsCodes.get(mobile));
	}

	private Reply lookPassword(Request r) {
		String mobile = r.param("mobile");
		String password = r.param("password");
		if (!codeMatches(mobile, r.param("encrypt"))) {
			return fail("验证码错误");
		}
		if (empty(password) || !password.equals(r.param("repassword"))) {
			return fail("两次输入的密码不一致");
		}
		Account a = byMobile(mobile);
		if (a == null) {
			return fail("该手机号未绑定账号");
		}
		a.password = password;
		smsCodes.remove(mobile);
		return ok();
	}

	private Reply modifyPassword(Request r) {
		Account a = session(r);
		if (a == null) {
			return fail(EXPIRED);
		}
		String newPassword = r.param("newpwd");
		if (!a.password.equals(r.param("password"))) {
			return fail("原密码错误");
		}
		if (empty(newPassword) || !newPassword.equals(r.param("renewpwd"))) {
			return fail("两次输入的密码不一致");
		}
		a.password = newPassword;
		return ok();
	}

	private Reply changeMobile(Request r) {
		Account a = session(r);
		if (a == null) {
			return fail(EXPIRED);
		}
		String mobile = r.param("mobile");
		String newMobile = r.param("newmobile");
		String code = r.param("encrypt");
		String target = newMobile != null ? newMobile : mobile;
		if (newMobile != null && (a.mobile == null || !a.mobile.equals(mobile))) {
			return fail("原手机号不正确");
		}
		if (!codeMatches(target, code) && !(newMobile != null && codeMatches(mobile, code))) {
			return fail("验证码错误");
		}
		Account other = byMobile(target);
		if (empty(target) || other != null && other != a) {
			return fail("该手机号已被绑定");
		}
		a.mobile = target;
		smsCodes.remove(mobile);
		if (newMobile != null) {
			smsCodes.remove(newMobile);
		}
		return ok();
	}

	private Reply roleInfo(Request r) {
		Account a = accounts.get(String.valueOf(r.param("username")));
		if (a == null || !a.userid.equals(r.param("userid"))) {
			return fail("用户不存在");
		}
		a.role = r.param("zoneId") + "/" + r.param("zoneName") + "/" + r.param("roleId") + "/" + r.param("roleName")
				+ "/" + r.param("roleLevel");
		return ok();
	}

	// ---- startup ----

	private Reply upgrade() {
		String url = settings.get("update.url");
		if (empty(url)) {
			return fail("已是最新版本");
		}
		return Reply.json(map("result", 1, "error", "", "info",
				map("ustatus", num(settings.get("update.status"), 0), "content", opt("update.content", "修复若干问题。"),
						"durl", url, "special", opt("update.special", "game"))));
	}

	private Reply notice() {
		if ("1".equals(settings.get("notice.off"))) {
			return fail("暂无公告");
		}
		return Reply.json(map("result", 1, "error", "", "info",
				map("type", opt("notice.type", "0"), "thumb", opt("notice.thumb", BASE + "/pic/notice.png"), "title",
						opt("notice.title", "游戏公告"), "content",
						opt("notice.content", "<p>欢迎来到游戏，新服火爆开启！</p>"), "url", opt("notice.url", ""))));
	}

	// ---- balances and orders ----

	private Reply balanceReply(Request r) {
		Account a = session(r);
		if (a == null) {
			return fail(EXPIRED);
		}
		return Reply.json(map("result", 1, "error", "", "data",
				map("sum", String.valueOf(a.coupons), "amount", String.valueOf(a.coins), "voucher",
						String.valueOf(a.vouchers), "username", a.username)));
	}

	private Reply createOrder(Request r, boolean recharge) {
		Account a = session(r);
		if (a == null) {
			return fail(EXPIRED);
		}
		int total = num(r.param("rechargePrice"), 0);
		int price = total;
		if (!recharge) {
			int kwb = num(r.param("kwb"), 0);
			int yhq = num(r.param("yhq"), 0);
			if (kwb > a.coins || yhq > a.coupons) {
				return fail("余额不足");
			}
			price = total - kwb - yhq;
		}
		if (price <= 0) {
			return fail("订单金额错误");
		}
		String method = opt2(r.param("paymentMethod"), "");
		Order o = newOrder(a, recharge, price, opt2(r.param("contactname"), recharge ? "充值优惠券" : "游戏消费"));
		o.payId = method;
		o.payment = opt2(r.param("payment"), payName(method));
		o.gameOrderId = r.param("orderId");
		return Reply.json(map("result", 1, "error", "", "userinfo",
				map("id", o.id, "price", String.valueOf(o.price), "body", o.body, "order_time", String.valueOf(o.orderTime))));
	}

	private Order newOrder(Account a, boolean recharge, int price, String contactname) {
		Order o = new Order();
		o.id = "SDK" + (now() * 1000 + nextOrder++);
		o.username = a.username;
		o.recharge = recharge;
		o.price = price;
		o.contactname = contactname;
		o.body = contactname + price + "元";
		o.orderTime = now();
		orders.add(o);
		return o;
	}

	private static String payName(String method) {
		return "20".equals(method) ? "支付宝" : "14".equals(method) ? "微信支付" : "17".equals(method) ? "银联支付" : "";
	}

	private Reply payWithBalance(Request r) {
		Account a = session(r);
		if (a == null) {
			return fail(EXPIRED);
		}
		int value = num(r.param("value"), 0);
		int kwb = num(r.param("kwb"), 0);
		int yhq = num(r.param("yhq"), 0);
		int djq = num(r.param("djq"), 0);
		if (value <= 0 || kwb < 0 || yhq < 0 || djq < 0) {
			return fail("支付金额错误");
		}
		if (kwb > a.coins || yhq > a.coupons || djq > a.vouchers) {
			return fail("余额不足");
		}
		if (kwb + yhq + djq < value) {
			return fail("支付金额不足");
		}
		a.coins -= kwb;
		a.coupons -= yhq;
		a.vouchers -= djq;
		Order o = newOrder(a, false, value, opt2(r.param("contactname"), "游戏消费"));
		o.payId = "0";
		o.payment = (kwb > 0 ? "快玩币" : "") + (yhq > 0 ? "优惠券" : "") + (djq > 0 ? "代金券" : "");
		o.paid = true;
		o.gameOrderId = r.param("orderId");
		return Reply.json(map("result", 1, "error", "", "userinfo", map("amount", String.valueOf(a.coins))));
	}

	private Reply orderList(Request r, boolean recharge) {
		Account a = session(r);
		if (a == null) {
			return fail(EXPIRED);
		}
		List<Object> list = new ArrayList<Object>();
		for (int i = orders.size() - 1; i >= 0; i--) {
			Order o = orders.get(i);
			if (o.username.equals(a.username) && o.recharge == recharge) {
				list.add(map("contactname", o.contactname, "pay_id", o.payId, "money", String.valueOf(o.price),
						"trade_sn", o.id, "addtime", String.valueOf(o.orderTime), "payment", o.payment, "status",
						o.paid ? "已支付" : "未支付"));
			}
		}
		return Reply.json(map("result", 1, "error", "", "list", list));
	}

	private Reply alipaySign(Request r) {
		String info = "partner=\"2088000000000000\"&seller_id=\"pay@sdk-server.example\"&out_trade_no=\""
				+ opt2(r.param("orderNumber"), "") + "\"&subject=\"" + opt2(r.param("cpPayName"), "") + "\"&body=\""
				+ opt2(r.param("cpPayBoby"), "") + "\"&total_fee=\"" + opt2(r.param("cpPrice"), "")
				+ "\"&notify_url=\"" + BASE + "/page/alipay_notify.html\"&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
		String sign = java.util.Base64.getEncoder().encodeToString(md5(info).getBytes());
		return Reply.text(info + "&sign_type=\"RSA\"&sign=" + sign);
	}

	// ---- gifts, messages, games ----

	private Reply giftList() {
		if (gifts.isEmpty()) {
			return fail("暂无礼包");
		}
		List<Object> data = new ArrayList<Object>();
		for (Gift g : gifts) {
			data.add(map("snid", g.snid, "name", g.name, "unused", g.unused, "amount", g.amount, "description",
					g.description));
		}
		return Reply.json(map("result", 1, "error", "", "sthumb", BASE + "/pic/gameicon.png", "count",
				String.valueOf(gifts.size()), "data", data));
	}

	private Reply claimGift(Request r) {
		Account a = session(r);
		if (a == null) {
			return fail(EXPIRED);
		}
		Gift gift = null;
		for (Gift g : gifts) {
			if (g.snid.equals(r.param("snid"))) {
				gift = g;
			}
		}
		if (gift == null) {
			return fail("礼包不存在");
		}
		String key = gift.snid + "/" + a.username;
		String card = claims.get(key);
		if (card != null) {
			return Reply.json(map("result", 2, "error", "您已领取过该礼包", "data", map("cardnumber", card)));
		}
		if (gift.unused <= 0) {
			return fail("礼包已领完");
		}
		gift.unused--;
		card = hex(random, 6).toUpperCase();
		claims.put(key, card);
		return Reply.json(map("result", 1, "error", "", "data", map("cardnumber", card)));
	}

	private Reply messages(Request r) {
		Account a = session(r);
		if (a == null) {
			return fail(EXPIRED);
		}
		if (a.messages.isEmpty()) {
			return fail("暂无消息");
		}
		int count = Math.max(1, num(r.param("count"), 20));
		int page = Math.max(1, num(r.param("page"), 1));
		List<Object> list = new ArrayList<Object>();
		List<Message> all = new ArrayList<Message>(a.messages);
		Collections.reverse(all);
		for (int i = (page - 1) * count; i < all.size() && i < page * count; i++) {
			Message m = all.get(i);
			list.add(map("id", m.id, "subject", m.subject, "content", m.content, "status", m.status, "inputtime",
					String.valueOf(m.inputtime)));
		}
		return Reply.json(map("result", 1, "error", "", "list", list));
	}

	private Message message(Account a, String id) {
		for (Message m : a.messages) {
			if (m.id.equals(id)) {
				return m;
			}
		}
		return null;
	}

	private Reply readMessage(Request r) {
		Account a = session(r);
		Message m = a == null ? null : message(a, r.param("mid"));
		if (m == null) {
			return fail(a == null ? EXPIRED : "消息不存在");
		}
		m.status = 1;
		return Reply.json(map("result", 1, "error", "", "mesid", m.id));
	}

	private Reply deleteMessage(Request r) {
		Account a = session(r);
		Message m = a == null ? null : message(a, r.param("id"));
		if (m == null) {
			return fail(a == null ? EXPIRED : "消息不存在");
		}
		a.messages.remove(m);
		return ok();
	}

	private Reply games(Request r) {
		String[] titles = { "仙侠奇缘", "三国战记", "龙城霸业", "梦幻西游记", "传奇世界", "热血江湖", "神魔大陆", "王者征途", "剑侠情缘", "天龙诀",
				"武林群侠", "星际迷航" };
		String[] types = { "角色扮演", "策略", "动作" };
		int count = Math.max(1, num(r.param("count"), 8));
		int page = Math.max(1, num(r.param("page"), 1));
		List<Object> list = new ArrayList<Object>();
		for (int i = (page - 1) * count; i < titles.length && i < page * count; i++) {
			list.add(map("id", String.valueOf(i + 1), "title", titles[i], "downurl",
					BASE + "/download/game" + (i + 1) + ".apk", "thumb", BASE + "/pic/game" + (i + 1) + ".png", "type",
					types[i % types.length], "size", (20 + i * 3) + "M", "description", titles[i] + "，精彩不容错过。"));
		}
		if (list.isEmpty()) {
			return Reply.json(map("result", 0, "error", "没有更多数据", "list", list));
		}
		return Reply.json(map("result", 1, "error", "", "list", list));
	}

	// ---- helpers ----

	private Account session(Request r) {
		String name = r.param("username");
		String id = r.param("sessionid");
		return name == null || id == null || !name.equals(sessions.get(id)) ? null : accounts.get(name);
	}

	private Account byMobile(String mobile) {
		for (Account a : accounts.values()) {
			if (mobile.equals(a.mobile)) {
				return a;
			}
		}
		return null;
	}

	private String opt(String key, String def) {
		String v = settings.get(key);
		return v == null ? def : v;
	}

	private static String opt2(String value, String def) {
		return empty(value) ? def : value;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** a whole number from text such as "6" or "6.00"; def when absent or not a number */
	static int num(String s, int def) {
		if (empty(s)) {
			return def;
		}
		try {
			return (int) Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private String code() {
		return String.valueOf(100000 + random.nextInt(900000));
	}

	private static String hex(SecureRandom random, int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte x : d) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Reply ok() {
		return Reply.json(map("result", 1, "error", ""));
	}

	private static Reply fail(String error) {
		return Reply.json(map("result", 0, "error", error));
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}
}
