/*
 * Fetches the whole dataset with a parameterless GET on WebService.aspx, parses the XML body
 * through DataParser, and replaces every local table with the parsed rows inside one SQLite
 * transaction. After the commit it downloads the brand images and two images per structure type
 * into folders under the app's img storage, reading the rows back from the database. The Context
 * given to the second constructor is used only for that image step. The HTTP status code passed to
 * onSuccess is not consulted.
 */
package it.zendetro.mappedelconsumo.operation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import it.zendetro.mappedelconsumo.Services.ComuneService;
import it.zendetro.mappedelconsumo.Services.MarchioService;
import it.zendetro.mappedelconsumo.Services.ProvinciaService;
import it.zendetro.mappedelconsumo.Services.ServizioProdottoService;
import it.zendetro.mappedelconsumo.Services.StrutturaProdottoService;
import it.zendetro.mappedelconsumo.Services.StrutturaService;
import it.zendetro.mappedelconsumo.Services.StrutturaTipoService;
import it.zendetro.mappedelconsumo.Services.TestoService;
import it.zendetro.mappedelconsumo.application.Application;
import it.zendetro.mappedelconsumo.database.DatabaseHelper;
import it.zendetro.mappedelconsumo.model.Marchio;
import it.zendetro.mappedelconsumo.model.StrutturaTipo;
import it.zendetro.mappedelconsumo.utility.Utility;
import it.zendetro.webservice.library.MethodType;
import it.zendetro.webservice.library.Operation;
import it.zendetro.webservice.library.WebServiceTaskResult;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;

public class WebServiceOperation extends Operation {

    private DataParser parserInstance;
    private Context context;

    public WebServiceOperation() {
        super();
    }

    public WebServiceOperation(Context context) {
        super();
        this.context = context;
    }

    /**
     * Any exception is printed and returned as a failure. The tables are replaced in one
     * transaction, so a failed insert leaves the data of before.
     */
    @Override
    public WebServiceTaskResult onSuccess(int statusCode, InputStream in) {


        try {
            // The full document is parsed into memory before the database is touched, so malformed
            // XML fails here with the tables unchanged.
            parserInstance = DataParser.getInstance(in);

            StrutturaService ss = new StrutturaService();
            ServizioProdottoService sps = new ServizioProdottoService();
            ComuneService cs = new ComuneService();
            MarchioService ms = new MarchioService();
            ProvinciaService ps = new ProvinciaService();
            StrutturaTipoService sts = new StrutturaTipoService();
            TestoService testoService = new TestoService();
            StrutturaProdottoService sprod = new StrutturaProdottoService();

            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            // endTransaction in the finally block commits only if setTransactionSuccessful was
            // reached; any exception in between skips it and rolls the deletes and inserts back.
            db.beginTransaction();
            try {
                ss.deleteAll();
                sps.deleteAll();
                cs.deleteAll();
                ms.deleteAll();
                ps.deleteAll();
                sts.deleteAll();
                testoService.deleteAll();
                sprod.deleteAll();

                ss.insertList(parserInstance.getStrutture());

                sprod.deleteAll();
                // Each structure carries its own product links, which are inserted list by list
                // after all the structures.
                for (int i = 0; i < parserInstance.getStrutture().size(); i++) {

                    sprod.insertList(parserInstance.getStrutture().get(i).getStruttureProdotti());

                }

                sps.insertList(parserInstance.getServizi());
                cs.insertList(parserInstance.getComuni());
                ms.insertList(parserInstance.getMarchi());
                ps.insertList(parserInstance.getProvince());
                sts.insertList(parserInstance.getStruttureTipi());
                testoService.insertList(parserInstance.getTesti());
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            // The images are fetched after the commit, so an exception here returns a failure even
            // though the new data is already stored.
            downloadImageApp();

        } catch (Exception e) {

            e.printStackTrace();
            // String.valueOf turns a null exception message into the text "null" rather than
            // passing null on.
            return WebServiceTaskResult.fail(String.valueOf(e.getMessage()));
        }


        return WebServiceTaskResult.success();
    }

    @Override
    public MethodType getMethodType() {
        return MethodType.GET;
    }

    @Override
    public String getUrlComplete(String pUrlService) {
        return pUrlService + "/WebService.aspx";
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return null;
    }

    @Override
    public HashMap<String, Object> getParams() {
        return null;
    }

    private void downloadImageApp() {

        // The three folders are created one level deep under the img directory; mkdir returning
        // false for a folder that already exists is not treated as an error.
        File direct = Utility.getAppStorageDir(context, "img");

        File file_icone = new File(direct, "iniziative");


        file_icone.mkdir();


        File file_marchi = new File(direct, "marchi");


        file_marchi.mkdir();

        File file_marker = new File(direct, "marker");


        file_marker.mkdir();

        MarchioService ms = new MarchioService();

        // Brands are read from the database just written, not from the parser, so the downloads
        // follow the stored rows.
        List<Marchio> lista_marchi = ms.getAll();

        for (int i = 0; i < lista_marchi.size(); i++) {

            // A brand with code ABC is saved as ABC.jpg in marchi, fetched from the image URL
            // stored on the brand.
            String fileName = lista_marchi.get(i).getCodice() + ".jpg";
            String urlImg = lista_marchi.get(i).getUrlImmagine();
            Utility.getImageFileNoTarget(context, file_marchi, fileName, urlImg, Bitmap.CompressFormat.JPEG);

        }

        StrutturaTipoService sTipoService = new StrutturaTipoService();
        List<StrutturaTipo> lista_tipi = sTipoService.getAll();
        for (int i = 0; i < lista_tipi.size(); i++) {

            // For a type code T both images are named T.png, one from imgURL into iniziative and
            // one from imgMarkerURL into marker, so the same name lives in two folders.
            String code = lista_tipi.get(i).getStrutturaTipoID();
            String fileName = code + ".png";
            String urlImg = Application.imgURL + code + ".png";
            Utility.getImageFileNoTarget(context, file_icone, fileName, urlImg, Bitmap.CompressFormat.PNG);

            String fileNameMarker = code + ".png";
            String urlImgMarker = Application.imgMarkerURL + code + ".png";
            Utility.getImageFileNoTarget(context, file_marker, fileNameMarker, urlImgMarker, Bitmap.CompressFormat.PNG);

        }

    }

    /**
     * No headers are added for this GET; the connection goes back unchanged.
     */
    @Override
    public HttpURLConnection setHeaders(HttpURLConnection pHttpURLConnection) {
        return pHttpURLConnection;
    }
}
