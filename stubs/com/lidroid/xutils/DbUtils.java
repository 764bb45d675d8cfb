// Stand-in for xUtils 2's DbUtils: the subset the offline cache uses, on android.database.sqlite
// (database "xUtils.db"). An entity's table is its class name with '.' as '_'; its columns are its
// instance fields (int and long as INTEGER, String as TEXT), "id" being the INTEGER primary key.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores and loads plain entity objects in one SQLite file by reflection: save creates the table
 * on first use and writes back the generated id, findFirst fills a new object from the first
 * matching row, and update and deleteAll change existing rows; finds, updates and deletes do
 * nothing, or give null, while the table is missing. All public instance methods lock the one
 * instance that create keeps per database path.
 */
public class DbUtils {

	private static final Map<String, DbUtils> OPEN = new HashMap<String, DbUtils>();

	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	/** One instance per database file. */
	public static synchronized DbUtils create(Context context) {
		String path = context.getDatabasePath("xUtils.db").getPath();
		DbUtils utils = OPEN.get(path);
		if (utils == null || !utils.db.isOpen()) {
			context.getDatabasePath("xUtils.db").getParentFile().mkdirs();
			utils = new DbUtils(SQLiteDatabase.openOrCreateDatabase(path, null));
			OPEN.put(path, utils);
		}
		return utils;
	}

	/** The first row that matches, or null (also while the table doesn't exist). */
	@SuppressWarnings("unchecked")
	public synchronized <T> T findFirst(Selector selector) throws DbException {
		Class<?> type = selector.getEntityType();
		if (!tableExists(type)) {
			return null;
		}
		WhereBuilder where = selector.getWhere();
		String sql = "SELECT * FROM \"" + table(type) + "\"" + (where == null ? "" : " WHERE " + where.toSql())
				+ " LIMIT 1";
		try {
			Cursor c = db.rawQuery(sql, where == null ? null : where.args());
			try {
				if (!c.moveToFirst()) {
					return null;
				}
				Object entity = type.getDeclaredConstructor().newInstance();
				for (Field f : fields(type)) {
					int i = c.getColumnIndex(f.getName());
					if (i >= 0 && !c.isNull(i)) {
						f.set(entity, read(c, i, f.getType()));
					}
				}
				return (T) entity;
			} finally {
				c.close();
			}
		} catch (SQLiteException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	/** Inserts the entity (creating its table when needed) and sets its generated id. */
	public synchronized void save(Object entity) throws DbException {
		Class<?> type = entity.getClass();
		try {
			createTable(type);
			ContentValues values = values(entity, null);
			long id = db.insertOrThrow(table(type), null, values);
			Field idField = idField(type);
			if (idField != null && idField.getType() == int.class) {
				idField.setInt(entity, (int) id);
			} else if (idField != null && idField.getType() == long.class) {
				idField.setLong(entity, id);
			}
		} catch (SQLiteException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	/** Writes the given columns (all but the id when none are given) of the entity into the matching rows. */
	public synchronized void update(Object entity, WhereBuilder where, String... columns) throws DbException {
		Class<?> type = entity.getClass();
		if (!tableExists(type)) {
			return;
		}
		try {
			db.update(table(type), values(entity, columns), where.toSql(), where.args());
		} catch (SQLiteException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	/** Deletes every row of the entity's table (none while it doesn't exist). */
	public synchronized void deleteAll(Class<?> type) throws DbException {
		if (tableExists(type)) {
			try {
				db.delete(table(type), null, null);
			} catch (SQLiteException e) {
				throw new DbException(e);
			}
		}
	}

	private static String table(Class<?> type) {
		return type.getName().replace('.', '_');
	}

	private boolean tableExists(Class<?> type) throws DbException {
		try {
			Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
					new String[] { table(type) });
			try {
				return c.moveToFirst();
			} finally {
				c.close();
			}
		} catch (SQLiteException e) {
			throw new DbException(e);
		}
	}

	private void createTable(Class<?> type) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table(type) + "\" (");
		String sep = "";
		for (Field f : fields(type)) {
			sql.append(sep).append('"').append(f.getName()).append("\" ");
			if (isId(f)) {
				sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
			} else {
				// Unlike xUtils, which maps more field types such as boolean, double and Date to
				// their own column kinds, this stub stores every field other than int and long as
				// TEXT and reads it back as a String.
				sql.append(isWhole(f.getType()) ? "INTEGER" : "TEXT");
			}
			sep = ", ";
		}
		db.execSQL(sql.append(')').toString());
	}

	private static ContentValues values(Object entity, String[] columns) throws IllegalAccessException {
		List<String> only = columns == null || columns.length == 0 ? null : Arrays.asList(columns);
		ContentValues values = new ContentValues();
		for (Field f : fields(entity.getClass())) {
			if (isId(f) || (only != null && !only.contains(f.getName()))) {
				continue;
			}
			Object v = f.get(entity);
			if (v == null) {
				values.putNull(f.getName());
			} else if (isWhole(f.getType())) {
				values.put(f.getName(), ((Number) v).longValue());
			} else {
				values.put(f.getName(), v.toString());
			}
		}
		return values;
	}

	/** int and long fields are INTEGER columns, String fields TEXT. */
	private static boolean isWhole(Class<?> t) {
		return t == int.class || t == Integer.class || t == long.class || t == Long.class;
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (t == int.class || t == Integer.class) {
			return c.getInt(i);
		}
		return t == long.class || t == Long.class ? (Object) c.getLong(i) : c.getString(i);
	}

	private static boolean isId(Field f) {
		return f.getName().equals("id") || f.getName().equals("_id");
	}

	private static Field idField(Class<?> type) {
		for (Field f : fields(type)) {
			if (isId(f)) {
				return f;
			}
		}
		return null;
	}

	private static List<Field> fields(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : type.getDeclaredFields()) {
			int m = f.getModifiers();
			if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}
}
