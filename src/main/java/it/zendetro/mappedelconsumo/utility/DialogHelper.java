package it.zendetro.mappedelconsumo.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import it.zendetro.mappedelconsumo.R;

public class DialogHelper {


    /**
     * One shared dialog for the whole app; it keeps a reference to the context it was first
     * created with.
     */
    private static ProgressDialog progressDialog;

    public static void showDialog(Context context) {
        showDialog(context, "Attendere...");
    }

    public static void showDialog(Context context, String text) {
        // The dialog is reused while it exists, so a later call with another context still shows
        // the earlier dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context, R.style.DialogStyleLight);
        }
        progressDialog.setMessage(text);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * The reference is cleared only if the dialog was showing, so a dialog that was never shown
     * stays cached.
     */
    public static void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void warning(Activity context, String text, String title, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onCancelClickListener) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialogStyleLight);

        // The text argument becomes the title and the title argument becomes the message; a null
        // skips that part.
        if (text != null) {
            alertDialogBuilder.setTitle(text);

        }
        if (title != null) {
            alertDialogBuilder.setMessage(title);
        }

        alertDialogBuilder.setPositiveButton("OK", onClickListener);
        // Both buttons are always added; a null listener only closes the dialog.
        alertDialogBuilder.setNegativeButton("Annulla", onCancelClickListener);

        alertDialogBuilder.show();
    }

}
