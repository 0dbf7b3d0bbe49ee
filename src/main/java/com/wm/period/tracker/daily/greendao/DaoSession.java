/*
 * Builds one greenDAO session that owns a DAO for each of fourteen entity types. The constructor
 * takes the shared per-DAO configs and copies each one. It gives each copy an identity scope of
 * the requested type, builds the DAO on that copy and registers it under its entity class, so the
 * base session's generic calls can find it. All DAOs share this session and its database. clear()
 * empties every identity cache at once, and the getters hand out the same DAO objects for the
 * session's whole life.
 */
package com.wm.period.tracker.daily.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs. Each holds this session's identity scope for one entity
     * type, which clear() later empties.
     */
    private final DaoConfig categoryDaoConfig;
    private final DaoConfig drinkWaterRecordDaoConfig;
    private final DaoConfig emotionDaoConfig;
    private final DaoConfig labelDaoConfig;
    private final DaoConfig langOffilineDaoConfig;
    private final DaoConfig logDataDaoConfig;
    private final DaoConfig periodDaoConfig;
    private final DaoConfig pregnancyDaoConfig;
    private final DaoConfig reminderDaoConfig;
    private final DaoConfig sexRecordDaoConfig;
    private final DaoConfig statusDaoConfig;
    private final DaoConfig temperatureRecordDaoConfig;
    private final DaoConfig topicDaoConfig;
    private final DaoConfig weightRecordDaoConfig;

    /**
     * Built once in the constructor and never replaced, so every caller of a getter gets the same
     * DAO and shares its cache.
     */
    private final CategoryDao categoryDao;
    private final DrinkWaterRecordDao drinkWaterRecordDao;
    private final EmotionDao emotionDao;
    private final LabelDao labelDao;
    private final LangOffilineDao langOffilineDao;
    private final LogDataDao logDataDao;
    private final PeriodDao periodDao;
    private final PregnancyDao pregnancyDao;
    private final ReminderDao reminderDao;
    private final SexRecordDao sexRecordDao;
    private final StatusDao statusDao;
    private final TemperatureRecordDao temperatureRecordDao;
    private final TopicDao topicDao;
    private final WeightRecordDao weightRecordDao;

    /**
     * The map must have an entry for each of the fourteen DAO classes: a missing one makes get
     * return null and the clone call throw NullPointerException. With IdentityScopeType.Session
     * each entity type gets a cache that returns the same object for the same key within this
     * session; with None there is no such cache.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope on a copy owned by this session, so scopes set here do
        // not touch the entry in the shared map that other sessions clone from. The scope is set
        // up before the DAO below is built on this config.
        categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
        categoryDaoConfig.initIdentityScope(type);

        drinkWaterRecordDaoConfig = daoConfigMap.get(DrinkWaterRecordDao.class).clone();
        drinkWaterRecordDaoConfig.initIdentityScope(type);

        emotionDaoConfig = daoConfigMap.get(EmotionDao.class).clone();
        emotionDaoConfig.initIdentityScope(type);

        labelDaoConfig = daoConfigMap.get(LabelDao.class).clone();
        labelDaoConfig.initIdentityScope(type);

        langOffilineDaoConfig = daoConfigMap.get(LangOffilineDao.class).clone();
        langOffilineDaoConfig.initIdentityScope(type);

        logDataDaoConfig = daoConfigMap.get(LogDataDao.class).clone();
        logDataDaoConfig.initIdentityScope(type);

        periodDaoConfig = daoConfigMap.get(PeriodDao.class).clone();
        periodDaoConfig.initIdentityScope(type);

        pregnancyDaoConfig = daoConfigMap.get(PregnancyDao.class).clone();
        pregnancyDaoConfig.initIdentityScope(type);

        reminderDaoConfig = daoConfigMap.get(ReminderDao.class).clone();
        reminderDaoConfig.initIdentityScope(type);

        sexRecordDaoConfig = daoConfigMap.get(SexRecordDao.class).clone();
        sexRecordDaoConfig.initIdentityScope(type);

        statusDaoConfig = daoConfigMap.get(StatusDao.class).clone();
        statusDaoConfig.initIdentityScope(type);

        temperatureRecordDaoConfig = daoConfigMap.get(TemperatureRecordDao.class).clone();
        temperatureRecordDaoConfig.initIdentityScope(type);

        topicDaoConfig = daoConfigMap.get(TopicDao.class).clone();
        topicDaoConfig.initIdentityScope(type);

        weightRecordDaoConfig = daoConfigMap.get(WeightRecordDao.class).clone();
        weightRecordDaoConfig.initIdentityScope(type);

        // Each DAO is handed its prepared config and this session. The configs must be complete at
        // this point, which is why every clone and initIdentityScope call comes first.
        categoryDao = new CategoryDao(categoryDaoConfig, this);
        drinkWaterRecordDao = new DrinkWaterRecordDao(drinkWaterRecordDaoConfig, this);
        emotionDao = new EmotionDao(emotionDaoConfig, this);
        labelDao = new LabelDao(labelDaoConfig, this);
        langOffilineDao = new LangOffilineDao(langOffilineDaoConfig, this);
        logDataDao = new LogDataDao(logDataDaoConfig, this);
        periodDao = new PeriodDao(periodDaoConfig, this);
        pregnancyDao = new PregnancyDao(pregnancyDaoConfig, this);
        reminderDao = new ReminderDao(reminderDaoConfig, this);
        sexRecordDao = new SexRecordDao(sexRecordDaoConfig, this);
        statusDao = new StatusDao(statusDaoConfig, this);
        temperatureRecordDao = new TemperatureRecordDao(temperatureRecordDaoConfig, this);
        topicDao = new TopicDao(topicDaoConfig, this);
        weightRecordDao = new WeightRecordDao(weightRecordDaoConfig, this);

        // Registration maps the entity class, not the DAO class, to its DAO. Generic session
        // methods given an entity, such as a Period object, therefore pick PeriodDao by that
        // object's class.
        registerDao(Category.class, categoryDao);
        registerDao(DrinkWaterRecord.class, drinkWaterRecordDao);
        registerDao(Emotion.class, emotionDao);
        registerDao(Label.class, labelDao);
        registerDao(LangOffiline.class, langOffilineDao);
        registerDao(LogData.class, logDataDao);
        registerDao(Period.class, periodDao);
        registerDao(Pregnancy.class, pregnancyDao);
        registerDao(Reminder.class, reminderDao);
        registerDao(SexRecord.class, sexRecordDao);
        registerDao(Status.class, statusDao);
        registerDao(TemperatureRecord.class, temperatureRecordDao);
        registerDao(Topic.class, topicDao);
        registerDao(WeightRecord.class, weightRecordDao);
    }
    
    /**
     * Empties all fourteen identity caches, so entities already handed out stop being returned for
     * their keys and the next load reads the row again from the database. The DAOs themselves and
     * their tables are untouched.
     */
    public void clear() {
        categoryDaoConfig.clearIdentityScope();
        drinkWaterRecordDaoConfig.clearIdentityScope();
        emotionDaoConfig.clearIdentityScope();
        labelDaoConfig.clearIdentityScope();
        langOffilineDaoConfig.clearIdentityScope();
        logDataDaoConfig.clearIdentityScope();
        periodDaoConfig.clearIdentityScope();
        pregnancyDaoConfig.clearIdentityScope();
        reminderDaoConfig.clearIdentityScope();
        sexRecordDaoConfig.clearIdentityScope();
        statusDaoConfig.clearIdentityScope();
        temperatureRecordDaoConfig.clearIdentityScope();
        topicDaoConfig.clearIdentityScope();
        weightRecordDaoConfig.clearIdentityScope();
    }

    /**
     * Getters only return the fields set in the constructor; no DAO is created lazily.
     */
    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public DrinkWaterRecordDao getDrinkWaterRecordDao() {
        return drinkWaterRecordDao;
    }

    public EmotionDao getEmotionDao() {
        return emotionDao;
    }

    public LabelDao getLabelDao() {
        return labelDao;
    }

    public LangOffilineDao getLangOffilineDao() {
        return langOffilineDao;
    }

    public LogDataDao getLogDataDao() {
        return logDataDao;
    }

    public PeriodDao getPeriodDao() {
        return periodDao;
    }

    public PregnancyDao getPregnancyDao() {
        return pregnancyDao;
    }

    public ReminderDao getReminderDao() {
        return reminderDao;
    }

    public SexRecordDao getSexRecordDao() {
        return sexRecordDao;
    }

    public StatusDao getStatusDao() {
        return statusDao;
    }

    public TemperatureRecordDao getTemperatureRecordDao() {
        return temperatureRecordDao;
    }

    public TopicDao getTopicDao() {
        return topicDao;
    }

    public WeightRecordDao getWeightRecordDao() {
        return weightRecordDao;
    }

}
