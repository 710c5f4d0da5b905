/*
 * Sends a proposal for a new structure, with its type, name, address parts, contacts, directions,
 * hours, products and the sender's contact details, as a POST to InviaNuovaSegnalazioneNew with
 * JSON content and accept headers. Its sixteen values are fixed in the constructor and each
 * becomes one entry of the parameter map under the name of its field. The response body is
 * returned as raw text as the success value.
 */
package it.zendetro.mappedelconsumo.operation;

import it.zendetro.webservice.library.MethodType;
import it.zendetro.webservice.library.Operation;
import it.zendetro.webservice.library.WebServiceTaskResult;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

// ServerName/metodo
public class SegnalazioneNuovaStrutturaOperation extends Operation {

    /**
     * All arguments are strings, including cap and the type, and are stored without checks; the
     * order of the parameters differs from the order used in getParams, so callers must match them
     * by position here.
     */
    public SegnalazioneNuovaStrutturaOperation(
            String nomeStruttura,
            String nome,
            String tipoStruttura,
            String indirizzo,
            String cap,
            String localita,
            String comune,
            String provincia,
            String telefono,
            String fax,
            String sito,
            String email,
            String raggiungere,
            String orari,
            String prodotti,
            String contattiUtente
    ) {
        this.nomeStruttura = nomeStruttura;
        this.nome = nome;
        this.tipoStruttura = tipoStruttura;
        this.indirizzo = indirizzo;
        this.cap = cap;
        this.localita = localita;
        this.comune = comune;
        this.provincia = provincia;
        this.telefono = telefono;
        this.fax = fax;
        this.sito = sito;
        this.email = email;
        this.raggiungere = raggiungere;
        this.orari = orari;
        this.prodotti = prodotti;
        this.contattiUtente = contattiUtente;
    }

    private String nomeStruttura;
    private String nome;
    private String tipoStruttura;
    private String indirizzo;
    private String cap;
    private String localita;
    private String comune;
    private String provincia;
    private String telefono;
    private String fax;
    private String sito;
    private String email;
    private String raggiungere;
    private String orari;
    private String prodotti;
    private String contattiUtente;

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
        return pUrlService + "/ErvetServices.aspx/InviaNuovaSegnalazioneNew";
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
        // A HashMap keeps no order, so the order of these puts does not decide the order of the
        // sent fields.
        HashMap<String, Object> map = new HashMap<>();
        // tipoStruttura is already a String, so String.valueOf only matters for null, which it
        // turns into the text "null", while the other null fields put a null value into the map.
        map.put("tipoStruttura", String.valueOf(tipoStruttura));
        map.put("nomeStruttura", nomeStruttura);
        map.put("nome", nome);
        map.put("telefono", telefono);
        map.put("fax", fax);
        map.put("sito", sito);
        map.put("email", email);
        map.put("orari", orari);
        map.put("indirizzo", indirizzo);
        map.put("cap", cap);
        map.put("localita", localita);
        map.put("comune", comune);
        map.put("provincia", provincia);
        map.put("raggiungere", raggiungere);
        map.put("prodotti", prodotti);
        map.put("contattiUtente", contattiUtente);
        return map;
    }
}
