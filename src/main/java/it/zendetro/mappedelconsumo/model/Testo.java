package it.zendetro.mappedelconsumo.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import it.zendetro.mappedelconsumo.operation.DataParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Row of the Testi table. Instances come either from ORMLite through the no-arg constructor or
 * from one Item element of the data XML.
 */
@DatabaseTable(tableName = "Testi")
public class Testo {

    public Testo() {
    }

    public Testo(String codice, String testo) {
        this.codice = codice;
        this.testo = testo;
    }

    /**
     * Expects the parser on the Item start tag and leaves it on the matching end tag. Tags other
     * than Codice and Testo are skipped.
     */
    public Testo(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, DataParser.ns, "Item");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;
            String name = parser.getName();
            if (name.equals("Codice")) {
                this.codice = DataParser.readStringField(parser, "Codice");
            }

            if (name.equals("Testo")) {
                this.testo = DataParser.readStringField(parser, "Testo");
            }
            // A tag not read above is skipped whole, so that its end tag does not end the item.
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                DataParser.skip(parser);
            }
        }
    }

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField()
    private String codice;

    @DatabaseField()
    private String testo;

    private int getId() {
        return id;
    }

    private String getCodice() {
        return codice;
    }

    public String getTesto() {
        return testo;
    }

}
