/*
 * Lists coat types (TipoPelagem) for a picker, filtered by a description search and, optionally,
 * by a flag column of TipoPelagem. getComponentDataset fills the :BINDINGTIPOPELAGEM marker either
 * with a column test or with nothing, and binds the LIKE pattern. It returns the cursor,
 * positioned on its first row, or the error through an OperationResult.
 */
package br.com.selmevel.puremobile.business.componentes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.selmevel.puremobile.business.DatabaseBusiness;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.BusinessAbstract;

public class PelagemBusiness extends BusinessAbstract {
    public PelagemBusiness(Context pContext) {
        super(pContext);
    }

    public OperationResult<Cursor> getComponentDataset(String pSearchField, String pArgumento) {

        SQLiteDatabase database = DatabaseBusiness.getDatabase();
        OperationResult<Cursor> retorno = new OperationResult<>();

        try {

            if (pSearchField == null) {
                pSearchField = "";
            }

            String searchfield = pSearchField.replace(' ', '%');
            searchfield = "%".concat(searchfield).concat("%");

            // pArgumento is inserted as a column name in the SQL text; for a value "x" the clause
            // reads "where p.x = 1 AND p.descTipoPelagem like ?", and for null the marker is
            // simply removed.
            String query = (pArgumento != null) ?  Query.SELECT_COMPONENT_DATASET.replace(":BINDINGTIPOPELAGEM","p."+pArgumento+" = 1 AND") : Query.SELECT_COMPONENT_DATASET.replace(":BINDINGTIPOPELAGEM","");

            Log.e("query", query);
            Log.i("queryBusiness", String.valueOf(pArgumento));
            Log.e("search: ", "searchfield: " + searchfield);

            // Only one placeholder remains after the marker is replaced, so a single argument is
            // bound.
            String[] args = { searchfield };


            Cursor cursor = database.rawQuery(query, args);

            if (cursor != null) {
                cursor.moveToFirst();
            }

            Log.e("qtd","retornando cursor com total de linhas: " + cursor.getCount());
            retorno.withResult(cursor);

        } catch (Exception ex) {
            ex.printStackTrace();
            retorno.withError(ex);
        }

        return retorno;
    }


    public interface Query {
        String SELECT_COMPONENT_DATASET =
                "SELECT p.*, p.id as idTipoPelagem from TipoPelagem as p " +
                        " where :BINDINGTIPOPELAGEM p.descTipoPelagem like ? ORDER BY p.descTipoPelagem"
                ;


    }
}
