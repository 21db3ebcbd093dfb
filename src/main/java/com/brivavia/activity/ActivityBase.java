/*
 * Gives every app screen a public logger created from getClass(), so each subclass logs under its
 * own runtime class name.
 */
package com.brivavia.activity;

import android.os.Bundle;

import com.torvatec.ifm.core.log.FmLog;
import com.torvatec.ifm.core.log.FmLogFactory;
import com.torvatec.ifm.ui.app.RMActivityBase;

/**
 * 
 * 应用程序活动类
 * 
 */
public class ActivityBase extends RMActivityBase {
	/** 日志记录器 */
	public FmLog logger = FmLogFactory.getFmLog(getClass());
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
