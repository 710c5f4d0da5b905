/*
 * Holds one structure type row of the StruttureTipi table: a database-generated id, the string
 * code from the data, a name, an integer ordine and a text. Instances come from values or from an
 * XML Item element read through DataParser. ORMLite builds loaded rows through the no-argument
 * constructor.
 */
package it.zendetro.mappedelconsumo.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import it.zendetro.mappedelconsumo.operation.DataParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@DatabaseTable(tableName = "StruttureTipi")
public class StrutturaTipo {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String strutturaTipoID;
    @DatabaseField
    private String nome;
    @DatabaseField
    private int ordine;
    @DatabaseField
    private String testo;

    public StrutturaTipo() {
    }

    public StrutturaTipo(String strutturaTipoID,
                         String nome,
                         int ordine,
                         String testo) {
        this.strutturaTipoID = strutturaTipoID;
        this.nome = nome;
        this.ordine = ordine;
        this.testo = testo;
    }

    public int getId() {
        return id;
    }

    public String getStrutturaTipoID() {
        return strutturaTipoID;
    }

    public String getNome() {
        return nome;
    }

    public int getOrdine() {
        return ordine;
    }

    public String getTesto() {
        return testo;
    }

    /**
     * Expects the parser at an Item start tag and reads children up to that item's end tag. Other
     * tags are skipped whole, absent strings stay null, and an absent Ordine stays 0.
     */
    public StrutturaTipo(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, DataParser.ns, "Item");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("StrutturaTipoId")) {
                    // The XML tag ends in Id while the field ends in ID; the value is stored as
                    // text.
                    strutturaTipoID = DataParser.readStringField(parser, "StrutturaTipoId");
                }
                if (name.equals("Nome")) {
                    nome = DataParser.readStringField(parser, "Nome");
                }
                if (name.equals("Ordine")) {
                    ordine = DataParser.readIntField(parser, "Ordine");
                }
                if (name.equals("Testo")) {
                    testo = DataParser.readStringField(parser, "Testo");
                }
                // A tag not read above is skipped whole, so that its end tag does not end the item.
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    DataParser.skip(parser);
                }
            }
        }
    }
}
