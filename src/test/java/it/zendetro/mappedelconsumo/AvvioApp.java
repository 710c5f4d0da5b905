/*
 * Runs the app's start under Robolectric from the launcher intent and follows it screen by screen.
 * avvia idles the main looper in 100 ms steps and opens each activity that the current one starts.
 * It stops at the first dialog shown, or when no new start has come for 30 seconds on the launcher
 * screen or 2 seconds on a later one. The last screen, with any dialog drawn over it, is saved as
 * a PNG. main runs the test through JUnitCore so the class can be launched as a program.
 */
package it.zendetro.mappedelconsumo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): the launcher activity of the manifest run under Robolectric, the app's host
 * here. It does the host's part only (Ambiente.preparaHost) and runs the main looper with its
 * delayed messages, follows the app's own start-up, prints each activity and the dialog it reaches
 * and saves a screenshot of that screen as target/avvio.png. It presses nothing on the app's behalf.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvvioApp {

    public static void main(String[] args) {
        // JUnitCore honours @RunWith, so the test still runs under RobolectricTestRunner with its
        // graphics mode.
        Result result = new JUnitCore().run(AvvioApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code is 0 only when the test passed, so a calling script can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void avvia() throws Exception {
        Ambiente.preparaHost();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Built from the manifest's launcher activity. A package with none gives null, and apri
        // then fails.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = apri(launcher);
        Dialog dialogo = null;
        long ultimoCambio = System.currentTimeMillis();
        // Until a dialog asks the user, or a later screen has stayed for two seconds.
        while (System.currentTimeMillis() - ultimoCambio < (activity.getIntent() == launcher ? 30000 : 2000)) {
            // Moves the looper's clock forward 100 ms and runs the messages that fall due, so
            // delayed posts fire without waiting in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                dialogo = ShadowDialog.getLatestDialog();
                TextView titolo = dialogo.findViewById(androidx.appcompat.R.id.alertTitle);
                TextView messaggio = dialogo.findViewById(android.R.id.message);
                // The title or message view may be missing, and then an empty text is printed in
                // its place.
                System.out.println("Dialog: " + (titolo != null ? titolo.getText() : "") + " - " + (messaggio != null ? messaggio.getText() : ""));
                break;
            }
            // getNextStartedActivity consumes the intent it returns, so each start is opened once.
            // Only the current activity is polled, so starts from earlier screens are no longer
            // seen.
            Intent avviata = shadowOf(activity).getNextStartedActivity();
            if (avviata != null) {
                activity = apri(avviata);
                ultimoCambio = System.currentTimeMillis();
            }
            // The real pause gives background threads time to work between two idles of the
            // looper.
            Thread.sleep(50);
        }
        salvaSchermata(activity, dialogo);
    }

    private static Activity apri(Intent intent) throws Exception {
        // The intent must name its component; an implicit intent has none and throws
        // NullPointerException here.
        Class<? extends Activity> classe = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Activity: " + classe.getSimpleName());
        return Robolectric.buildActivity(classe, intent).setup().get();
    }

    private static void salvaSchermata(Activity activity, Dialog dialogo) throws Exception {
        View schermo = activity.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException if the decor view has not been laid out to
        // a non-zero size.
        Bitmap bitmap = Bitmap.createBitmap(schermo.getWidth(), schermo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        schermo.draw(canvas);
        if (dialogo != null) {
            View finestra = dialogo.getWindow().getDecorView();
            // Dims the screen with black at alpha 0x99, about 60 percent, before the dialog is
            // drawn over it.
            canvas.drawColor(0x99000000);
            // Centres the dialog. For example, a 1080-pixel-wide screen and a 900-pixel-wide
            // dialog shift it right by 90.
            canvas.translate((schermo.getWidth() - finestra.getWidth()) / 2f, (schermo.getHeight() - finestra.getHeight()) / 2f);
            finestra.draw(canvas);
        }
        // The path is relative to the working directory, and its target folder must already exist,
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/avvio.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/avvio.png");
    }
}
