/*
 * Base of every web-service call. A subclass supplies the method, the full URL built from
 * WebService's base URL, the headers and params, and reads a good answer in onSuccess(int,
 * InputStream). buildUrlConnection opens the connection and, for a POST, writes the body before
 * the caller reads the response. validStatusCodes, onFail, onSuccess(String) and getHttpEntity
 * have defaults a subclass can override. The read helpers turn a response stream into text or a
 * JSONObject and return an empty value instead of throwing.
 */
package it.zendetro.webservice.library;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * One call of the web service: where it goes, what it sends and how its answer is read.
 */
public abstract class Operation {

    public abstract WebServiceTaskResult onSuccess(int statusCode, InputStream inputStream);

    public abstract MethodType getMethodType();

    public abstract String getUrlComplete(String urlService);

    public abstract HashMap<String, String> getHeaders();

    public abstract HashMap<String, Object> getParams();

    public abstract HttpURLConnection setHeaders(HttpURLConnection httpURLConnection);

    /**
     * By default only 200 counts as valid; an operation that expects other codes overrides this.
     */
    public List<Integer> validStatusCodes() {
        return Arrays.asList(HttpURLConnection.HTTP_OK);
    }

    /**
     * Opens the connection to the operation's URL; a POST sends getParams as one JSON object.
     */
    public HttpURLConnection buildUrlConnection() throws IOException {
        // WebService.init must have run first, or getInstance returns null and this line throws.
        URL url = new URL(getUrlComplete(WebService.getInstance().getUrl()));
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestMethod(getMethodType().name());
        // Headers go in before any output stream is opened, because a connected HttpURLConnection
        // rejects new request properties.
        setHeaders(urlConnection);
        if (getMethodType() == MethodType.POST) {
            // setDoOutput has to come before getOutputStream, which would otherwise refuse to give
            // a stream.
            urlConnection.setDoOutput(true);
            OutputStream out = urlConnection.getOutputStream();
            // The body is the params map as a JSON object, encoded as UTF-8 bytes.
            out.write(new JSONObject(getParams()).toString().getBytes("UTF-8"));
            out.close();
        }
        return urlConnection;
    }

    public WebServiceTaskResult onFail(int statusCode, Throwable throwable, InputStream errorStream) {
        // With a throwable the message is its text, and String.valueOf turns a null message into
        // "null". Without one, a 404 gives "Error 404". The error stream is not read.
        return WebServiceTaskResult.fail(throwable != null ? String.valueOf(throwable.getMessage()) : "Error " + statusCode);
    }

    /**
     * The answer of getResultUploading, as text.
     */
    public WebServiceTaskResult onSuccess(String result) {
        return WebServiceTaskResult.success(result);
    }

    /**
     * What getResultUploading posts: getParams as one JSON object.
     */
    public HttpEntity getHttpEntity() {
        return new StringEntity(new JSONObject(getParams()).toString(), ContentType.APPLICATION_JSON);
    }

    public String readStringFromInputStream(InputStream inputStream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies in 4 KB chunks until read returns -1 at the end of the stream.
        byte[] buffer = new byte[4096];
        int length;
        try {
            while ((length = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            // Decodes all the bytes as UTF-8. On an IOException the bytes read so far are dropped
            // and "" is returned. The stream is not closed here.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * An answer that is not a JSON object gives an empty one.
     */
    public JSONObject readJSONObjectFromInputStream(InputStream inputStream) {
        try {
            // An empty string from a failed read also fails to parse, so it too gives an empty
            // object.
            return new JSONObject(readStringFromInputStream(inputStream));
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
