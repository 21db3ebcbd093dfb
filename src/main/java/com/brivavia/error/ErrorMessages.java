/*
 * Keeps one process-wide table from return codes to user-facing Chinese messages, filled by
 * initMessages and read by getMessage and hasMessage. Until initMessages has run the table is
 * empty, so getMessage returns null even through its fallback.
 */
package com.brivavia.error;

import java.util.HashMap;
import java.util.Map;

public class ErrorMessages {

    /**
     * Static and shared by every caller; putMessage with a code already present replaces its text.
     */
    private static Map<String, String> messages = new HashMap<String, String>();

    /**
     * 通过 retCode(错误码) 获取 errorMsg(错误内容)
     */
    public static String getMessage(String retCode) {
        if (messages.containsKey(retCode)) {
            return messages.get(retCode);
        } else {
            // Codes not in the table fall back to the "999999" generic system error entry.
            return messages.get("999999");
        }
    }

    public static void putMessage(String retCode, String msg) {
        messages.put(retCode, msg);
    }

    public static boolean hasMessage(String retCode) {
        return messages.containsKey(retCode);
    }

    /**
     * Must run before lookups return any text; running it again rewrites the same pairs with the
     * same values.
     */
    public static void initMessages() {
        putMessage("999999", "系统异常,请重试!");// 未知异常
        putMessage("999998", "连接服务器异常,请重试!");// 网络返回错误连接
        putMessage("999997", "网络出错，请检查网络设置");
        putMessage("999996", "启动异常,请重试!");// 默认服务启动异常
        putMessage("999993", "长时间未操作，为确保安全请重新登录");
        putMessage("999992", "网络未响应，请重试");

        //前置错误码
        putMessage("888888", "请求内容无效!");
        putMessage("888887", "返回结果无效!");
        putMessage("888886", "报文转换出错!");

       //统一错误定义
        putMessage("799999", "手机号格式不正确!");
        putMessage("799998", "请先获取验证码!");
        putMessage("799997", "手机号与获取验证码时不一致!");
        putMessage("799996", "未同意用户协议!");
        putMessage("799995", "MD5加密错误!");
        putMessage("799994", "两次输入不一致!");
        putMessage("799993", "信息不能为空!");
        putMessage("799992", "支付密码必须为6位数字!");
        putMessage("799986", "登录密码不能小于8位字符!");
        putMessage("799985", "登录密码不能大于32位字符!");
        putMessage("799991", "密保问题已设置!");
        putMessage("799990", "请选择免密额度!");
        putMessage("799989", "请输入卡号与手机号!");
        putMessage("799988", "充值金额不能为零!");
        putMessage("799987", "登录密码与支付密码不能相同!");

//用户登陆的错误定义
        putMessage("20001", "sessionToken信息为空!");
        putMessage("20004", "用户登陆过期，请重新登陆!");
        putMessage("20005", "您已经在另外一台设备上登陆，不能重复登录!");
        putMessage("20027", "用户登陆过期或会话信息不存在,请重新登陆!");
    }

}
