/*
 * Holds one comune as a row of the Comuni table, whose key comuneId comes from the data rather
 * than being generated. An instance is made either from values or from an XML Item element read
 * through DataParser, and the getters return the fields unchanged. getId and getComuneId both
 * return comuneId. ORMLite builds loaded rows through the no-argument constructor.
 */
package it.zendetro.mappedelconsumo.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import it.zendetro.mappedelconsumo.operation.DataParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@DatabaseTable(tableName = "Comuni")
public class Comune {
    /**
     * id = true makes the value read from the feed the primary key, so two items with the same
     * ComuneId map to the same row.
     */
    @DatabaseField(id = true)
    private int comuneId;
    @DatabaseField
    private String nome;
    @DatabaseField
    private int cap;
    @DatabaseField
    private String urlIT;
    @DatabaseField
    private String urlEN;
    @DatabaseField
    private String provinciaId;

    public Comune() {
    }

    public Comune(int comuneId,
                  String nome,
                  int cap,
                  String provinciaId,
                  String urlIT,
                  String urlEN) {
        this.comuneId = comuneId;
        this.nome = nome;
        this.cap = cap;
        this.provinciaId = provinciaId;
        this.urlIT = urlIT;
        this.urlEN = urlEN;
    }

    public int getId() {
        return comuneId;
    }

    public int getComuneId() {
        return comuneId;
    }

    public String getNome() {
        return nome;
    }

    public int getCap() {
        return cap;
    }

    public String getProvinciaId() {
        return provinciaId;
    }

    public String getUrlIT() {
        return urlIT;
    }

    public String getUrlEN() {
        return urlEN;
    }

    /**
     * Expects the parser at an "Item" start tag. Reads child elements until the matching end tag.
     * Tags it does not recognise are skipped, and fields that are absent keep their default values.
     */
    public Comune(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, DataParser.ns, "Item");

        // The loop ends when next() returns END_TAG. Each child is consumed whole, either by a
        // read helper or by skip, so the first END_TAG seen here is the Item's own.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                // Names are compared one after another; they are all distinct, so at most one read
                // runs for each child.
                if (name.equals("ComuneId")) {
                    comuneId = DataParser.readIntField(parser, "ComuneId");
                }
                if (name.equals("Nome")) {
                    nome = DataParser.readStringField(parser, "Nome");
                }
                if (name.equals("Cap")) {
                    cap = DataParser.readIntField(parser, "Cap");
                }
                if (name.equals("ProvinciaId")) {
                    provinciaId = DataParser.readStringField(parser, "ProvinciaId");
                }
                if (name.equals("UrlIT")) {
                    urlIT = DataParser.readStringField(parser, "UrlIT");
                }
                if (name.equals("UrlEN")) {
                    urlEN = DataParser.readStringField(parser, "UrlEN");
                }
                // A tag not read above is skipped whole, so that its end tag does not end the item.
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    DataParser.skip(parser);
                }
            }
        }
    }
}
