/*
 * Maps PayPurchaseEntity objects to rows of the SQLite table tab_pay_purchase through greenDAO's
 * AbstractDao, keyed by the Long _id column. Writes go through bindValues, which copies the four
 * fields into statement positions 1 to 4 in the same order as the Properties ordinals and the
 * CREATE TABLE columns. Reads go through readEntity and readKey, which take those columns from a
 * cursor starting at a given offset. createTable must run before any read or write against the
 * table, and dropTable removes it.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.PayPurchaseEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

public class PayPurchaseEntityDao extends AbstractDao<PayPurchaseEntity, Long> {

    public final static String TABLENAME = "tab_pay_purchase";

    /**
     * Ordinals 0 to 3 give each column's cursor position relative to the read offset, so they must
     * stay aligned with the column order in createTable and with the bind positions.
     */
    public static class Properties {

        /**
         * The fourth argument marks this as the primary key, which greenDAO uses for loads,
         * updates and deletes by key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");

        public final static Property Purchase_token = new Property(1, String.class, "purchase_token",
                false, "purchase_token");

        public final static Property Origin_json = new Property(2, String.class, "origin_json",
                false, "origin_json");

        public final static Property Is_subscribe = new Property(3, int.class, "is_subscribe",
                false, "is_subscribe");
    }

    public PayPurchaseEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PayPurchaseEntity entity) {
        // Clearing first matters because a statement can be reused: a null field is simply not
        // bound, so without the clear it would keep the previous entity's value instead of NULL.
        stmt.clearBindings();
        Long _id = entity.get_id();
        // A null _id leaves position 1 as NULL, so on insert SQLite assigns the next AUTOINCREMENT
        // value.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String purchase_token = entity.getPurchase_token();
        if (purchase_token != null) {
            stmt.bindString(2, purchase_token);
        }

        String origin_json = entity.getOrigin_json();
        if (origin_json != null) {
            stmt.bindString(3, origin_json);
        }
        // is_subscribe is a primitive int, so it is bound on every call, which matches the NOT
        // NULL column.
        stmt.bindLong(4, entity.getIs_subscribe());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block of columns, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Long getKey(PayPurchaseEntity entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, PayPurchaseEntity entity) {
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String purchase_token = entity.getPurchase_token();
        if (purchase_token != null) {
            stmt.bindString(2, purchase_token);
        }

        String origin_json = entity.getOrigin_json();
        if (origin_json != null) {
            stmt.bindString(3, origin_json);
        }
        stmt.bindLong(4, entity.getIs_subscribe());
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected Long updateKeyAfterInsert(PayPurchaseEntity entity, long rowId) {
        // Copies the row id returned by the insert back into the entity, so hasKey becomes true
        // and later updates and deletes address this row.
        entity.set_id(rowId);
        return rowId;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, both the table creation and the index creation are skipped when they
        // already exist.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StandardDatabase database = (StandardDatabase) db;
        database.execSQL("CREATE TABLE " + constraint + "\"tab_pay_purchase\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"purchase_token\" TEXT," + // 1: purchase_token
                "\"origin_json\" TEXT," + // 2: origin_json
                "\"is_subscribe\" INTEGER NOT NULL );"); // 3: is_subscribe
        // This index speeds up lookups by purchase_token but does not enforce uniqueness.
        database.execSQL("CREATE INDEX " + constraint + "IDX_tab_pay_purchase_purchase_token ON \"tab_pay_purchase\"" +
                " (\"purchase_token\" ASC);");
    }

    @Override
    public PayPurchaseEntity readEntity(Cursor cursor, int offset) {
        PayPurchaseEntity entity = new PayPurchaseEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // purchase_token
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // origin_json
                cursor.getInt(offset + 3) // is_subscribe
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PayPurchaseEntity entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same offsets as the
        // constructing readEntity.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPurchase_token(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrigin_json(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIs_subscribe(cursor.getInt(offset + 3));
    }

    @Override
    public boolean hasKey(PayPurchaseEntity entity) {
        // An entity counts as persisted only once _id is set, for example by updateKeyAfterInsert.
        return entity.get_id() != null;
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tab_pay_purchase\"");
    }
}
