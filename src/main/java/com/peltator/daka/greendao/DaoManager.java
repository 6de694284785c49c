/*
 * Lazily builds one shared greenDAO stack over the "daka.db" file. init stores a Context,
 * getInstance returns the single manager, and getDaoSession opens the master on its first call and
 * reuses it and the session afterwards.
 */
package com.peltator.daka.greendao;

import android.content.Context;

public class DaoManager {

    private static volatile DaoManager daoManager;
    private static Context context;

    private DaoMaster.DevOpenHelper openHelper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    public static DaoManager getInstance() {
        if (daoManager == null) {
            // The lock is the Context stored by init, so init must run before the first
            // getInstance call.
            synchronized (context) {
                if (daoManager == null) {
                    daoManager = new DaoManager();
                }
            }
        }
        return daoManager;
    }


    private DaoManager() {
    }

    public static void init(Context context) {
        DaoManager.context = context;
    }

    public synchronized DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            openHelper = new DaoMaster.DevOpenHelper(context, "daka.db", null);
            daoMaster = new DaoMaster(openHelper.getWritableDatabase());
        }
        return daoMaster;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = getDaoMaster().newSession();
        }
        return daoSession;
    }


}
