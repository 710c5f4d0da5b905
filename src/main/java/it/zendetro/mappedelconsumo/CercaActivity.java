/*
 * Builds the search form: a type spinner, a province spinner whose selection reloads the
 * municipality spinner, a free-text name field and a multi-choice product dialog. Each spinner
 * list starts with a blank placeholder entry, and the search button reads those placeholders as
 * "nothing chosen". A search proceeds when a name is typed, or when a type plus a province or
 * municipality is chosen. It then goes through checkPermission, which opens ActivityMappa via
 * goMappa at once if location access is held, or else waits for onRequestPermissionsResult. Ticked
 * products live in mSelectedItems and in a checked array that every opening of the dialog shares.
 */
package it.zendetro.mappedelconsumo;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import it.zendetro.mappedelconsumo.Services.ComuneService;
import it.zendetro.mappedelconsumo.Services.ProvinciaService;
import it.zendetro.mappedelconsumo.Services.ServizioProdottoService;
import it.zendetro.mappedelconsumo.Services.StrutturaTipoService;
import it.zendetro.mappedelconsumo.adapter.ComuniSpinnerAdapter;
import it.zendetro.mappedelconsumo.adapter.IniziativeSpinnerAdapter;
import it.zendetro.mappedelconsumo.adapter.ProvinceSpinnerAdapter;
import it.zendetro.mappedelconsumo.model.Comune;
import it.zendetro.mappedelconsumo.model.Provincia;
import it.zendetro.mappedelconsumo.model.ServizioProdotto;
import it.zendetro.mappedelconsumo.model.StrutturaTipo;
import it.zendetro.mappedelconsumo.utility.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CercaActivity extends BaseActivity {

    private EditText editTextNomeStruttura;
    private EditText editTextProdotti;
    private Button buttonCerca;
    private Spinner spinnerIniziative;
    private Spinner spinnerProvince;
    private Spinner spinnerComuni;

    private ComuneService comuneService;
    /**
     * Product names in the order they were ticked; the OK button turns them into text for the
     * field, and goMappa sends them as the nomiProdotti extra.
     */
    private List<String> mSelectedItems;
    private List<CharSequence> nomiProdotti;

    /**
     * These four are filled only when the search button is pressed and read later by goMappa,
     * which may run from the permission callback, after the click handler has returned.
     */
    private String nomeStruttura;
    private StrutturaTipo strutturaTipoSelected;
    private Provincia provinciaSelected;
    private Comune comuneSelected;


    private LinearLayout buttonDrawerCerca;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        buttonDrawerCerca = findViewById(R.id.drawer_cerca_button);

        // The drawer entry's first child must be an ImageView and its second a TextView, or these
        // casts fail; recoloring them marks Search as the current screen.
        ImageView imageViewIconCerca = (ImageView) buttonDrawerCerca.getChildAt(0);
        TextView titoloCerca = (TextView) buttonDrawerCerca.getChildAt(1);

        imageViewIconCerca.setBackgroundResource(R.drawable.menu_cerca_selected);
        titoloCerca.setTextColor(ContextCompat.getColor(this, R.color.color_white));


        editTextNomeStruttura = findViewById(R.id.edit_nome_struttura);

        StrutturaTipoService strutturaTipoService = new StrutturaTipoService();
        spinnerIniziative = findViewById(R.id.spinner_iniziative);
        List<StrutturaTipo> strutturaTipoList = new ArrayList<>();
        //aggiungo uno strutturaTipo con nome vuoto per la prima label nel spinner
        strutturaTipoList.add(new StrutturaTipo("", "", 0, ""));
        // Service results follow the placeholder, so index 0 is always the blank entry and the
        // spinner shows it first.
        strutturaTipoList.addAll(strutturaTipoService.getAll());
        IniziativeSpinnerAdapter iniziativeSpinnerAdapter = new IniziativeSpinnerAdapter(strutturaTipoList, this);
        spinnerIniziative.setAdapter(iniziativeSpinnerAdapter);

        ProvinciaService provinciaService = new ProvinciaService();
        spinnerProvince = findViewById(R.id.spinner_province);
        List<Provincia> provinciaList = new ArrayList<>();
        // A Provincia with an empty id is the "no province" marker that the search button tests
        // for.
        provinciaList.add(new Provincia("", "", "",""));
        provinciaList.addAll(provinciaService.getAll());
        ProvinceSpinnerAdapter provinceSpinnerAdapter = new ProvinceSpinnerAdapter(provinciaList, this);
        spinnerProvince.setAdapter(provinceSpinnerAdapter);

        // The listener is attached before comuneService and spinnerComuni are assigned further
        // down. This only works because selection callbacks are delivered after onCreate returns.
        spinnerProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                List<Comune> comuneList = new ArrayList<>();
                //aggiungo un comune con nome vuoto per la prima label nel spinner
                comuneList.add(new Comune(-1, "", 0, "","",""));
                // The province comes from the spinner, not the position argument; when the blank
                // placeholder is selected the query runs with an empty id.
                comuneList.addAll(comuneService.queryComuniByProvinciaId(((Provincia) (spinnerProvince.getSelectedItem())).getProvinciaId()));
                ComuniSpinnerAdapter comuniSpinnerAdapter = new ComuniSpinnerAdapter(comuneList, CercaActivity.this);
                // A new adapter replaces the old one, so a municipality chosen earlier is dropped
                // whenever the province changes.
                spinnerComuni.setAdapter(comuniSpinnerAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                List<Comune> listComuni = new ArrayList<>();
                listComuni.add(new Comune(-1, "", 0, "","",""));
                // With no province selected, the spinner falls back to every municipality, again
                // behind the id -1 placeholder.
                listComuni.addAll(comuneService.getAll());
                ComuniSpinnerAdapter comuniSpinnerAdapter = new ComuniSpinnerAdapter(listComuni, CercaActivity.this);
                spinnerComuni.setAdapter(comuniSpinnerAdapter);

            }
        });

        comuneService = new ComuneService();
        spinnerComuni = findViewById(R.id.spinner_comuni);

        //creo la lista dei prodotti
        ServizioProdottoService servizioProdottoService = new ServizioProdottoService();
        final List<ServizioProdotto> servizioProdottoList = servizioProdottoService.getAll();
        nomiProdotti = new ArrayList<>();
        for (int i=0; i<servizioProdottoList.size(); i++) {
            nomiProdotti.add(servizioProdottoList.get(i).getNome());
        }

        // checkedItems and nomi are built once and handed to every dialog, so ticks survive
        // closing and reopening; the click listener updates checkedItems by hand to keep it in
        // step with mSelectedItems.
        final boolean[] checkedItems = new boolean[servizioProdottoList.size()];
        final CharSequence[] nomi = new CharSequence[nomiProdotti.size()];
        nomiProdotti.toArray(nomi);
        for (int i=0; i<servizioProdottoList.size(); i++) {
            checkedItems[i] = false;
        }

        mSelectedItems = new ArrayList<>();
        editTextProdotti = findViewById(R.id.edit_prodotti);
        editTextProdotti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(new ContextThemeWrapper(CercaActivity.this, R.style.AlertDialog_AppCompat_mydialog)).setTitle(R.string.scegli_prodotti)
                        .setMultiChoiceItems(nomi, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int index, boolean isChecked) {
                                // Ticking appends, so mSelectedItems keeps tick order; unticking
                                // removes the first equal name, and only if it is present.
                                if (isChecked) {
                                    mSelectedItems.add(nomiProdotti.get(index).toString());
                                    checkedItems[index] = true;
                                }
                                else if (mSelectedItems.contains(nomiProdotti.get(index).toString())) {
                                    mSelectedItems.remove(nomiProdotti.get(index).toString());
                                    checkedItems[index] = false;

                                }
                            }
                        }).setNeutralButton(R.string.OK, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Joins the names with "; ": ticking A and then C gives "A; C".
                                // The field only displays the choice, because goMappa reads
                                // mSelectedItems, not this text.
                                String prodotti = "";
                                for (int j=0; j<mSelectedItems.size(); j++) {
                                    if (prodotti.equals("")) { prodotti = mSelectedItems.get(j); }
                                    else { prodotti = prodotti + "; " + mSelectedItems.get(j); }

                                }
                                editTextProdotti.setText(prodotti);
                            }
                        }).create().show();
            }
        });


        buttonCerca = findViewById(R.id.button_cerca);
        buttonCerca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selections are read only at press time, into the fields goMappa uses.
                strutturaTipoSelected = (StrutturaTipo) spinnerIniziative.getSelectedItem();
                provinciaSelected = (Provincia) spinnerProvince.getSelectedItem();
                comuneSelected = (Comune) spinnerComuni.getSelectedItem();
                nomeStruttura = editTextNomeStruttura.getText().toString();

                //controllo che le scelte o la stringa di ricerca nominativa siano sature
                if (!nomeStruttura.equals("")) {
                    checkPermission();
                }
                else if (!strutturaTipoSelected.getStrutturaTipoID().equals("") && (!provinciaSelected.getProvinciaId().equals("") || !(comuneSelected.getComuneId() == -1))) {
                    checkPermission();
                }
                else {
                    // Neither condition held, so a warning dialog is shown and no search starts.
                    new AlertDialog.Builder(new ContextThemeWrapper(CercaActivity.this, R.style.AlertDialog_AppCompat_mydialog)).setTitle(R.string.attenzione)
                            .setMessage(R.string.message_ctrl_cerca)
                            .setPositiveButton(R.string.OK, null).create().show();
                }
            }
        });

    }

    /**
     * Hands the search criteria to ActivityMappa, with the extra "activity" fixed to 1. It also
     * passes the absolute paths of the "marker" and "iniziative" folders under the app storage
     * directory for "img". It needs the fields that the search button sets.
     */
    private void goMappa() {
        File mediaStorageDir = Utility.getAppStorageDir(this, "img");
        File markerDir = new File(mediaStorageDir, "marker");
        File iniziativeDir = new File(mediaStorageDir, "iniziative");
        String pathMarker = markerDir.getAbsolutePath();
        String pathIniziative = iniziativeDir.getAbsolutePath();

        Intent intent = new Intent(CercaActivity.this, ActivityMappa.class);
        intent.putExtra("activity", 1);
        intent.putExtra("nomeStruttura", nomeStruttura);
        intent.putExtra("strutturaTipoId", strutturaTipoSelected.getStrutturaTipoID());
        intent.putExtra("provinciaId", provinciaSelected.getProvinciaId());
        intent.putExtra("comuneId", comuneSelected.getComuneId());
        intent.putExtra("pathMarker", pathMarker);
        intent.putExtra("pathIniziative", pathIniziative);
        // Copies the ticked names into an array, in tick order; if nothing was ticked the array is
        // empty.
        String[] prodotti = new String[mSelectedItems.size()];
        mSelectedItems.toArray(prodotti);
        intent.putExtra("nomiProdotti", prodotti);
        startActivity(intent);
    }

    /**
     * Runtime permission checks apply only from API 23 (M); below that, goMappa runs directly.
     * Fine and coarse location must both be held; otherwise both are requested with request code
     * 1, and the answer arrives in onRequestPermissionsResult.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheckFine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            int permissionCheckCoarse = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permissionCheckFine == PackageManager.PERMISSION_GRANTED && permissionCheckCoarse == PackageManager.PERMISSION_GRANTED) {
                goMappa();
            }
            else {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }
        }
        else {
            goMappa();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                //If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    goMappa();
                }
                else {
                    new AlertDialog.Builder(new ContextThemeWrapper(CercaActivity.this, R.style.AlertDialog_AppCompat_mydialog)).setTitle(R.string.attenzione)
                            .setMessage(R.string.message_ctrl_permission)
                            .setPositiveButton(R.string.OK, null).create().show();
                }
        }
    }

    /**
     * getIcon, getLabel and getLayout override BaseActivity hooks, supplying this screen's icon,
     * label and layout resources.
     */
    @Override
    public int getIcon() {
        return R.drawable.icona_cerca;
    }

    @Override
    public int getLabel() {
        return R.string.cerca;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_cerca;
    }
}
