package com.obratix.android.api;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** Client settings: the API host (set by SdkContext.init from the host app's config) and delays. */
public class ApiConfigManager {
    private static final ApiConfigManager config = new ApiConfigManager();
    private static final OkHttpClient client = new OkHttpClient();
    public String baseUrl;
    public long retryDelay = 2000L;
    public long resumeQueryDelay = 1000L;

    public static ApiConfigManager getConfig() {
        return config;
    }

    // Wait before retrying a payment query that failed.
    public long getRetryDelay() {
        return retryDelay;
    }

    // Wait after coming back from the pay app before querying the order.
    public long getResumeQueryDelay() {
        return resumeQueryDelay;
    }

    /** Posts the form to path under the API host and returns the JSON reply. Blocking. */
    public static JSONObject post(String path, Map<String, String> form) throws IOException, JSONException {
        if (config.baseUrl == null) {
            throw new IOException("no API host configured");
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        HttpUrl url = HttpUrl.get(config.baseUrl).newBuilder().addPathSegments(path).build();
        try (Response response = client.newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return new JSONObject(response.body().string());
        }
    }
}
