/*
 * Base of the screens that share the toolbar and navigation drawer. onCreate sets activity_base,
 * inflates the subclass's getLayout into its contenuto_base container, and then sets up the
 * toolbar and drawer from getIcon and getLabel. Each of the five drawer entries closes the drawer
 * and starts its screen.
 */
package it.zendetro.mappedelconsumo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

/**
 * Frame of the main screens: a toolbar with the screen's icon and label, the screen's own layout,
 * and the drawer that opens the other screens. The icon opens the drawer.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * onCreate does not set this field; it is filled when a BaseActivity_ViewBinding is built for
     * this activity.
     */
    @BindView(R.id.version) TextView version;

    private DrawerLayout drawerLayout;

    /**
     * getLayout returns a layout resource, getIcon a drawable resource and getLabel a string
     * resource id, as setNavigationIcon and setTitle take them.
     */
    public abstract int getLayout();

    public abstract int getIcon();

    public abstract int getLabel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // This must follow setContentView, because the contenuto_base container exists only once
        // activity_base is inflated. A non-null root attaches the subclass's layout to it.
        getLayoutInflater().inflate(getLayout(), findViewById(R.id.contenuto_base));

        // Kept in a field because the click listeners open and close the drawer after onCreate has
        // returned.
        drawerLayout = findViewById(R.id.drawer_layout);
        Toolbar toolbar = findViewById(R.id.toolbar_base);
        toolbar.setNavigationIcon(getIcon());
        toolbar.setTitle(getLabel());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        apriDaDrawer(R.id.drawer_home_button, HomeActivity.class);
        apriDaDrawer(R.id.drawer_cerca_button, CercaActivity.class);
        apriDaDrawer(R.id.drawer_iniziative_button, IniziativeActivity.class);
        apriDaDrawer(R.id.drawer_marchi_button, MarchiActivity.class);
        apriDaDrawer(R.id.drawer_credit_button, CreditActivity.class);
    }

    /**
     * Each id must exist in activity_base, or findViewById gives null and onCreate fails here. No
     * intent flags are set, so each tap starts a new instance of the screen.
     */
    private void apriDaDrawer(int idVoce, final Class<?> schermata) {
        findViewById(idVoce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();
                startActivity(new Intent(BaseActivity.this, schermata));
            }
        });
    }
}
