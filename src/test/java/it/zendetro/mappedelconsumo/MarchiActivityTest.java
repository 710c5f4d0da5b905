/*
 * Covers the brands screen: opening a brand's detail from the list, recognising a brand from a
 * camera thumbnail, and the warnings shown when recognition, the server or the camera permission
 * fails. fotografa grants the camera permission, makes the capture intent resolvable, clicks the
 * photo button and returns a one-colour bitmap as the camera's result. Each photo test then waits
 * either for the detail activity to start or for a toast. Native graphics mode makes the bitmap's
 * pixels real, so the colour given is the colour that gets read.
 */
package it.zendetro.mappedelconsumo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.zendetro.mappedelconsumo.Services.MarchioService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 13, 14 and 15: the brands, their detail, and a brand recognised from a photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarchiActivityTest {

    /**
     * Built fresh in prepara after the data are loaded.
     */
    private MarchiActivity marchi;

    @Before
    public void prepara() throws Exception {
        Ambiente.preparaHost();
        Ambiente.scaricaDati();
        marchi = Robolectric.buildActivity(MarchiActivity.class).setup().get();
    }

    @After
    public void chiudi() {
        Ambiente.chiudi();
    }

    @Test
    public void dallaListaAlDettaglioDelMarchio() throws Exception {
        RecyclerView lista = marchi.findViewById(R.id.recycler_marchi);
        // Position 2 can only be fetched once all three rows are bound.
        Ambiente.aspetta(() -> lista.getChildCount() == 3);
        android.view.View riga = lista.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Denominazione di origine protetta", ((TextView) riga.findViewById(R.id.text_row_marchi)).getText().toString());
        assertEquals("Prodotti legati al loro territorio.", ((TextView) riga.findViewById(R.id.text_abstract_row_marchi)).getText().toString());
        riga.performClick();
        Intent intent = shadowOf(marchi).getNextStartedActivity();
        // a tap while the list's update is pending has no row to open
        lista.getAdapter().notifyDataSetChanged();
        riga.performClick();
        assertEquals(null, shadowOf(marchi).getNextStartedActivity());

        MarchiDettaglioActivity dettaglio = Robolectric.buildActivity(MarchiDettaglioActivity.class, intent).setup().get();
        assertEquals("Denominazione di origine protetta", ((TextView) dettaglio.findViewById(R.id.testodettagliomarchi)).getText().toString());
        // The detail must show a brand image, not just text.
        assertNotNull(((ImageView) dettaglio.findViewById(R.id.img_dettaglio_marchi)).getDrawable());
        assertTrue(shadowOf((WebView) dettaglio.findViewById(R.id.webmarchidettaglio)).getLastLoadDataWithBaseURL().data.contains("zona delimitata"));
    }

    /**
     * The camera hands back a thumbnail of one flat colour.
     */
    private void fotografa(int colore) {
        // CAMERA is granted here, unlike in permessoFotocameraRifiutato_avviso, so the click goes
        // straight to the capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo fotocamera = new ResolveInfo();
        fotocamera.activityInfo = new ActivityInfo();
        fotocamera.activityInfo.packageName = "com.example.fotocamera";
        fotocamera.activityInfo.name = "Fotocamera";
        // This registers an activity for ACTION_IMAGE_CAPTURE, so the capture intent has somewhere
        // to resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), fotocamera);

        marchi.findViewById(R.id.fab_photo).performClick();
        // The capture intent shows up both as started for a result and as started. Asserting the
        // two are equal also removes it, so later reads see only the intents that follow the
        // result.
        Intent scatto = shadowOf(marchi).getNextStartedActivityForResult().intent;
        assertEquals(scatto, shadowOf(marchi).getNextStartedActivity());
        Bitmap miniatura = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        miniatura.eraseColor(colore);
        // The thumbnail goes back under the "data" extra with RESULT_OK, the way a camera returns
        // an image capture that has no output file.
        shadowOf(marchi).receiveResult(scatto, Activity.RESULT_OK, new Intent().putExtra("data", miniatura));
    }

    @Test
    public void fotoDiUnMarchio_apreIlSuoDettaglio() throws Exception {
        // This colour is expected to be recognised as the brand with code EQUO.
        fotografa(0xFF1E88E5);
        Intent dettaglio = Ambiente.aspettaActivity(marchi);
        assertEquals(MarchiDettaglioActivity.class.getName(), dettaglio.getComponent().getClassName());
        // The expected id comes from MarchioService rather than from a literal, so it follows the
        // loaded data.
        assertEquals(new MarchioService().getIdFromCodice("EQUO"), dettaglio.getIntExtra("marchio_id", 0));
    }

    @Test
    public void fotoSenzaMarchio_avviso() throws Exception {
        // A colour that matches no brand must end in the marchio_not toast.
        fotografa(0xFFFFEB3B);
        Ambiente.aspetta(() -> ShadowToast.getLatestToast() != null);
        assertEquals(marchi.getString(R.string.marchio_not), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fotoSenzaServer_avviso() throws Exception {
        // With the server out of reach, the same photo that opens a detail in
        // fotoDiUnMarchio_apreIlSuoDettaglio ends in the invio_non_riuscito toast instead.
        Ambiente.serverRaggiungibile(false);
        fotografa(0xFF1E88E5);
        Ambiente.aspetta(() -> ShadowToast.getLatestToast() != null);
        assertEquals(marchi.getString(R.string.invio_non_riuscito), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permessoFotocameraRifiutato_avviso() throws Exception {
        marchi.findViewById(R.id.fab_photo).performClick();
        // The denial uses the activity's own REQUEST_IMAGE_CAPTURE code, so the warning is tied to
        // that code.
        marchi.onRequestPermissionsResult(MarchiActivity.REQUEST_IMAGE_CAPTURE, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(marchi.getString(R.string.message_ctrl_foto), Ambiente.messaggioDialogo());
    }
}
