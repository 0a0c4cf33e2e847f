/*
 * Holds one HTTP call's params, headers, timeout and an ordered list of domains, and runs the call
 * with failover between those domains. execute checks the current domain, builds the okhttp
 * request through the subclass's getRequestBody and buildRequest, and enqueues it with a
 * ResponseCallback. Failures come back through handleFailure. It either rotates to the next
 * domain, probes it with UrlReachabilityChecker and executes again, or reports the error once no
 * switches remain. switchCount and startPending persist across these retries, so onStart fires
 * only for the first attempt. Setters return this for chaining, and transient fields are skipped
 * by Java serialization.
 */
package com.http.lib.request;

import com.http.lib.exception.HttpException;
import com.http.lib.model.HttpMethod;
import com.http.lib.model.SwitchState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import unnamed.ApiConfig;
import unnamed.DomainTrackingCallback;
import unnamed.HeaderSource;
import unnamed.HttpUtils;
import unnamed.RequestListener;
import unnamed.UrlReachabilityChecker;

/**
 * 请求体封装类，支持多线路轮询和配置化操作
 */
public abstract class Request implements Serializable {
    public static final long serialVersionUID = -7174118653689916252L;

    /**
     * 请求参数
     */
    public Map<String, Object> params = new HashMap<>();
    /**
     * 请求头
     */
    public Map<String, String> headers = new HashMap<>();
    /**
     * HttpClient 标识符
     */
    public String httpClientTag;
    /**
     * 请求超时时间
     */
    public transient long timeout;
    /**
     * 可用线路
     */
    public List<String> domains = new ArrayList<>();
    /**
     * 当前正在使用的线路
     */
    public String currentDomain;
    /**
     * 请求路径
     */
    public transient String requestPath;
    /**
     * 最大线路切换次数
     */
    public transient int maxSwitchTimes = 0;
    /**
     * 已经切线次数
     */
    public transient int switchCount = 0;
    /**
     * 是否回调 onStart 方法的标识符，用于线路切换时不回调 onStart
     * 线路切换时置为 false，默认初始化为 true
     */
    public transient boolean startPending = true;
    /**
     * 用于探测域名可用性的路径
     */
    public transient String probePath;
    /**
     * 是否已编码
     */
    public transient boolean alreadyEncoded = true;
    /**
     * 请求tag
     */
    public transient Object tag;
    /**
     * 请求体对象
     */
    public transient RequestBody body;


    /**
     * 初始化请求的形参
     *
     * @param maxSwitchTimes 最大可切线路次数
     * @param domains        服务器线路
     */
    public Request(int maxSwitchTimes, List<String> domains) {
        // With null or empty domains the constructor returns early. domains stays empty,
        // currentDomain stays null and maxSwitchTimes stays 0, so no switching can happen.
        if (domains == null || domains.isEmpty()) {
            return;
        }
        this.domains = copyDomains(domains);
        currentDomain = this.domains.get(0);
        // setMaxSwitchTimes reads both domains and currentDomain, so it must run after they are
        // assigned.
        setMaxSwitchTimes(maxSwitchTimes);
    }

    /**
     * 初始化请求的形参
     *
     * @param maxSwitchTimes 最大可切线路次数
     * @param domains        服务器线路
     */
    public Request(int maxSwitchTimes, String... domains) {
        if (domains == null || domains.length < 1) {
            return;
        }
        this.domains = copyDomains(Arrays.asList(domains));
        currentDomain = domains[0];
        setMaxSwitchTimes(maxSwitchTimes);
    }

    /**
     * 初始化请求的形参
     *
     * @param domain 服务器线路
     */
    public Request(String domain) {
        // The single-domain form leaves maxSwitchTimes at 0, so handleFailure reports the first
        // failure without switching.
        domains.add(domain);
        currentDomain = domain;
    }

    /**
     * 初始化请求的形参
     *
     * @param domains 服务器线路
     */
    public Request(List<String> domains) {
        if (domains == null || domains.isEmpty()) {
            return;
        }
        this.domains = copyDomains(domains);
        currentDomain = this.domains.get(0);
        // 不指定默认按照线路数量切线
        setMaxSwitchTimes(-1);
    }

    /**
     * 初始化请求的形参
     *
     * @param domains 服务器线路
     */
    public Request(String... domains) {
        if (domains == null || domains.length < 1) {
            return;
        }
        this.domains = copyDomains(Arrays.asList(domains));
        currentDomain = domains[0];
        // Passing -1 allows one switch per remaining domain; for example, three domains give
        // maxSwitchTimes 2.
        setMaxSwitchTimes(-1);
    }

