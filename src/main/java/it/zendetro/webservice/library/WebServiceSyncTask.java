/*
 * Runs an Operation as a blocking HTTP call in three ways. In each, the Operation supplies the
 * request and turns the answer into a WebServiceTaskResult. getResultHttpClient posts the
 * operation's params as a form with an Apache client and routes the answer through
 * validStatusCodes to onSuccess or onFail. getResult uses the HttpURLConnection the operation
 * builds, applies the same routing, and lets a Cachable operation store data after an error-free
 * result. getResultUploading posts the operation's own entity and headers and passes the whole
 * response body as a string to onSuccess.
 */
package it.zendetro.webservice.library;

import android.os.Build;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.utils.HttpClientUtils;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class WebServiceSyncTask {


    public WebServiceTaskResult getResultHttpClient(Operation operation) {
        WebServiceTaskResult webServiceTaskResult;
        HttpClient httpClient = null;
        HttpPost httpPost;
        // The operation builds its full URL from the base URL held by the WebService singleton.
        String url = operation.getUrlComplete(WebService.getInstance().getUrl());
        // On API 19 and above the builder client is used; older versions use DefaultHttpClient.
        // The client is closed once the answer has been handled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            httpClient = HttpClientBuilder.create().build();
        } else {
            httpClient = new DefaultHttpClient();
        }

        httpPost = new HttpPost(url);
        Map<String, Object> map = operation.getParams();
        List<NameValuePair> params = new ArrayList<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Each param becomes its String form; a null value is sent as a null form value, not
            // as the text "null".
            params.add(new BasicNameValuePair(entry.getKey(), Objects.toString(entry.getValue(), null)));
        }
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(params));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            int statusCode = httpResponse.getStatusLine().getStatusCode();

            // Only codes the operation lists count as success, so a 2xx code missing from
            // validStatusCodes still goes to onFail.
            if (operation.validStatusCodes().contains(statusCode)) {
                webServiceTaskResult = operation.onSuccess(statusCode, httpResponse.getEntity().getContent());
            } else {
                Throwable throwable = null;
                // Only 404 carries a Throwable, one with an empty message; other unlisted codes
                // reach onFail with a null throwable but with the response body.
                if (statusCode == HttpStatus.SC_NOT_FOUND) {
                    throwable = new Throwable("");

                }
                webServiceTaskResult = operation.onFail(statusCode, throwable, httpResponse.getEntity().getContent());
            }
        } catch (Throwable e) {
            // Status -1 and a null body mark a failure before any usable answer, including
            // exceptions thrown inside onSuccess or onFail.
            webServiceTaskResult = operation.onFail(-1, e, null);
        } finally {
            HttpClientUtils.closeQuietly(httpClient);
        }
        return webServiceTaskResult;
    }

    public WebServiceTaskResult getResult(Operation operation) {
        WebServiceTaskResult result = null;
        HttpURLConnection urlConnection = null;
        try {
            // The operation sets the connection up fully, including method and body, before
            // connect is called here.
            urlConnection = operation.buildUrlConnection();


            urlConnection.connect();

            Integer statusCode = urlConnection.getResponseCode();


            if (operation.validStatusCodes().contains(statusCode)) {
                // The success body is read from the input stream; the failure branch reads
                // getErrorStream instead, which may be null when the server sent no body.
                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                result = operation.onSuccess(statusCode, in);
            } else {
                Throwable throwable = null;
                if (statusCode == HttpStatus.SC_NOT_FOUND) {
                    throwable = new Throwable("");

                }
                result = operation.onFail(statusCode, throwable, urlConnection.getErrorStream());
            }
            // Data is cached only for Cachable operations and only when the result exists and
            // reports no error, so failed or null results never overwrite the cache.
            if (operation instanceof Cachable) {
                if (result != null && result.isCompletedWithoutError()) {
                    ((Cachable) operation).setCacheData();
                }
            }

        } catch (Throwable e) {
            // Any throwable here, including one from setCacheData, is reported with status -1 and
            // whatever error stream the connection still has.
            result = operation.onFail(-1, e, (urlConnection != null)?urlConnection.getErrorStream():null);
        } finally {
            if (urlConnection != null) {
                // The connection is released on every path, so streams handed to onSuccess or
                // onFail must be consumed before this method returns.
                urlConnection.disconnect();
            }
        }
        return result;
    }

    public WebServiceTaskResult getResultUploading(Operation operation) {
        String result = "";
        WebServiceTaskResult resultTask;
        HttpResponse response = null;
        String url = operation.getUrlComplete(WebService.getInstance().getUrl());
        HttpPost httppost = new HttpPost(url);

        httppost.setEntity(operation.getHttpEntity());

        HashMap<String, String> headers = operation.getHeaders();
        if(headers!=null){
            Iterator<Map.Entry<String,String>> iter = headers.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry<String,String> pairs = iter.next();
                httppost.setHeader(pairs.getKey(),pairs.getValue());
                // Each header is removed from the operation's map once copied. The map is left
                // empty, so calling this again with the same operation sends no headers.
                iter.remove();
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // Try-with-resources closes the client even when execute or reading the entity throws.
            try (CloseableHttpClient httpclient = HttpClientBuilder.create().build();) {

                response = httpclient.execute(httppost);
                HttpEntity resEntity = response.getEntity();
                result = EntityUtils.toString(resEntity);
            } catch (IOException e) {
                e.printStackTrace();
                // A null response is the only failure signal below; the partial result string is
                // ignored.
                response = null;
            }

        } else {
            HttpClient httpclient = new DefaultHttpClient();

            try {
                response = httpclient.execute(httppost);
                HttpEntity resEntity = response.getEntity();
                result = EntityUtils.toString(resEntity);
            } catch (IOException e) {
                e.printStackTrace();
                response = null;
            }

        }
        // Any response, error statuses included, goes to onSuccess; an IOException, in the request
        // or in reading the answer, becomes a failure.
        if (response != null) {
            // The body is handed over as one string, so the operation must itself detect error
            // content in it.
            resultTask = operation.onSuccess(result);
        } else {
            resultTask = WebServiceTaskResult.fail("Error");
        }

        return resultTask;
    }
}
