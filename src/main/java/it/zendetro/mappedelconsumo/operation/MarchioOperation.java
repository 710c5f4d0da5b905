/*
 * Uploads one block of bytes as a Base64 string in a POST to the SendFoto method with JSON content
 * and accept headers, and returns as its success value the string under key "d" of the response
 * object.
 */
package it.zendetro.mappedelconsumo.operation;

import android.util.Base64;

import it.zendetro.webservice.library.MethodType;
import it.zendetro.webservice.library.Operation;
import it.zendetro.webservice.library.WebServiceTaskResult;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

public class MarchioOperation extends Operation {

    /**
     * Kept as given until getParams encodes it.
     */
    private byte[] data = null;

    public MarchioOperation(byte[] data) {
        this.data = data;
    }

    @Override
    public WebServiceTaskResult onSuccess(int pResponseCode, InputStream pInputStream) {
        // Only the "d" member of the response is kept; the rest of the object is dropped.
        return WebServiceTaskResult.success(readJSONObjectFromInputStream(pInputStream).optString("d"));
    }

    @Override
    public MethodType getMethodType() {
        return MethodType.POST;
    }

    @Override
    public String getUrlComplete(String pUrlService) {
        return String.format("%s/ErvetServices.aspx/SendFoto", pUrlService);
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return null;
    }

    @Override
    public HttpURLConnection setHeaders(HttpURLConnection pHttpURLConnection) {
        pHttpURLConnection.addRequestProperty("Content-Type", "application/json");
        pHttpURLConnection.addRequestProperty("Accept", "application/json");
        return pHttpURLConnection;
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> map = new HashMap<>();
        // Base64.DEFAULT breaks the output into lines, and removing the newlines sends it as one
        // unbroken string.
        map.put("data", Base64.encodeToString(data, Base64.DEFAULT).replace("\n", ""));
        return map;
    }

}
