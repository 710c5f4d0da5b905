package it.zendetro.mappedelconsumo.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import it.zendetro.mappedelconsumo.R;

public class DialogHelper {


    /**
     * One shared dialog for the whole app; it keeps a reference to the context it was created
     * with.
     */
    private static ProgressDialog progressDialog;

    public static void showDialog(Context context) {
        showDialog(context, "Attendere...");
    }

    public static void showDialog(Context context, String text) {
        // The dialog is reused only in the activity that it was created in; another context gets
        // a new one, since the earlier activity's window may be gone.
        if (progressDialog == null || progressDialog.getOwnerActivity() != context) {
            progressDialog = new ProgressDialog(context, R.style.DialogStyleLight);
            if (context instanceof Activity) {
                progressDialog.setOwnerActivity((Activity) context);
            }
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

    public static void warning(Activity context, String title, String message, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onCancelClickListener) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialogStyleLight);

        // A null title or message skips that part.
        if (title != null) {
            alertDialogBuilder.setTitle(title);

        }
        if (message != null) {
            alertDialogBuilder.setMessage(message);
        }

        alertDialogBuilder.setPositiveButton("OK", onClickListener);
        // Both buttons are always added; a null listener only closes the dialog.
        alertDialogBuilder.setNegativeButton("Annulla", onCancelClickListener);

        alertDialogBuilder.show();
    }

}
