/*
 * The context serves only the progress dialog. The result reaches the listener only if one has
 * been set by the time onPostExecute runs; otherwise it is dropped. The same showDialog flag
 * decides both showing and hiding, so the two calls stay paired.
 */
package it.zendetro.webservice.library;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs an Operation off the main thread through WebServiceSyncTask.getResult and hands the result
 * to the listener on the main thread, with WebService's progress dialog shown meanwhile unless
 * showDialog is false.
 */
public class WebServiceTask extends AsyncTask<Void, Void, WebServiceTaskResult> {

    private Operation operation;
    private Context context;
    private boolean showDialog;
    private WebServiceTaskListener webServiceTaskListener;

    public WebServiceTask(Operation operation, Context context) {
        // The two-argument form always shows the dialog.
        this(operation, context, true);
    }

    public WebServiceTask(Operation operation, Context context, boolean showDialog) {
        this.operation = operation;
        this.context = context;
        this.showDialog = showDialog;
    }

    public void setWebServiceTaskListener(WebServiceTaskListener webServiceTaskListener) {
        this.webServiceTaskListener = webServiceTaskListener;
    }

    @Override
    protected void onPreExecute() {
        if (showDialog) {
            // Needs WebService.init with a builder whose dialog interface is set; otherwise this
            // call throws NullPointerException.
            WebService.getInstance().getDialogInterface().showDialog(context);
        }
    }

    @Override
    protected WebServiceTaskResult doInBackground(Void... voids) {
        // The blocking request runs here, on AsyncTask's background thread.
        return new WebServiceSyncTask().getResult(operation);
    }

    @Override
    protected void onPostExecute(WebServiceTaskResult webServiceTaskResult) {
        if (showDialog) {
            WebService.getInstance().getDialogInterface().hideDialog();
        }
        if (webServiceTaskListener != null) {
            webServiceTaskListener.onWebServiceTaskCompletato(webServiceTaskResult);
        }
    }
}
