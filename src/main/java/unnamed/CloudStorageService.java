/*
 * Sends archive register, upload, download, delete and info calls to the storage server and turns
 * each answer into the CloudCallback steps. Each call starts from params(), a sorted map of the
 * account fields from CloudConfig, then adds its own fields and is signed by sign() before
 * sending. post() signs only when there is no multipart body. The private Listener parses the JSON
 * reply, while download's converter saves a file answer to disk and hands Listener a success reply
 * instead.
 */
package unnamed;

import com.base.commonlib.digest.Hex;
import com.bilibili.game.sdk.gscloudstorage.model.ArchiveInfo;
import com.http.lib.exception.HttpException;
import com.http.lib.request.GetRequest;
import com.http.lib.request.PostRequest;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import copy.google.json.JSON;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The cloud-archive client: talks to the storage server (CloudConfig.cloudHost, else the first
 * storage URL) for the account set in CloudConfig. Every call carries app_id, region, key, ts, the
 * extra params and, with a secret, sign (HMAC-SHA256 of the sorted params). The server answers
 * {"code":0,"message":..,"data":..}; a download answers the file itself.
 */
public class CloudStorageService {
    public static final String UPLOAD_PATH = "/api/client/archive/upload";
    public static final String DOWNLOAD_PATH = "/api/client/archive/download";
    public static final String DELETE_PATH = "/api/client/archive/delete";
    public static final String INFO_PATH = "/api/client/archive/info";

    private static final CloudStorageService INSTANCE = new CloudStorageService();
    /**
     * Passed on to every request as its client tag; it stays null until initialize is called.
     */
    private String httpClientTag;

    public static CloudStorageService getInstance() {
        return INSTANCE;
    }

    /** @param httpClientTag the HTTP layer's client to use; null for the default one */
    public void initialize(String httpClientTag) {
        this.httpClientTag = httpClientTag;
    }

    public void register(CloudCallback<Void> callback) {
        // There is no body, so post signs the bare account params.
        post(CloudConfig.verifyChannelPath, params(), null, callback, false);
    }

