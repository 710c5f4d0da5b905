/*
 * Sets up the home screen: binds the drawer entry and highlights it as the current screen. It then
 * loads the home HTML from TestoService into a WebView, with Application.baseURL as the base for
 * relative links and images.
 */
package it.zendetro.mappedelconsumo;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.zendetro.mappedelconsumo.Services.TestoService;
import it.zendetro.mappedelconsumo.application.Application;

public class HomeActivity extends BaseActivity {

    @BindView(R.id.drawer_home_button) LinearLayout buttonDrawerHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        //imposto la voce del drawer e il relativo logo
        ImageView imageViewIconHome = (ImageView) buttonDrawerHome.getChildAt(0);
        TextView titoloHome = (TextView) buttonDrawerHome.getChildAt(1);
        imageViewIconHome.setBackgroundResource(R.drawable.menu_home_selected);
        titoloHome.setTextColor(ContextCompat.getColor(this, R.color.color_white));

        TestoService testoService = new TestoService();
        WebView webView = findViewById(R.id.webhome);
        webView.loadDataWithBaseURL(Application.baseURL, testoService.getTestoHome(), "text/html", "UTF-8", null);


    }

    /**
     * These overrides give BaseActivity the home screen's icon, label and layout resources.
     */
    @Override
    public int getIcon() {
        return R.drawable.icona_home_nuova;
    }

    @Override
    public int getLabel() {
        return R.string.home;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_home;
    }
}
