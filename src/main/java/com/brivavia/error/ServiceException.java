package com.brivavia.error;

import com.torvatec.ifm.core.exception.FmException;

public class ServiceException extends FmException {

    private static String errorCode;
    private static String errorMsg;

    @Override
    public String getErrorCode() {
        return ServiceException.errorCode;
    }

    @Override
    public String getErrorMsg() {
        return ServiceException.errorMsg;
    }

    public ServiceException(String code) {
        super(resolveMessage(code));
    }

    /**
     * Looks up the display text for a code. A code with no registered message becomes its own
     * message.
     */
    private static String resolveMessage(String retCode) {
        String retMsg;
        if (ErrorMessages.hasMessage(retCode)) {
            retMsg = ErrorMessages.getMessage(retCode);
        } else {
            retMsg = retCode;
        }
        errorCode = retCode;
        errorMsg = retMsg;
        return retMsg;
    }

}
