package it.zendetro.webservice.library;

/**
 * HTTP method of an Operation.
 */
public enum MethodType {
    /**
     * name() becomes the HTTP request method, so each constant must spell a real method.
     */
    GET,
    POST
}
