package it.zendetro.webservice.library;

/**
 * enum per definire i tipi di risultato di un task
 * corretto, non corretto, preso da un dato in cache
 *
 */
public enum TaskResult {
    //corretto
    SUCCESS,
    //errore
    FAIL,
    //vecchio
    CACHED;

}
