/*
 * Holds the optional parts of a SQLite query (distinct flag, columns, where clause and arguments,
 * having, grouping, limit and order) behind chainable setters. It also implements Parcelable,
 * writing these parts to a Parcel and reading them back so a query can be passed between Android
 * components.
 */
package br.com.selmevel.puremobile.core.helpers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>DatabaseQuery</p>
 * <p>
 * A helper class that holds the parameters of a database query.
 */
public class DatabaseQuery implements Parcelable {

	/**
	 * Every field starts as false or null until its setter is called.
	 */
	private boolean distinct;
	private String[] columns;
	private String   whereClause;
	private String[] whereArgs;
	private String   having;
	private String   groupBy;
	/**
	 * The limit is kept as text, for example "10", not as a number.
	 */
	private String   limit;
	private String   orderBy;

	public DatabaseQuery() {}

	/**
	 * Reads the fields in the exact order writeToParcel writes them, so changing the order on
	 * either side shifts every later value.
	 */
	private DatabaseQuery(Parcel source) {
		// Any non-zero byte reads as true, matching the 1 or 0 written for distinct.
		this.distinct = source.readByte() != 0;
		this.columns = source.createStringArray();
		this.whereClause = source.readString();
		this.whereArgs = source.createStringArray();
		this.having = source.readString();
		this.groupBy = source.readString();
		this.limit = source.readString();
		this.orderBy = source.readString();
	}

	public boolean isDistinct() {
		return distinct;
	}

	/**
	 * Each setter returns this, so calls chain, as in new DatabaseQuery().setWhereClause("id =
	 * ?").setWhereArgs(new String[]{"7"}).
	 */
	public DatabaseQuery setDistinct(boolean distinct) {
		this.distinct = distinct;
		return this;
	}

	public String[] getColumns() {
		return columns;
	}

	public DatabaseQuery setColumns(String[] columns) {
		this.columns = columns;
		return this;
	}

	public String getWhereClause() {
		return whereClause;
	}

	public DatabaseQuery setWhereClause(String whereClause) {
		this.whereClause = whereClause;
		return this;
	}

	public String[] getWhereArgs() {
		return whereArgs;
	}

	public DatabaseQuery setWhereArgs(String[] whereArgs) {
		this.whereArgs = whereArgs;
		return this;
	}

	public String getHaving() {
		return having;
	}

	public DatabaseQuery setHaving(String having) {
		this.having = having;
		return this;
	}

	public String getGroupBy() {
		return groupBy;
	}

	public DatabaseQuery setGroupBy(String groupBy) {
		this.groupBy = groupBy;
		return this;
	}

	public String getLimit() {
		return limit;
	}

	public DatabaseQuery setLimit(String limit) {
		this.limit = limit;
		return this;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public DatabaseQuery setOrderBy(String orderBy) {
		this.orderBy = orderBy;
		return this;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(this.distinct ? (byte) 1 : (byte) 0);
		dest.writeStringArray(this.columns);
		dest.writeString(this.whereClause);
		dest.writeStringArray(this.whereArgs);
		dest.writeString(this.having);
		dest.writeString(this.groupBy);
		dest.writeString(this.limit);
		dest.writeString(this.orderBy);
	}

	/**
	 * Android reads this static CREATOR field to rebuild instances; newArray returns an array of
	 * the requested size with every slot null.
	 */
	public static final Parcelable.Creator<DatabaseQuery> CREATOR = new Parcelable.Creator<DatabaseQuery>() {
		@Override
		public DatabaseQuery createFromParcel(Parcel source)
		{
			return new DatabaseQuery(source);
		}

		@Override
		public DatabaseQuery[] newArray(int size)
		{
			return new DatabaseQuery[size];
		}
	};
}
