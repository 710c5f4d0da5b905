/*
 * Holds one structure row of the Strutture table, keyed by the strutturaId that comes with the
 * data, together with its list of product links. The row can be built from values or from an XML
 * Item element read through DataParser. Parsing a ProdottiId tag keeps the raw id list in
 * servizioProdottoId and also expands it into StrutturaProdotto objects tagged with this
 * structure's id. That list is not a column, so it exists only in memory until other code stores
 * it or replaces it through setStruttureProdotti. Coordinates are kept as strings, just as read.
 */
package it.zendetro.mappedelconsumo.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import it.zendetro.mappedelconsumo.operation.DataParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@DatabaseTable(tableName = "Strutture")
public class Struttura {
    /**
     * id = true makes the key the one in the data. StrutturaProdotto links copy it, so it must be
     * set before the links are built.
     */
    @DatabaseField(id = true)
    private int strutturaId;
    @DatabaseField
    private String dataAggiornamento;
    @DatabaseField
    private String longitudine;
    @DatabaseField
    private String latitudine;
    @DatabaseField
    private String indirizzoCompleto;
    @DatabaseField
    private int accuratezza;
    @DatabaseField
    private int anno;
    @DatabaseField
    private String strutturaTipoId;
    @DatabaseField
    private String nome;
    @DatabaseField
    private String indirizzo;
    @DatabaseField
    private int cap;
    /**
     * Integer, not int: a row with no value loads as null, which getComuneId gives as 0 (no
     * comune).
     */
    @DatabaseField
    private Integer comuneId;
    /**
     * The field name has an accented letter, while the XML tag read for it is Localita without
     * one.
     */
    @DatabaseField
    private String località;
    @DatabaseField
    private String provinciaId;
    @DatabaseField
    private String telefono;
    @DatabaseField
    private String fax;
    @DatabaseField
    private String sito;
    @DatabaseField
    private String email;
    @DatabaseField
    private String raggiungerci;
    @DatabaseField
    private String orario;
    /**
     * Holds the raw semicolon-separated product id list, as read from the ProdottiId tag;
     * struttureProdotti holds the same ids split apart.
     */
    @DatabaseField
    private String servizioProdottoId;
    @DatabaseField
    private String note;

    /**
     * Not a database field, so a row loaded by ORMLite leaves it null, as does XML without a
     * ProdottiId tag. Only the full constructor starts it as an empty list.
     */
    private List<StrutturaProdotto> struttureProdotti;

    public Struttura() {
    }

    public Struttura(int strutturaId,
                     String dataAggiornamento,
                     String longitudine,
                     String latitudine,
                     String indirizzoCompleto,
                     int accuratezza,
                     int anno,
                     String strutturaTipoId,
                     String nome,
                     String indirizzo,
                     int cap,
                     int comuneId,
                     String località,
                     String provinciaId,
                     String telefono,
                     String fax,
                     String sito,
                     String email,
                     String raggiungerci,
                     String orario,
                     String servizioProdottoId,
                     String note) {
        this.strutturaId = strutturaId;
        this.dataAggiornamento = dataAggiornamento;
        this.longitudine = longitudine;
        this.latitudine = latitudine;
        this.indirizzoCompleto = indirizzoCompleto;
        this.accuratezza = accuratezza;
        this.anno = anno;
        this.strutturaTipoId = strutturaTipoId;
        this.nome = nome;
        this.indirizzo = indirizzo;
        this.cap = cap;
        // The int argument is boxed, so a row built this way never has a null comuneId.
        this.comuneId = comuneId;
        this.località = località;
        this.provinciaId = provinciaId;
        this.telefono = telefono;
        this.fax = fax;
        this.sito = sito;
        this.email = email;
        this.raggiungerci = raggiungerci;
        this.orario = orario;
        this.servizioProdottoId = servizioProdottoId;
        this.note = note;
        this.struttureProdotti = new ArrayList<>();
    }

    public int getStrutturaId() {
        return strutturaId;
    }

    public String getDataAggiornamento() {
        return dataAggiornamento;
    }

    /**
     * Kept as text exactly as read; no number parsing happens here.
     */
    public String getLongitudine() {
        return longitudine;
    }

    public String getLatitudine() {
        return latitudine;
    }

    public String getIndirizzoCompleto() {
        return indirizzoCompleto;
    }

    public int getAccuratezza() {
        return accuratezza;
    }

    public int getAnno() {
        return anno;
    }

    public String getStrutturaTipoId() {
        return strutturaTipoId;
    }

