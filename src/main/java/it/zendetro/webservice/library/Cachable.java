/*
 * Lets an operation report existing cached data and store fresh data; getResult calls setCacheData
 * after an error-free result.
 */
package it.zendetro.webservice.library;

public interface Cachable {

    public boolean isDataAlreadyCached();

    public void setCacheData();
}
