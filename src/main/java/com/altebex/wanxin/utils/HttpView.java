/*
 * Each getHttp call starts a new thread that builds the query, fetches the reply and posts exactly
 * one message to the caller's Handler. Callers therefore react in handleMessage, on that Handler's
 * thread, by switching on the what code they chose. The constructor only stores its arguments, so
 * getHttp may be called again to repeat the request.
 */
package com.altebex.wanxin.utils;

import android.content.Context;
import android.os.Handler;

import com.altebex.wanxin.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Sends GET server_url + path + params off the main thread and hands the reply to the handler:
 * code 200 gives message what with the data object's text, any other code message 888 with msg,
 * no answer or a reply that is no such object message 404.
 */
public class HttpView {
    private final Context context;
    private final Handler handler;
    private final String path;
    private final List<NameValuePair> params;
    private final int what;

    public HttpView(Context context, Handler handler, String path, List<NameValuePair> params, int what) {
        this.context = context;
        this.handler = handler;
        this.path = path;
        this.params = params;
        this.what = what;
    }

    public void getHttp() {
        final String url = context.getString(R.string.server_url) + path;
        // A copy, so adding the token never changes the caller's list, and a repeated getHttp
        // starts again from the original pairs.
        final List<NameValuePair> all = new ArrayList<NameValuePair>(params);
        //已登录则带上token
        String token = (String) LocalStorage.get("phone_token");
        // An absent or empty token is left off; once present, it travels as a plain query pair
        // with every request.
        if (token != null && !"".equals(token)) {
            all.add(new BasicNameValuePair("token", token));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder query = new StringBuilder(url);
                    for (NameValuePair pair : all) {
                        // An '&' goes only before the second and later pairs, so path must end in
                        // '?'. For user/login? with mobile and password, the query reads
                        // user/login?mobile=13800000001&password=123456.
                        if (query.length() > url.length()) {
                            query.append('&');
                        }
                        // Each value is URL-encoded as UTF-8; a null value throws here, and the
                        // request ends as message 404.
                        query.append(pair.getName()).append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(query.toString()).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // HttpURLConnection throws on a 4xx or 5xx status, so those also end as
                    // message 404 and never reach the code check.
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    JSONObject reply = new JSONObject(body.toString("UTF-8"));
                    // A missing code, or code 200 without a data object, throws JSONException,
                    // which the catch turns into 404. When msg is absent, optString gives an empty
                    // message.
                    if (reply.getInt("code") == 200) {
                        handler.obtainMessage(what, reply.getJSONObject("data").toString()).sendToTarget();
                    } else {
                        handler.obtainMessage(888, reply.optString("msg")).sendToTarget();
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(404);
                }
            }
        }).start();
    }
}
