package it.zendetro.mappedelconsumo.operation;

import it.zendetro.webservice.library.MethodType;
import it.zendetro.webservice.library.Operation;
import it.zendetro.webservice.library.WebServiceTaskResult;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * Asks the server for the date of its latest data; the result's message is that date as
 * dd-MM-yyyy, the "d" property of the JSON reply.
 */
public class LastUpdateDataOperation extends Operation {

    @Override
    public WebServiceTaskResult onSuccess(int pResponseCode, InputStream pInputStream) {
        // A reply that is not JSON, or has no "d", gives an empty message, because optString
        // defaults to "".
        return WebServiceTaskResult.success(readJSONObjectFromInputStream(pInputStream).optString("d"));
    }

    @Override
    public MethodType getMethodType() {
        return MethodType.GET;
    }

    @Override
    public String getUrlComplete(String pUrlService) {
        // Appended to the base URL. When no base URL is set, the text starts with "null" and new
        // URL rejects it.
        return pUrlService + "/ErvetServices.aspx/GetDataUltimoAggiornamento";
    }

    @Override
    public HashMap<String, String> getHeaders() {
        // No headers are supplied here. Accept is added in setHeaders.
        return null;
    }

    @Override
    public HttpURLConnection setHeaders(HttpURLConnection pHttpURLConnection) {
        pHttpURLConnection.addRequestProperty("Accept", "application/json");
        return pHttpURLConnection;
    }

    @Override
    public HashMap<String, Object> getParams() {
        // A GET sends no body, so buildUrlConnection never reads these params.
        return null;
    }
}
