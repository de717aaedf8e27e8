package com.melmelor.saas.api.base;

import lombok.Data;

/**
 * @desc 请求基类
 */
@Data
public class HlwRequest {

    // ac_token
    private String acctoken;
}
