/*
 * The startup screen first gets storage permission, then asks the server for the date of its last
 * data update and compares it with the date saved in shared preferences. When the server date is
 * newer, the user chooses between a full download in taskWebService and continuing with local
 * data. Otherwise, or when the date request fails, postDelayedThread prepares the local image
 * folders and opens HomeActivity after three seconds. The serverData field carries the date from
 * taskUpdateData to taskWebService, which saves it only after a successful download. Every path
 * except a denied permission ends by starting HomeActivity and finishing this activity.
 */
package it.zendetro.mappedelconsumo;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import it.zendetro.mappedelconsumo.Services.MarchioService;
import it.zendetro.mappedelconsumo.Services.StrutturaTipoService;
import it.zendetro.mappedelconsumo.model.Marchio;
import it.zendetro.mappedelconsumo.model.StrutturaTipo;
import it.zendetro.mappedelconsumo.operation.LastUpdateDataOperation;
import it.zendetro.mappedelconsumo.operation.WebServiceOperation;
import it.zendetro.mappedelconsumo.utility.DateUtility;
import it.zendetro.mappedelconsumo.utility.DialogHelper;
import it.zendetro.mappedelconsumo.utility.Utility;
import it.zendetro.webservice.library.WebServiceTask;
import it.zendetro.webservice.library.WebServiceTaskListener;
import it.zendetro.webservice.library.WebServiceTaskResult;

import java.io.File;
import java.util.List;

public class SplashActivity extends AppCompatActivity {


    private ProgressBar progressBar;
    private TextView textViewCaricamento;
    private WebServiceOperation webServiceOperation;
    private WebServiceTask taskLastUpdateData;
    private String serverData;
    private LastUpdateDataOperation lastUpdateDataOperation;
    /**
     * The preferences file PREF_NAME stores the last downloaded server date under the key "data";
     * default_data is what getString returns until a download has saved a date.
     */
    private static String PREF_NAME = "preferences";
    private static String default_data = "28-11-2016";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        progressBar = findViewById(R.id.progress);
        textViewCaricamento = findViewById(R.id.labelcaricamento);

