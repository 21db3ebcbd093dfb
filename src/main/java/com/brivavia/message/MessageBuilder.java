/*
 * Builds request JSON: a header with transaction date and time, transaction id, channel number and
 * a nested device description, plus an optional body string. buildMessage wraps buildHeader and
 * returns null on any exception, while buildHeader returns null on a JSONException, so callers
 * must check for null.
 */
package com.brivavia.message;

import android.content.Context;
import android.text.TextUtils;

import cn.com.cmbc.mbank.security.CmbcSecurity;

import com.brivavia.util.DeviceUtils;
import com.brivavia.util.FormatUtils;
import com.brivavia.util.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息体构造器
 */
public class MessageBuilder {

	/**
	 * 构造整个消息体
	 * 
	 * @param context
	 * @param transId
	 *            交易ID
	 * @param body
	 *            交易的消息体
	 * @param sysChlNo
	 *            系统渠道号
	 * @return
	 */
	public static JSONObject buildMessage(Context context, String transId, String body,
			String sysChlNo) {
		JSONObject payload = new JSONObject();
		try {
			payload.put("header", buildHeader(context, transId, sysChlNo));
			// An empty or null body is left out, leaving only the header.
			if (!TextUtils.isEmpty(body)) {
				payload.put("body", body);
			}
		} catch (JSONException e) {
			payload = null;
		} catch (Exception e) {
			payload = null;
		}
		return payload;
	}

	/**
	 * 构造消息头，适用于构造消息头之外的消息体的情况下使用。
	 * 
	 * @param context
	 * @param transId
	 *            交易ID
	 * @param sysChlNo
	 *            系统渠道号
	 * @return
	 */
	public static JSONObject buildHeader(Context context, String transId, String sysChlNo) {
		// The first eight characters become transData and the next six transTime, so the date
		// string needs at least fourteen characters. A shorter one throws
		// StringIndexOutOfBoundsException, which buildHeader does not catch and buildMessage turns
		// into null.
		String date = FormatUtils.currentDateTime();
		JSONObject header = new JSONObject();
		try {
			header.put("transData", date.substring(0, 8));
			header.put("transTime", date.substring(8, 14));
			header.put("transId", transId);
			// Only the transaction id others, in any letter case, adds the stored userId.
			if ("others".equalsIgnoreCase(transId)) {
				String userId = PreferenceUtils.getString(context, "userId");
				header.put("userId", userId);
			}
			// getRandom交易的系统渠道(sysChlNo)应该为"00"
			if ("getRandom".equalsIgnoreCase(transId)) {
				sysChlNo = "00";
			}
			header.put("sysChlNo", sysChlNo);
			JSONObject device = new JSONObject();
			device.put("osType", "02");
			device.put("osVersion", DeviceUtils.getOsVersion());
			device.put("brand", DeviceUtils.getBrand());
			device.put("model", DeviceUtils.getModel());
			device.put("uuid", DeviceUtils.getDeviceUuid(context));
			device.put("imei", DeviceUtils.getImei(context));
			device.put("mac", DeviceUtils.getMacAddress(context));
			// Root status goes out as the string 1 or 0.
			device.put("isRoot", Integer.toString(CmbcSecurity.isRootSystem() ? 1 : 0));
			device.put("imsi", DeviceUtils.getSimSerialNumber(context));
			header.put("device", device);
		} catch (JSONException e) {
			header = null;
		}
		return header;
	}
}
