package com.melmelor.saas.api.base;

import lombok.Data;

/**
 * @desc 响应基类
 */
@Data
public class HlwResponse {

    private Integer code;

    private String msg;

    private Object data;
}
