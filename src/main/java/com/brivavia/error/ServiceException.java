/*
 * Turns a return code into an exception whose message is the registered text for that code, or the
 * code itself when none is registered.
 */
package com.brivavia.error;

import com.torvatec.ifm.core.exception.FmException;

public class ServiceException extends FmException {

    private String errorCode;
    private String errorMsg;

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMsg() {
        return errorMsg;
    }

    public ServiceException(String code) {
        // resolveMessage is static because it runs before the superclass constructor has finished;
        // errorMsg is then read back from that same message.
        super(resolveMessage(code));
        errorCode = code;
        errorMsg = getMessage();
    }

    private static String resolveMessage(String retCode) {
        String retMsg;
        if (ErrorMessages.hasMessage(retCode)) {
            retMsg = ErrorMessages.getMessage(retCode);
        } else {
            retMsg = retCode;
        }
        return retMsg;
    }

}
