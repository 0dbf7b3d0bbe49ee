package com.github.dranorix.route.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A URL split into its address and its query parameters, so parameters can be changed and the URL
 * written back with toURL(). A fragment ("#...") is kept after the query.
 */
public class UrlEntity {
    public String baseUrl;
    public String fragment;
    public final Map<String, String> params = new LinkedHashMap<>();

    public UrlEntity(String url) throws UnsupportedEncodingException {
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash + 1);
            url = url.substring(0, hash);
        }
        int question = url.indexOf('?');
        baseUrl = question >= 0 ? url.substring(0, question) : url;
        if (question >= 0) {
            for (String pair : url.substring(question + 1).split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int index = pair.indexOf('=');
                String key = index >= 0 ? pair.substring(0, index) : pair;
                String value = index >= 0 ? pair.substring(index + 1) : "";
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String toURL() throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder(baseUrl);
        char separator = '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(separator)
                    .append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            separator = '&';
        }
        if (fragment != null) {
            builder.append('#').append(fragment);
        }
        return builder.toString();
    }
}
