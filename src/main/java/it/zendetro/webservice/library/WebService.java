package it.zendetro.webservice.library;

/**
 * Shared settings of the library: the base URL of the service and the progress dialog hooks.
 */
public class WebService {

    private static WebService _instance;

    private WebServiceBuilder builder;

    private WebService(WebServiceBuilder builder) {
        this.builder = builder;
    }

    /**
     * Replaces the shared instance, so a later call changes the settings of every later request.
     */
    public static void init(WebServiceBuilder builder) {
        // The builder is kept as it is, not copied, so getUrl reads its fields again at each
        // request.
        _instance = new WebService(builder);
    }

    public static WebService getInstance() {
        // Null until init has run.
        return _instance;
    }

    public String getUrl() {
        // Null unless the url type is PRODUCTION.
        return builder.getBaseUrl();
    }

    public DialogInterface getDialogInterface() {
        return builder.getDialogInterface();
    }
}
