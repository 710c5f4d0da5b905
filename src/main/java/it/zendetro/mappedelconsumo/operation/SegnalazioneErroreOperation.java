/*
 * Sends a report about an error in one structure's data, made of the structure's id and name plus
 * the sender's name, phone, email and description, as a POST to InviaSegnalazioneErrore with JSON
 * content and accept headers. The values are fixed in the constructor and only read back by
 * getParams. The response body is handed back unchanged as the success value.
 */
package it.zendetro.mappedelconsumo.operation;

import it.zendetro.webservice.library.MethodType;
import it.zendetro.webservice.library.Operation;
import it.zendetro.webservice.library.WebServiceTaskResult;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

// ServerName/metodo
public class SegnalazioneErroreOperation extends Operation {

    public SegnalazioneErroreOperation(int idStruttura, String nomeStruttura, String nome, String telefono, String email, String descrizione) {
        this.idStruttura = idStruttura;
        this.nomeStruttura = nomeStruttura;
        this.nome = nome;
        this.telefono = telefono;
        this.email = email;
        this.descrizione = descrizione;
    }

    private int idStruttura;
    private String nomeStruttura;
    private String nome;
    private String telefono;
    private String email;
    private String descrizione;

    @Override
    public WebServiceTaskResult onSuccess(int pResponseCode, InputStream pInputStream) {
        // The body is passed on as raw text, without parsing.
        String result = readStringFromInputStream(pInputStream);
        return WebServiceTaskResult.success(result);
    }

    @Override
    public MethodType getMethodType() {
        return  MethodType.POST;
    }

    @Override
    public String getUrlComplete(String pUrlService) {
        return pUrlService + "/ErvetServices.aspx/InviaSegnalazioneErrore";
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
        // The id is sent as text, so every value in the map is a String; null string fields go in
        // as null values, which HashMap accepts.
        map.put("idStruttura", String.valueOf(idStruttura));
        map.put("nomeStruttura", nomeStruttura);
        map.put("nome", nome);
        map.put("telefono", telefono);
        map.put("email", email);
        map.put("descrizione", descrizione);
        return map;
    }
}
