/*
 * A form for reporting an error about a facility. The caller passes "nomeStruttura" and
 * "idStruttura" as intent extras, and the name fills the first field. The send button checks the
 * required fields and then posts all values through SegnalazioneErroreOperation on a
 * WebServiceTask. The listener shows a toast, and it closes the screen only when the send
 * succeeds.
 */
package it.zendetro.mappedelconsumo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;

import it.zendetro.mappedelconsumo.operation.SegnalazioneErroreOperation;
import it.zendetro.webservice.library.WebServiceTask;
import it.zendetro.webservice.library.WebServiceTaskListener;
import it.zendetro.webservice.library.WebServiceTaskResult;

public class SegnalaErroreActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private EditText editTextNome;
    private EditText editTextTuoNome;
    private EditText editTextTelefono;
    private EditText editTextEmail;
    private EditText editTextDescrizione;
    private Button buttonInvia;
    /**
     * A new operation is built on every valid tap of the send button, so this field holds the
     * latest one.
     */
    private SegnalazioneErroreOperation operation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_segnala_errore);

        toolbar = findViewById(R.id.toolbar_activity_segnalazione_errore);

        editTextNome = findViewById(R.id.editErroreNomeStruttura);
        editTextTuoNome = findViewById(R.id.editTuoNome);
        editTextTelefono = findViewById(R.id.editTelefono);
        editTextEmail = findViewById(R.id.editEmail);
        editTextDescrizione = findViewById(R.id.editDescrizioneErrore);


        // This field only shows the name; the request below reads the facility name from the
        // intent extra again, so text typed here is not sent.
        editTextNome.setText(getIntent().getStringExtra("nomeStruttura"));

        toolbar.setTitle(getString(R.string.segnalazione_errore));

        buttonInvia = findViewById(R.id.btn_invia_segnalazione);

        buttonInvia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            // The user's own name, email and description are required, and the phone may be empty.
            // Only the exact empty string is rejected, so text made only of spaces passes this
            // check.
            if (editTextTuoNome.getText().toString().equals("") || editTextEmail.getText().toString().equals("") || editTextDescrizione.getText().toString().equals("")){

                // The dialog only warns; nothing is sent, and the form keeps what was typed.
                new AlertDialog.Builder(new ContextThemeWrapper(SegnalaErroreActivity.this, R.style.AlertDialog_AppCompat_mydialog))
                        .setCancelable(true)
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.ctrl_message_segnalazione_errore)
                        .setPositiveButton(R.string.OK, null)
                        .create()
                        .show();
            }else{

                // idStruttura is -1 when the caller did not pass it, and that value is sent as it
                // is.
                operation = new SegnalazioneErroreOperation(
                        getIntent().getIntExtra("idStruttura", -1),
                        getIntent().getStringExtra("nomeStruttura"),
                        editTextTuoNome.getText().toString(),
                        editTextTelefono.getText().toString(),
                        editTextEmail.getText().toString(),
                        editTextDescrizione.getText().toString());

                WebServiceTask task = new WebServiceTask(operation,SegnalaErroreActivity.this);
                task.setWebServiceTaskListener(new WebServiceTaskListener() {
                    @Override
                    public void onWebServiceTaskCompletato(WebServiceTaskResult webServiceTaskResult) {

                        // A failed send keeps the form open; otherwise the user is thanked and the
                        // form closes.
                        if (!webServiceTaskResult.isCompletedWithoutError()) {
                            Toast.makeText(SegnalaErroreActivity.this,R.string.invio_non_riuscito,Toast.LENGTH_LONG).show();
                            return;
                        }
                        Toast.makeText(SegnalaErroreActivity.this,R.string.segnalazione_errore_inviata,Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
                // Each valid tap starts its own task; the listener runs when that task completes.
                task.execute();
            }
            }
        });
    }
}
