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
import it.zendetro.webservice.library.WebServiceTaskResult;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The host's part, which a device does and Robolectric doesn't, and waits for the app's background
 * work. The stub web server of stubs/server is reached through the proxy setting of the JVM.
 */
public class Ambiente {

    public static final File DATI = new File("stubs/server/dati.xml");
    /**
     * Read once when the class loads, so serverRaggiungibile(true) can restore the port after it
     * was changed.
     */
    private static final String PORTA = System.getProperty("http.proxyPort");

    /**
     * Installs Picasso's content provider, reports external storage as mounted and waits for the
     * stub server.
     */
    public static void preparaHost() throws Exception {
        // The authority is the application id followed by ".com.squareup.picasso".
        Robolectric.setupContentProvider(PicassoProvider.class, "it.zendetro.mappedelconsumo.com.squareup.picasso");
        // Without a mounted state, getExternalFilesDir gives no folder for the images.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Up to 101 tries, 200 ms apart, about 20 s in all. The last failure is then thrown.
        for (int i = 0; ; i++) {
            // Reads the current property, not PORTA, so it tries whichever port is set now.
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
        serverRaggiungibile(true);
    }

    /**
     * Takes the stub server out of the app's reach, or brings it back.
     */
    public static void serverRaggiungibile(boolean raggiungibile) {
        // Takes effect on the next connection, because the proxy port is read when each request
        // opens.
        System.setProperty("http.proxyPort", raggiungibile ? PORTA : "1");
    }

    /**
     * Runs the main looper until the condition holds, while the app's tasks work in background;
     * its clock moves on as time passes, for the delayed messages.
     */
    public static void aspetta(Callable<Boolean> condizione) throws Exception {
        // The test fails after 30 s of real time.
        long fine = System.currentTimeMillis() + 30000;
        while (true) {
            // idleFor moves the looper's clock 20 ms and runs what is due. The sleep below gives
            // background threads real time.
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
        // An array, because the lambda cannot assign a local variable.
        aspetta(() -> (avviata[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return avviata[0];
    }

    /**
     * The full download from the stub, off the main thread as WebServiceTask runs it.
     */
    public static void scaricaDati() throws Exception {
        // Calls getResult directly on its own thread and waits for it. The result is not checked.
        Thread download = new Thread(() -> new WebServiceSyncTask().getResult(new WebServiceOperation(RuntimeEnvironment.getApplication())));
        download.start();
        download.join();
    }

    /**
     * A download whose answer is the given XML, off the main thread.
     */
    public static WebServiceTaskResult scarica(String dati) throws Exception {
        WebServiceTaskResult[] risultato = new WebServiceTaskResult[1];
        // Passes the XML straight to onSuccess with status 200, so no network is involved.
        Thread download = new Thread(() -> risultato[0] = new WebServiceOperation(RuntimeEnvironment.getApplication())
                .onSuccess(200, new ByteArrayInputStream(dati.getBytes(StandardCharsets.UTF_8))));
        download.start();
        download.join();
        return risultato[0];
    }

    public static String testoDati() throws Exception {
        return new String(Files.readAllBytes(DATI.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The stub's data parsed into an instance of the app's parser.
     */
    public static DataParser datiStub() throws Exception {
        return DataParser.getInstance(new FileInputStream(DATI));
    }

    public static File cartellaImmagini(String nome) {
        // The folder <external files>/Pictures/img/<nome>.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "img/" + nome);
    }
}
