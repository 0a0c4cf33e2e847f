/*
 * Lazily builds one shared OkHttpClient with the default SSL socket factory and trust manager, and
 * holds the path that line probing falls back to.
 */
package unnamed;

import okhttp3.OkHttpClient;

/**
 * 请求所用的 OkHttpClient 与探测路径
 */
public class ApiConfig {

    /**
     * 请求未指定探测路径时，线路探测所请求的路径
     */
    public static String defaultPath = "/";

    public static ApiConfig instance;

    public OkHttpClient client;

    public static synchronized ApiConfig getInstance() {
        if (instance == null) {
            instance = new ApiConfig();
        }
        return instance;
    }

    /**
     * 按标识取 client；没有按标识登记的 client，所有标识（含 null）都得到默认 client
     */
    public synchronized OkHttpClient getClient(String tag) {
        // The tag is not read: the first call builds the client, and every later call returns that
        // same one.
        if (client == null) {
            SslHelper.SslConfig sslConfig = SslHelper.buildDefault();
            client = new OkHttpClient.Builder()
                    .sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager)
                    .build();
        }
        return client;
    }
}