        checkPermission();

    }

    private void postDelayedThread() {

        // This setup runs only when Utility.isDirectoryCreated returns false. It creates three
        // folders under img and copies bundled resources into them as files.
        if (!Utility.isDirectoryCreated(this)){
            File base = Utility.getAppStorageDir(this, "img");
            File dirIniziative = new File(base,"iniziative");
            dirIniziative.mkdir();

            File dirMarchi = new File(base,"marchi");
            dirMarchi.mkdir();

            File dirMarker = new File(base,"marker");
            dirMarker.mkdir();

            MarchioService marchioService = new MarchioService();
            List<Marchio> marchi = marchioService.getAll();

            // Each brand image is written to img/marchi as its code plus ".jpg", the name
            // MarchiActivity's adapter path and MarchiDettaglioActivity read back.
            for (int i = 0 ; i < marchi.size(); i++){
                String nomeFile = marchi.get(i).getCodice()+".jpg";
                int imgxmarchio = marchioService.getMarchioRes(marchi.get(i).getUrlImmagine());
                Utility.saveResInFile(imgxmarchio,dirMarchi.getPath()+"/"+nomeFile);
            }

            StrutturaTipoService strutturaTipoService = new StrutturaTipoService();
            List<StrutturaTipo> tipi = strutturaTipoService.getAll();

            // Each facility type gets two files with the same name, its type id plus ".png": one
            // in iniziative and one in marker, each copied from a different resource.
            for (int i = 0; i < tipi.size(); i++){

                String nomeFile = tipi.get(i).getStrutturaTipoID()+".png";
                int ini = strutturaTipoService.getIniziativaRes(tipi.get(i).getStrutturaTipoID());
                Utility.saveResInFile(ini,dirIniziative.getPath()+"/"+nomeFile);

                String nomeMarkerFile = tipi.get(i).getStrutturaTipoID()+".png";
                int marker = strutturaTipoService.getIniziativaMarkerRes(tipi.get(i).getStrutturaTipoID());
                Utility.saveResInFile(marker,dirMarker.getPath()+"/"+nomeMarkerFile);

            }


        }

        // After 3000 ms HomeActivity starts and the splash finishes, so Back does not return to
        // it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this,HomeActivity.class);
                startActivity(intent);
                finish();
            }
        }, 3000);

    }

    /**
     * Single entry point once storage access is settled; it starts the update-date check.
     */
    private void go() {
        taskUpdateData();
    }


    /**
     * Full data download. The server date is saved only once the download succeeds, so a failed
     * or interrupted download leads to the prompt again at the next start.
     */
    private void taskWebService() {

        // The progress bar and loading label are shown only for the full download, which can take
        // several minutes.
        progressBar.setVisibility(View.VISIBLE);
        textViewCaricamento.setVisibility(View.VISIBLE);

        webServiceOperation = new WebServiceOperation(this);
        WebServiceTask task = new WebServiceTask(webServiceOperation, this, false);
        task.setWebServiceTaskListener(new WebServiceTaskListener() {
            @Override
            public void onWebServiceTaskCompletato(WebServiceTaskResult webServiceTaskResult) {

                if (webServiceTaskResult.isCompletedWithoutError()) {
                    SharedPreferences.Editor prefsEditor = getSharedPreferences(PREF_NAME, MODE_PRIVATE).edit();
                    // serverData was set by taskUpdateData; this path is reached only after that
                    // value has been stored.
                    prefsEditor.putString("data", serverData);
                    prefsEditor.apply();
                }

                // HomeActivity opens after a success and after a failure alike; this path skips
                // the folder setup that postDelayedThread does.
                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        task.execute();
    }

    private void checkPermission() {
        // Storage permissions are checked only from API 23 through API 29. Below 23 they are
        // granted at install, and from API 30 on go runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {

            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionCheck2 = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);

            if (permissionCheck == PackageManager.PERMISSION_GRANTED &&
                    permissionCheck2 == PackageManager.PERMISSION_GRANTED) {
                go();
            } else {
                // Request code 1 is the value matched in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        },
                        1);
            }
        } else {
            go();

        }
    }

    private void taskUpdateData() {
        lastUpdateDataOperation = new LastUpdateDataOperation();
        taskLastUpdateData = new WebServiceTask(lastUpdateDataOperation, this, false);
        taskLastUpdateData.setWebServiceTaskListener(new WebServiceTaskListener() {
            @Override
            public void onWebServiceTaskCompletato(WebServiceTaskResult webServiceTaskResult) {

                if (webServiceTaskResult.isCompletedWithoutError()){
                    // The success message is the server's date string; it is kept in serverData so
                    // taskWebService can save it later.
                    serverData = webServiceTaskResult.getMessageForUser();
                    String dataSavedOnPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE).getString("data", default_data);
                    boolean dataServerMaggiore = DateUtility.isFirstDateMajor(serverData, dataSavedOnPreferences);
                    if (dataServerMaggiore){
                        // newer data on the server: ask whether to update now
                        DialogHelper.warning(SplashActivity.this, "Aggiornamento", "Sono disponibili dei nuovi dati, vuoi aggiornare ora? Potrebbero volerci alcuni minuti", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Choosing yes starts the full download, which opens HomeActivity
                                // itself when it finishes.
                                taskWebService();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Choosing no keeps the local data and leaves the stored date
                                // unchanged, so the same prompt appears at the next start while
                                // the server stays newer.
                                postDelayedThread();
                            }
                        });
                    }else{
                        postDelayedThread();
                    }
                }else{
                    // A failed date request does not block startup; the app continues with the
                    // local data.
                    postDelayedThread();
                }
            }
        });
        taskLastUpdateData.execute();
    }



    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:

                // Both permissions must be granted, in the order they were requested: index 0 is
                // write and index 1 is read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    go();
                } else {
                    // The dialog cannot be cancelled, and its only button finishes the activity,
                    // so the app does not continue without storage access.
                    new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialog_AppCompat_mydialog))
                            .setTitle(R.string.attenzione)
                            .setMessage(R.string.message_ctrl_readwritefile)
                            .setCancelable(false)
                            .setPositiveButton(R.string.chiudi, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .create()
                            .show();
                }
        }
    }

}
