/*
 * Collects a report of a new structure and sends it to a web service. Spinners offer the structure
 * types, the provinces, and the comuni of the chosen province; the comuni are reloaded whenever
 * the province changes. The products field is filled from a multi-choice dialog, which keeps its
 * ticks in state shared with the activity and writes the chosen names joined by "; ". The send
 * button checks four required fields, maps the product names back to ids, builds a
 * SegnalazioneNuovaStrutturaOperation and runs it in a WebServiceTask, closing the screen only
 * when the send succeeds.
 */
package it.zendetro.mappedelconsumo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;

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
import it.zendetro.mappedelconsumo.operation.SegnalazioneNuovaStrutturaOperation;
import it.zendetro.webservice.library.WebServiceTask;
import it.zendetro.webservice.library.WebServiceTaskListener;
import it.zendetro.webservice.library.WebServiceTaskResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the list and detail screens, this class extends AppCompatActivity directly, so it
 * inflates its own layout and titles its own toolbar.
 */
public class InviaSegnalazioneIniziativaActivity extends AppCompatActivity {

    private Spinner spinnerIniziative, spinnerProvincia, spinnerComune;
    private Toolbar toolbar;
    /**
     * Names of every product in the service's order; position i matches checkedItems[i] and
     * nomeItems[i] in the dialog.
     */
    private List<CharSequence> nomiProdotti;
    /**
     * Names in the order they were ticked, which is also the order they appear in the products
     * field.
     */
    private List<String> mSelectedProdotti;
    private EditText editTextProdotti, editTextIndirizzo, editTextNomeStr,
            editTextTuaEmail, editTextTuoNome, editTextCap,
            editTextLocalita, editTextFax, editTextSito,
            editTextTelefono, editTextEmail, editTextOrari,
            editTextComeRagg;
    private Button buttonInviaDati;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invia_segnalazione_iniziativa);

        toolbar = findViewById(R.id.toolbar_activity_segnalazione_iniziativa);
        toolbar.setTitle(R.string.segnala_nuova_iniziativa);

        StrutturaTipoService service = new StrutturaTipoService();
        spinnerIniziative = findViewById(R.id.spinnerTipoStrutturaInviaSegnalazione);
        List<StrutturaTipo> tipi = new ArrayList<>();
        tipi.addAll(service.getAll());
        IniziativeSpinnerAdapter adapter = new IniziativeSpinnerAdapter(tipi, this);
        spinnerIniziative.setAdapter(adapter);

        ProvinciaService provinciaService = new ProvinciaService();
        spinnerProvincia = findViewById(R.id.spinnerProvinciaInviaSegnalazione);
        List<Provincia> province = new ArrayList<>();
        province.addAll(provinciaService.getAll());
        ProvinceSpinnerAdapter provinceSpinnerAdapter = new ProvinceSpinnerAdapter(province, this);
        spinnerProvincia.setAdapter(provinceSpinnerAdapter);

        final ComuneService comuneService = new ComuneService();
        spinnerComune = findViewById(R.id.spinnerComuneInviaSegnalazione);
        List<Comune> comuni = new ArrayList<>();
        // Fills the comuni for the province the spinner shows at start, so the comune spinner has
        // entries before any selection event arrives.
        comuni.addAll(comuneService.queryComuniByProvinciaId(((Provincia)spinnerProvincia.getSelectedItem()).getProvinciaId()));
        final ComuniSpinnerAdapter comuniSpinnerAdapter = new ComuniSpinnerAdapter(comuni, this);
        spinnerComune.setAdapter(comuniSpinnerAdapter);

        // Each province change replaces the comune adapter's data with that province's comuni and
        // notifies the adapter so the spinner redraws.
        spinnerProvincia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Provincia provincia = (Provincia) spinnerProvincia.getSelectedItem();
                List<Comune> comuniFiltered = comuneService.queryComuniByProvinciaId(provincia.getProvinciaId());
                comuniSpinnerAdapter.setmDataSet(comuniFiltered);
                comuniSpinnerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        final ServizioProdottoService servizioProdottoService = new ServizioProdottoService();
        List<ServizioProdotto> listaProdotti = servizioProdottoService.getAll();
        nomiProdotti = new ArrayList<>();
        for (int i = 0; i < listaProdotti.size(); i++) {
            nomiProdotti.add(listaProdotti.get(i).getNome());
        }
        mSelectedProdotti = new ArrayList<>();
        // Declared outside the click listener so the ticks survive between openings: each new
        // dialog starts from the states the previous one left.
        final boolean[] checkedItems = new boolean[listaProdotti.size()];
        final CharSequence[] nomeItems = new CharSequence[nomiProdotti.size()];
        nomiProdotti.toArray(nomeItems);

        for (int i = 0; i < listaProdotti.size(); i++) {
            checkedItems[i] = false;
        }

        editTextProdotti = findViewById(R.id.editProdottiSegnala);
        editTextProdotti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(new ContextThemeWrapper(InviaSegnalazioneIniziativaActivity.this, R.style.AlertDialog_AppCompat_mydialog))
                        .setTitle(R.string.scegli_prodotti)
                        .setMultiChoiceItems(nomeItems, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int indexSelected, boolean isSelected) {
                                // Ticking Pane and then Latte gives mSelectedProdotti [Pane,
                                // Latte]; unticking Pane then removes it. The contains check means
                                // unticking a name that is not in the list changes nothing.
                                if (isSelected) {
                                    mSelectedProdotti.add(nomiProdotti.get(indexSelected).toString());
                                    checkedItems[indexSelected] = true;
                                } else if (mSelectedProdotti.contains(nomiProdotti.get(indexSelected).toString())) {
                                    mSelectedProdotti.remove(nomiProdotti.get(indexSelected).toString());
                                    checkedItems[indexSelected] = false;
                                }
                            }
                        })
                        .setNeutralButton(R.string.OK, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Joins the selection with "; ": [Pane, Latte] gives "Pane;
                                // Latte", and an empty selection clears the field. Only this
                                // button writes the field; closing the dialog any other way keeps
                                // the new ticks in the lists but leaves the text as it was.
                                String str = "";
                                for (int j = 0; j < mSelectedProdotti.size(); j++) {
                                    if (str.equals(""))
                                        str = mSelectedProdotti.get(j);
                                    else
                                        str = str + "; " + mSelectedProdotti.get(j);
                                }
                                editTextProdotti.setText(str);
                            }
                        }).create().show();
            }
        });
        editTextIndirizzo = findViewById(R.id.editIndirizzoSegnalaStruttura);
        editTextNomeStr = findViewById(R.id.editNomeStrutturaNuova);
        editTextTuaEmail = findViewById(R.id.editEmailTelefono);
        editTextTuoNome = findViewById(R.id.editTuoNomeNuovaStruttura);
        buttonInviaDati = findViewById(R.id.btn_invia_dati);
        editTextCap = findViewById(R.id.editCapSegnalaStruttura);
        editTextLocalita = findViewById(R.id.editLocalitaSegnalaStruttura);
        editTextFax = findViewById(R.id.editFaxSegnala);
        editTextSito = findViewById(R.id.editSitoWeb);
        editTextTelefono = findViewById(R.id.editTelefonoSegnala);
        editTextEmail = findViewById(R.id.editEmailSegnala);
        editTextOrari = findViewById(R.id.editOrariSegnala);
        editTextComeRagg = findViewById(R.id.editComeRaggiungerlaSegnala);


        buttonInviaDati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reporter's name and contact, the structure name and the address are
                // required. Only an empty string counts as missing, so text made only of spaces
                // passes.
                if (!editTextTuoNome.getText().toString().equals("") &&
                        !editTextTuaEmail.getText().toString().equals("") &&
                        !editTextNomeStr.getText().toString().equals("") &&
                        !editTextIndirizzo.getText().toString().equals("")) {
                    // Splitting "Pane; Latte" on ";" leaves " Latte" with a leading space; the
                    // lookup by name trims it.
                    String[] nomiProdotti = editTextProdotti.getText().toString().split(";");
                    // The ids sent come only from the records this query returns, so their count
                    // and order follow the query's result.
                    List<ServizioProdotto> itemsSelected = servizioProdottoService.queryServiziProdottiWhereNomi(nomiProdotti);
                    String idProdotti = "";
                    // The array is reused only to size the loop to the number of records found.
                    // Ids 3 and 8 become "3;8", a single id 3 stays "3", and no records leave an
                    // empty string; this separator has no space, unlike the display text.
                    nomiProdotti = new String[itemsSelected.size()];
                    for (int i = 0; i < nomiProdotti.length; i++) {
                        if (i != nomiProdotti.length - 1)
                            idProdotti += itemsSelected.get(i).getServizioProdottoId() + ";";
                        else idProdotti += itemsSelected.get(i).getServizioProdottoId();
                    }

                    // The casts hold because each spinner's adapter is built above from a list of
                    // that type.
                    StrutturaTipo strutturaTipo = (StrutturaTipo) spinnerIniziative.getSelectedItem();
                    Comune comune = (Comune) spinnerComune.getSelectedItem();
                    Provincia provincia = (Provincia) spinnerProvincia.getSelectedItem();


                    // The arguments are positional, so their order must match the operation's
                    // constructor. The comune id is turned into a String while the province id is
                    // passed as returned, and the reporter's contact goes last.
                    SegnalazioneNuovaStrutturaOperation segnalazioneNuovaStrutturaOperation =
                            new SegnalazioneNuovaStrutturaOperation(editTextNomeStr.getText().toString(),
                                    editTextTuoNome.getText().toString(),
                                    strutturaTipo.getStrutturaTipoID(),
                                    editTextIndirizzo.getText().toString(),
                                    editTextCap.getText().toString(),
                                    editTextLocalita.getText().toString(),
                                    String.valueOf(comune.getComuneId()),
                                    provincia.getProvinciaId(),
                                    editTextTelefono.getText().toString(),
                                    editTextFax.getText().toString(),
                                    editTextSito.getText().toString(),
                                    editTextEmail.getText().toString(),
                                    editTextComeRagg.getText().toString(),
                                    editTextOrari.getText().toString(),
                                    idProdotti,
                                    editTextTuaEmail.getText().toString());

                    WebServiceTask task = new WebServiceTask(segnalazioneNuovaStrutturaOperation, InviaSegnalazioneIniziativaActivity.this);
                    // The listener is attached before execute so the completion callback is in
                    // place when the result arrives.
                    task.setWebServiceTaskListener(new WebServiceTaskListener() {
                        @Override
                        public void onWebServiceTaskCompletato(WebServiceTaskResult risultato) {
                            // A failed send keeps the form open with what was typed.
                            if (!risultato.isCompletedWithoutError()) {
                                Toast.makeText(InviaSegnalazioneIniziativaActivity.this, R.string.invio_non_riuscito, Toast.LENGTH_LONG).show();
                                return;
                            }
                            Toast.makeText(InviaSegnalazioneIniziativaActivity.this, R.string.segnalazione_inviata, Toast.LENGTH_LONG).show();
                            // Closing the form on success returns to the screen that opened it.
                            finish();
                        }
                    });
                    task.execute();
                } else {
                    // With any required field empty, nothing is sent; the dialog only warns, and
                    // the form keeps its contents.
                    new AlertDialog.Builder(new ContextThemeWrapper(InviaSegnalazioneIniziativaActivity.this, R.style.AlertDialog_AppCompat_mydialog))
                            .setTitle(R.string.attenzione)
                            .setMessage(R.string.ctrl_message_invia_nuova)
                            .setPositiveButton(R.string.OK, null).create().show();
                }
            }
        });

    }
}
