/*
 * Loads every DiariaTecnica row, highest valorAssociadoDiariaTecnica first, builds one entity per
 * cursor row and returns the list wrapped in an OperationResult.
 */
package br.com.selmevel.puremobile.business;

import android.content.Context;
import android.database.Cursor;

import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.BusinessAbstract;
import br.com.selmevel.puremobile.core.helpers.DatabaseQuery;
import br.com.selmevel.puremobile.entity.DiariaTecnica;
import br.com.selmevel.puremobile.repository.database.dao.DiariaTecnicaDao;

import java.util.ArrayList;
import java.util.List;

public class DiariaTecnicaBusiness extends BusinessAbstract {

    public DiariaTecnicaBusiness(Context context) {
        super(context);
    }

    public OperationResult<List<DiariaTecnica>> getAll() {
        List<DiariaTecnica> diarias = new ArrayList<>();

        DatabaseQuery query = new DatabaseQuery();

        Cursor c = new DiariaTecnicaDao().query(query.setOrderBy("valorAssociadoDiariaTecnica DESC"));

        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop does
        // not run and an empty list is returned.
        c.moveToFirst();

        while (!c.isAfterLast()) {
            diarias.add(new DiariaTecnica(c));
            c.moveToNext();
        }

        // Closed only after every row has been copied into an entity, since each DiariaTecnica is
        // built from the cursor's current row.
        c.close();

        return new OperationResult<List<DiariaTecnica>>().withResult(diarias);
    }
}
