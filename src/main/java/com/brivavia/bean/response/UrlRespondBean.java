package com.brivavia.bean.response;

/**
 * 网页地址应答。
 */
public class UrlRespondBean extends BaseRespondBean {
	private String url;// 地址

	public String getUrl() {
		return url;
	}
}
