/*
 * Holds one province row of the Province table, made either from values or from an XML Item
 * element read through DataParser. The database generates id, while provinciaId is the string code
 * carried by the data. Both are kept, and getId returns only the generated one, which is 0 before
 * insert.
 */
package it.zendetro.mappedelconsumo.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import it.zendetro.mappedelconsumo.operation.DataParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@DatabaseTable(tableName = "Province")
public class Provincia {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String provinciaId;
    @DatabaseField
    private String nome;
    @DatabaseField
    private String urlIT;
    @DatabaseField
    private String urlEN;

    public Provincia() {
    }

    public Provincia(String provinciaId,
                     String nome,
                     String urlIT,
                     String urlEN) {
        this.provinciaId = provinciaId;
        this.nome = nome;
        this.urlIT = urlIT;
        this.urlEN = urlEN;
    }

    public int getId() {
        return id;
    }

    public String getProvinciaId() {
        return provinciaId;
    }

    public String getNome() {
        return nome;
    }

    public String getUrlIT() {
        return urlIT;
    }

    public String getUrlEN() {
        return urlEN;
    }

    /**
     * Expects the parser at an Item start tag and reads children up to that item's end tag. Each
     * recognised tag fills one string field, absent ones stay null, and any other tag is skipped
     * whole.
     */
    public Provincia(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, DataParser.ns, "Item");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                // The code is read as text, not as a number.
                if (name.equals("ProvinciaId")) {
                    provinciaId = DataParser.readStringField(parser, "ProvinciaId");
                }
                if (name.equals("Nome")) {
                    nome = DataParser.readStringField(parser, "Nome");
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
