package it.zendetro.webservice.library;

import android.content.Context;

/**
 * Collects the settings that WebService.init takes.
 */
public class WebServiceBuilder {

    private Context context;
    private DialogInterface dialogInterface;
    private UrlType urlType;
    private String baseUrlProduction;

    public WebServiceBuilder(Context context) {
        this.context = context;
    }

    /**
     * Each setter returns this, so the settings can be chained in any order.
     */
    public WebServiceBuilder setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
        return this;
    }

    public WebServiceBuilder setUrlType(UrlType urlType) {
        this.urlType = urlType;
        return this;
    }

    public WebServiceBuilder setBaseUrlProduction(String baseUrlProduction) {
        this.baseUrlProduction = baseUrlProduction;
        return this;
    }

    public DialogInterface getDialogInterface() {
        return dialogInterface;
    }

    /**
     * Only the production URL can be set, so any other url type has no base URL.
     */
    public String getBaseUrl() {
        return urlType == UrlType.PRODUCTION ? baseUrlProduction : null;
    }
}
