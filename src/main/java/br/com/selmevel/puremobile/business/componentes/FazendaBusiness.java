/*
 * Looks up farms joined with the breeder that owns them, for a picker component, filtered by a
 * free-text search on either the farm name or the breeder name and, optionally, by one breeder.
 * getComponentDataset builds the LIKE pattern and runs the single query in Query against the
 * shared database from DatabaseBusiness. It returns the cursor, already moved to its first row, or
 * the caught exception, wrapped in an OperationResult.
 */
package br.com.selmevel.puremobile.business.componentes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.selmevel.puremobile.business.DatabaseBusiness;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.BusinessAbstract;
import br.com.selmevel.puremobile.entity.Criador;

public class FazendaBusiness extends BusinessAbstract {


    public FazendaBusiness(Context pContext) {
        super(pContext);
    }

    public OperationResult<Cursor> getComponentDataset(String pSearchField, Criador c) {

        SQLiteDatabase database = DatabaseBusiness.getDatabase();
        OperationResult<Cursor> retorno = new OperationResult<>();
        String criador = "%";

        try {
            if (pSearchField == null) {
                pSearchField = "";
            }

            // Spaces become wildcards and the term is wrapped in %, so "ana sol" turns into
            // "%ana%sol%", while a null search becomes "%%" and matches every name.
            String searchfield = pSearchField.replace(' ', '%');
            searchfield = "%".concat(searchfield).concat("%");

            String query = Query.SELECT_COMPONENT_DATASET;

            Log.e("query", query);
            Log.e("search: ", "searchfield: " + searchfield);

            // The same pattern fills both name placeholders; with no breeder the third argument is
            // "%", so cri.id LIKE '%' keeps rows of every breeder.
            String[] args = { searchfield, searchfield,c!=null?String.valueOf(c.getId()):criador };
            Cursor cursor = database.rawQuery(query, args);

            if (cursor != null) {
                cursor.moveToFirst();
            }

            Log.e("qtd","retornando cursor com total de linhas: " + cursor.getCount());
            retorno = retorno.withResult(cursor);

        } catch (Exception ex) {
            ex.printStackTrace();
            retorno = retorno.withError(ex);
        }

        return retorno;
    }

    public interface Query {
        String SELECT_COMPONENT_DATASET =
                "SELECT cri.*, fzd.*, cri.id as idCriador, fzd.id as idFazenda  from Fazenda as fzd " +
                " join Criador as cri on cri.id = fzd.idCriador" +
                        " WHERE (fzd.nomeFazenda LIKE ? or cri.nomeCriador like ?) AND cri.id LIKE ? ORDER BY cri.nomeCriador, fzd.nomeFazenda"
                ;


    }


}
