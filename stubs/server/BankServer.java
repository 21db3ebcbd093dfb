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
		/** 绑定的他行卡 (620005/620007)；小额免密 "1" 开通及每笔额度(分) */
		List<JSONObject> bankCards = new ArrayList<JSONObject>();
		String isPenny = "0", pennyAmt = "";
		/** 账单 (630006)，按发生先后追加；字段同 App 的 TxnInf */
		List<JSONObject> bills = new ArrayList<JSONObject>();
		/** 最近发给用户的付款码 (620010) 和商户对它发起的扣款 (charge) */
		String qrCode;
		JSONObject charge;
		/** 绑定的车牌 */
		List<String> cars = new ArrayList<String>();
	}

	private final HttpServer http;
	private final String context;
	private final PrivateKey privateKey;
	private final SecureRandom random = new SecureRandom();
	String latestVersion, downloadUrl;
	final List<JSONObject> accounts = new ArrayList<JSONObject>();
	/** 密保问题列表 {secQaCd, secQa}；卡 BIN (前 6 位) -> 银行名称 */
	JSONArray secQuestions;
	JSONObject cardBins;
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
	/** userId -> 各站积分 [{station, honValue, awdValue}] (660012) */
	final JSONObject points;
	/** 订单号 -> 订单 {userId, orderId, orderAmt, orderType, orderDate, orderTime, orderStat, remark, orderDes, ...} (620046 查询) */
	final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
	/** 停车场编号 -> 停车场 (种子)；车牌 -> 在场记录 {parkCode, time, orderNo} */
	final Map<String, JSONObject> lots = new LinkedHashMap<String, JSONObject>();
	final Map<String, JSONObject> stays = new HashMap<String, JSONObject>();
	String medicalUrl;
	private int orderSeq;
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
		secQuestions = seed.getJSONArray("secQuestions");
		cardBins = seed.getJSONObject("cardBins");
		list = seed.getJSONArray("users");
		for (int i = 0; i < list.length(); i++) {
			JSONObject s = list.getJSONObject(i);
			User u = new User();
			u.userId = s.getString("userId");
			u.phone = s.getString("moblNo");
			u.loginPwd = s.getString("loginPwd");
			u.payPwd = s.getString("payPwd");
			u.card = account(s.optString("cardNo"));
			JSONArray bills = seed.getJSONObject("bills").optJSONArray(u.userId);
			for (int j = 0; bills != null && j < bills.length(); j++) {
				u.bills.add(bills.getJSONObject(j));
			}
			u.isPenny = s.optString("isPenny", "0");
			u.pennyAmt = s.optString("pennyAmt");
			JSONArray cars = s.optJSONArray("cars");
			for (int j = 0; cars != null && j < cars.length(); j++) {
				u.cars.add(cars.getString(j));
			}
			users.put(u.phone, u);
		}
		points = seed.getJSONObject("points");
		list = seed.getJSONObject("appArea").getJSONArray("parkingLots");
		for (int i = 0; i < list.length(); i++) {
			lots.put(list.getJSONObject(i).getString("parkCode"), list.getJSONObject(i));
		}
		medicalUrl = seed.getJSONObject("appArea").getString("medicalUrl");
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

	/** For tests only: 最近发到该手机号的短信验证码 (短信网络的替代：测试从这里读) */
	public synchronized String lastSmsCode(String phone) {
		return lastSms.get(phone);
	}

	/** For tests only: 最新版本号 (登录时更旧的 versionNo 得到更新提示) */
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
		u.userId = "UA" + now("yyyyMMddHHmmss") + String.format("%03d", ++userSeq % 1000);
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
		// 余额 = 绑定的本人卡账户余额(分)，未绑卡为 0
		out.put("acctBal", u.card != null ? u.card.getString("balance") : "0");
		// App 以 "0" 为已设置 (SecQaSetTask 设置后存 "0"，SecureSetActivity 见 "1" 才进入设置)
		out.put("isSetSecQue", u.secAns == null ? "1" : "0");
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

	// ---- account area: cards, own-card binding, password-free payment, passwords, security question, phone ----

	/** 620007 银行卡列表：620005 绑定的他行卡 */
	void bus620007(JSONObject in, JSONObject out) throws JSONException {
		User u = byId(in.optString("userId"));
		out.put("bankCardList", new JSONArray(u.bankCards));
		out.put("totalCnt", String.valueOf(u.bankCards.size()));
		out.put("acctBal", u.card != null ? u.card.getString("balance") : "0");
	}

	/** 620005 绑定他行卡：须先通过该手机号 oprFlag "04" 的短信校验；BIN 定银行，带 CVN2 的为信用卡 */
	void bus620005(JSONObject in, JSONObject out) throws JSONException {
		User u = byId(in.optString("userId"));
		String cardNo = in.optString("cardNo").trim();
		if (!verified.remove(in.optString("moblNo").trim() + "|04")) {
			refuse(out, "请先验证短信验证码");
		} else if (cardNo.length() < 6 || !cardBins.has(cardNo.substring(0, 6))) {
			refuse(out, "暂不支持该银行卡");
		} else if (bankCard(u, cardNo) != null) {
			refuse(out, "该卡已绑定");
		} else {
			JSONObject card = new JSONObject();
			card.put("cardNo", cardNo);
			card.put("isBankNm", cardBins.getString(cardNo.substring(0, 6)));
			card.put("cardTp", in.optString("cvn2").trim().isEmpty() ? "00" : "01");
			u.bankCards.add(card);
			out.put("respMsg", "绑卡成功");
		}
	}

	/** 620006 解绑银行卡：核对支付密码 */
	void bus620006(JSONObject in, JSONObject out) throws JSONException {
		User u = byId(in.optString("userId"));
		JSONObject card = bankCard(u, in.optString("cardNo"));
		if (!u.payPwd.equals(in.optString("payPwd"))) {
			refuse(out, "支付密码错误");
		} else if (card == null) {
			refuse(out, "该卡未绑定");
		} else {
			u.bankCards.remove(card);
			out.put("respMsg", "解绑成功");
		}
	}

	/** 620001 绑定本行卡：短信 (oprFlag "06") 验证码、户名、证件号、预留手机号与种子账户相符 */
	void bus620001(JSONObject in, JSONObject out) throws JSONException {
		User u = byId(in.optString("userId"));
		JSONObject a = account(in.optString("cardNo"));
		String phone = in.optString("moblNo"), code = smsCodes.get(phone + "|06");
		if (code == null || !code.equals(in.optString("msgVrfyCode"))) {
			refuse(out, "短信验证码错误");
		} else if (a == null || !a.getString("moblNo").equals(phone)) {
			refuse(out, "卡号或预留手机号有误");
		} else if (!a.getString("custName").equals(in.optString("custName"))
				|| !a.getString("certNo").equalsIgnoreCase(in.optString("certNo"))) {
			refuse(out, "户名或证件号码与开户信息不符");
		} else {
			for (User o : users.values()) {
				if (o.card == a) {
					refuse(out, "该卡已被绑定");
					return;
				}
			}
			smsCodes.remove(phone + "|06");
			u.card = a;
			out.put("respMsg", "绑定成功");
		}
	}

	/** 630008 小额免密状态 */
	void bus630008(JSONObject in, JSONObject out) throws JSONException {
		User u = byId(in.optString("userId"));
		out.put("isPenny", u.isPenny);
		out.put("pennyAmt", u.pennyAmt);
	}

	/** 630010 开通 (oprFlag "0"，带额度) / 关闭 ("1") 小额免密：核对支付密码 */
	void bus630010(JSONObject in, JSONObject out) throws JSONException {
		User u = byId(in.optString("userId"));
		boolean on = "0".equals(in.optString("oprFlag"));
		if (!u.payPwd.equals(in.optString("payPwd"))) {
			refuse(out, "支付密码错误");
		} else if (on && !in.optString("pennyAmt").matches("[1-9]\\d*")) {
			refuse(out, "请选择免密额度");
		} else {
			u.isPenny = on ? "1" : "0";
			u.pennyAmt = on ? in.optString("pennyAmt") : "";
			out.put("respMsg", on ? "小额免密已开通" : "小额免密已关闭");
		}
	}

	/** 610089 密保问题列表 */
	void bus610089(JSONObject in, JSONObject out) throws JSONException {
		out.put("secQueList", secQuestions);
	}

	/** 620039 设置密保问题 */
	void bus620039(JSONObject in, JSONObject out) throws JSONException {
		User u = byId(in.optString("userId"));
		if (question(in.optString("secQaCd")) == null || in.optString("secAns").isEmpty()) {
			refuse(out, "请选择密保问题并填写答案");
		} else {
			u.secQaCd = in.optString("secQaCd");
			u.secAns = in.optString("secAns");
			out.put("respMsg", "密保问题设置成功");
		}
	}

	/** 610090 取用户的密保问题：oprFlag "2" 按手机号，否则按 userId */
	void bus610090(JSONObject in, JSONObject out) throws JSONException {
		User u = qaUser(in);
		if (u == null || u.secAns == null) {
			refuse(out, u == null ? "用户不存在" : "尚未设置密保问题");
		} else {
			out.put("secQaCd", u.secQaCd);
			out.put("secQa", question(u.secQaCd));
		}
	}

	/** 610103 校验密保答案；通过后记下 手机号|qa 供 610092 */
	void bus610103(JSONObject in, JSONObject out) throws JSONException {
		User u = qaUser(in);
		if (u == null || u.secAns == null || !u.secQaCd.equals(in.optString("secQaCd"))
				|| !u.secAns.equals(in.optString("secAns"))) {
			refuse(out, "密保答案错误");
		} else {
			verified.add(u.phone + "|qa");
			out.put("respMsg", "校验成功");
		}
	}

	/** 610091 修改密码 (pwdTp "00" 登录 / "01" 支付)：原密码须相符 */
	void bus610091(JSONObject in, JSONObject out) throws JSONException {
		User u = byId(in.optString("userId"));
		boolean pay = "01".equals(in.optString("pwdTp"));
		if (!(pay ? u.payPwd : u.loginPwd).equals(in.optString("oldPwd"))) {
			refuse(out, "原密码错误");
		} else if (pay) {
			u.payPwd = in.optString("newPwd");
		} else {
			u.loginPwd = in.optString("newPwd");
		}
	}

	/** 610105 更换手机号：须先通过新手机号 oprFlag "07" 的短信校验 */
	void bus610105(JSONObject in, JSONObject out) throws JSONException {
		User u = byId(in.optString("userId"));
		String phone = in.optString("moblNo");
		if (users.containsKey(phone)) {
			refuse(out, "该手机号已注册");
		} else if (!verified.remove(phone + "|07")) {
			refuse(out, "请先验证短信验证码");
		} else {
			users.remove(u.phone);
			u.phone = phone;
			users.put(phone, u);
			out.put("respMsg", "手机号更换成功");
		}
	}

	JSONObject bankCard(User u, String cardNo) {
		for (JSONObject c : u.bankCards) {
			if (c.optString("cardNo").equals(cardNo)) {
				return c;
			}
		}
		return null;
	}

	String question(String secQaCd) {
		for (int i = 0; i < secQuestions.length(); i++) {
			if (secQuestions.optJSONObject(i).optString("secQaCd").equals(secQaCd)) {
				return secQuestions.optJSONObject(i).optString("secQa");
			}
		}
		return null;
	}

	User qaUser(JSONObject in) {
		return "2".equals(in.optString("oprFlag")) ? users.get(in.optString("moblNo")) : byId(in.optString("userId"));
	}

	// ---- home area: bills, top-up, points, pay QR code, QR payment ----

	/** 630006 账单：起止日期内、按收支类型 (0 全部 1 收入 2 支出) 筛选，新的在前，分页 */
	void bus630006(JSONObject in, JSONObject out) throws JSONException {
		List<JSONObject> bills = byId(in.optString("userId")).bills;
		JSONArray list = new JSONArray();
		String type = in.optString("queryType");
		for (int i = bills.size() - 1; i >= 0; i--) {
			JSONObject b = bills.get(i);
			String date = b.getString("sysDate");
			if (date.compareTo(in.optString("startDate")) >= 0 && date.compareTo(in.optString("endDate")) <= 0
					&& ("0".equals(type) || type.equals(b.getString("amtFlag")))) {
				list.put(b);
			}
		}
		int size = Integer.parseInt(in.optString("pageSize")), from = (Integer.parseInt(in.optString("pageNo")) - 1) * size;
		JSONArray page = new JSONArray();
		for (int i = from; i < from + size && i < list.length(); i++) {
			page.put(list.get(i));
		}
		out.put("totalCnt", String.valueOf(list.length()));
		out.put("billList", page);
	}

	/** 620008 默认支付方式：绑了卡的用通道账户 "2"，否则微信 "1" */
	void bus620008(JSONObject in, JSONObject out) throws JSONException {
		User u = byId(in.optString("userId"));
		out.put("defaultPayMode", u.card != null ? "2" : "1");
		out.put("defaultPayAcct", u.card != null ? u.card.getString("cardNo") : "");
	}

	/** 610095 充值下单：订单未付 (orderStat "00")，付款渠道通知之前不入账；回微信或卡通道的支付信息 */
	void bus610095(JSONObject in, JSONObject out) throws Exception {
		User u = byId(in.optString("userId"));
		String amt = in.optString("txnAmt");
		if (!amt.matches("[1-9][0-9]*")) {
			refuse(out, "充值金额有误");
			return;
		}
		JSONObject order = order(u, "01", Long.parseLong(amt), "充值").put("payType", in.optString("payType"));
		order.put("prepayId", order.get("orderId"));
		out.put("orderId", order.get("orderId")).put("prepayId", order.get("prepayId")).put("txnAmt", amt).put("usrId", u.userId);
		if ("1".equals(in.optString("payType"))) {
			out.put("wxPayInfo", wxPayInfo(order.getString("prepayId")));
		} else {
			out.put("zxPayInfo", new JSONObject().put("orderId", order.get("orderId")).put("txnAmt", amt).toString());
		}
	}

	/** 660012 各站积分 (种子数据 points) */
	void bus660012(JSONObject in, JSONObject out) throws JSONException {
		JSONArray list = points.optJSONArray(in.optString("userId"));
		out.put("markList", list != null ? list : new JSONArray());
	}

	/** 620010 付款码：每次发一个新码，旧码作废 */
	void bus620010(JSONObject in, JSONObject out) throws JSONException {
		User u = byId(in.optString("userId"));
		StringBuilder code = new StringBuilder("28");
		for (int i = 0; i < 16; i++) {
			code.append(random.nextInt(10));
		}
		u.qrCode = code.toString();
		out.put("qRcode", u.qrCode);
	}

	/**
	 * For tests only: 商户收银台对用户付款码发起扣款 (金额单位分)：用户随后用支付密码确认 (620027)。
	 * 收银台是不在此重建的设备，这是它到后台的入口；码不是任何用户的当前付款码时拒绝。
	 */
	public synchronized void charge(String qrCode, String txnAmt, String mchtName, String orderDesc) throws JSONException {
		for (User u : users.values()) {
			if (qrCode.equals(u.qrCode)) {
				u.charge = new JSONObject().put("qRcode", qrCode).put("txnAmt", txnAmt).put("mchtName", mchtName)
						.put("orderDesc", orderDesc).put("payStat", "99");
				return;
			}
		}
		throw new IllegalArgumentException("无效的付款码 " + qrCode);
	}

	/** 620027 付款码支付：核对支付密码，从绑定卡余额扣款并记账 */
	void bus620027(JSONObject in, JSONObject out) throws JSONException {
		User u = byId(in.optString("userId"));
		JSONObject c = u.charge;
		if (!u.payPwd.equals(in.optString("payPwd"))) {
			refuse(out, "支付密码错误");
			return;
		}
		if (c == null || !c.getString("qRcode").equals(in.optString("qRcode")) || !"99".equals(c.getString("payStat"))) {
			refuse(out, "没有待支付的订单");
			return;
		}
		String refused = debit(u, Long.parseLong(c.getString("txnAmt")));
		if (refused != null) {
			refuse(out, refused);
			return;
		}
		c.put("payStat", "00");
		bill(u, "付款码支付", "", c.getString("mchtName"), "2", c.getString("txnAmt"));
		out.put("respMsg", "支付成功");
	}

	/** 620026 付款码支付结果：00 已付，99 待付 */
	void bus620026(JSONObject in, JSONObject out) throws JSONException {
		JSONObject c = byId(in.optString("userId")).charge;
		if (c == null || !c.getString("qRcode").equals(in.optString("qRcode"))) {
			refuse(out, "订单不存在");
			return;
		}
		out.put("payStat", c.getString("payStat"));
		out.put("respMsg", "00".equals(c.getString("payStat")) ? "支付成功" : "支付处理中");
	}

	/** 记一笔账单 (amtFlag "1" 收入 "2" 支出；chargeType 为充值渠道 0-5，非充值为 "") */
	void bill(User u, String txnType, String chargeType, String txnOrgName, String amtFlag, String txnAmt) throws JSONException {
		String now = now("yyyyMMddHHmmss");
		u.bills.add(new JSONObject().put("txnType", txnType).put("chargeType", chargeType).put("txnOrgName", txnOrgName)
				.put("txnSsn", now + randomText(6)).put("sysDate", now.substring(0, 8)).put("sysTime", now.substring(8))
				.put("amtFlag", amtFlag).put("txnAmt", txnAmt).put("cardNo", u.card == null ? "" : u.card.getString("cardNo")));
	}

	// ---- app area: parking, parking fee payment, payment results, medical ----

	/** For tests only: 停车场道闸：车牌 plate 于 timeMillis 驶入停车场 parkCode (道闸是另一台设备，由此记下) */
	public synchronized void enter(String plate, String parkCode, long timeMillis) throws JSONException {
		stays.put(plate, new JSONObject().put("parkCode", parkCode).put("time", timeMillis));
	}

	/** 650003 我的车牌；没有车牌回 60042 */
	void bus650003(JSONObject in, JSONObject out) throws JSONException {
		User u = byId(in.optString("userId"));
		if (u.cars.isEmpty()) {
			refuse(out, "60042", "您还没有添加车牌");
			return;
		}
		JSONArray list = new JSONArray();
		for (String car : u.cars) {
			list.put(new JSONObject().put("carNumber", car));
		}
		out.put("carNumberList", list);
	}

	/** 650004 车牌维护：oprFlag "A" 添加 (省份简称 + 字母 + 5-6 位字母数字)，"D" 删除 */
	void bus650004(JSONObject in, JSONObject out) throws JSONException {
		User u = byId(in.optString("userId"));
		String car = in.optString("carNumber");
		if ("A".equals(in.optString("oprFlag"))) {
			if (!car.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) {
				refuse(out, "车牌号格式有误");
			} else if (u.cars.contains(car)) {
				refuse(out, "该车牌已添加");
			} else {
				u.cars.add(car);
			}
		} else if (!u.cars.remove(car)) {
			refuse(out, "车牌不存在");
		}
	}

	/** 650001 停车费：车牌不带省份简称；按该车入场以来开始的小时数 × 停车场每小时费用，订单随在场记录 */
	void bus650001(JSONObject in, JSONObject out) throws JSONException {
		User u = byId(in.optString("userId"));
		String car = null;
		for (String c : u.cars) {
			if (c.substring(1).equals(in.optString("carNumber")) && stays.containsKey(c)) {
				car = c;
			}
		}
		if (car == null) {
			refuse(out, "该车辆不在停车场内");
			return;
		}
		JSONObject stay = stays.get(car), lot = lots.get(stay.getString("parkCode"));
		long minutes = (System.currentTimeMillis() - stay.getLong("time")) / 60000;
		JSONObject o = orders.get(stay.optString("orderNo"));
		if (o == null) {
			o = order(u, "02", 0, "停车费 " + lot.getString("parkName") + " " + car);
			stay.put("orderNo", o.getString("orderId"));
		}
		o.put("orderAmt", String.valueOf((minutes + 59) / 60 * lot.getLong("hourFee")));
		o.put("carNumber", car);
		out.put("payAmt", o.getString("orderAmt"));
		out.put("entryTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(stay.getLong("time"))));
		out.put("elapsedTime", String.valueOf(minutes));
		out.put("orderNo", o.getString("orderId"));
	}

	/** 650002 停车缴费：payType "0" 从绑定卡余额扣款 (免密或核对支付密码)，结束在场记录并记账单；"1" 微信、"2" 中信下单，待支付 */
	void bus650002(JSONObject in, JSONObject out) throws Exception {
		User u = byId(in.optString("userId"));
		JSONObject o = orders.get(in.optString("orderNo"));
		if (o == null || !u.userId.equals(o.getString("userId")) || "01".equals(o.getString("orderStat"))) {
			refuse(out, "订单不存在或已支付");
			return;
		}
		long amt = o.getLong("orderAmt");
		String no = o.getString("orderId"), type = in.optString("payType"), refused;
		if ("1".equals(type)) {
			out.put("wxPayInfo", wxPayInfo(no));
		} else if ("2".equals(type)) {
			out.put("orderId", no);
			out.put("zxPayInfo", new JSONObject().put("orderId", no).put("txnAmt", String.valueOf(amt)).toString());
		} else if ("1".equals(in.optString("isPwdAuth")) ? !penny(u, amt) : !u.payPwd.equals(in.optString("payPwd"))) {
			refuse(out, "1".equals(in.optString("isPwdAuth")) ? "请输入支付密码" : "支付密码错误");
		} else if ((refused = debit(u, amt)) != null) {
			refuse(out, refused);
		} else {
			o.put("orderStat", "01");
			JSONObject stay = stays.remove(o.getString("carNumber"));
			bill(u, "停车缴费", "", lots.get(stay.getString("parkCode")).getString("parkName"), "2", String.valueOf(amt));
			out.put("payAmt", String.valueOf(amt));
			out.put("remark", o.getString("remark"));
		}
	}

	/** 620038 本笔金额 txnAmt 可否免密：isPwdAuth "1" 免密 */
	void bus620038(JSONObject in, JSONObject out) throws JSONException {
		out.put("isPwdAuth", penny(byId(in.optString("userId")), Long.parseLong(in.optString("txnAmt"))) ? "1" : "0");
	}

	/** 650014 停车场泊位：总数、已用 (在场车辆)、剩余、保留 */
	void bus650014(JSONObject in, JSONObject out) throws JSONException {
		JSONObject lot = lots.get(in.optString("parkCode"));
		if (lot == null) {
			refuse(out, "停车场不存在");
			return;
		}
		int used = 0;
		for (JSONObject stay : stays.values()) {
			used += stay.getString("parkCode").equals(lot.getString("parkCode")) ? 1 : 0;
		}
		out.put("parkCode", lot.getString("parkCode"));
		out.put("parkName", lot.getString("parkName"));
		out.put("count", String.valueOf(lot.getInt("count")));
		out.put("useCount", String.valueOf(used));
		out.put("surplusCount", String.valueOf(lot.getInt("count") - lot.getInt("keepCount") - used));
		out.put("keepCount", String.valueOf(lot.getInt("keepCount")));
	}

	/** 660011 在线医疗网址 */
	void bus660011(JSONObject in, JSONObject out) throws JSONException {
		out.put("url", medicalUrl);
	}

	/** 620046 交易结果：本人的任一订单，按 orderId (微信回调) 或 prepayId (中信；预支付号即订单号) */
	void bus620046(JSONObject in, JSONObject out) throws JSONException {
		String id = in.optString("orderId");
		JSONObject o = orders.get(id.isEmpty() ? in.optString("prepayId") : id);
		if (o == null || !o.getString("userId").equals(in.optString("userId"))) {
			refuse(out, "订单不存在");
			return;
		}
		for (String k : new String[] { "orderAmt", "orderType", "orderDate", "orderTime", "orderId", "orderStat", "remark" }) {
			out.put(k, o.optString(k));
		}
	}

	/** 新订单 (待支付 "00")；orderType "01" 充值 "02" 支付；remark 为优惠信息 */
	JSONObject order(User u, String type, long amt, String des) throws JSONException {
		String no = now("yyyyMMddHHmmss") + String.format("%04d", ++orderSeq % 10000);
		JSONObject o = new JSONObject().put("userId", u.userId).put("orderId", no).put("orderAmt", String.valueOf(amt))
				.put("orderType", type).put("orderDate", now("yyyyMMdd")).put("orderTime", now("HHmmss"))
				.put("orderStat", "00").put("remark", "无优惠").put("orderDes", des);
		orders.put(no, o);
		return o;
	}

	/** 微信支付下单信息 (预支付号即订单号)，带 MD5 签名 */
	String wxPayInfo(String prepayId) throws Exception {
		JSONObject wx = new JSONObject().put("appid", "YOUR_WX_APP_ID").put("partnerid", "1900000109")
				.put("prepayid", prepayId).put("noncestr", randomText(16)).put("package", "Sign=WXPay")
				.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		// Signed with MD5 of this JSON text, unlike WeChat Pay, which signs the sorted key=value
		// pairs joined by & plus the merchant key.
		return wx.put("sign", md5(wx.toString())).toString();
	}

	/** 从绑定卡余额扣款 (分)；未绑卡或余额不足时不扣，返回拒绝说明 */
	static String debit(User u, long amt) throws JSONException {
		if (u.card == null) {
			return "请先绑定银行卡";
		}
		long bal = u.card.getLong("balance");
		if (bal < amt) {
			return "账户余额不足";
		}
		u.card.put("balance", String.valueOf(bal - amt));
		return null;
	}

	static boolean penny(User u, long amt) {
		return "1".equals(u.isPenny) && amt <= Long.parseLong(u.pennyAmt);
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	static String md5(String text) throws Exception {
		return String.format("%032X", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
	}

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
