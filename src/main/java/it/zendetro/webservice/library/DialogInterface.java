/*
 * A show and hide pair for a progress dialog bound to a Context.
 */
package it.zendetro.webservice.library;

import android.content.Context;

public interface DialogInterface {

    public void showDialog(Context context);
    public void hideDialog();
}
