/*
 * Stand-in for the B4A SQL library, written for this project over android.database.sqlite.
 */
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

/**
 * Forwards each call straight to an Android SQLiteDatabase opened read-write; ExecQuery and
 * ExecQuery2 return the Android Cursor itself, and setting a CursorWrapper's position to a row
 * that does not exist throws IndexOutOfBoundsException.
 */
public class SQL {
	private SQLiteDatabase db;

	public void Initialize(String dir, String fileName, boolean createIfNecessary) {
		int flags = SQLiteDatabase.OPEN_READWRITE | (createIfNecessary ? SQLiteDatabase.CREATE_IF_NECESSARY : 0);
		db = SQLiteDatabase.openDatabase(new java.io.File(dir, fileName).getPath(), null, flags);
	}

	public boolean IsInitialized() {
		return db != null && db.isOpen();
	}

	public void Close() {
		if (db != null)
			db.close();
	}

	public void ExecNonQuery(String statement) {
		db.execSQL(statement);
	}

	public void ExecNonQuery2(String statement, List args) {
		db.execSQL(statement, args.getObject().toArray());
	}

	public Cursor ExecQuery(String query) {
		return db.rawQuery(query, null);
	}

	public Cursor ExecQuery2(String query, String[] args) {
		return db.rawQuery(query, args);
	}

	/** The first column of the first row, null when there is no row. */
	public String ExecQuerySingleResult2(String query, String[] args) {
		Cursor c = db.rawQuery(query, args);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	public void BeginTransaction() {
		db.beginTransaction();
	}

	public void TransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	public void EndTransaction() {
		db.endTransaction();
	}

	public static class CursorWrapper extends AbsObjectWrapper<Cursor> {
		public void setPosition(int row) {
			if (!getObject().moveToPosition(row))
				throw new IndexOutOfBoundsException("Row " + row + " of " + getObject().getCount());
		}

		public int getRowCount() {
			return getObject().getCount();
		}

		private int column(String name) {
			return getObject().getColumnIndexOrThrow(name);
		}

		public String GetString(String column) {
			return getObject().getString(column(column));
		}

		public String GetString2(int index) {
			return getObject().getString(index);
		}

		public long GetLong(String column) {
			return getObject().getLong(column(column));
		}

		public double GetDouble(String column) {
			return getObject().getDouble(column(column));
		}

		public byte[] GetBlob(String column) {
			return getObject().getBlob(column(column));
		}

		public void Close() {
			getObject().close();
		}
	}
}
