/*
 * Keeps the application context in a static field and sets up the shared web service client when
 * the process starts. onCreate stores the context first. It then builds a WebServiceBuilder with a
 * dialog callback that forwards to DialogHelper, the production URL type and the base URL, and
 * hands the builder to WebService.init. Other classes read the context through
 * getStaticAppContext, which returns null until onCreate has run.
 */
package it.zendetro.mappedelconsumo.application;

import android.content.Context;

import it.zendetro.mappedelconsumo.utility.DialogHelper;
import it.zendetro.webservice.library.DialogInterface;
import it.zendetro.webservice.library.UrlType;
import it.zendetro.webservice.library.WebService;
import it.zendetro.webservice.library.WebServiceBuilder;

public class Application extends android.app.Application {

    private static Context mStaticContext;
    public static String baseURL = "http://www.webservice.example/Site/";
    /**
     * Computed once when the class loads, so a later change to baseURL does not reach this field
     * or imgMarkerURL.
     */
    public static String imgURL = baseURL + "img/iniziative/";
    public static String imgMarkerURL = baseURL + "img/marker/";

    @Override
    public void onCreate() {
        super.onCreate();
        mStaticContext = getApplicationContext();

        final String urlProduction = "http://www.webservice.example/Service";

        final WebServiceBuilder webServiceBuilder = new WebServiceBuilder(mStaticContext)
                .setDialogInterface(new DialogInterface() {
                    @Override
                    public void showDialog(Context context) {
                        DialogHelper.showDialog(context);
                    }

                    @Override
                    public void hideDialog() {
                        DialogHelper.hideDialog();
                    }
                })
                .setUrlType(UrlType.PRODUCTION)
                .setBaseUrlProduction(urlProduction);

        WebService.init(webServiceBuilder);

    }

    public static Context getStaticAppContext(){
        return mStaticContext;
    }
}
