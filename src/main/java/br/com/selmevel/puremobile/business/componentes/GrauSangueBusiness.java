/*
 * Lists blood-grade types (TipoSangue) for a picker, limited to a set of ids and to a description
 * search. getComponentDataset turns the search into a LIKE pattern and expands the :TIPOSANGUE
 * marker into one ? per id. It then runs the query on the shared database and returns, inside an
 * OperationResult, either the cursor moved to its first row or the exception.
 */
package br.com.selmevel.puremobile.business.componentes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.selmevel.puremobile.business.DatabaseBusiness;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.BusinessAbstract;

import java.util.List;

public class GrauSangueBusiness extends BusinessAbstract {
    public GrauSangueBusiness(Context pContext) {
        super(pContext);
    }

    
    public OperationResult<Cursor> getComponentDataset(String pSearchField, List<String> pArgumentos) {

        SQLiteDatabase database = DatabaseBusiness.getDatabase();
        OperationResult<Cursor> retorno = new OperationResult<>();

        try {
            if (pSearchField == null) {
                pSearchField = "";
            }

            String searchfield = pSearchField.replace(' ', '%');
            searchfield = "%".concat(searchfield).concat("%");

            String query = Query.SELECT_COMPONENT_DATASET;

            Log.e("query", query);
            Log.e("search: ", "searchfield: " + searchfield);


            // Without caller ids, these six fixed ids are used; the search pattern must be the
            // last element because it binds the LIKE ? that follows the IN list.
            String[] args = { "1/4H", "3/4H", "1/2H", "3/8H", "7/8H", "5/8H",  searchfield };

            if(pArgumentos != null) {

                // The pattern is appended to the caller's own list before conversion, so the list
                // the caller passed grows by one element.
                pArgumentos.add(searchfield);
                args = pArgumentos.toArray(new String[pArgumentos.size()]);
            }

            // One placeholder per tipo sangue; the last argument is the search field
            String bpl = "";
            for (int i = 0; i < args.length - 1; i++) {
                bpl += "?,";
            }

            // With the seven default arguments the loop yields "?,?,?,?,?,?,", and dropping the
            // trailing comma gives "ts.id in (?,?,?,?,?,?)".
            query = query.replace(":TIPOSANGUE", bpl.substring(0, bpl.length() - 1));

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
                "SELECT ts.*, ts.id as idTipoSangue   from TipoSangue as ts " +
                " WHERE ts.id in (:TIPOSANGUE) and ts.descTipoSangue like ?  ORDER BY ts.id"
                ;


    }
}
