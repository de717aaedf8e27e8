/*
 * Argument check that throws HlwSDKException, with msg appended, when a string is null, empty or
 * whitespace only.
 */
package com.melmelor.saas.api.util;

import com.melmelor.saas.api.exception.HlwSDKException;

import org.apache.commons.lang3.StringUtils;

/**
 * @desc 校验工具
 */
public class VerifyUtil {

    public static void verify(String param, String msg) {
        if (StringUtils.isBlank(param)) {
            throw new HlwSDKException("SDK参数校验：" + msg);
        }
    }
}
