/*
 * Holds one service or product row of the ServiziProdotti table, with a database-generated id and
 * the string code from the data. It is made from values or from an XML Item element read through
 * DataParser.
 */
package it.zendetro.mappedelconsumo.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import it.zendetro.mappedelconsumo.operation.DataParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@DatabaseTable(tableName = "ServiziProdotti")
public class ServizioProdotto {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String servizioProdottoId;
    @DatabaseField
    private String nome;

    public ServizioProdotto() {
    }

    public ServizioProdotto(String servizioProdottoId,
                            String nome) {
        this.servizioProdottoId = servizioProdottoId;
        this.nome = nome;
    }

    public int getId() {
        return id;
    }

    public String getServizioProdottoId() {
        return servizioProdottoId;
    }

    public String getNome() {
        return nome;
    }

    /**
     * Expects the parser at an Item start tag and stops at that item's end tag. Any tag other than
     * the two below is skipped, and an absent one leaves its field null.
     */
    public ServizioProdotto(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, DataParser.ns, "Item");

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                // The XML calls the code ServizioId, while the field is servizioProdottoId.
                if (name.equals("ServizioId")) {
                    servizioProdottoId = DataParser.readStringField(parser, "ServizioId");
                }
                if (name.equals("Nome")) {
                    nome = DataParser.readStringField(parser, "Nome");
                }
                // A tag not read above is skipped whole, so that its end tag does not end the item.
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    DataParser.skip(parser);
                }
            }
        }
    }
}
