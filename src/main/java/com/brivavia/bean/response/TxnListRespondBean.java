/*
 * One page of bills plus totalCnt as text. With totalCnt "45" and a page size of 20, there are
 * three pages.
 */
package com.brivavia.bean.response;

import java.util.List;
import com.brivavia.entity.TxnInf;

/**
 * 账单查询应答（630006）。
 */
public class TxnListRespondBean extends BaseRespondBean {
	private String totalCnt;// 总条数
	private List<TxnInf> billList;// 账单列表

	public String getTotalCnt() {
		return totalCnt;
	}

	public List<TxnInf> getBillList() {
		return billList;
	}
}
