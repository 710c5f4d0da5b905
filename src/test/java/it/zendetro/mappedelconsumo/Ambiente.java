package it.zendetro.mappedelconsumo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import it.zendetro.mappedelconsumo.database.DatabaseHelper;
import it.zendetro.mappedelconsumo.operation.DataParser;
import it.zendetro.mappedelconsumo.operation.WebServiceOperation;
import it.zendetro.webservice.library.WebServiceSyncTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The host's part, which a device does and Robolectric doesn't, and waits for the app's background
 * work. The stub web server of stubs/server is reached through the proxy setting of the JVM.
 */
public class Ambiente {

    public static final File DATI = new File("stubs/server/dati.xml");

    /**
     * Installs Picasso's content provider, reports external storage as mounted and waits for the
     * stub server.
     */
    public static void preparaHost() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class, "it.zendetro.mappedelconsumo.com.squareup.picasso");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket("127.0.0.1", Integer.parseInt(System.getProperty("http.proxyPort")))) {
                return;
            } catch (Exception e) {
                if (i == 100) throw e;
                Thread.sleep(200);
            }
        }
    }

    /**
     * The app's singletons start again from a fresh database in the next test.
     */
    public static void chiudi() {
        DatabaseHelper.getInstance().close();
    }

    /**
     * Runs the main looper until the condition holds, while the app's tasks work in background;
     * its clock moves on as time passes, for the delayed messages.
     */
    public static void aspetta(Callable<Boolean> condizione) throws Exception {
        long fine = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condizione.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < fine);
            Thread.sleep(20);
        }
    }

    public static Dialog aspettaDialogo() throws Exception {
        aspetta(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The message of the dialog that the app shows now.
     */
    public static String messaggioDialogo() throws Exception {
        return ((TextView) aspettaDialogo().findViewById(android.R.id.message)).getText().toString();
    }

    public static Intent aspettaActivity(Activity activity) throws Exception {
        Intent[] avviata = new Intent[1];
        aspetta(() -> (avviata[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return avviata[0];
    }

    /**
     * The full download from the stub, off the main thread as WebServiceTask runs it.
     */
    public static void scaricaDati() throws Exception {
        Thread download = new Thread(() -> new WebServiceSyncTask().getResult(new WebServiceOperation(RuntimeEnvironment.getApplication())));
        download.start();
        download.join();
    }

    /**
     * The stub's data parsed into an instance of the app's parser.
     */
    public static DataParser datiStub() throws Exception {
        return DataParser.getInstance(new FileInputStream(DATI));
    }

    public static File cartellaImmagini(String nome) {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "img/" + nome);
    }
}
