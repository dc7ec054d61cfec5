// Stand-in for afinal's FinalDb (library not served): a small SQLite ORM over the beans by reflection (@Table, @Id).
package net.tsz.afinal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

public class FinalDb {

	/** One FinalDb per database file. */
	private static final Map<String, FinalDb> DBS = new HashMap<String, FinalDb>();
	private static final Map<Class<?>, TableInfo> TABLES = new HashMap<Class<?>, TableInfo>();

	private final Context context;
	private final String dbName;
	private SQLiteDatabase db;
	private final Set<String> checked = new HashSet<String>();

	private FinalDb(Context context, String dbName) {
		this.context = context;
		this.dbName = dbName;
	}

	public static FinalDb create(Context context, String dbName) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		String path = app.getDatabasePath(dbName).getAbsolutePath();
		synchronized (DBS) {
			FinalDb finalDb = DBS.get(path);
			if (finalDb == null) {
				finalDb = new FinalDb(app, dbName);
				DBS.put(path, finalDb);
			}
			return finalDb;
		}
	}

	// ---- writes ----

	/** Inserts the bean; an auto-increment key that was 0/null is filled back into it. */
	public void save(Object entity) {
		TableInfo t = table(entity.getClass());
		List<Column> cols = new ArrayList<Column>();
		List<Object> values = new ArrayList<Object>();
		for (Column c : t.columns) {
			Object v = c.get(entity);
			if (c == t.id && t.autoId && isUnset(v)) {
				continue;
			}
			cols.add(c);
			values.add(v);
		}
		StringBuilder sql = new StringBuilder("INSERT INTO ").append(q(t.name)).append(" (");
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < cols.size(); i++) {
			if (i > 0) {
				sql.append(',');
				marks.append(',');
			}
			sql.append(q(cols.get(i).name));
			marks.append('?');
		}
		if (cols.isEmpty()) {
			sql.setLength(0);
			sql.append("INSERT INTO ").append(q(t.name)).append(" DEFAULT VALUES");
		} else {
			sql.append(") VALUES (").append(marks).append(')');
		}
		long rowId;
		synchronized (this) {
			SQLiteStatement st = db().compileStatement(sql.toString());
			try {
				for (int i = 0; i < values.size(); i++) {
					bind(st, i + 1, values.get(i));
				}
				rowId = st.executeInsert();
			} finally {
				st.close();
			}
		}
		if (t.autoId && rowId != -1 && isUnset(t.id.get(entity))) {
			t.id.setLong(entity, rowId);
		}
	}

	/** Updates the row with the bean's key to the bean's other fields. */
	public void update(Object entity) {
		TableInfo t = keyed(entity.getClass());
		StringBuilder sql = new StringBuilder("UPDATE ").append(q(t.name)).append(" SET ");
		List<Object> args = new ArrayList<Object>();
		for (Column c : t.columns) {
			if (c == t.id) {
				continue;
			}
			if (!args.isEmpty()) {
				sql.append(',');
			}
			sql.append(q(c.name)).append("=?");
			args.add(c.get(entity));
		}
		if (args.isEmpty()) {
			return;
		}
		sql.append(" WHERE ").append(q(t.id.name)).append("=?");
		args.add(t.id.get(entity));
		exec(sql.toString(), args.toArray());
	}

	public void delete(Object entity) {
		TableInfo t = keyed(entity.getClass());
		exec("DELETE FROM " + q(t.name) + " WHERE " + q(t.id.name) + "=?", new Object[] { t.id.get(entity) });
	}

	public void deleteById(Class<?> clazz, Object id) {
		TableInfo t = keyed(clazz);
		exec("DELETE FROM " + q(t.name) + " WHERE " + q(t.id.name) + "=?", new Object[] { id });
	}

	/** A null or empty where clause deletes every row. */
	public void deleteByWhere(Class<?> clazz, String strWhere) {
		TableInfo t = table(clazz);
		exec("DELETE FROM " + q(t.name) + where(strWhere), new Object[0]);
	}

	// ---- reads ----

	public <T> T findById(Object id, Class<T> clazz) {
		TableInfo t = keyed(clazz);
		List<T> list = query(clazz, "SELECT * FROM " + q(t.name) + " WHERE " + q(t.id.name) + "=?",
				new String[] { String.valueOf(id) });
		return list.isEmpty() ? null : list.get(0);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return findAllByWhere(clazz, null, null);
	}

	public <T> List<T> findAll(Class<T> clazz, String orderBy) {
		return findAllByWhere(clazz, null, orderBy);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
		return findByWhereOrderPage(clazz, strWhere, orderBy, 0, 0);
	}

	/** pageNo counts from 1. */
	public <T> List<T> findByPage(Class<T> clazz, int pageNo, int pageSize) {
		return findByWhereOrderPage(clazz, null, null, pageNo, pageSize);
	}

	public <T> List<T> findByPage(Class<T> clazz, String orderBy, int pageNo, int pageSize) {
		return findByWhereOrderPage(clazz, null, orderBy, pageNo, pageSize);
	}

	public <T> List<T> findByWherePage(Class<T> clazz, String strWhere, int pageNo, int pageSize) {
		return findByWhereOrderPage(clazz, strWhere, null, pageNo, pageSize);
	}

	/** pageSize 0 reads every row. */
	public <T> List<T> findByWhereOrderPage(Class<T> clazz, String strWhere, String orderBy, int pageNo, int pageSize) {
		TableInfo t = table(clazz);
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(q(t.name)).append(where(strWhere));
		if (orderBy != null && orderBy.trim().length() > 0) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		if (pageSize > 0) {
			sql.append(" LIMIT ").append(pageSize).append(" OFFSET ").append((long) Math.max(pageNo - 1, 0) * pageSize);
		}
		return query(clazz, sql.toString(), null);
	}

	// ---- plumbing ----

	private synchronized SQLiteDatabase db() {
		if (db == null || !db.isOpen()) {
			db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
			checked.clear();
		}
		return db;
	}

	private synchronized void exec(String sql, Object[] args) {
		Object[] bound = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			bound[i] = args[i] instanceof Boolean ? (((Boolean) args[i]) ? 1L : 0L) : args[i];
		}
		db().execSQL(sql, bound);
	}

	private <T> List<T> query(Class<T> clazz, String sql, String[] args) {
		TableInfo t = table(clazz);
		ArrayList<T> list = new ArrayList<T>();
		synchronized (this) {
			Cursor cursor = db().rawQuery(sql, args);
			try {
				while (cursor.moveToNext()) {
					T bean = t.newInstance(clazz);
					for (Column c : t.columns) {
						int i = cursor.getColumnIndex(c.name);
						if (i >= 0) {
							c.read(bean, cursor, i);
						}
					}
					list.add(bean);
				}
			} finally {
				cursor.close();
			}
		}
		return list;
	}

	private static String where(String strWhere) {
		return strWhere == null || strWhere.trim().length() == 0 ? "" : " WHERE " + strWhere;
	}

	private static String q(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	private static boolean isUnset(Object v) {
		return v == null || (v instanceof Number && ((Number) v).longValue() == 0);
	}

	private static void bind(SQLiteStatement st, int index, Object v) {
		if (v == null) {
			st.bindNull(index);
		} else if (v instanceof Boolean) {
			st.bindLong(index, ((Boolean) v) ? 1 : 0);
		} else if (v instanceof Double || v instanceof Float) {
			st.bindDouble(index, ((Number) v).doubleValue());
		} else if (v instanceof Number) {
			st.bindLong(index, ((Number) v).longValue());
		} else {
			st.bindString(index, v.toString());
		}
	}

	private TableInfo keyed(Class<?> clazz) {
		TableInfo t = table(clazz);
		if (t.id == null) {
			throw new IllegalStateException(clazz.getName() + " has no key (@Id, id or _id field)");
		}
		return t;
	}

	/** The class's table, created in the database on first use. */
	private TableInfo table(Class<?> clazz) {
		TableInfo t;
		synchronized (TABLES) {
			t = TABLES.get(clazz);
			if (t == null) {
				t = new TableInfo(clazz);
				TABLES.put(clazz, t);
			}
		}
		synchronized (this) {
			SQLiteDatabase d = db();
			if (!checked.contains(t.name)) {
				d.execSQL(t.createSql());
				checked.add(t.name);
			}
		}
		return t;
	}

	private static final class TableInfo {
		final String name;
		final List<Column> columns = new ArrayList<Column>();
		Column id;
		boolean autoId;

		TableInfo(Class<?> clazz) {
			Table table = clazz.getAnnotation(Table.class);
			name = table != null && table.name().length() > 0 ? table.name() : clazz.getName().replace('.', '_');
			Set<String> names = new HashSet<String>();
			Column named = null;
			for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					int mod = f.getModifiers();
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
							|| Column.sqlType(f.getType()) == null || !names.add(f.getName())) {
						continue;
					}
					Column col = new Column(f);
					columns.add(col);
					if (id == null && f.isAnnotationPresent(Id.class)) {
						id = col;
					} else if (named == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
						named = col;
					}
				}
			}
			if (id == null) {
				id = named;
			}
			if (id != null) {
				Class<?> type = id.field.getType();
				autoId = type == int.class || type == Integer.class || type == long.class || type == Long.class;
			}
		}

		String createSql() {
			StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(name)).append(" (");
			for (int i = 0; i < columns.size(); i++) {
				Column c = columns.get(i);
				if (i > 0) {
					sb.append(", ");
				}
				sb.append(q(c.name)).append(' ').append(Column.sqlType(c.field.getType()));
				if (c == id) {
					sb.append(autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
				}
			}
			return sb.append(')').toString();
		}

		<T> T newInstance(Class<T> clazz) {
			try {
				Constructor<T> ctor = clazz.getDeclaredConstructor();
				ctor.setAccessible(true);
				return ctor.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("cannot create " + clazz.getName(), e);
			}
		}
	}

	private static final class Column {
		final Field field;
		final String name;

		Column(Field field) {
			this.field = field;
			this.name = field.getName();
			field.setAccessible(true);
		}

		static String sqlType(Class<?> type) {
			if (type == String.class) {
				return "TEXT";
			}
			if (type == int.class || type == Integer.class || type == long.class || type == Long.class
					|| type == boolean.class || type == Boolean.class) {
				return "INTEGER";
			}
			if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
				return "REAL";
			}
			return null;
		}

		Object get(Object bean) {
			try {
				return field.get(bean);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}

		void setLong(Object bean, long v) {
			Class<?> type = field.getType();
			set(bean, type == int.class || type == Integer.class ? (Object) (int) v : (Object) v);
		}

		void set(Object bean, Object v) {
			try {
				field.set(bean, v);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}

		void read(Object bean, Cursor cursor, int i) {
			Class<?> type = field.getType();
			if (cursor.isNull(i)) {
				if (!type.isPrimitive()) {
					set(bean, null);
				}
				return;
			}
			if (type == String.class) {
				set(bean, cursor.getString(i));
			} else if (type == int.class || type == Integer.class) {
				set(bean, cursor.getInt(i));
			} else if (type == long.class || type == Long.class) {
				set(bean, cursor.getLong(i));
			} else if (type == boolean.class || type == Boolean.class) {
				set(bean, cursor.getInt(i) != 0);
			} else if (type == double.class || type == Double.class) {
				set(bean, cursor.getDouble(i));
			} else if (type == float.class || type == Float.class) {
				set(bean, cursor.getFloat(i));
			}
		}
	}
}
