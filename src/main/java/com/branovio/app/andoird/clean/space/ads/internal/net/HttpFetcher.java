package com.branovio.app.andoird.clean.space.ads.internal.net;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpFetcher {
    private Context context = null;
    private byte[] body = null;
    private String url;

    public HttpFetcher(Context context, String url, byte[] body) {
        super();
        this.context = context;
        this.url = url;
        this.body = body;
    }

    /**
     * Each call builds a new client with its own pool of at most two connections, and the caller
     * must shut it down. The http scheme is registered on port 80 and https on port 443.
     */
    public synchronized static HttpClient createClient(Context context) {
        BasicHttpParams params = new BasicHttpParams();
        // 设置一些基本参数
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        HttpProtocolParams.setUseExpectContinue(params, false);
        // 设置连接管理器的超时
        ConnManagerParams.setTimeout(params, 45 * 1000);
        // 设置最大连接数
        ConnManagerParams.setMaxTotalConnections(params, 2);
        // 设置连接超时和 Socket 超时
        HttpConnectionParams.setConnectionTimeout(params, 45 * 1000);
        HttpConnectionParams.setSoTimeout(params, 45 * 1000);
        // 注册 HTTP 和 HTTPS 模式
        SchemeRegistry schReg = new SchemeRegistry();
        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // 使用线程安全的连接管理来创建HttpClient
        ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(params, schReg);
        return new DefaultHttpClient(conMgr, params);
    }

    /**
     * Sends a GET to url. Returns the body as UTF-8 text only for status 200 with an entity. Any
     * other status, a missing entity or an exception returns null.
     */
    public String fetch() {
        String result = null;
        HttpGet get = new HttpGet(url);
        HttpClient client = createClient(context);
        try {
            HttpResponse httpResponse = client.execute(get);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = httpResponse.getEntity();
                if (entity != null) {
                    // Reads the whole entity into memory before converting it to text.
                    BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(entity);
                    result = EntityUtils.toString(bufferedHttpEntity, "UTF-8");
                } else {
                    result = null;
                }
            } else {
                result = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After a failure, aborting releases the request's connection.
            get.abort();
        } finally {
            client.getConnectionManager().shutdown();
        }
        return result;
    }
}
