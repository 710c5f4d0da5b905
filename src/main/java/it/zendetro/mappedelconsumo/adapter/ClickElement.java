/*
 * Callback that receives the item the user tapped in a list.
 */
package it.zendetro.mappedelconsumo.adapter;

public interface ClickElement<T> {
    void Click(T item);
}
