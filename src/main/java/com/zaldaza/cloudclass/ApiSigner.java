/*
 * Computes a request signature as an HMAC-SHA256 of a canonical string, Base64-encoded on a single
 * line. The string holds the method, Accept, Content-MD5, Content-Type and Date values, each on
 * its own line. Then come every X-Ca- header as sorted "name:value" lines, and finally the path
 * with query and form parameters merged and sorted. Building the canonical headers also writes
 * X-Ca-Signature-Headers into the caller's header map, which ApiClient then sends.
 */
package com.zaldaza.cloudclass;

import okhttp3.Headers;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ApiSigner {
    private static String AppSecret = "YOUR_APP_SECRET";

    public static String sign(String method, Map<String, String> headers, String path, Map<String, String> querys, Map<String, String> bodys) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The key bytes come from AppSecret in defaultCharset, so client and gateway must
            // share the same secret text.
            byte[] secretBytes = AppSecret.getBytes(Charsets.defaultCharset);
            mac.init(new SecretKeySpec(secretBytes, 0, secretBytes.length, "HmacSHA256"));
            String stringToSign = buildStringToSign(method, headers, path, querys, bodys);
            byte[] rawHmac = mac.doFinal(stringToSign.getBytes(Charsets.defaultCharset));
            // NO_WRAP keeps the result on one line; a 32-byte HMAC becomes 44 characters.
            byte[] base64Bytes = android.util.Base64.encode(rawHmac, android.util.Base64.NO_WRAP);
            return new String(base64Bytes, Charsets.defaultCharset);
        } catch (Exception e) {
            // Any failure, such as an unavailable algorithm or an invalid key, surfaces as an
            // unchecked exception.
            throw new RuntimeException(e);
        }
    }

    private static String buildStringToSign(String method, Map<String, String> headers, String path, Map<String, String> querys, Map<String, String> bodys) {
        StringBuilder sb = new StringBuilder();
        sb.append(method);
        sb.append("\n");

        // A missing header leaves an empty line, so the five positions stay fixed, e.g.
        // "POST\n<accept>\n\n<type>\n<date>\n" when there is no body MD5.
        if (headers.get("Accept") != null) {
            sb.append(headers.get("Accept"));
        }

        sb.append("\n");

        if (headers.get("Content-MD5") != null) {
            sb.append(headers.get("Content-MD5"));
        }

        sb.append("\n");

        if (headers.get("Content-Type") != null) {
            sb.append(headers.get("Content-Type"));
        }
        sb.append("\n");

        if (headers.get("Date") != null) {
            sb.append(headers.get("Date"));
        }
        sb.append("\n");

        sb.append(buildCanonicalHeaders(headers));
        sb.append(buildCanonicalResource(path, querys, bodys));

        return sb.toString();
    }

    private static String buildCanonicalResource(String path, Map<String, String> querys, Map<String, String> bodys) {
        StringBuilder sb = new StringBuilder();
        sb.append(path);

        Map<String, String> sortMap = new TreeMap<String, String>();

        // 把querys加入用来签名的sortMap
        if (null != querys && querys.size() > 0) {
            // TreeMap sorts the keys, and body entries added after the query entries replace a
            // query value with the same key.
            sortMap.putAll(querys);
        }

        // 把bodys加入用来签名的sortMap
        if (null != bodys && bodys.size() > 0) {
            sortMap.putAll(bodys);
        }

        if (sortMap.size() > 0) {
            sb.append("?");
            boolean sign = false;

            for (String key : sortMap.keySet()) {
                if (sign) {
                    sb.append("&");
                } else {
                    sign = true;
                }
                // Values are appended raw, not URL-encoded, so querys {b=2, a=1} on path "/p"
                // gives "/p?a=1&b=2"; with no parameters only the path is appended.
                sb.append(key).append("=").append(sortMap.get(key));
            }

        }

        return sb.toString();
    }

    private static String buildCanonicalHeaders(Map<String, String> headers) {
        Map<String, String> sortMap = new TreeMap<String, String>();
        String headSeparator = "\n";

        if (null != headers) {
            StringBuilder signHeadersStringBuilder = new StringBuilder();
            boolean sign = false;

            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Only names starting with the case-sensitive prefix "X-Ca-" are signed.
                // X-Ca-Signature-Headers is put only after this loop, so it is not included.
                if (header.getKey().startsWith("X-Ca-")) {

                    if (sign) {
                        signHeadersStringBuilder.append(",");
                    } else {
                        sign = true;
                    }

                    signHeadersStringBuilder.append(header.getKey());
                    sortMap.put(header.getKey(), header.getValue());

                }
            }

            // This list follows the header map's own iteration order, while the signed lines below
            // follow sorted order.
            headers.put("X-Ca-Signature-Headers", signHeadersStringBuilder.toString());
        }

        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, String> header : sortMap.entrySet()) {
            // Every line ends with "\n", including the last, so the canonical resource starts on
            // the next line.
            sb.append(header.getKey()).append(':').append(header.getValue()).append(headSeparator);
        }

        return sb.toString();
    }
}
