/*
 * Shows the credits screen. After base setup it binds the drawer entry and writes the installed
 * app's versionName as "v. x" into the version view. It then highlights the Credits drawer entry
 * and loads the credits HTML from TestoService into a WebView, resolved against
 * Application.baseURL.
 */
package it.zendetro.mappedelconsumo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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

public class CreditActivity extends BaseActivity {

    @BindView(R.id.drawer_credit_button) LinearLayout buttonDrawerCredit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to happen before buttonDrawerCredit is used further down, or the field is
        // still null.
        ButterKnife.bind(this);

        //recupero la versione dell'applicazione
        PackageManager manager = this.getPackageManager();
        PackageInfo info;
        try {
            // Looks up this app's own package; if the lookup fails, only the stack trace is
            // printed and the version text stays unchanged.
            info = manager.getPackageInfo(this.getPackageName(), 0);
            version.setText(String.format("v. %s", info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //imposto la voce del drawer e il relativo logo
        ImageView imageViewIconCredits = (ImageView) buttonDrawerCredit.getChildAt(0);
        TextView titoloCredits = (TextView) buttonDrawerCredit.getChildAt(1);
        imageViewIconCredits.setBackgroundResource(R.drawable.menu_credits_selected);
        titoloCredits.setTextColor(ContextCompat.getColor(this, R.color.color_white));

        TestoService testoService = new TestoService();
        WebView webView = findViewById(R.id.webcredit);
        // The base URL lets relative links and images in the HTML resolve against
        // Application.baseURL; the text is loaded as UTF-8 HTML.
        webView.loadDataWithBaseURL(Application.baseURL, testoService.getTestoCredits(), "text/html", "UTF-8", null);

    }

    @Override
    public int getIcon() {
        return R.drawable.icona_credits;
    }

    @Override
    public int getLabel() {
        return R.string.credits;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_credit;
    }
}
