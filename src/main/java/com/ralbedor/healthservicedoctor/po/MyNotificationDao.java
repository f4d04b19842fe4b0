/*
 * Maps MyNotification objects to rows of MY_NOTIFICATION for greenDAO. The static methods create
 * or drop the table, the two bindValues overloads write an entity into an insert or update
 * statement, and the readEntity methods rebuild one from a cursor row. All of them share one
 * column order: the Properties ordinal, the column's place in CREATE TABLE and the cursor offset
 * run 0 to 9, while statement indices run 1 to 10. Nullable fields map to nullable columns, and
 * the primitive fields map to NOT NULL columns.
 */
package com.ralbedor.healthservicedoctor.po;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ralbedor.healthservicedoctor.po.MyNotification.SessionTypeConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MY_NOTIFICATION".
 */
public class MyNotificationDao extends AbstractDao<MyNotification, Long> {

    public static final String TABLENAME = "MY_NOTIFICATION";

    /**
     * Properties of entity MyNotification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches offset + 0 in readKey and readEntity and bind index 1. Renaming a
         * column or reordering these entries needs the same change in createTable, both bindValues
         * and both readEntity methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property FromAccount = new Property(2, String.class, "fromAccount", false, "FROM_ACCOUNT");
        public final static Property SessionId = new Property(3, String.class, "sessionId", false, "SESSION_ID");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
        /**
         * Typed as String because the column holds the enum name written by SessionTypeConverter,
         * so query conditions on it take the name text.
         */
        public final static Property SessionType = new Property(5, String.class, "sessionType", false, "SESSION_TYPE");
        public final static Property Tag = new Property(6, int.class, "tag", false, "TAG");
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");
        public final static Property Level = new Property(8, int.class, "level", false, "LEVEL");
        public final static Property Read = new Property(9, boolean.class, "read", false, "READ");
    }

    /**
     * One converter instance per DAO, shared by binding and reading the SESSION_TYPE column.
     */
    private final SessionTypeConverter sessionTypeConverter = new SessionTypeConverter();

    public MyNotificationDao(DaoConfig config) {
        super(config);
    }

    public MyNotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement is skipped when the table already exists, instead
        // of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MY_NOTIFICATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"FROM_ACCOUNT\" TEXT," + // 2: fromAccount
                "\"SESSION_ID\" TEXT," + // 3: sessionId
                "\"TIME\" INTEGER NOT NULL ," + // 4: time
                "\"SESSION_TYPE\" TEXT," + // 5: sessionType
                "\"TAG\" INTEGER NOT NULL ," + // 6: tag
                "\"TYPE\" TEXT," + // 7: type
                "\"LEVEL\" INTEGER NOT NULL ," + // 8: level
                "\"READ\" INTEGER NOT NULL );"); // 9: read
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_NOTIFICATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyNotification entity) {
        // Statements are reused, so without clearing, a null field would keep the value bound for
        // the previous entity instead of becoming NULL.
        stmt.clearBindings();

        // A null id leaves index 1 unbound (NULL), so the AUTOINCREMENT key assigns a new id on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }

        String fromAccount = entity.getFromAccount();
        if (fromAccount != null) {
            stmt.bindString(3, fromAccount);
        }

        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(4, sessionId);
        }
        // Primitive fields are always bound, matching their NOT NULL columns.
        stmt.bindLong(5, entity.getTime());

        SessionTypeEnum sessionType = entity.getSessionType();
        if (sessionType != null) {
            stmt.bindString(6, sessionTypeConverter.convertToDatabaseValue(sessionType));
        }
        stmt.bindLong(7, entity.getTag());

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
        stmt.bindLong(9, entity.getLevel());
        // read is stored as 1 for true and 0 for false.
        stmt.bindLong(10, entity.getRead() ? 1L : 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; a change
     * to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MyNotification entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }

        String fromAccount = entity.getFromAccount();
        if (fromAccount != null) {
            stmt.bindString(3, fromAccount);
        }

        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(4, sessionId);
        }
        stmt.bindLong(5, entity.getTime());

        SessionTypeEnum sessionType = entity.getSessionType();
        if (sessionType != null) {
            stmt.bindString(6, sessionTypeConverter.convertToDatabaseValue(sessionType));
        }
        stmt.bindLong(7, entity.getTag());

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
        stmt.bindLong(9, entity.getLevel());
        stmt.bindLong(10, entity.getRead() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of the _id column, and the other columns follow it in
        // Properties order.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MyNotification readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first, so a NULL id becomes null rather than 0
        // and a NULL session type skips the converter. The NOT NULL columns are read directly, and
        // read is true for any non-zero stored value.
        MyNotification entity = new MyNotification( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fromAccount
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sessionId
                cursor.getLong(offset + 4), // time
                cursor.isNull(offset + 5) ? null : sessionTypeConverter.convertToEntityProperty(cursor.getString(offset + 5)), // sessionType
                cursor.getInt(offset + 6), // tag
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // type
                cursor.getInt(offset + 8), // level
                cursor.getShort(offset + 9) != 0 // read
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MyNotification entity, int offset) {
        // Refills an existing entity from the row in the same column order, so an object can be
        // reused instead of building a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFromAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSessionId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
        entity.setSessionType(cursor.isNull(offset + 5) ? null : sessionTypeConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setTag(cursor.getInt(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLevel(cursor.getInt(offset + 8));
        entity.setRead(cursor.getShort(offset + 9) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(MyNotification entity, long rowId) {
        // Copies the id SQLite assigned on insert back into the entity, so later updates and
        // deletes can find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MyNotification entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MyNotification entity) {
        // An entity has a key once its id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to run updates on existing rows of this table.
        return true;
    }

}