    public void upload(String localFilePath, String archiveDesc, long archiveTime, CloudCallback<Void> callback) {
        File file = new File(localFilePath);
        if (!file.isFile()) {
            // A missing file is reported at once on the calling thread, with the full onStart,
            // onError, onFinish sequence and no request.
            callback.onStart();
            callback.onError(new FileNotFoundException(localFilePath));
            callback.onFinish();
            return;
        }
        Map<String, Object> params = params();
        params.put("archive_desc", archiveDesc);
        params.put("archive_time", archiveTime);
        // Signed before the parts are built, so sign goes out as a form field too; post then skips
        // signing because the body is not null.
        sign(params);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
        }
        post(UPLOAD_PATH, params, body.build(), callback, false);
    }

    public void download(String archiveId, final String localFilePath, CloudCallback<Void> callback) {
        Map<String, Object> params = params();
        params.put("archive_id", archiveId);
        sign(params);
        // The signed params go with the GET; the converter below decides whether the reply is a
        // refusal or the archive file.
        new GetRequest(line()).setParams(params).setRequestPath(DOWNLOAD_PATH).setHttpClientTag(httpClientTag)
                .execute(new Listener<Void>(callback, false) {
                    /** A JSON answer is the server's refusal; anything else is the archive, saved to the file. */
                    @Override
                    public Object convertResponse(Response response) throws IOException {
                        MediaType type = response.body().contentType();
                        // A failed status or a JSON content type is passed on as text, so Listener
                        // can read its code and message.
                        if (!response.isSuccessful() || (type != null && type.subtype().contains("json"))) {
                            return response.body().string();
                        }
                        // Any other answer is copied to localFilePath in 8 KB chunks, replacing
                        // what the file held.
                        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(localFilePath)) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) != -1; ) {
                                out.write(buffer, 0, n);
                            }
                        }
                        // This gives Listener a reply with code 0, which it reports as success
                        // with null data.
                        return "{\"code\":0}";
                    }
                });
    }

    public void delete(String archiveId, CloudCallback<Void> callback) {
        Map<String, Object> params = params();
        params.put("archive_id", archiveId);
        // Left unsigned here; post signs it because there is no body.
        post(DELETE_PATH, params, null, callback, false);
    }

    /** Answers the account's archive, or null when it has none. */
    public void fetchCloudInfo(CloudCallback<ArchiveInfo> callback) {
        Map<String, Object> params = params();
        sign(params);
        // withData is true only here, so this is the one call whose success carries an
        // ArchiveInfo.
        new GetRequest(line()).setParams(params).setRequestPath(INFO_PATH).setHttpClientTag(httpClientTag)
                .execute(new Listener<ArchiveInfo>(callback, true));
    }

    private <T> void post(String path, Map<String, Object> params, RequestBody body, CloudCallback<T> callback, boolean withData) {
        // Multipart calls come here already signed, with their params also inside the body.
        if (body == null) {
            sign(params);
        }
        new PostRequest(line()).setParams(params).setRequestBody(body).setRequestPath(path).setHttpClientTag(httpClientTag)
                .execute(new Listener<T>(callback, withData));
    }

    private static String line() {
        // A non-empty cloudHost wins; otherwise the first configured storage URL is the host.
        return CloudConfig.cloudHost != null && !CloudConfig.cloudHost.isEmpty() ? CloudConfig.cloudHost : CloudConfig.cloudStorageUrls.get(0);
    }

    private static Map<String, Object> params() {
        // A TreeMap keeps the keys sorted; an extraParams entry with the same name as a base field
        // replaces it, and ts is in seconds.
        Map<String, Object> params = new TreeMap<>();
        params.put("app_id", CloudConfig.cloudAppId == null ? "" : CloudConfig.cloudAppId);
        params.put("region", CloudConfig.cloudRegion == null ? "" : CloudConfig.cloudRegion);
        params.put("key", CloudConfig.cloudKey == null ? "" : CloudConfig.cloudKey);
        params.put("ts", System.currentTimeMillis() / 1000);
        if (CloudConfig.extraParams != null) {
            params.putAll(CloudConfig.extraParams);
        }
        return params;
    }

    /** Adds sign over the sorted params, when there is a secret. */
    private static void sign(Map<String, Object> params) {
        if (CloudConfig.cloudSecret == null || CloudConfig.cloudSecret.isEmpty()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        // Joins key=value pairs in key order with &. For example, app_id=a, key=k, region=r,
        // ts=100 gives app_id=a&key=k&region=r&ts=100, and the hex HMAC of that text becomes sign.
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(CloudConfig.cloudSecret.getBytes("UTF-8"), "HmacSHA256"));
            params.put("sign", Hex.toHexString(mac.doFinal(text.toString().getBytes("UTF-8"))));
        } catch (Exception e) {
            // A missing HMAC algorithm or encoding is thrown to the caller as an unchecked
            // exception, before any request is made.
            throw new IllegalStateException(e);
        }
    }

    /** Reads the server's answer into the callback's steps. */
    private static class Listener<T> extends RequestListener<String> {
        private final CloudCallback<T> callback;
        private final boolean withData;

        Listener(CloudCallback<T> callback, boolean withData) {
            this.callback = callback;
            this.withData = withData;
        }

        @Override
        public void onStart() {
            callback.onStart();
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(Request request, String body) {
            JSONObject reply;
            try {
                // A body that is not JSON counts as an error, not a failure.
                reply = new JSONObject(body);
            } catch (Exception e) {
                callback.onError(e);
                return;
            }
            // A missing code counts as -1, so the call fails with result number "-1".
            int code = reply.optInt("code", -1);
            if (code != 0) {
                callback.onFailure(reply.optString("message"), String.valueOf(code));
                return;
            }
            JSONObject data = reply.optJSONObject("data");
            // Calls without withData, and replies with no data object, succeed with null;
            // fetchCloudInfo's data is mapped to ArchiveInfo.
            callback.onSuccess(withData && data != null ? (T) new JSON().fromJson(data.toString(), ArchiveInfo.class) : null);
        }

        @Override
        public void onError(Request request, HttpException exception) {
            callback.onError(exception);
        }

        @Override
        public void onFinish() {
            callback.onFinish();
        }
    }
}
