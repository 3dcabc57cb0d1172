package br.com.selmevel.puremobile.core.abstracts;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.selmevel.puremobile.business.DatabaseBusiness;
import br.com.selmevel.puremobile.core.annotations.IgnorePersistence;
import br.com.selmevel.puremobile.core.helpers.DatabaseQuery;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <p>DaoAbstract</p>
 * <p>
 * Class to work as a base to all DAO classes. This class provides generic CRUD methods and metadata helpers.
 */

public abstract class DaoAbstract<T> implements AutoCloseable {

	protected SQLiteDatabase database;
	/**
	 * The model's nested class whose name ends in Metadata supplies TABLE_NAME, ORDER_BY and
	 * FIELD_ID.
	 */
	protected Class<T> modelClass;

	/**
	 * Constants referent to model metadata.
	 */
	public static final String DEFAULT_FIELD_PK   = "id";
	/**
	 * The model must have a public no-argument getId; its value is bound as the key in update and
	 * delete.
	 */
	public static final String DEFAULT_GETTER_PK  = "getId";
	public static final String METADATA_CLASSNAME = "Metadata";
	public static final String METADATA_FIELD_TABLENAME = "TABLE_NAME";
	public static final String METADATA_FIELD_ORDERBY = "ORDER_BY";

	/**
	 * Constructor of class.
	 *
	 * @param database Database instance.
	 */
	public DaoAbstract(Class<T> type, SQLiteDatabase database) {
		this.database    = database;
		this.modelClass = type;
	}

	/**
	 * Constructor of class.
	 *
	 * @param modelClass Class of your model.
	 */
	public DaoAbstract(Class<T> modelClass) {
		this.modelClass = modelClass;
		// Uses the database supplied by DatabaseBusiness instead of one passed by the caller.
		this.database = DatabaseBusiness.getDatabase();
	}

	/**
	 * Being private, this cannot be called by subclasses, so they must use one of the public
	 * constructors.
	 */
	private DaoAbstract() {}

	/**
	 * Generic method for inserting a model in a table.
	 *
	 * @param model Model object.
	 * @return The ID of the last row inserted, if this insert is successful. -1 otherwise.
	 */
	public long insert(T model) {
		long result = -1L;
		String tableName = this.getTableName();

		ContentValues values = this.getContentValues(model, false);

		// insertOrThrow raises SQLException on failure instead of returning -1.
		result = this.database.insertOrThrow(tableName, null, values);

		return result;
	}

	/**
	 * Generic method for inserting a model in a table due specified parameters.
	 *
	 * @param model Model object.
	 * @return The ID of the last row inserted, if this insert is successful. -1 otherwise.
	 */
	public long insertOrIgnore(T model) {
		// 4 is SQLiteDatabase.CONFLICT_IGNORE, so a conflicting row is skipped and -1 is returned.
		return this.insertWithOnConflict(model, 4);
	}

	/**
	 * Generic method for inserting a model in a table due specified parameters.
	 *
	 * @param model            Model object.
	 * @param onConflictState {@link SQLiteDatabase}.
	 * @return The ID of the last row inserted, if this insert is successful. -1 otherwise.
	 */
	public long insertWithOnConflict(T model, int onConflictState) {
		long result = -1L;
		String tableName = this.getTableName();
		Log.e("Nome","Nomeda tabela: " + tableName);
		ContentValues values = this.getContentValues(model, false);

		result = this.database.insertWithOnConflict(tableName, null, values, onConflictState);

		return result;
	}

