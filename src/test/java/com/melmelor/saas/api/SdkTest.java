package com.melmelor.saas.api;

import com.alibaba.fastjson.JSONObject;
import com.melmelor.saas.api.base.HlwResponse;
import com.melmelor.saas.api.exception.HlwSDKException;
import com.melmelor.saas.api.helper.FxqSaasSDK;
import com.melmelor.saas.api.http.HttpClient;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

public class SdkTest {

    private final FxqSaasSDK sdk = new FxqSaasSDK();
    private final Map<String, Object> params = Map.of("name", "张三");

    @Test
    public void executePostsJsonWithBearerToken() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.reply = "{\"code\":0,\"msg\":\"成功\",\"data\":{\"id\":7}}";
            HlwResponse response = sdk.execute("tok", params, server.url("/api"));
            assertEquals("POST", server.method);
            assertEquals("application/json", server.headers.getFirst("Content-Type"));
            assertEquals("Bearer tok", server.headers.getFirst("Authorization"));
            assertEquals("张三", JSONObject.parseObject(server.body).getString("name"));
            assertEquals(0, response.getCode());
            assertEquals("成功", response.getMsg());
            assertEquals(7, ((JSONObject) response.getData()).getIntValue("id"));
        }
    }

    @Test
    public void executeKeepsCallerHeadersButOverwritesContentTypeAndAuthorization() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.reply = "{\"code\":0}";
            Map<String, String> header = new HashMap<>();
            header.put("X-Trace", "t1");
            header.put("Content-Type", "text/plain");
            header.put("Authorization", "Basic old");
            sdk.execute("tok", header, params, server.url("/api"));
            assertEquals("t1", server.headers.getFirst("X-Trace"));
            assertEquals("application/json", server.headers.getFirst("Content-Type"));
            assertEquals("Bearer tok", server.headers.getFirst("Authorization"));
        }
    }

    @Test
    public void getSendsParamsReplacingSameNamedQueryParameter() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.reply = "pong";
            String result = HttpClient.sendGetSyncHttp(server.url("/q?a=old&b=keep"), null, Map.of("a", "new"));
            assertEquals("b=keep&a=new", server.query);
            assertEquals("pong", result);
        }
    }

    @Test
    public void fileIsSentAsNamedMultipartPart() throws Exception {
        File file = File.createTempFile("upload", ".txt");
        file.deleteOnExit();
        Files.writeString(file.toPath(), "file-content");
        try (LocalServer server = new LocalServer()) {
            server.reply = "ok";
            assertEquals("ok", HttpClient.sendFileHttp(server.url("/up"), null, "doc", file));
            assertTrue(server.headers.getFirst("Content-Type").startsWith("multipart/form-data"));
            assertTrue(server.body.contains("name=\"doc\""));
            assertTrue(server.body.contains("file-content"));
        }
    }

    @Test
    public void blankTokenIsRejectedBeforeAnyRequest() throws Exception {
        try (LocalServer server = new LocalServer()) {
            for (String token : new String[]{null, "", "  "}) {
                assertEquals("SDK参数校验：token不能为空", failure(token, server.url("/api")));
            }
            assertEquals(0, server.requests);
        }
    }

    @Test
    public void failedRepliesThrowHlwSDKException() throws Exception {
        try (LocalServer server = new LocalServer()) {
            assertEquals("SDK请求结果为空", failure("tok", server.url("/api")));
            server.status = 500;
            server.reply = "boom";
            assertEquals("发送HTTP请求失败 code=500 result=boom", failure("tok", server.url("/api")));
        }
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        assertTrue(failure("tok", "http://localhost:" + port + "/api").startsWith("SDK发送请求异常："));
    }

    @Test
    public void timeoutEndsSlowCall() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.delayMillis = 3000;
            long start = System.currentTimeMillis();
            assertThrows(IOException.class, () -> HttpClient.sendPostSyncHttp(server.url("/slow"), null, "x", 300));
            assertTrue(System.currentTimeMillis() - start < 2000);
        }
    }

    private String failure(String token, String url) {
        return assertThrows(HlwSDKException.class, () -> sdk.execute(token, params, url)).getMessage();
    }
}
