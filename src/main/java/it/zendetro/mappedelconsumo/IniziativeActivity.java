/*
 * Shows the structure types from StrutturaTipoService in a vertical RecyclerView and marks the
 * drawer's initiatives button as selected. The adapter gets the absolute path of the
 * img/iniziative folder under the app storage directory, which it uses for its images. Tapping a
 * row opens IniziativeDettaglioActivity with that row's id, and the floating button opens
 * InviaSegnalazioneIniziativaActivity. The three getters hand the layout, icon and label resource
 * ids to BaseActivity.
 */
package it.zendetro.mappedelconsumo;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import it.zendetro.mappedelconsumo.Services.StrutturaTipoService;
import it.zendetro.mappedelconsumo.adapter.ClickElement;
import it.zendetro.mappedelconsumo.adapter.IniziativeAdapter;
import it.zendetro.mappedelconsumo.model.StrutturaTipo;
import it.zendetro.mappedelconsumo.utility.Utility;

import java.io.File;
import java.util.List;

public class IniziativeActivity extends BaseActivity {
    RecyclerView recyclerView;
    private IniziativeAdapter iniziativeAdapter;
    LinearLayout buttonDrawerIniziative;
    private FloatingActionButton floatingActionButtonInvia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This lookup runs after super.onCreate, which must already have set a layout holding this
        // id; before that, findViewById returns null.
        buttonDrawerIniziative = findViewById(R.id.drawer_iniziative_button);
        // The casts rely on the drawer button's first child being an ImageView and its second a
        // TextView; any other order throws ClassCastException.
        ImageView icon = (ImageView) buttonDrawerIniziative.getChildAt(0);
        TextView label = (TextView) buttonDrawerIniziative.getChildAt(1);
        icon.setBackgroundResource(R.drawable.menu_iniziative_selected);
        label.setTextColor(ContextCompat.getColor(this, R.color.color_white));

        StrutturaTipoService strutturaTipoService = new StrutturaTipoService();
        List<StrutturaTipo> iniziative = strutturaTipoService.getAll();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView = findViewById(R.id.recycler_iniziative);
        recyclerView.setLayoutManager(linearLayoutManager);
        File file = Utility.getAppStorageDir(IniziativeActivity.this, "img");
        file = new File(file, "iniziative");
        String path = file.getAbsolutePath();
        // The listener runs for each tapped row. The key struttura_tipo_id must match the key
        // IniziativeDettaglioActivity reads, which falls back to -1 when the extra is absent.
        iniziativeAdapter = new IniziativeAdapter(iniziative, new ClickElement<StrutturaTipo>() {
            @Override
            public void Click(StrutturaTipo element) {
                Intent i = new Intent(IniziativeActivity.this, IniziativeDettaglioActivity.class);
                i.putExtra("struttura_tipo_id", element.getId());
                startActivity(i);
            }
        }, this, path);
        recyclerView.setAdapter(iniziativeAdapter);

        floatingActionButtonInvia = findViewById(R.id.fab_iniziativa);
        // The tint is set in code, so it overrides any tint the layout gives the button.
        floatingActionButtonInvia.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.verde_struttura)));
        floatingActionButtonInvia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(IniziativeActivity.this, InviaSegnalazioneIniziativaActivity.class);
                startActivity(i);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_iniziative;
    }

    @Override
    public int getIcon() {
        return R.drawable.icona_iniziative;
    }

    @Override
    public int getLabel() {
        return R.string.iniziative;
    }
}
