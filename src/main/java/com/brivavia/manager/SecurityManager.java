/*
 * Sets up keys and makes encrypted calls to the backend. initAesKey creates a random 16-character
 * AES key, sends it RSA-encrypted in a getRandom message and decrypts the reply with that same
 * key. It then builds a session key from the key's first 8 characters followed by the server's
 * random value, and keeps secRan as well. postRequest creates that session key lazily in
 * MainApplication.sessionKey and AES-encrypts the request JSON with it. It then posts the message
 * and decrypts and maps the reply. Some return codes clear the session and stored user data and
 * open the login screen.
 */
package com.brivavia.manager;

import android.content.Context;
import android.content.Intent;

import cn.com.cmbc.mbank.security.AESSecurity;
import cn.com.cmbc.mbank.security.CmbcSecurity;

import com.brivavia.activity.LoginActivity;
import com.brivavia.application.MainApplication;
import com.brivavia.config.AppConfig;
import com.brivavia.error.ServiceException;
import com.brivavia.message.MessageBuilder;
import com.brivavia.util.PreferenceUtils;
import com.brivavia.util.RandomUtil;
import com.torvatec.ifm.core.client.HttpUrlConnectionClient;
import com.torvatec.ifm.core.log.FmLog;
import com.torvatec.ifm.core.log.FmLogFactory;
import com.torvatec.ifm.core.msg.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全管理器
 */
public class SecurityManager {
	protected FmLog log = FmLogFactory.getFmLog(getClass());
	/**
	 * Holds the secRan value taken from the most recent successful handshake reply.
	 */
	private String secRandom;
    private Context context;

	public SecurityManager(Context ctx) {
		// Only the application context is kept, so the manager never holds an activity; for the
		// same reason, its startActivity calls below need FLAG_ACTIVITY_NEW_TASK.
		this.context = ctx.getApplicationContext();
	}

	/**
	 * 初始化密钥(AES+RSA)
	 * 
	 * @throws ServiceException
	 */
	public String initAesKey() throws ServiceException {
		// 随机生成16位AES密钥
		String aesKey = RandomUtil.generateRandomString(16);
		// RSA包文加密
		JSONObject json = new JSONObject();
		try {
			// A failure to build this JSON becomes code 888886, the same code used later for an
			// unparseable reply.
			json.put("ckey", aesKey);
		} catch (JSONException e) {
			log.error("initAesKey======>" + e.toString());
			throw new ServiceException("888886");
		}
		// Only the RSA-encrypted JSON carrying the AES key is sent, under bus code getRandom with
		// flag "00".
		String encryptedKey = CmbcSecurity.getRsaEncrypt(context, json.toString());
		// 包文
		JSONObject cjson = MessageBuilder.buildMessage(context, "getRandom",
				encryptedKey, "00");
		HttpUrlConnectionClient client = new HttpUrlConnectionClient();
		try {
			client.init();
			// 提交到后台
			String text = client.submitProcess(cjson.toString(), null);
			log.info("返回报文：" + text);
			JSONObject jresult = new JSONObject(text);
			// 返回码
			String rspcod = jresult.getString("returnCode");
			// Any return code other than 00000 throws, with the server's returnMsg as the error
			// text.
			if (!"00000".equals(rspcod)) {
				// 失败
				log.error("initAesKey======>errcode:" + rspcod);
				log.error("initAesKey======>errmsg:" + jresult.getString("returnMsg"));
				throw new ServiceException(jresult.getString("returnMsg"));
			}
			// 报文解密
			String clearText = AESSecurity.decrypt(jresult.getString("sendData"),aesKey);
			// optString returns an empty string when random or secRan is absent; with no random,
			// the session key is just the first 8 key characters.
			JSONObject rspJson = new JSONObject(clearText);
			String serverRandom = rspJson.optString("random");
			secRandom = rspJson.optString("secRan");

			// Session key = first 8 characters of the AES key + server random. For example, key
			// "abcdefgh12345678" and random "XYZ" give "abcdefghXYZ".
			return new StringBuilder(String.valueOf(aesKey.substring(0, 8))).append(serverRandom).toString();
		} catch (ServiceException e) {
			log.error("initAesKey======>" + e.toString());
			throw e;
		} catch (JSONException e) {
			log.error("initAesKey======>" + e.toString());
			throw new ServiceException("888886");
		}catch (Exception e) {
			log.error("initAesKey======>" + e.toString());
			throw new ServiceException("999997");
		}
	}

