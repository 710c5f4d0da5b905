package it.zendetro.webservice.library;

/**
 * Tipo di url
 * da utilizzare per modificare il tipo di url
 */
public enum UrlType {
    //url relativo alla macchina di sviluppo in locale
    LOCAL,
    //url di test
    TEST,
    //url di staging
    STAGING,
    //url di produzione
    PRODUCTION,
    //url demo
    DEMO,
    //url già completato
    HANDLED


}
