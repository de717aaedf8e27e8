package com.melmelor.saas.api.http;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * @desc HTTP连接池
 */
public class HttpPool {

    // 默认超时时间（毫秒）
    private static final int DEFAULT_TIMEOUT = 30000;

    // 连接池管理器默认支持http和https
    private static final CloseableHttpClient HTTP_CLIENT = HttpClients.custom()
            .setConnectionManager(new PoolingHttpClientConnectionManager()).build();

    public static CloseableHttpClient getHttpClient(String url) {
        return HTTP_CLIENT;
    }

    public static void setRequestConfig(HttpRequestBase httpRequestBase, int... timeout) {
        int time = (timeout == null || timeout.length == 0) ? DEFAULT_TIMEOUT : timeout[0];
        httpRequestBase.setConfig(RequestConfig.custom().setConnectTimeout(time)
                .setConnectionRequestTimeout(time).setSocketTimeout(time).build());
    }
}