	/**
	 * 带会话密钥请求
	 * 
	 * @param busCode
	 * @param request
	 * @param flag
	 * @param responseClass
	 * @throws ServiceException
	 */
	public <T> List<T> postRequest(String busCode,Object request,String flag,Class<T> responseClass) throws ServiceException {
		// Stays empty unless the reply is mapped below, so some successful calls return an empty
		// list.
		List<T> result = new ArrayList<T>();
		// Both null and empty trigger the handshake; the re-login branches below set null, and
		// logout sets it empty.
		if((MainApplication.sessionKey==null)||(MainApplication.sessionKey.isEmpty())){
			// Because this call sits outside the try, a handshake ServiceException reaches the
			// caller directly and is never remapped to 999998.
			MainApplication.sessionKey = initAesKey();
		}

		try {
			// 请求json对象转换成String对象
			String jsonReq = JsonUtil.objectToJson(request);
			log.info("请求交易："+busCode);
			System.out.println("请求交易："+busCode);
			// 加密
			String encryptedReq = encrypt(jsonReq, MainApplication.sessionKey);
			// 包文
			JSONObject cjson = MessageBuilder.buildMessage(context, busCode, encryptedReq, flag);
			HttpUrlConnectionClient client = new HttpUrlConnectionClient();
			client.init();
			String text = client.submitProcess(cjson.toString(), null);
			log.info("返回报文2："+text);
			System.out.println("返回报文2："+text);
			JSONObject jresult = new JSONObject(text);//已经通过http上送请求并返回
			// 返回码
			String returnCode = jresult.getString("returnCode");
			log.info("returnCode："+returnCode);
			System.out.println("后台返回的东西是什么："+returnCode);
			// Only on 00000 is sendData decrypted, using the same session key that encrypted the
			// request.
			if (returnCode.equals("00000")) {
				// 报文 解密
				String clearText = decrypt(jresult.getString("sendData"),MainApplication.sessionKey);
				log.info("报文 解密，长度："+clearText.length());
				System.out.println("报文 解密，长度："+clearText.length());
				JSONObject jhead = new JSONObject(clearText);
					// A non-00000 inner respCode is mapped right away. A 00000 respCode is mapped
					// only when reqSsn equals AppConfig.reqSsn; otherwise the list stays empty.
					if (!jhead.getString("respCode").equals("00000")){
						result = JsonUtil.jsonToObject(clearText,responseClass);
					}else{
						if(jhead.getString("reqSsn").equals(AppConfig.reqSsn)){
							result = JsonUtil.jsonToObject(clearText,responseClass);
						}
					}
			} else if ((returnCode.equals("20004"))
					|| (returnCode.equals("20005"))||(returnCode.equals("20027"))) {
                // Codes 20004, 20005 and 20027 open the login screen, clear stored user data and
                // the session key, then throw the code so the caller stops.
                Intent intent = new Intent();
                intent.setClass(this.context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                PreferenceUtils.clearUserInfo(this.context);
                MainApplication.sessionKey=null;
				throw new ServiceException(returnCode);
			} else if(returnCode.equals("20001")){
				log.info("========>"+"sessionToken 为空");
				// 20001 drops the session key. With no stored userId it only throws 999992;
				// otherwise it clears user data, opens the login screen and throws 999993.
				MainApplication.sessionKey=null;
				String userId = PreferenceUtils.getString(context,"userId");
				if("".equals(userId)){
					throw new ServiceException("999992");
				}else{
					PreferenceUtils.clearUserInfo(context);
					Intent intent = new Intent();
					intent.setClass(context.getApplicationContext(), LoginActivity.class);
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					throw new ServiceException("999993");
				}
			}else {
				// Any other code throws "code:returnMsg", joining the server's code and message
				// with a colon.
				throw new ServiceException(new StringBuilder(String.valueOf(returnCode)).append(":").append(jresult.getString("returnMsg")).toString());
			}
		} catch (ServiceException e) {
			log.error("ErrorException："+e.getErrorMsg());
			throw e;
		} catch (JSONException e) {
			throw new ServiceException("999999");
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException("999998");
		}
		return result;
	}

	/**
	 * 包文加密
	 * 
	 * @param text
	 * @param key
	 * @throws ServiceException
	 */
	public String encrypt(String text, String key) throws ServiceException {
		// Any failure in the AES call becomes ServiceException 999997, the same code decrypt uses.
		try {
			return AESSecurity.encrypt(text, key);
		} catch (Exception e) {
			log.error("encypt===>" + e.toString());
			throw new ServiceException("999997");
		}
	}

	/**
	 * 包文解密
	 * 
	 * @param text
	 * @param key
	 * @throws ServiceException
	 */
	public String decrypt(String text, String key) throws ServiceException {
		try {
			return AESSecurity.decrypt(text, key);
		} catch (Exception e) {
			log.error("decypt===>" + e.toString());
			throw new ServiceException("999997");
		}
	}

}
