/*
 * Creates the greenDAO session for TargetEntity. It copies the shared TargetEntityDao config,
 * gives the copy an identity scope of the requested type, builds the DAO on it and registers it
 * with the base session.
 */
package com.peltator.daka.greendao;

import com.peltator.daka.entity.TargetEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig targetEntityDaoConfig;

    private final TargetEntityDao targetEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives each session its own identity scope instead of sharing one through the map
        // entry.
        targetEntityDaoConfig = daoConfigMap.get(TargetEntityDao.class).clone();
        targetEntityDaoConfig.initIdentityScope(type);

        targetEntityDao = new TargetEntityDao(targetEntityDaoConfig, this);

        registerDao(TargetEntity.class, targetEntityDao);
    }

    public void clear() {
        // Only the cached entities are dropped; database rows stay.
        targetEntityDaoConfig.clearIdentityScope();
    }

    public TargetEntityDao getTargetEntityDao() {
        return targetEntityDao;
    }

}
