/*
 * Drives the Home, Credits and drawer-bearing screens under Robolectric and checks what each
 * screen loads and where its drawer leads. Each test starts from the same prepared environment
 * through Ambiente and closes it afterwards. Web content is read back from the data last handed to
 * a WebView, not from a rendered page. The drawer test builds every main screen in turn and, on
 * each one, checks the highlight of all five drawer items and clicks every one of them.
 */
package it.zendetro.mappedelconsumo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 3, 4 and 5: Home, Credits, and the drawer of every main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Parallel to SCHERMATE: the item at index i must open the screen at the same index, so both
     * arrays need the same order and length.
     */
    private static final int[] VOCI = {R.id.drawer_home_button, R.id.drawer_cerca_button, R.id.drawer_iniziative_button,
            R.id.drawer_marchi_button, R.id.drawer_credit_button};
    private static final Class<?>[] SCHERMATE = {HomeActivity.class, CercaActivity.class, IniziativeActivity.class,
            MarchiActivity.class, CreditActivity.class};

    @Before
    public void prepara() throws Exception {
        Ambiente.preparaHost();
        Ambiente.scaricaDati();
    }

    @After
    public void chiudi() {
        Ambiente.chiudi();
    }

    private static String html(BaseActivity activity, int idWebView) {
        // Only content loaded through loadDataWithBaseURL shows up here, because this reads the
        // data of Robolectric's last recorded call of that kind.
        return shadowOf((WebView) activity.findViewById(idWebView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void homeMostraIlTestoHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(html(home, R.id.webhome).contains("Trova vicino a te"));
    }

    @Test
    public void creditsMostraVersioneETesto() {
        CreditActivity credits = Robolectric.buildActivity(CreditActivity.class).setup().get();
        // The exact version label is pinned, so changing the app's version text breaks this
        // assertion.
        assertEquals("v. 1.0", ((TextView) credits.findViewById(R.id.version)).getText().toString());
        assertTrue(html(credits, R.id.webcredit).contains("<h2>Credits</h2>"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void ogniSchermataEvidenziaLaSuaVoceEOgniVoceApreLaSuaSchermata() {
        for (int s = 0; s < SCHERMATE.length; s++) {
            BaseActivity schermata = Robolectric.buildActivity((Class<BaseActivity>) SCHERMATE[s]).setup().get();
            // The toolbar title has to be the string behind the screen's own getLabel resource.
            assertEquals(schermata.getString(schermata.getLabel()), ((Toolbar) schermata.findViewById(R.id.toolbar_base)).getTitle());
            for (int v = 0; v < VOCI.length; v++) {
                // The label is taken as the second child of each drawer item's LinearLayout, so
                // the item layout must keep its TextView at index 1.
                TextView etichetta = (TextView) ((LinearLayout) schermata.findViewById(VOCI[v])).getChildAt(1);
                // Only the current screen's item is white. For example, with s = 2
                // (IniziativeActivity), drawer_iniziative_button is white and the other four are
                // not.
                if (v == s) {
                    assertEquals(Color.WHITE, etichetta.getCurrentTextColor());
                } else {
                    assertNotEquals(Color.WHITE, etichetta.getCurrentTextColor());
                }
                // Every item is clicked, the current screen's own item included.
                // getNextStartedActivity removes the intent it returns, so each click is checked
                // on its own.
                schermata.findViewById(VOCI[v]).performClick();
                assertEquals(SCHERMATE[v].getName(), shadowOf(schermata).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }
}