	/**
	 * Generic method for updating a model in a table due specified parameters.
	 *
	 * @param model            Model object.
	 * @param onConflictState {@link SQLiteDatabase}.
	 * @return The number of rows affected.
	 * @throws NoSuchMethodException The method getId was not found. Make sure your class has this method.
	 * @throws IllegalAccessException Object model does not have this method.
	 * @throws InvocationTargetException Object model does not have this method.
	 */
	public int updateWithOnConflict(T model, int onConflictState) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		// The where clause names "id" while getContentValues writes column "Id"; SQLite column
		// names are case-insensitive, so both mean the same column.
		return this.updateWithOnConflict(model, DEFAULT_FIELD_PK + "=?", new String[]{this.getPrimaryKeyValue(model)}, onConflictState);
	}

	/**
	 * Generic method for updating a model in a table due specified parameters.
	 *
	 * @param model            Model object.
	 * @param whereClause      Where clause to select the existing register.
	 * @param whereArgs        Arguments to inject in the whereClause.
	 * @param onConflictState {@link SQLiteDatabase}.
	 * @return The number of rows affected.
	 */
	public int updateWithOnConflict(T model, String whereClause, String[] whereArgs, int onConflictState) {
		int result = -1;
		String tableName = this.getTableName();

		// With isUpdate true, the Id column is written even when getId returns null.
		ContentValues values = this.getContentValues(model, true);

		result = this.database.updateWithOnConflict(tableName, values, whereClause, whereArgs, onConflictState);

		return result;
	}

	/**
	 * Generic method for updating a model in a table.
	 *
	 * @param model Model object.
	 * @return The number of rows affected.
	 * @throws NoSuchMethodException The method getId was not found. Make sure your class has this method.
	 * @throws InvocationTargetException Object model does not have this method.
	 * @throws IllegalAccessException Object model does not have this method.
	 */
	public int update(T model) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		// Matches the row by the value of getId, compared against the "id" column.
		return this.update(model, DEFAULT_FIELD_PK + "=?", new String[]{this.getPrimaryKeyValue((T) model)});
	}

	/**
	 * Generic method for updating a model in a table.
	 *
	 * @param model       Model object.
	 * @param whereClause Where clause to select the existing register.
	 * @param whereArgs   Arguments to inject in the whereClause.
	 * @return The number of rows affected.
	 */
	public int update(T model, String whereClause, String[] whereArgs) {
		int result = -1;
		String tableName = this.getTableName();

		ContentValues values = this.getContentValues(model, true);

		result = this.database.update(tableName, values, whereClause, whereArgs);

		return result;
	}

	/**
	 * Generic method for deleting a model in a table.
	 *
	 * @param model Model object.
	 * @return The number of rows affected.
	 * @throws NoSuchMethodException The method getId was not found. Make sure your class has this method.
	 * @throws IllegalAccessException Object model does not have this method.
	 * @throws InvocationTargetException Object model does not have this method.
	 */
	public int delete(T model) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		return this.database.delete(this.getTableName(), DEFAULT_FIELD_PK + "=?", new String[]{this.getPrimaryKeyValue((T) model)});
	}

	/**
	 * Generic method for deleting a model in a table.
	 *
	 * @param whereClause Where clause to exclude the existing register.
	 * @param whereArgs   Arguments to inject in the whereClause.
	 * @return The number of rows affected.
	 */
	public int delete(String whereClause, String[] whereArgs) {
		return this.database.delete(this.getTableName(), whereClause, whereArgs);
	}

	/**
	 * @param whereClause The WHERE clause to filter data in the SQL query.
	 * @param whereArgs   The arguments of where clause to replace binders.
	 * @return A Cursor object positioned BEFORE the first row of all register found.
	 */
	public Cursor query(String whereClause, String[] whereArgs) {
		String tableName;
		String orderBy;

		try {
			tableName = this.getTableName();
			// ORDER_BY is optional; a null value leaves the rows in the order SQLite returns them.
			orderBy   = this.getMetadataValue(METADATA_FIELD_ORDERBY);
		} catch (Exception e) {
			return null;
		}

		// Unlike the other query overloads, this cursor is not moved and stays before the first
		// row.
		return this.database.query(tableName, new String[]{"*"}, whereClause, whereArgs, null, null, orderBy);
	}

	/**
	 * @param databaseQuery The query parameters.
	 * @return A Cursor object positioned on the first row of all register found.
	 */
	public Cursor query(DatabaseQuery databaseQuery) {
		return this.query(databaseQuery.isDistinct(), databaseQuery.getColumns(), databaseQuery.getWhereClause(), databaseQuery.getWhereArgs(),
				databaseQuery.getGroupBy(), databaseQuery.getHaving(), databaseQuery.getOrderBy(), databaseQuery.getLimit());
	}

	/**
	 * @param distinct      A value of true if you want to return only distinct values.
	 * @param columns       The columns to select and return.
	 * @param whereClause   The WHERE clause to filter data in the SQL query.
	 * @param whereArgs     The arguments of where clause to replace binders.
	 * @param groupBy       The columns to GROUP BY.
	 * @param having        The having clause.
	 * @param orderBy       The columns to order by the result.
	 * @param limit         The limit to return.
	 * @return A Cursor object positioned on the first row of all register found.
	 */
	public Cursor query(boolean distinct, String[] columns, String whereClause, String[] whereArgs, String groupBy, String having, String orderBy, String limit) {
		String tableName;

		try {
			tableName = this.getTableName();
		} catch (Exception e) {
			return null;
		}

		// A null column list selects every column.
		columns = (columns == null) ? new String[]{"*"} : columns;
		Cursor result = null;

		result = this.database.query(distinct, tableName, columns, whereClause, whereArgs, groupBy, having, orderBy, limit);

		//Apontar para o primeiro elemento da lista
		if (result != null) {
			// On an empty result moveToFirst returns false, and the cursor is still returned with
			// a count of 0.
			result.moveToFirst();
		}

		return result;
	}

	/**
	 * @param id The ID of a register.
	 * @return The object found, if exists. Null otherwise.
	 */
	public T find(String id) {
		T result = null;
		Cursor cursor = null;

		try {
			// The key column comes from Metadata.FIELD_ID, not from DEFAULT_FIELD_PK.
			String fieldId = this.getMetadataValue("FIELD_ID");

			cursor = this.query(new DatabaseQuery().setWhereClause(fieldId + " = ?").setWhereArgs(new String[] {id}));

			if (cursor.getCount() == 0) {
				return result;
			}

			cursor.moveToFirst();

			// The model must declare a constructor taking a Cursor, which reads the current row.
			result = this.modelClass.getDeclaredConstructor(new Class[]{Cursor.class}).newInstance(new Object[]{cursor});
			cursor.close();

		} catch (Exception e) {
			// Any failure, such as a missing Cursor constructor, leaves the result null.
			e.printStackTrace();
		} finally {
			// Also closes the cursor on the early return for an empty result and on errors.
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * Gets the static value from the metadata class of the model. If the value does not exists, returns null.
	 *
	 * @param fieldName The name of the field that holds the value to reflection.
	 * @return Object given by the model metadata. Null if the value was not found.
	 */
	private String getMetadataValue(String fieldName) {

		try {

			// Requires a no-argument constructor in the model. The instance is only used to reach
			// its nested classes.
			T daoModel = this.modelClass.newInstance();

			Class[] daoClasses = daoModel.getClass().getDeclaredClasses();
			for (Class daoClass : daoClasses) {

				// Only the first nested class whose name ends with Metadata is read, e.g.
				// Animal$Metadata.
				if (!daoClass.getName().endsWith(METADATA_CLASSNAME)) {
					continue;
				}

				// Recebe as propriedades da classe.
				Field tableNameField = daoClass.getDeclaredField(fieldName);
				// getDeclaredField throws rather than returning null, so a missing field reaches
				// the catch and yields null.
				return (tableNameField != null) ? (String) tableNameField.get(daoModel) : null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached when no Metadata class exists or any reflection step fails.
		return null;
	}

	/**
	 * Gets the static value from the primary key of the model. The primary key <i>SHOULD BE</i> "id".<br/>
	 * The model class must have a getter method called "getId" that will be used for getting the value.
	 *
	 * @param model The model object.
	 * @return The ID value of the object given.
	 */
	private String getPrimaryKeyValue(T model) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		Method method = model.getClass().getMethod(DEFAULT_GETTER_PK, null);
		// Example: a getId returning 42L yields "42".
		return String.valueOf(method.invoke(model, null));
	}

	/**
	 * @return Value of the field TABLE_NAME in the metadata class of the generic model.
	 */
	private String getTableName() {
		return this.getMetadataValue(METADATA_FIELD_TABLENAME);
	}

	/**
	 * Generic method to return a {@link ContentValues} of a model object.
	 *
	 * @param model   Model object.
	 * @param isUpdate Boolean that represents if the object found in the object will be used on an update.
	 * @return A {@link ContentValues} instance, or null if reading the model fails.
	 */
	protected ContentValues getContentValues(T model, boolean isUpdate) {
		ContentValues result  = null;
		Method[] modelMethods = null;

		try {
			// getDeclaredMethods leaves out inherited getters, so only getters declared in the
			// model class itself become columns.
			modelMethods = model.getClass().getDeclaredMethods();
			result = new ContentValues();


			for (Method method : modelMethods) {
				boolean ignorePersistence = false;

				// Entra aqui só se achar a annotation
				if (method.isAnnotationPresent(IgnorePersistence.class)) {
					ignorePersistence = true;
				}

				// Se o método não começa com get ou possuir a annotation de ignorePersistence ele é ignorado.
				if (!method.getName().startsWith("get") || ignorePersistence) {
					continue;
				}

				// Name of the column TABLE SQL COLUMN
				String columnName = method.getName().substring(3);

				// On insert, only a null Id is left out, so SQLite can assign the key. Every other
				// getter is written, and on update Id is always written.
				if ((method.invoke(model, null) != null) || (isUpdate) || (!columnName.equals("Id"))) {
					// Every value is stored as a string built by String.valueOf.
					result.put(columnName, String.valueOf(method.invoke(model, null)));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// An exception from any getter discards the whole result, so callers receive null.
			return null;
		}

		return result;

	}

	@Override
	public void close() throws Exception {
		this.database.isOpen();
	}

	/**
	 * Runs the provided SQL and returns a {@link Cursor} over the result set. */
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return this.database.rawQuery(sql, selectionArgs);
	}

	/**
	 * Execute the specified SQL statement.	The statement must not be a SELECT or any
	 * other SQL statement that returns data. */
	public void execSql(String sql, String[] bindArgs) {
		// Null or empty bindArgs use the execSQL overload that takes no arguments.
		if ((bindArgs != null) && (bindArgs.length != 0)) {
			this.database.execSQL(sql, bindArgs);
		} else {
			this.database.execSQL(sql);
		}
	}

}
