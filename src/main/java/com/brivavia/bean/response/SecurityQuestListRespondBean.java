/*
 * One page of security questions, given as the SecurityQuest list read from the reply.
 */
package com.brivavia.bean.response;

import java.util.List;
import com.brivavia.entity.SecurityQuest;

/**
 * 密保问题列表应答（610089）。
 */
public class SecurityQuestListRespondBean extends BaseRespondBean {
	private List<SecurityQuest> secQueList;// 问题列表

	public List<SecurityQuest> getSecQueList() {
		return secQueList;
	}
}
