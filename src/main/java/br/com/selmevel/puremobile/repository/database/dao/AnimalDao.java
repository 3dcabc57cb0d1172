package br.com.selmevel.puremobile.repository.database.dao;

import android.database.sqlite.SQLiteDatabase;

import br.com.selmevel.puremobile.core.abstracts.DaoAbstract;
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;
import br.com.selmevel.puremobile.entity.Animal;

/**
 * DAO for Animal. Every insert path assigns an id before it reaches DaoAbstract.
 */
public class AnimalDao extends DaoAbstract<Animal> {

    private static long lastTmpId;

    public AnimalDao(SQLiteDatabase db) {
        super(Animal.class, db);
    }

    public AnimalDao() {
        super(Animal.class);
    }

    @Override
    public long insertWithOnConflict(Animal entity, int conflictAlgorithm) {
        generateId(entity);
        return super.insertWithOnConflict(entity, conflictAlgorithm);
    }

    @Override
    public long insert(Animal entity) {
        generateId(entity);
        return super.insert(entity);
    }

    @Override
    public long insertOrIgnore(Animal entity) {
        generateId(entity);
        return super.insertOrIgnore(entity);
    }

    /**
     * An existing id is kept. A missing one becomes "tmp_" followed by CustomDate().getTime(),
     * raised past the last value handed out so that each temporary id is unique.
     */
    private void generateId(Animal animal) {
        if (animal.getId() != null)
            return;

        animal.setId("tmp_" + nextTmpId(new CustomDate().getTime()));
    }

    private static synchronized long nextTmpId(long now) {
        lastTmpId = Math.max(now, lastTmpId + 1);
        return lastTmpId;
    }
}
