/*
 * Groups animal operations over the shared SQLite database from DatabaseBusiness: saving and
 * loading animals, photos and icons, inspection status badges, blood-grade calculation, and moving
 * VPA pendencies to a new animal code. Writes run in a transaction that commits only if
 * setTransactionSuccessful is reached, so an exception before that point rolls back through
 * endTransaction in finally. Several methods return an OperationResult holding either the value or
 * the caught error.
 */
package br.com.selmevel.puremobile.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.BusinessAbstract;
import br.com.selmevel.puremobile.core.enums.Sexo;
import br.com.selmevel.puremobile.entity.Animal;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.MovimentacaoPendencia;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.entity.TipoSangue;
import br.com.selmevel.puremobile.repository.database.dao.AnimalDao;
import br.com.selmevel.puremobile.repository.database.dao.MovimentacaoPendenciaDao;
import br.com.selmevel.puremobile.repository.database.dao.TipoSangueDao;
import br.com.selmevel.puremobile.widgets.textdrawable.TextDrawable;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

public class AnimalBusiness extends BusinessAbstract {

    public AnimalBusiness(Context context) {
        super(context);
    }

    /**
     * A non-null id updates the existing row, and a null id goes through insertOrIgnore. Only the
     * DAO's reflection exceptions become an error result; any other exception propagates and is
     * still rolled back by endTransaction.
     */
    public OperationResult<Animal> insertAnimal(Animal animal) {
        SQLiteDatabase database = DatabaseBusiness.getDatabase();
        database.beginTransaction();
        try {
            AnimalDao animalDao = new AnimalDao(database);

            if(animal.getId() != null) {
                animalDao.update(animal);
            } else {
                animalDao.insertOrIgnore(animal);
            }

            database.setTransactionSuccessful();
            return new OperationResult<Animal>().withResult(animal);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            return new OperationResult<Animal>().withError(e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The cursor is returned open, so the caller must close it. A null code is bound as an empty
     * string because Android's SQLite binding rejects null selection arguments.
     */
    public OperationResult<Cursor> getAnimalFromId(String codigoAnimal) {
        OperationResult<Cursor> operationResult = new OperationResult<>();
        SQLiteDatabase mDatabase = null;
        try {
            mDatabase = DatabaseBusiness.getDatabase();
            mDatabase.beginTransaction();
            Cursor cursor = mDatabase.rawQuery(Queries.SELECT_GETANIMALFROMID, new String[]{codigoAnimal == null ? "" : codigoAnimal});
            mDatabase.setTransactionSuccessful();
            return operationResult.withResult(cursor);
        } catch (Exception e) {
            e.printStackTrace();
            return operationResult.withError(e);
        } finally {
            mDatabase.endTransaction();
        }
    }

    /**
     * Failures while building the path are logged and returned as an error. An unreadable file
     * instead gives a success holding null, since BitmapFactory.decodeFile returns null in that
     * case.
     */
    public OperationResult<Bitmap> getFotoAnimalAsBitmap(Animal animal) {
        OperationResult<Bitmap> operationResult = new OperationResult<>();
        try {
            Bitmap result = BitmapFactory.decodeFile(getFotoAnimal(animal).getAbsolutePath());
            operationResult.withResult(result);
        } catch (Throwable e) {
            e.printStackTrace();
            operationResult.withError(e);
            Log.e("animalBusinessFoto", "Erro ao carregar foto - Msg: " + e.getMessage());
        }
        return operationResult;
    }

    /**
     * There is no existence check, and a null stored path makes the File constructor throw
     * NullPointerException.
     */
    public File getFotoAnimal(Animal animal) {
        Log.i("animalBusinessFoto", "Caminho da foto: " + animal.getFotoAnimal());
        return new File(animal.getFotoAnimal());
    }

    /**
     * The cast requires the resource to load as a BitmapDrawable, otherwise ClassCastException is
     * thrown; the same holds for getIconeBitmapGrande.
     */
    public static Bitmap getIconeBitmapPequeno(Context context) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.icone_vaca);
        return ((BitmapDrawable) drawable).getBitmap();
    }

    public static Bitmap getIconeBitmapGrande(Context context) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.vetor_vaca);
        return ((BitmapDrawable) drawable).getBitmap();
    }

    /**
     * Returns null after logging when the inspection or its status is null, or when the id names
     * no StatusInspecao.Values constant, since valueOf then throws and every Throwable is caught.
     */
    public Drawable getStatusAnimalTextDrawable(Inspecao inspecao) {
        try {
            String idStatus = inspecao.getStatusInspecao().getId();
            Integer backgroundColor = StatusInspecao.Values.valueOf(idStatus).getColorStatusInspecao();
            TextDrawable textDrawable = TextDrawable.builder().round().build(idStatus, backgroundColor);
            return textDrawable;
        } catch (Throwable e) {
            e.printStackTrace();
            Log.i("animalBusinessStatus", "Erro ao recuperar status por erro - " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns the offspring's TipoSangue, or null when no row matches, and closes the cursor
     * either way. The sire and dam blood ids and the sex must be non-null because equals is called
     * on them.
     */
    public static TipoSangue calculaGrauSanguineo(Animal animal) {
        Cursor c;
        TipoSangueDao tipoSangueDao = new TipoSangueDao(DatabaseBusiness.getDatabase());

        // When both parents are GS_5_8H or GS_PS, the GS_PS row is loaded directly and the range
        // query is skipped.
        if ((animal.getSanguePai().equals(TipoSangue.Values.GS_5_8H.getIdSangue()) || animal.getSanguePai().equals(TipoSangue.Values.GS_PS.getIdSangue())) &&
                (animal.getSangueMae().equals(TipoSangue.Values.GS_5_8H.getIdSangue()) || animal.getSangueMae().equals(TipoSangue.Values.GS_PS.getIdSangue()))) {
            c = tipoSangueDao.rawQuery(Queries.SELECT_TIPOSANGUE, new String[]{TipoSangue.Values.GS_PS.getIdSangue()});
            Log.i("animalBusinessGS", "Query: " + Queries.SELECT_TIPOSANGUE + "\nCruzamento do Pai " + animal.getSanguePai() + " e da Mãe " + animal.getSangueMae() + "\nO grau de sangue é PS!");
        } else {
            // Binds sire then dam, matching the tp and tm placeholders in that order.
            c = tipoSangueDao.rawQuery(Queries.SELECT_CALCULO_TIPOSANGUE, new String[]{animal.getSanguePai(), animal.getSangueMae()});
            Log.i("animalBusinessGS", "Query: " + Queries.SELECT_CALCULO_TIPOSANGUE + "\nCruzamento do Pai " + animal.getSanguePai() + " e da Mãe " + animal.getSangueMae() + "\nQuantas linhas retornou o cursor de cálculo de grau de sangue? " + c.getCount());
        }

        if (c.getCount() > 0) {
            c.moveToFirst();
            // With several matches only the first two rows count: a male whose first row is
            // GS_5_8H takes the second, a female whose first row is not GS_5_8H takes the second,
            // and any other sex keeps the first.
            if (c.getCount() > 1) {
                if (animal.getSexoAnimal().equals(Sexo.MACHO.getSiglaSexo())) {
                    if (c.getString(c.getColumnIndex("id")).equals(TipoSangue.Values.GS_5_8H.getIdSangue())) {
                        c.moveToPosition(1);
                        Log.i("animalBusinessGS", "Entrou no if do Macho 5/8H!");
                    }
                }
                if (animal.getSexoAnimal().equals(Sexo.FEMEA.getSiglaSexo())) {
                    if (!c.getString(c.getColumnIndex("id")).equals(TipoSangue.Values.GS_5_8H.getIdSangue())) {
                        c.moveToPosition(1);
                        Log.i("animalBusinessGS", "Entrou no if da Femea não 5/8H!");
                    }
                }
            }
            // Reads whichever row the moves above left current.
            TipoSangue tipoSangue = new TipoSangue(c);
            c.close();
            return tipoSangue;
        } else {
            c.close();
            return null;
        }
    }

    /**
     * Records the move from the original code to the new one under the session's atendimento, then
     * repoints its VPA pendencies, both in one transaction. Any exception becomes an error result
     * and undoes both writes.
     */
    public OperationResult<MovimentacaoPendencia> trocaVpa(String codigoAnimalOriginal, String codigoAnimalNovo) {
        OperationResult<MovimentacaoPendencia> operationResult = new OperationResult<>();
        SQLiteDatabase database = DatabaseBusiness.getDatabase();
        MovimentacaoPendenciaDao movimentacaoPendenciaDao = new MovimentacaoPendenciaDao(database);
        Atendimento atendimento = SessionSingletonBusiness.getAtendimento();
        try {
            database.beginTransaction();

            MovimentacaoPendencia movimentacaoPendencia = new MovimentacaoPendencia();
            movimentacaoPendencia.setCodigoAnimalNovo(codigoAnimalNovo).setCodigoAnimalOriginal(codigoAnimalOriginal).setIdAtendimento(atendimento.getId());
            long id = movimentacaoPendenciaDao.insert(movimentacaoPendencia);

            ContentValues contentValues = new ContentValues();
            contentValues.put("idAnimalPendencia", codigoAnimalNovo);
            // Only VPA pendencies of the original code are moved; other types stay where they are.
            database.update("Pendencia", contentValues, "idAnimalPendencia = ? AND tipoPendencia in(?)", new String[]{codigoAnimalOriginal, "VPA"});

            // Re-reads the inserted movement by the id returned from insert.
            operationResult.withResult(movimentacaoPendenciaDao.find(String.valueOf(id)));

            database.setTransactionSuccessful();
        } catch (Exception e) {
            operationResult.withError(e);
        } finally {
            database.endTransaction();
        }
        return operationResult;
    }

    public interface Queries{
        /**
         * The id aliases keep each table's id readable, since a.*, t.* and p.* each bring a column
         * named id.
         */
        String SELECT_GETANIMALFROMID = "SELECT a.*, a.id as idAnimal, t.*, t.id as idTipoSangue, p.*, p.id as idTipoPelagem "
                + "FROM Animal as a "
                + "JOIN TipoSangue as t "
                + "JOIN TipoPelagem as p "
                + "ON t.id = a.idTipoSangue and p.id = a.idTipoPelagem "
                + "WHERE a.id = ?";
        String SELECT_TIPOSANGUE = "SELECT TipoSangue.*, TipoSangue.id AS idTipoSangue "
                + "FROM TipoSangue "
                + "WHERE TipoSangue.id = ?";
        /**
         * Averages the crossed parent ranges and returns every TipoSangue whose range holds the
         * result, so overlapping ranges give several rows. Example: sire 0.75–1.0 and dam 0.5–0.5
         * give ((0.75+0.5)/2 + (0.5+1.0)/2)/2 = (0.625+0.75)/2 = 0.6875, rounded to 0.69.
         */
        String SELECT_CALCULO_TIPOSANGUE = "SELECT TipoSangue.*, TipoSangue.id AS idTipoSangue "
                + "FROM TipoSangue "
                + "WHERE "
                + "(SELECT ROUND(((((tp.minHolTipoSangue + tm.maxHolTipoSangue)/2)+((tm.minHolTipoSangue + tp.maxHolTipoSangue)/2))/2),2) AS grau "
                + "FROM TipoSangue tp, TipoSangue tm "
                + "WHERE tp.id = ? AND tm.id = ?) BETWEEN minHolTipoSangue AND maxHolTipoSangue";
    }
}
