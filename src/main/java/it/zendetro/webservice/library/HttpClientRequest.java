/*
 * Declares no members, so implementing it requires nothing.
 */
package it.zendetro.webservice.library;

public interface HttpClientRequest {
}
