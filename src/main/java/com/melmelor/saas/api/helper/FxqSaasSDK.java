/*
 * Sends a JSON POST to a given URL with a bearer token and turns the reply into an HlwResponse.
 * Both execute overloads check the token, build headers through buildHeader, serialize the params
 * map with fastjson, post through HttpClient.sendPostSyncHttp, and reject a null parsed result
 * through checkResult.
 */
package com.melmelor.saas.api.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melmelor.saas.api.base.HlwResponse;
import com.melmelor.saas.api.exception.HlwSDKException;
import com.melmelor.saas.api.http.HttpClient;
import com.melmelor.saas.api.util.VerifyUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * @desc SDK HTTP请求执行类
 */
public class FxqSaasSDK {

    /**
     * Only the default headers are sent; passing null to the int varargs gives HttpPool a null
     * array, not an empty one, so timeout handling is left to it.
     */
    public HlwResponse execute(String accessToken, Map<String, Object> params, String url) throws HlwSDKException {
        // 参数校验
        VerifyUtil.verify(accessToken, "token不能为空");
        HlwResponse response = null;
        try {
            // 根据token构建Header
            Map<String, String> header = buildHeader(accessToken, null);
            String content = JSON.toJSONString(params);
            // 发送
            String result = HttpClient.sendPostSyncHttp(url, header, content, null);
            response = JSONObject.parseObject(result, HlwResponse.class);
        } catch (IOException e) {
            // Only an IOException from sending or reading is wrapped here, and its message is kept
            // in the new exception.
            throw new HlwSDKException("SDK发送请求异常：" + e.getMessage());
        }
        checkResult(response);
        return response;
    }

    /**
     * Caller headers are merged with the defaults. A non-empty map is changed in place, so after
     * the call the caller's map also holds Content-Type and Authorization.
     */
    public HlwResponse execute(String accessToken, Map<String, String> header, Map<String, Object> params, String url) throws HlwSDKException {
        // 参数校验
        VerifyUtil.verify(accessToken, "token不能为空");
        HlwResponse response = null;
        try {
            if (header == null || header.isEmpty()) {
                header = new HashMap<>();
            }
            header = buildHeader(accessToken, header);
            String content = JSON.toJSONString(params);
            // 发送
            String result = HttpClient.sendPostSyncHttp(url, header, content, null);
            response = JSONObject.parseObject(result, HlwResponse.class);
        } catch (IOException e) {
            throw new HlwSDKException("SDK发送请求异常：" + e.getMessage());
        }
        checkResult(response);
        return response;
    }

    private Map<String, String> buildHeader(String token, Map<String, String> header) {
        if (header == null || header.isEmpty()) {
            header = new HashMap<>();
        }
        // Content-Type always overwrites any caller value, which matches the JSON body that
        // execute builds.
        header.put("Content-Type", "application/json");
        // Both callers have already rejected a blank token, so this always runs; for token abc the
        // header is Authorization: Bearer abc.
        if (StringUtils.isNotBlank(token)) {
            header.put("Authorization", String.format("Bearer %s", token));
        }
        return header;
    }

    /**
     * This makes execute throw instead of ever returning null when the reply parses to nothing.
     */
    private void checkResult(HlwResponse response) {
        if (Objects.isNull(response)) {
            throw new HlwSDKException("SDK请求结果为空");
        }
    }
}
