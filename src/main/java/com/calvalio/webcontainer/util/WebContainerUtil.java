/*
 * Builds URLs with extra query parameters. urlWithObject flattens an object into key-value pairs
 * by serializing it to JSON and reading each top-level key as a string, and urlAddParams appends
 * the pairs in the map's iteration order.
 */
package com.calvalio.webcontainer.util;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import copy.google.json.JSON;

public class WebContainerUtil {

    /** The url with each entry of the map added to its query (before any #fragment). */
    public static String urlAddParams(String url, Map params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        // The fragment is split off so the params go before it, and the separator is '&' when a
        // query already exists. Example: 'p?a=1#top' with {b=2} gives 'p?a=1&b=2#top'.
        int hash = url.indexOf('#');
        String fragment = hash < 0 ? "" : url.substring(hash);
        StringBuilder builder = new StringBuilder(hash < 0 ? url : url.substring(0, hash));
        char separator = builder.indexOf("?") < 0 ? '?' : '&';
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            // Keys and values are percent-encoded, and a null becomes the text null through
            // String.valueOf.
            builder.append(separator).append(Uri.encode(String.valueOf(entry.getKey())))
                    .append('=').append(Uri.encode(String.valueOf(entry.getValue())));
            separator = '&';
        }
        return builder.append(fragment).toString();
    }

    /** The url with the object's fields (or a map's entries) added to its query. */
    public static String urlWithObject(String url, Object object) {
        if (object instanceof Map) {
            return urlAddParams(url, (Map) object);
        }
        Map<String, String> params = new LinkedHashMap<>();
        try {
            JSONObject json = new JSONObject(new JSON().toJson(object));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // getString turns numbers and booleans into their text form.
                params.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            // Any parse failure returns the url unchanged, with no params added.
            return url;
        }
        return urlAddParams(url, params);
    }
}
