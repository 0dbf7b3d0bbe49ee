/*
 * Lazily opens the app's greenDAO database named BaseProject_db and hands out its session and
 * DAOs. getInstance uses double-checked locking on a volatile instance, so concurrent first calls
 * through it build one holder. The constructor opens the writable database through
 * DbUpgradeHelper, and that is when any schema creation or upgrade runs.
 */
package com.wm.period.tracker.daily.greendao.utils;

import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.greendao.DaoMaster;
import com.wm.period.tracker.daily.greendao.DaoSession;
import com.wm.period.tracker.daily.greendao.DrinkWaterRecordDao;
import com.wm.period.tracker.daily.greendao.PeriodDao;
import com.wm.period.tracker.daily.greendao.StatusDao;
import com.wm.period.tracker.daily.greendao.TemperatureRecordDao;
import com.wm.period.tracker.daily.greendao.WeightRecordDao;

public class DatabaseHolder {

    public static volatile DatabaseHolder instance;
    /**
     * The session is static and set by the constructor, so every construction, including a direct
     * new DatabaseHolder(), replaces the session that all callers share.
     */
    public static DaoSession daoSession;

    public DatabaseHolder() {
        DbUpgradeHelper helper = new DbUpgradeHelper(App.getInstance(), "BaseProject_db");
        // getWritableDb creates or upgrades the schema as needed before the session is built on
        // it.
        org.greenrobot.greendao.database.Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    public static DatabaseHolder getInstance() {
        // The unlocked check skips synchronization once the holder is built. The second check
        // inside the lock stops two threads that both saw null from each constructing one.
        if (instance == null) {
            synchronized (DatabaseHolder.class) {
                if (instance == null) {
                    instance = new DatabaseHolder();
                }
            }
        }

        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public DrinkWaterRecordDao getDrinkWaterRecordDao2(){
        return getDaoSession().getDrinkWaterRecordDao();
    }
    public PeriodDao getPeriodDao2(){
        return getDaoSession().getPeriodDao();
    }
    public TemperatureRecordDao getTemperatureRecordDao2(){
        return getDaoSession().getTemperatureRecordDao();
    }
    public StatusDao getStatusDao2(){
        return getDaoSession().getStatusDao();
    }
    public WeightRecordDao getWeightRecordDao2(){
        return getDaoSession().getWeightRecordDao();
    }
}