    public String getNome() {
        return nome;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public int getCap() {
        return cap;
    }

    public int getComuneId() {
        return comuneId != null ? comuneId : 0;
    }

    public String getLocalità() {
        return località;
    }

    public String getProvinciaId() {
        return provinciaId;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getFax() {
        return fax;
    }

    public String getSito() {
        return sito;
    }

    public String getEmail() {
        return email;
    }

    public String getRaggiungerci() {
        return raggiungerci;
    }

    public String getOrario() {
        return orario;
    }

    public String getServizioProdottoId() {
        return servizioProdottoId;
    }

    public String getNote() {
        return note;
    }

    public List<StrutturaProdotto> getStruttureProdotti() {
        return struttureProdotti;
    }

    public void setStruttureProdotti(List<StrutturaProdotto> struttureProdotti) {
        this.struttureProdotti = struttureProdotti;
    }

    public Struttura(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Expects the parser at an Item start tag and reads children until that item's end tag,
        // skipping any tag not named below. Absent fields keep their defaults: 0 for int fields
        // and null for the rest, including comuneId.
        parser.require(XmlPullParser.START_TAG, DataParser.ns, "Item");

        // Stops at the first END_TAG, which is the Item's own because every child is read or
        // skipped whole.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("StrutturaId")) {
                    strutturaId = DataParser.readIntField(parser, "StrutturaId");
                }
                if (name.equals("DataAggiornamento")) {
                    dataAggiornamento = DataParser.readStringField(parser, "DataAggiornamento");
                }
                if (name.equals("Longitudine")) {
                    longitudine = DataParser.readStringField(parser, "Longitudine");
                }
                if (name.equals("Latitudine")) {
                    latitudine = DataParser.readStringField(parser, "Latitudine");
                }
                if (name.equals("IndirizzoCompleto")) {
                    indirizzoCompleto = DataParser.readStringField(parser, "IndirizzoCompleto");
                }
                if (name.equals("Accuratezza")) {
                    accuratezza = DataParser.readIntField(parser, "Accuratezza");
                }
                if (name.equals("Anno")) {
                    anno = DataParser.readIntField(parser, "Anno");
                }
                if (name.equals("StrutturaTipoId")) {
                    strutturaTipoId = DataParser.readStringField(parser, "StrutturaTipoId");
                }
                if (name.equals("Nome")) {
                    nome = DataParser.readStringField(parser, "Nome");
                }
                if (name.equals("Indirizzo")) {
                    indirizzo = DataParser.readStringField(parser, "Indirizzo");
                }
                if (name.equals("Cap")) {
                    cap = DataParser.readIntField(parser, "Cap");
                }
                if (name.equals("ComuneId")) {
                    // The int that is read is boxed, so comuneId stays null only when no ComuneId
                    // tag appears.
                    comuneId = DataParser.readIntField(parser, "ComuneId");
                }
                if (name.equals("Localita")) {
                    località = DataParser.readStringField(parser, "Localita");
                }
                if (name.equals("ProvinciaId")) {
                    provinciaId = DataParser.readStringField(parser, "ProvinciaId");
                }
                if (name.equals("Telefono")) {
                    telefono = DataParser.readStringField(parser, "Telefono");
                }
                if (name.equals("Fax")) {
                    fax = DataParser.readStringField(parser, "Fax");
                }
                if (name.equals("Sito")) {
                    sito = DataParser.readStringField(parser, "Sito");
                }
                if (name.equals("Email")) {
                    email = DataParser.readStringField(parser, "Email");
                }
                if (name.equals("Raggiungerci")) {
                    raggiungerci = DataParser.readStringField(parser, "Raggiungerci");
                }
                if (name.equals("Orario")) {
                    orario = DataParser.readStringField(parser, "Orario");
                }
                // The Prodotti element is skipped whole, nested content included; product links
                // come from ProdottiId instead.
                if (name.equals("Prodotti")) {
                    DataParser.skip(parser);
                }
                if (name.equals("ProdottiId")) {
                    // Each ProdottiId tag starts a new list, so a second such tag replaces the
                    // links built from the first.
                    struttureProdotti = new ArrayList<>();

                    // Semicolon-separated list of product ids
                    servizioProdottoId = DataParser.readStringField(parser, "ProdottiId");
                    // split drops trailing empty strings, so "12;7;" gives two ids, yet an empty
                    // list text still gives one empty id.
                    String[] ids = servizioProdottoId.split(";");
                    for (int i = 0; i < ids.length; i++) {
                        // Uses strutturaId as it stands at this point, so StrutturaId must come
                        // before ProdottiId in the item, or every link gets 0. With StrutturaId 40
                        // and ProdottiId "12;7", this makes the links (12, 40) and (7, 40).
                        StrutturaProdotto strutturaProdotto = new StrutturaProdotto(ids[i], strutturaId);
                        struttureProdotti.add(strutturaProdotto);
                    }
                }
                if (name.equals("Note")) {
                    note = DataParser.readStringField(parser, "Note");
                }
                // A tag not read above is skipped whole, so that its end tag does not end the item.
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    DataParser.skip(parser);
                }
            }
        }
    }
}
