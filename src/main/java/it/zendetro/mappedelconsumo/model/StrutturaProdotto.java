/*
 * Links one product id to one structure id as a row of the ProdottiStrutture table. The database
 * generates id, which is 0 until insert; Struttura creates these links while parsing its
 * ProdottiId list.
 */
package it.zendetro.mappedelconsumo.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ProdottiStrutture")
public class StrutturaProdotto {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String prodottoId;
    @DatabaseField
    private int strutturaId;

    public StrutturaProdotto() {
    }

    public StrutturaProdotto(String prodottoId,
                             int strutturaId) {
        this.prodottoId = prodottoId;
        this.strutturaId = strutturaId;
    }

    public String getProdottoId() {
        return prodottoId;
    }

    public int getStrutturaId() {
        return strutturaId;
    }

    public int getId() {
        return id;
    }
}
