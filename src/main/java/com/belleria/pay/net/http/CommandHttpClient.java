/*
 * Sends the pairs as a UTF-8 form body in one POST and returns the status code with the body text.
 * A new client is made for each call, and its connection manager is shut down in finally whatever
 * the outcome.
 */
package com.belleria.pay.net.http;

import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Form-encoded POST to the payment server. Returns null when the server can't be reached.
 */
public class CommandHttpClient {

    public static CommandHttpResult post(String url, NameValuePair... params) {
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpPost post = new HttpPost(url);
            post.setEntity(new UrlEncodedFormEntity(Arrays.asList(params), "UTF-8"));
            HttpResponse response = client.execute(post);
            // A response with no entity gives an empty body rather than null.
            String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
            return new CommandHttpResult(response.getStatusLine().getStatusCode(), body);
        } catch (Exception e) {
            return null;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
