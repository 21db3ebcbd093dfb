/*
 * Checked exception holding a message code and its text, which is resolved through FmErrorMsg when
 * the code is registered.
 */
package com.torvatec.ifm.core.exception;

public class FmException extends Exception{

	private static final long serialVersionUID = -2456395501390401727L;
	private String errorCode;
	private String errorMsg;
	/**
	 * @return the errorCode
	 */
	public String getErrorCode() {
		return errorCode;
	}
	/**
	 * @return the errorMsg
	 */
	public String getErrorMsg() {
		return errorMsg;
	}

	public FmException(String _errorCode) {
		super(getErrorMsg(_errorCode)) ;
		errorCode = _errorCode;
		errorMsg = getMessage();
	}
	
	private static String getErrorMsg(String _errorCode){
		String msg;
		// Testing isMsgInfo first skips the SYSTEM_ERROR fallback, so an unregistered code such as
		// "123456" becomes its own message.
		if(FmErrorMsg.isMsgInfo(_errorCode))
			msg = FmErrorMsg.getMessageInfo(_errorCode);
		else
			msg=_errorCode;
		return  msg;
	}

}
