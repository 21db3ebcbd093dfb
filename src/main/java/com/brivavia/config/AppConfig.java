package com.brivavia.config;

/**
 * 全局运行参数（静态）。
 */
public class AppConfig {
	// 最近一次请求的流水号，由 BaseRequestBean.addBaseInfo 写入
	public static String reqSsn;
	// 服务器下发的网页地址（OpenUrlTask 写入）
	public static String url;
	// 所选停车场编号（ParkinglotActivity 写入）
	public static String parkCode;
	// 红包标志（DepositTask 写入）
	public static String redMark;
	// 支付结果页菜单标志，"00" 显示菜单
	public static String menuFlag = "00";
}
