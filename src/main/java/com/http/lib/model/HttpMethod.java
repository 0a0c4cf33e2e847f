/*
 * The two request methods the HTTP library offers: GET and POST.
 */
package com.http.lib.model;

/**
 * 请求方式
 */
public enum HttpMethod {
    GET,
    POST
}
