/*
 * Builds and sends an HTTPS GET request. Query parameters are joined into the URL, stored headers
 * are added, and the status code and body text come back as an HttpResponse. addHeader returns the
 * request itself, so header calls chain before execute. Each execute opens and closes its own
 * connection.
 */
package net.jalvovia;

import logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest {
    private final String baseUrl;
    private final Map<String, String> params;
    private final Map<String, String> headers;

    public HttpRequest(String baseUrl, Map<String, String> params) {
        this.baseUrl = baseUrl;
        this.params = params;
        this.headers = new HashMap<>();
    }

    /**
     * Joins the entries as key=value pairs separated by &, in the map's iteration order, inserting
     * keys and values as given. A null value becomes empty: {a=1, b=null} gives "a=1&b=". An empty
     * map gives "".
     */
    private String buildQuery(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        if (!iterator.hasNext()) {
            return "";
        }
        Map.Entry<String, String> entry = iterator.next();
        builder.append(entry.getKey()).append("=").append(entry.getValue() != null ? entry.getValue() : "");
        while (iterator.hasNext()) {
            entry = iterator.next();
            builder.append("&").append(entry.getKey()).append("=").append(entry.getValue() != null ? entry.getValue() : "");
        }
        return builder.toString();
    }

    /**
     * Puts the query after ? when the URL has none, otherwise after &. If the URL already ends in
     * &, nothing extra is added. For example, "base?x=1" with a=1 becomes "base?x=1&a=1".
     */
    private String appendQuery(String url, Map<String, String> params) {
        String query = buildQuery(params);
        // With no parameters the URL is returned unchanged, so no bare ? is appended.
        if (query.isEmpty()) {
            return url;
        } else if (url.contains("?")) {
            return url + (url.endsWith("&") ? query : "&" + query);
        } else {
            return url + "?" + query;
        }
    }

    private String readStream(InputStream stream) throws IOException {
        // Decodes the body as UTF-8 in chunks of up to 8192 chars until read returns -1 at the end
        // of the stream.
        Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        char[] buf = new char[8192];
        StringBuilder builder = new StringBuilder();
        for (int cch = reader.read(buf); cch != -1; cch = reader.read(buf)) {
            builder.append(buf, 0, cch);
        }
        return builder.toString();
    }

    /**
     * Executes the HTTP request.
     *
     * @return The HTTP response.
     * @throws IOException In case of a problem or the connection was aborted.
     */
    public HttpResponse execute() throws IOException {
        InputStream instream = null;
        HttpsURLConnection connection = null;
        try {
            String url = appendQuery(baseUrl, params);
            Logger.getInstance().info("GET Request URL: " + url);
            // The URL must use https, or the cast to HttpsURLConnection fails with
            // ClassCastException.
            connection = (HttpsURLConnection) new URL(url).openConnection();
            // Connecting and reading each wait at most 10 seconds before a timeout IOException is
            // thrown.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            for (Map.Entry<String, String> header : this.headers.entrySet()) {
                connection.addRequestProperty(header.getKey(), header.getValue());
            }
            connection.connect();
            // For error status codes, HttpURLConnection's getInputStream throws IOException, so
            // those responses reach the caller as exceptions rather than as an HttpResponse.
            int code = connection.getResponseCode();
            instream = connection.getInputStream();
            String json = null;
            if (instream != null) {
                json = readStream(instream);
            }
            return new HttpResponse(code, json);
        } finally {
            if (instream != null) {
                instream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Adds a header.
     *
     * @param name The header name.
     * @param value The header value.
     * @return The HTTP request.
     */
    public HttpRequest addHeader(String name, String value) {
        // Adding a name again replaces its earlier value.
        this.headers.put(name, value);
        return this;
    }
}
