/*
 * Opens the greenDAO schema at version 1 over an Android SQLiteDatabase and registers the DAO for
 * the target table. It then hands out sessions that share the master's database and DAO configs.
 */
package com.peltator.daka.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        // TargetEntityDao is the only DAO registered, so sessions reach no other table.
        registerDaoClass(TargetEntityDao.class);
    }

    public DaoSession newSession() {
        // The Session scope caches loaded entities per session, so loading one key twice returns
        // the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Other scopes, such as None, give a session that builds a fresh object on every load.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the TARGET_ENTITY table with the first database; schema version 1 has no upgrade.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false means the CREATE TABLE has no IF NOT EXISTS clause. That is enough because
            // onCreate runs only for a new database file.
            TargetEntityDao.createTable(db, false);
        }
    }
}
