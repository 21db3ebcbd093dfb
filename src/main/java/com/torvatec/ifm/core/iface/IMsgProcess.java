/*
 * Converts between objects and message text: msgFormat serializes a request, and msgUnFormat
 * parses a response into a list of cls instances.
 */
package com.torvatec.ifm.core.iface;

import com.torvatec.ifm.core.exception.FmException;

import java.util.List;

/**
 * 报文处理: 对象与报文文本的转换
 */
public interface IMsgProcess {
	String msgFormat(Object obj) throws FmException;

	<T> List<T> msgUnFormat(String responseValue, Class<T> cls) throws FmException;

	String getMsgType();
}
