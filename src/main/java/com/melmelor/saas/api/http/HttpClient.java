/*
 * Blocking HTTP helpers that send a POST with a string body, a GET with query parameters, or a
 * multipart file upload, and return the response body as a UTF-8 string. Each method applies
 * timeouts and picks the client through HttpPool, copies the header map onto the request with
 * setHeaders, reads the body and then closes the response, and throws HlwSDKException for any
 * status other than 200.
 */
package com.melmelor.saas.api.http;

import com.melmelor.saas.api.exception.HlwSDKException;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.util.EntityUtils;

public class HttpClient {

    /**
     * timeout goes to HttpPool unchanged; callers may give no values or a null array.
     */
    public static String sendPostSyncHttp(String url, Map<String, String> header, String body, int... timeout) throws IOException {
        HttpPost httpPost = new HttpPost(url);
        HttpPool.setRequestConfig(httpPost, timeout);
        // A null map is replaced so that setHeaders can iterate without a null check; an empty map
        // adds no headers.
        if (header == null || header.isEmpty()) {
            header = new HashMap<>();
        }
        setHeaders(httpPost, header);
        // 设置请求体
        httpPost.setEntity(new StringEntity(body,StandardCharsets.UTF_8.name()));

        // A new context is created for each call, so request state is not shared between calls
        // through it.
        CloseableHttpResponse response = HttpPool.getHttpClient(url).execute(httpPost, HttpClientContext.create());
        HttpEntity entity = response.getEntity();
        String result = null;
        // The status is read here so that the check below can run after the response has been
        // closed.
        int code = response.getStatusLine().getStatusCode();
        try {
            // A response with no entity leaves result null, so a 200 with no body returns null.
            if (entity != null) {
                result = EntityUtils.toString(entity, Consts.UTF_8);
            }
            // consume drains any content left in the entity so the connection can be reused.
            EntityUtils.consume(entity);
        } finally {
            // Closing in finally releases the connection even when reading the body throws.
            response.close();
        }
        // 验证请求状态码200
        if(code !=HttpStatus.SC_OK){
            throw new HlwSDKException("发送HTTP请求失败 code="+code+" result="+result);
        }
        return result;
    }




    public static String sendGetSyncHttp(String url, Map<String, String> header, Map<String,String> params, int... timeout) throws IOException, URISyntaxException {
        URIBuilder uriBuilder = new URIBuilder(url);
        // setParameter replaces a parameter of the same name already in url: url ...?a=1 with
        // params {a:2} sends ?a=2.
        for (Map.Entry<String, String> e : params.entrySet()) {
            uriBuilder.setParameter(e.getKey(), e.getValue());
        }
        HttpGet httpGet = new HttpGet(uriBuilder.build());
        HttpPool.setRequestConfig(httpGet, timeout);
        if (header == null || header.isEmpty()) {
            header = new HashMap<>();
        }
        setHeaders(httpGet, header);
        // HttpPool is given the original url string, not the URI that has the query parameters
        // added.
        CloseableHttpResponse response = HttpPool.getHttpClient(url).execute(httpGet, HttpClientContext.create());
        HttpEntity entity = response.getEntity();
        String result = null;
        int code = response.getStatusLine().getStatusCode();
        try {
            if (entity != null) {
                result = EntityUtils.toString(entity, Consts.UTF_8);
            }
            EntityUtils.consume(entity);
        } finally {
            response.close();
        }
        // 验证请求状态码200
        if(code !=HttpStatus.SC_OK){
            throw new HlwSDKException("发送HTTP请求失败 code="+code+" result="+result);
        }
        return result;
    }


    public static String sendFileHttp(String url, Map<String, String> header, String fileParamName, File file, int... timeout) throws IOException {
        HttpPost httpPost = new HttpPost(url);
        HttpPool.setRequestConfig(httpPost, timeout);
        if (header == null || header.isEmpty()) {
            header = new HashMap<>();
        }
        setHeaders(httpPost, header);

        // The file is sent as a binary part named fileParamName, and the builder puts the
        // multipart content type on the entity.
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.addBinaryBody(fileParamName, file);
        HttpEntity httpEntity = builder.build();
        httpPost.setEntity(httpEntity);

        CloseableHttpResponse response = HttpPool.getHttpClient(url).execute(httpPost, HttpClientContext.create());
        HttpEntity entity = response.getEntity();
        String result = null;
        int code = response.getStatusLine().getStatusCode();
        try {
            if (entity != null) {
                result = EntityUtils.toString(entity, Consts.UTF_8);
            }
            EntityUtils.consume(entity);
        } finally {
            response.close();
        }
        // 验证请求状态码200
        if(code !=HttpStatus.SC_OK){
            throw new HlwSDKException("发送HTTP请求失败 code="+code+" result="+result);
        }

        return result;
    }




    /**
     * addHeader appends rather than replaces, so headers already on the request stay alongside
     * these.
     */
    private static void setHeaders(HttpRequestBase httpRequestBase, Map<String, String> header) {
        Set<String> keys = header.keySet();
        for (String key : keys) {
            httpRequestBase.addHeader(key, header.get(key));
        }
    }

}
