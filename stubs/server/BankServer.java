/*
 * Stand-in for the bank's backend (the app's http.server.url), which can't be had: the key handshake
 * (getRandom), AES-wrapped business calls dispatched on busCode, users and SMS codes in memory,
 * bank accounts and the latest app version from seed.json.
 * Start: java -cp target/classes:<android-all jar> server.BankServer [port] [context] [seed file]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行后台替身。每个 busCode 一个方法 busNNNNNN(请求明文, 应答明文)：应答已预置
 * respCode "00000"、respMsg、reqSsn(回显)，方法只补业务字段或调用 refuse。
 */
public class BankServer implements HttpHandler {
	static final String OK = "00000";
	/** 业务拒绝：App 只认 "00000"，其余提示 respMsg */
	static final String REFUSED = "10001";
	/** 版本过低：respMsg = 提示 + 两个字符 + "@" + 下载地址 (LoginTask / showUpdateDialog 的解析) */
	static final String UPDATE = "10002";
	static final String ERROR = "99999";
	static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	/** 用户 (内存) */
	static class User {
		String userId, phone, loginPwd, payPwd;
		/** 安全问题；secAns 为 null 表示未设置 */
		String secQaCd, secAns;
		/** 最近一次登录的设备 uuid；其他设备的 "others" 交易得 20005 */
		String loginDevice;
		/** 绑定的银行账户 (种子数据里的一条)，null 为未绑定 */
		JSONObject card;
		/** 钱包余额(分) */
		long acctBal;
	}

	private final HttpServer http;
	private final String context;
	private final PrivateKey privateKey;
	private final SecureRandom random = new SecureRandom();
	String latestVersion, downloadUrl;
	final List<JSONObject> accounts = new ArrayList<JSONObject>();
	/** 手机号 -> 用户 */
	final Map<String, User> users = new LinkedHashMap<String, User>();
	/** 设备 uuid -> 会话密钥 (App 不送会话号，只有报文头的 device.uuid 标识它) */
	final Map<String, String> sessions = new HashMap<String, String>();
	/** 手机号|oprFlag -> 待验证的短信验证码 */
	final Map<String, String> smsCodes = new HashMap<String, String>();
	final Map<String, String> lastSms = new HashMap<String, String>();
	/** 已通过验证的 手机号|oprFlag (610104)；手机号|qa 留给安全问题校验 */
	final Set<String> verified = new HashSet<String>();
	private int userSeq;
	/** 当前处理中交易的设备 uuid (交易串行处理) */
	String device;

