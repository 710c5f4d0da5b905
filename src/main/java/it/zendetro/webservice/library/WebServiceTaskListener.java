/*
 * Callback that receives the typed WebServiceTaskResult of a finished web service task.
 */
package it.zendetro.webservice.library;

public interface WebServiceTaskListener<T> {

    public void onWebServiceTaskCompletato(WebServiceTaskResult<T> webServiceTaskResult);
}
