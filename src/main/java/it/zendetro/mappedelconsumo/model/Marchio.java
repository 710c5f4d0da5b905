/*
 * Holds one brand row of the Marchi table, made either from values or from an XML Item element
 * read through DataParser. The database generates id, so it is 0 until the row is inserted; codice
 * is the code carried by the data. ORMLite builds loaded rows through the no-argument constructor.
 */
package it.zendetro.mappedelconsumo.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import it.zendetro.mappedelconsumo.operation.DataParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@DatabaseTable(tableName = "Marchi")
public class Marchio {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String codice;
    @DatabaseField
    private String nome;
    @DatabaseField
    private String urlImmagine;
    @DatabaseField
    private String descrizione;
    @DatabaseField
    private String abstractDescription;

    public Marchio() {
    }

    public Marchio(String codice,
                   String nome,
                   String urlImmagine,
                   String descrizione,
                   String abstractDescription) {
        this.codice = codice;
        this.nome = nome;
        this.urlImmagine = urlImmagine;
        this.descrizione = descrizione;
        this.abstractDescription = abstractDescription;
    }

    public int getId() {
        return id;
    }

    public String getCodice() {
        return codice;
    }

    public String getNome() {
        return nome;
    }

    public String getUrlImmagine() {
        return urlImmagine;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public String getAbstractDescription() {
        return abstractDescription;
    }

    /**
     * Expects the parser at an Item start tag and reads children until that item's end tag. Absent
     * tags leave their fields null, and tags not named below are skipped.
     */
    public Marchio(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, DataParser.ns, "Item");

        // Stops at the first END_TAG, which is the Item's own because every child is read or
        // skipped whole.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("Codice")) {
                    codice = DataParser.readStringField(parser, "Codice");
                }
                if (name.equals("Nome")) {
                    nome = DataParser.readStringField(parser, "Nome");
                }
                // The XML names differ from the field names here: File fills urlImmagine and
                // Abstract fills abstractDescription.
                if (name.equals("File")) {
                    urlImmagine = DataParser.readStringField(parser, "File");
                }
                if (name.equals("Descrizione")) {
                    descrizione = DataParser.readStringField(parser, "Descrizione");
                }
                if (name.equals("Abstract")) {
                    abstractDescription = DataParser.readStringField(parser, "Abstract");
                }
                // A tag not read above is skipped whole, so that its end tag does not end the item.
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    DataParser.skip(parser);
                }
            }
        }
    }
}