    /**
     * 获取切线状态
     *
     * @return 切线状态
     */
    public final SwitchState getSwitchState(boolean isSwitch) {
        // isSwitch true marks a success: with switchCount 0 the first domain worked (NO_SWITCH),
        // otherwise a later one did (SWITCHED). false means every allowed attempt failed.
        if (isSwitch && switchCount < 1) {
            return SwitchState.NO_SWITCH;
        } else if (isSwitch) {
            return SwitchState.SWITCHED;
        } else {
            return SwitchState.ALL_FAILED;
        }
    }

    public final void handleFailure(final okhttp3.Request request, final RequestListener listener, final HttpException ex) {
        // A switch happens only while switchCount is below maxSwitchTimes. For example, with
        // maxSwitchTimes 2 the first two failures switch, and the third is reported to the
        // listener.
        if (maxSwitchTimes >= 1 && switchCount < maxSwitchTimes) {
            ++switchCount;
            // Clearing startPending keeps execute from firing onStart again for the retry.
            startPending = false;
            switchDomain();
            // The new domain is probed at probePath before retrying. An unreachable domain counts
            // as another failure and recurses here, using up another switch.
            UrlReachabilityChecker checker = new UrlReachabilityChecker(currentDomain, probePath);
            UrlReachabilityChecker.ReachabilityCallback requestCallback = new UrlReachabilityChecker.ReachabilityCallback() {
                @Override
                public void onCheckResult(boolean isConnected) {
                    if (isConnected) {
                        execute(listener);
                    } else {
                        handleFailure(request, listener, ex);
                    }
                }

            };

            checker.setCallback(requestCallback);
            checker.check();
        } else {
            // 最后才执行回调
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The error, the final domain order with ALL_FAILED, and onFinish are
                    // delivered together on the UI thread, in that order.
                    listener.onError(request, ex);
                    listener.switchLines(domainsOf(Request.this), switchStateOf(Request.this, false));
                    listener.onFinish();
                }
            });
        }
    }

    public final void putDomainParams() {
        // original_domain is written only once, so it keeps the first domain used even after
        // switches. domain_switch_count is overwritten on each attempt.
        if (!params.containsKey("original_domain")) {
            params.put("original_domain", currentDomain);
        }

        params.put("domain_switch_count", switchCount);
    }

    public final void prepareParams() {
        // 添加线路参数
        putDomainParams();
    }

    public final void switchDomain() {
        //切换线路
        try {
            // Rotates the list: the head is appended and then removed from the front, so [a, b, c]
            // becomes [b, c, a] and currentDomain becomes b. Any exception, such as from an empty
            // list, is swallowed and currentDomain keeps its value.
            domains.add(currentDomain);
            domains.remove(0);
            currentDomain = domains.get(0);
        } catch (Exception ignore) {
        }
    }

    public void execute(final RequestListener listener) {
        // 检查线路合法性
        Exception pe = HttpUtils.validateUrl(currentDomain);
        // An invalid current domain is sent through handleFailure without any network call, so it
        // may switch to the next domain. onStart is still fired first if it is pending.
        if (pe != null) {
            if (startPending) {
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart();
                    }
                });
            }
            HttpException ex = new HttpException(pe, "unexpected url:" + currentDomain);
            handleFailure(null, listener, ex);
            return;
        }
        // 按照domain跟踪的请求，单独处理不同线路的参数
        if (listener instanceof DomainTrackingCallback) {
            // Domain-tracking listeners get the domain params added before the body or URL is
            // built, so those values describe this attempt.
            prepareParams();
        }
        // getRequestBody runs first and its result is handed to buildRequest; for GET this is null
        // and unused.
        final okhttp3.Request request = buildRequest(getRequestBody());
        if (startPending) {
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onStart();
                }
            });
        }

        // build OkHttpClient
        OkHttpClient client = ApiConfig.getInstance().getClient(httpClientTag).newBuilder()
                .connectTimeout(timeout <= 0 ? 5 : timeout, TimeUnit.SECONDS)
                .readTimeout(timeout <= 0 ? 5 : timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout <= 0 ? 5 : timeout, TimeUnit.SECONDS)
                .build();

        // A client is derived on each attempt from the one registered under httpClientTag. Its
        // connect, read and write timeouts are all set to timeout seconds, or to 5 when timeout is
        // zero or negative. The call runs asynchronously, and ResponseCallback may route its
        // result back into handleFailure.
        client.newCall(request).enqueue(new ResponseCallback(this, listener, request));
    }

    public Request setHeaders(String headKey, String headValue) {
        headers.put(headKey, headValue);
        return this;
    }

    public Request setHeaders(Map<String, String> headers) {
        // Merges into the existing map, and a key that is already present takes the new value.
        this.headers.putAll(headers);
        return this;
    }

    public Request setHeaders(HeaderSource headerSource) {
        this.headers.putAll(headerSource.getHeaders());
        return this;
    }

    public Request setParams(String paramsKey, String paramsValue) {
        params.put(paramsKey, paramsValue);
        return this;
    }

    public Request setParams(String paramsKey, Integer paramsValue) {
        params.put(paramsKey, paramsValue);
        return this;
    }

    public Request setParams(String paramsKey, Long paramsValue) {
        params.put(paramsKey, paramsValue);
        return this;
    }

    public Request setParams(String paramsKey, Float paramsValue) {
        params.put(paramsKey, paramsValue);
        return this;
    }

    public Request setParams(String paramsKey, Double paramsValue) {
        params.put(paramsKey, paramsValue);
        return this;
    }

    public Request setParams(String paramsKey, Boolean paramsValue) {
        params.put(paramsKey, paramsValue);
        return this;
    }

    public Request setParams(Map<String, Object> params) {
        this.params.putAll(params);
        return this;
    }

    /**
     * 是否需要签名验证
     */
    public void isNeedSign(boolean isNeedSign) {
    }

    public void setUnSignParams(String... param) {
        if (param != null && param.length > 0) {
            Arrays.asList(param);
        }
    }

    /**
     * build okhttp3   request
     *
     * @param body 请求体
     */
    public abstract okhttp3.Request buildRequest(RequestBody body);

    /**
     * 获取请求体
     */
    public abstract RequestBody getRequestBody();

    /**
     * 请求类型
     */
    public abstract HttpMethod getMethod();

    //is Multipart request body
    public Request isMultipart(boolean multi) {
        return this;
    }

    /**
     * 移除参数
     */
    public Request removeParams(String paramKey) {
        params.remove(paramKey);
        return this;
    }

    /**
     * 移除所有参数
     */
    public Request removeAllParams() {
        params.clear();
        return this;
    }

    /**
     * 移除请求头
     */
    public Request removeHeader(String headKey) {
        headers.remove(headKey);
        return this;
    }

    /**
     * 移除所有请求头
     */
    public Request removeAllHeaders() {
        headers.clear();
        return this;
    }

    public Request setHttpClientTag(String httpClientTag) {
        this.httpClientTag = httpClientTag;
        return this;
    }

    /**
     * 设置最大切线次数
     *
     * @param maxSwitchTimes 最大切线次数
     */
    public Request setMaxSwitchTimes(int maxSwitchTimes) {
        // A negative value selects domains.size() - 1. A positive value is capped at three times
        // the domain count, so 10 with two domains becomes 6. Zero, or a single domain, leaves the
        // field unchanged. Any nonzero value requires a non-null currentDomain, since isEmpty is
        // called on it.
        if (maxSwitchTimes < 0 && !currentDomain.isEmpty() && domains.size() > 1) {
            // 不设置默认按照请求线路来切线
            this.maxSwitchTimes = domains.size() - 1;
        } else if (maxSwitchTimes > 0 && !currentDomain.isEmpty() && domains.size() > 1) {
            // 指定的情况下限制最大切线次数不能超过线路数量的三倍
            this.maxSwitchTimes = Math.min(maxSwitchTimes, domains.size() * 3);
        }
        return this;
    }

    /**
     * 设置请求体
     *
     * @param requestBody 请求体
     */
    public Request setRequestBody(RequestBody requestBody) {
        body = requestBody;
        return this;
    }


    /**
     * 是否编码
     */
    public Request setAlreadyEncoded(boolean alreadyEncoded) {
        this.alreadyEncoded = alreadyEncoded;
        return this;
    }

    /**
     * 请求路径
     */
    public Request setRequestPath(String requestPath) {
        this.requestPath = requestPath;
        return this;
    }

    /**
     * 请求超时时间
     */
    public Request setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }


    /**
     * okhttp tag
     */
    public Request tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * 用于封装各个构造方法中的 原始 list
     *
     * @param origin 原始的 domain 列表
     * @return 封装后的域名列表
     */
    public final List<String> copyDomains(List<String> origin) {
        // Returns a new ArrayList, so switchDomain's in-place rotation never touches the caller's
        // list.
        List<String> resDomains = new ArrayList<>(origin);
        return resDomains;
    }

    public Request setProbePath(String probePath) {
        this.probePath = probePath;
        return this;
    }

    public static SwitchState switchStateOf(Request request, boolean isSwitch) {
        return request.getSwitchState(isSwitch);
    }

    /**
     * Returns the live list rather than a copy, so its order reflects every switch made so far.
     */
    public static List domainsOf(Request r) {
        return r.domains;
    }

    /**
     * ResponseCallback uses this to send a failed attempt into the switching logic.
     */
    public static void handleRequestFailure(Request r, okhttp3.Request request, RequestListener callback, HttpException exception) {
        r.handleFailure(request, callback, exception);
    }
}
