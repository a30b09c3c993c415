/*
 * Stand-in for xUtils' RequestParams (not served here): query-string and body parameters, and
 * files, which make the body multipart.
 */
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    /**
     * The multipart boundary is one fixed string here, while xUtils makes a random boundary for
     * each multipart body.
     */
    private static final String BOUNDARY = "----onehome-form-boundary";

    private final List<String[]> queryParams = new ArrayList<String[]>();
    private final List<String[]> bodyParams = new ArrayList<String[]>();
    private final Map<String, File> files = new LinkedHashMap<String, File>();

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[]{name, value});
    }

    public void addQueryStringParameter(List<? extends NameValuePair> params) {
        for (NameValuePair pair : params) {
            addQueryStringParameter(pair.getName(), pair.getValue());
        }
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public void addBodyParameter(List<? extends NameValuePair> params) {
        for (NameValuePair pair : params) {
            addBodyParameter(pair.getName(), pair.getValue());
        }
    }

    public void addBodyParameter(String name, File file) {
        files.put(name, file);
    }

    public String appendQuery(String url) {
        if (queryParams.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + encode(queryParams);
    }

    public String getContentType() {
        return files.isEmpty() ? "application/x-www-form-urlencoded; charset=UTF-8"
                : "multipart/form-data; boundary=" + BOUNDARY;
    }

    public void writeBody(OutputStream out) throws IOException {
        if (files.isEmpty()) {
            out.write(encode(bodyParams).getBytes("UTF-8"));
            return;
        }
        for (String[] param : bodyParams) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + param[0]
                    + "\"\r\n\r\n" + (param[1] == null ? "" : param[1]) + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> file : files.entrySet()) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                    + "\"; filename=\"" + file.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file.getValue());
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                out.write(chunk, 0, n);
            }
            in.close();
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
    }

    private static String encode(List<String[]> params) {
        StringBuilder builder = new StringBuilder();
        try {
            for (String[] param : params) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(param[1] == null ? "" : param[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }
}
