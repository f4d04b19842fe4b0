/*
 * Builds the greenDAO session for the MY_NOTIFICATION table. The constructor clones the shared
 * MyNotificationDao config, gives the clone an identity scope of the requested type, creates the
 * DAO over it and registers it for MyNotification. clear empties that scope so later loads read
 * fresh rows.
 */
package com.ralbedor.healthservicedoctor.po;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig myNotificationDaoConfig;

    private final MyNotificationDao myNotificationDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for MyNotificationDao.class, or clone is called on null and
        // throws.
        myNotificationDaoConfig = daoConfigMap.get(MyNotificationDao.class).clone();
        myNotificationDaoConfig.initIdentityScope(type);

        myNotificationDao = new MyNotificationDao(myNotificationDaoConfig, this);

        registerDao(MyNotification.class, myNotificationDao);
    }

    public void clear() {
        myNotificationDaoConfig.clearIdentityScope();
    }

    public MyNotificationDao getMyNotificationDao() {
        return myNotificationDao;
    }

}
