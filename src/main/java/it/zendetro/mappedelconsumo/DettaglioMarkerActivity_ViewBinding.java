/*
 * Fills DettaglioMarkerActivity's ten view fields by id and clears them again. The one-argument
 * constructor looks in the activity's decor view. Each lookup uses findRequiredViewAsType, which
 * raises an error naming the field when the view is absent or has the wrong type. unbind nulls
 * every field so the activity no longer holds the views.
 */
package it.zendetro.mappedelconsumo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DettaglioMarkerActivity_ViewBinding implements Unbinder {
  private DettaglioMarkerActivity target;

  public DettaglioMarkerActivity_ViewBinding(DettaglioMarkerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view must already contain the layout, so binding has to follow setContentView, as
   * DettaglioMarkerActivity.onCreate does.
   */
  public DettaglioMarkerActivity_ViewBinding(DettaglioMarkerActivity target, View source) {
    this.target = target;

    target.textNomeStruttura = Utils.findRequiredViewAsType(source, R.id.nome_struttura_dettaglio_marker, "field 'textNomeStruttura'", TextView.class);
    target.textIniziativa = Utils.findRequiredViewAsType(source, R.id.textview_marker_iniziativa, "field 'textIniziativa'", TextView.class);
    target.textComune = Utils.findRequiredViewAsType(source, R.id.textview_marker_comune, "field 'textComune'", TextView.class);
    target.textIndirizzo = Utils.findRequiredViewAsType(source, R.id.textview_marker_indirizzo, "field 'textIndirizzo'", TextView.class);
    target.textProvincia = Utils.findRequiredViewAsType(source, R.id.textview_marker_provincia, "field 'textProvincia'", TextView.class);
    target.textOrari = Utils.findRequiredViewAsType(source, R.id.textview_marker_orari, "field 'textOrari'", TextView.class);
    target.textProdotti = Utils.findRequiredViewAsType(source, R.id.textview_marker_prodotti, "field 'textProdotti'", TextView.class);
    target.buttonCalcolaPercorso = Utils.findRequiredViewAsType(source, R.id.btn_calcola_percorso, "field 'buttonCalcolaPercorso'", Button.class);
    target.buttonSegnalaErrore = Utils.findRequiredViewAsType(source, R.id.btn_segnala_errore, "field 'buttonSegnalaErrore'", Button.class);
    target.iniziativaImage = Utils.findRequiredViewAsType(source, R.id.imageview_iniziativa, "field 'iniziativaImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    // target is copied locally and nulled first, so a second call finds null and throws instead of
    // touching the activity again.
    DettaglioMarkerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textNomeStruttura = null;
    target.textIniziativa = null;
    target.textComune = null;
    target.textIndirizzo = null;
    target.textProvincia = null;
    target.textOrari = null;
    target.textProdotti = null;
    target.buttonCalcolaPercorso = null;
    target.buttonSegnalaErrore = null;
    target.iniziativaImage = null;
  }
}
