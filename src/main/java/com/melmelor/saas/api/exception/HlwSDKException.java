package com.melmelor.saas.api.exception;

/**
 * @desc SDK异常
 */
public class HlwSDKException extends RuntimeException {

    public HlwSDKException(String message) {
        super(message);
    }
}