	public BankServer(int port, String context, String seedFile) throws Exception {
		JSONObject seed = new JSONObject(new String(readAll(new FileInputStream(seedFile)), "UTF-8"));
		privateKey = KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getDecoder().decode(seed.getString("rsaPrivateKey"))));
		latestVersion = seed.getJSONObject("app").getString("versionNo");
		downloadUrl = seed.getJSONObject("app").getString("downloadUrl");
		JSONArray list = seed.getJSONArray("accounts");
		for (int i = 0; i < list.length(); i++) {
			accounts.add(list.getJSONObject(i));
		}
		list = seed.getJSONArray("users");
		for (int i = 0; i < list.length(); i++) {
			JSONObject s = list.getJSONObject(i);
			User u = new User();
			u.userId = s.getString("userId");
			u.phone = s.getString("moblNo");
			u.loginPwd = s.getString("loginPwd");
			u.payPwd = s.getString("payPwd");
			u.card = account(s.optString("cardNo"));
			u.acctBal = s.optLong("acctBal");
			users.put(u.phone, u);
		}
		this.context = context;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext(context, this);
	}

	/** 端口 (0 = 任一空闲端口)，路径 /brivavia，种子 stubs/server/seed.json (相对工程目录) */
	public BankServer(int port) throws Exception {
		this(port, "/brivavia", "stubs/server/seed.json");
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	/** 实际绑定的端口 */
	public int getPort() {
		return http.getAddress().getPort();
	}

	/** App 的 http.server.url */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + context;
	}

	/** 最近发到该手机号的短信验证码 (短信网络的替代：测试从这里读) */
	public synchronized String lastSmsCode(String phone) {
		return lastSms.get(phone);
	}

	/** 最新版本号 (登录时更旧的 versionNo 得到更新提示) */
	public synchronized void setLatestVersion(String versionNo) {
		latestVersion = versionNo;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		String reply;
		try {
			reply = answer(new String(readAll(ex.getRequestBody()), "UTF-8")).toString();
		} catch (Exception e) {
			e.printStackTrace();
			reply = envelope(ERROR, "系统异常", null).toString();
		}
		byte[] bytes = reply.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		// the app asks for "connection: close"; saying so keeps the JDK's client from reusing a closed connection
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	synchronized JSONObject answer(String text) throws Exception {
		JSONObject request = new JSONObject(text);
		JSONObject header = request.getJSONObject("header");
		String transId = header.optString("transId");
		device = header.getJSONObject("device").optString("uuid");
		if ("getRandom".equalsIgnoreCase(transId)) {
			return handshake(request.getString("body"));
		}
		String key = sessions.get(device);
		JSONObject in;
		try {
			in = new JSONObject(decrypt(request.optString("body"), key));
		} catch (Exception e) {
			return envelope("20001", "会话信息不存在，请重新登录", null);
		}
		if ("others".equalsIgnoreCase(transId)) {
			User u = byId(header.optString("userId"));
			if (u == null || u.loginDevice == null) {
				return envelope("20004", "用户登陆过期，请重新登录", null);
			}
			if (!u.loginDevice.equals(device)) {
				return envelope("20005", "您已经在另外一台设备上登陆", null);
			}
		}
		String busCode = in.optString("busCode");
		JSONObject out = new JSONObject();
		out.put("respCode", OK);
		out.put("respMsg", "交易成功");
		out.put("reqSsn", in.optString("reqSsn"));
		try {
			BankServer.class.getDeclaredMethod("bus" + busCode, JSONObject.class, JSONObject.class)
					.invoke(this, in, out);
		} catch (NoSuchMethodException e) {
			refuse(out, ERROR, "暂不支持该交易");
		} catch (InvocationTargetException e) {
			throw (Exception) e.getCause();
		}
		System.out.println("[" + busCode + "] " + in + " -> " + out);
		return envelope(OK, "交易成功", encrypt(out.toString(), key));
	}

	/** getRandom：RSA 解出 ckey，回 AES(ckey) 的 random；会话密钥 = ckey 前 8 位 + random */
	JSONObject handshake(String body) throws Exception {
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, privateKey);
		String ckey = new JSONObject(new String(rsa.doFinal(Base64.getDecoder().decode(body)), "UTF-8"))
				.getString("ckey");
		String ran = randomText(8);
		sessions.put(device, ckey.substring(0, 8) + ran);
		JSONObject out = new JSONObject();
		out.put("random", ran);
		out.put("secRan", randomText(8));
		return envelope(OK, "交易成功", encrypt(out.toString(), ckey));
	}

	/** 610086 发送短信验证码 (按手机号和用途 oprFlag) */
	void bus610086(JSONObject in, JSONObject out) throws JSONException {
		String phone = in.optString("moblNo"), flag = in.optString("oprFlag");
		if ("00".equals(flag) && users.containsKey(phone)) {
			refuse(out, "该手机号已注册");
			return;
		}
		if ("02".equals(flag) && !users.containsKey(phone)) {
			refuse(out, "该手机号未注册");
			return;
		}
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			code.append(random.nextInt(10));
		}
		smsCodes.put(phone + "|" + flag, code.toString());
		lastSms.put(phone, code.toString());
		System.out.println("[短信] " + phone + " (oprFlag " + flag + ") 验证码：" + code);
		out.put("respMsg", "验证码已发送，请注意查收");
	}

	/** 610104 校验短信验证码；通过后记下 手机号|oprFlag 供注册、重置密码使用 */
	void bus610104(JSONObject in, JSONObject out) throws JSONException {
		String key = in.optString("moblNo") + "|" + in.optString("oprFlag");
		String code = smsCodes.get(key);
		if (code == null || !code.equals(in.optString("msgVrfyCode"))) {
			refuse(out, "短信验证码错误");
			return;
		}
		smsCodes.remove(key);
		verified.add(key);
		out.put("respMsg", "验证码校验成功");
	}

	/** 620040 注册 (须先通过 oprFlag "00" 的短信校验) */
	void bus620040(JSONObject in, JSONObject out) throws JSONException {
		String phone = in.optString("moblNo");
		if (users.containsKey(phone)) {
			refuse(out, "该手机号已注册");
			return;
		}
		if (!verified.remove(phone + "|00")) {
			refuse(out, "请先验证短信验证码");
			return;
		}
		User u = new User();
		u.userId = "UA" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ String.format("%03d", ++userSeq % 1000);
		u.phone = phone;
		u.loginPwd = in.optString("loginPwd");
		u.payPwd = in.optString("payPwd");
		users.put(phone, u);
		out.put("respMsg", "注册成功");
	}

	/** 610088 登录：旧版本先得更新提示，再核对登录密码；记下登录设备 */
	void bus610088(JSONObject in, JSONObject out) throws JSONException {
		String version = in.optString("versionNo");
		if (version.length() > 0 && older(version, latestVersion)) {
			refuse(out, UPDATE, "发现新版本" + latestVersion + "，\r\n@" + downloadUrl);
			return;
		}
		User u = users.get(in.optString("moblNo"));
		if (u == null) {
			refuse(out, "该手机号未注册");
			return;
		}
		if (!u.loginPwd.equals(in.optString("loginPwd"))) {
			refuse(out, "登录密码错误");
			return;
		}
		u.loginDevice = device;
		out.put("userId", u.userId);
		out.put("phone", u.phone);
		out.put("authFlag", authStat(u));
		out.put("custName", custName(u));
		out.put("respMsg", "登录成功");
	}

	/** 620003 用户基本信息：oprFlag "1" 按手机号，否则按 userId */
	void bus620003(JSONObject in, JSONObject out) throws JSONException {
		User u = "1".equals(in.optString("oprFlag")) ? users.get(in.optString("moblNo"))
				: byId(in.optString("userId"));
		if (u == null) {
			refuse(out, "用户不存在");
			return;
		}
		out.put("custName", custName(u));
		out.put("moblNo", u.phone);
		out.put("acctBal", String.valueOf(u.acctBal));
		out.put("isSetSecQue", u.secAns == null ? "0" : "1");
		out.put("authStat", authStat(u));
		if (u.card != null) {
			// 未实名(未绑卡)的用户不带证件号
			out.put("certType", "0");
			out.put("certNo", u.card.getString("certNo"));
		}
	}

	/** 610092 设置新密码 (pwdTp "00" 登录 / "01" 支付)：须先通过找回密码的短信校验或安全问题校验 */
	void bus610092(JSONObject in, JSONObject out) throws JSONException {
		String phone = in.optString("moblNo");
		User u = users.get(phone);
		if (u == null) {
			refuse(out, "该手机号未注册");
			return;
		}
		if (!verified.remove(phone + "|02") && !verified.remove(phone + "|qa")) {
			refuse(out, "请先完成身份验证");
			return;
		}
		if ("01".equals(in.optString("pwdTp"))) {
			u.payPwd = in.optString("newPwd");
		} else {
			u.loginPwd = in.optString("newPwd");
		}
		out.put("respMsg", "密码设置成功");
	}

	// ---- home tabs: the home, app and account tabs ----

	// ---- account area: cards, own-card binding, password-free payment, passwords, security question, phone ----

	// ---- home area: bills, top-up, points, pay QR code, QR payment ----

	// ---- app area: parking, parking fee payment, payment results, medical ----

	static void refuse(JSONObject out, String msg) throws JSONException {
		refuse(out, REFUSED, msg);
	}

	static void refuse(JSONObject out, String code, String msg) throws JSONException {
		out.put("respCode", code);
		out.put("respMsg", msg);
	}

	User byId(String userId) {
		for (User u : users.values()) {
			if (u.userId.equals(userId)) {
				return u;
			}
		}
		return null;
	}

	JSONObject account(String cardNo) {
		for (JSONObject a : accounts) {
			if (a.optString("cardNo").equals(cardNo)) {
				return a;
			}
		}
		return null;
	}

	/** "00" 已绑卡(实名)，"99" 未绑 */
	static String authStat(User u) {
		return u.card != null ? "00" : "99";
	}

	static String custName(User u) {
		return u.card != null ? u.card.optString("custName") : "";
	}

	/** 按点分的数字逐段比较，如 "1.2" 比 "1.10" 旧 */
	static boolean older(String version, String latest) {
		String[] a = version.split("\\."), b = latest.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? number(a[i]) : 0, y = i < b.length ? number(b[i]) : 0;
			if (x != y) {
				return x < y;
			}
		}
		return false;
	}

	static int number(String part) {
		String digits = part.replaceAll("\\D", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	String randomText(int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	static JSONObject envelope(String returnCode, String returnMsg, String sendData) {
		JSONObject reply = new JSONObject();
		try {
			reply.put("returnCode", returnCode);
			reply.put("returnMsg", returnMsg);
			reply.putOpt("sendData", sendData);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return reply;
	}

	/** AES/ECB/PKCS5Padding，密钥为其 UTF-8 字节，密文 Base64 (与 App 的 AESSecurity 相同) */
	static String encrypt(String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
	}

	static String decrypt(String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return new String(cipher.doFinal(Base64.getDecoder().decode(text)), "UTF-8");
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			bytes.write(buf, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}

	/** 默认端口和路径取自 App 的 src/main/assets/ifm.properties 的 http.server.url (否则 8088 /brivavia) */
	public static void main(String[] args) throws Exception {
		int port = 8088;
		String context = "/brivavia";
		File settings = new File("src/main/assets/ifm.properties");
		if (settings.exists()) {
			Properties p = new Properties();
			p.load(new FileInputStream(settings));
			URL url = new URL(p.getProperty("http.server.url", "http://127.0.0.1:8088/brivavia"));
			port = url.getPort();
			context = url.getPath();
		}
		BankServer server = new BankServer(args.length > 0 ? Integer.parseInt(args[0]) : port,
				args.length > 1 ? args[1] : context, args.length > 2 ? args[2] : "stubs/server/seed.json");
		server.start();
		System.out.println("BankServer listening on " + server.getUrl());
	}
}
