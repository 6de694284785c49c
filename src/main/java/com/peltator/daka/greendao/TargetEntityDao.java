/*
 * Maps TargetEntity objects to rows of the TARGET_ENTITY SQLite table for greenDAO. createTable
 * and dropTable run the schema SQL. The two bindValues overloads write an entity's seventeen
 * fields into statement parameters, and the two readEntity methods rebuild or refill an entity
 * from a cursor row. List, map and config fields pass through per-column converter instances in
 * both directions, and Dates travel as epoch milliseconds. updateKeyAfterInsert copies the new row
 * id back into targetId.
 */
package com.peltator.daka.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.peltator.daka.entity.RecordEntity;
import com.peltator.daka.entity.TargetConfig;
import com.peltator.daka.entity.TargetEntity;
import com.peltator.daka.greendao.Converter.StringConfigConverter;
import com.peltator.daka.greendao.Converter.StringConverter;
import com.peltator.daka.greendao.Converter.StringMapConverter;
import com.peltator.daka.greendao.Converter.TargetConfigConvert;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TARGET_ENTITY".
 */
public class TargetEntityDao extends AbstractDao<TargetEntity, Long> {

    public static final String TABLENAME = "TARGET_ENTITY";

    /**
     * Properties of entity TargetEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal. It equals the cursor column index
         * relative to offset in readEntity and is one less than the parameter index in bindValues,
         * so reordering means changing createTable, both bindValues and both readEntity methods
         * together. TargetId is the only primary key and maps to "_id".
         */
        public final static Property TargetId = new Property(0, Long.class, "targetId", true, "_id");
        public final static Property TargetName = new Property(1, String.class, "targetName", false, "TARGET_NAME");
        public final static Property StartDate = new Property(2, Date.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(3, Date.class, "endDate", false, "END_DATE");
        public final static Property ClockInTimes = new Property(4, String.class, "clockInTimes", false, "CLOCK_IN_TIMES");
        /**
         * Properties typed int.class are primitives in the entity, which is why their columns are
         * NOT NULL and bindValues binds them without a null check.
         */
        public final static Property Mode = new Property(5, int.class, "mode", false, "MODE");
        public final static Property PreviousRecord = new Property(6, int.class, "previousRecord", false, "PREVIOUS_RECORD");
        public final static Property CurrentRecord = new Property(7, int.class, "currentRecord", false, "CURRENT_RECORD");
        public final static Property RecordEntities = new Property(8, String.class, "recordEntities", false, "RECORD_ENTITIES");
        public final static Property PreConfigs = new Property(9, String.class, "preConfigs", false, "PRE_CONFIGS");
        public final static Property PresetConfig = new Property(10, String.class, "presetConfig", false, "PRESET_CONFIG");
        public final static Property LastConfig = new Property(11, String.class, "lastConfig", false, "LAST_CONFIG");
        public final static Property TargetClickInTimes = new Property(12, int.class, "targetClickInTimes", false, "TARGET_CLICK_IN_TIMES");
        public final static Property AlreadyClockInTimes = new Property(13, int.class, "alreadyClockInTimes", false, "ALREADY_CLOCK_IN_TIMES");
        public final static Property CurrentShouldClockInTimes = new Property(14, int.class, "currentShouldClockInTimes", false, "CURRENT_SHOULD_CLOCK_IN_TIMES");
        public final static Property TargetImg = new Property(15, String.class, "targetImg", false, "TARGET_IMG");
        public final static Property IsDone = new Property(16, int.class, "isDone", false, "IS_DONE");
    }

    /**
     * There is one converter per serialized column. bindValues calls convertToDatabaseValue and
     * readEntity calls convertToEntityProperty, and neither is called when the entity value or the
     * column is null.
     */
    private final StringConverter clockInTimesConverter = new StringConverter();
    private final StringMapConverter recordEntitiesConverter = new StringMapConverter();
    private final StringConfigConverter preConfigsConverter = new StringConfigConverter();
    private final TargetConfigConvert presetConfigConverter = new TargetConfigConvert();
    private final TargetConfigConvert lastConfigConverter = new TargetConfigConvert();

    /**
     * Builds a DAO with no session; DaoSession uses the two-argument form so the DAO is tied to
     * that session.
     */
    public TargetEntityDao(DaoConfig config) {
        super(config);
    }

    public TargetEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "TARGET_ENTITY" (...),
        // so calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(constraint).append("\"TARGET_ENTITY\" (");
        // In SQLite an INTEGER PRIMARY KEY column aliases rowid. Inserting with no targetId bound
        // lets SQLite assign the next id, which updateKeyAfterInsert then stores.
        builder.append("\"_id\" INTEGER PRIMARY KEY ,");
        builder.append("\"TARGET_NAME\" TEXT,");
        // Dates are stored as INTEGER milliseconds since the epoch, matching Date.getTime() in
        // bindValues and new Date(long) in readEntity.
        builder.append("\"START_DATE\" INTEGER,");
        builder.append("\"END_DATE\" INTEGER,");
        builder.append("\"CLOCK_IN_TIMES\" TEXT,");
        // The NOT NULL columns are exactly the int properties, which bindValues always binds.
        builder.append("\"MODE\" INTEGER NOT NULL ,");
        builder.append("\"PREVIOUS_RECORD\" INTEGER NOT NULL ,");
        builder.append("\"CURRENT_RECORD\" INTEGER NOT NULL ,");
        builder.append("\"RECORD_ENTITIES\" TEXT,");
        builder.append("\"PRE_CONFIGS\" TEXT,");
        builder.append("\"PRESET_CONFIG\" TEXT,");
        builder.append("\"LAST_CONFIG\" TEXT,");
        builder.append("\"TARGET_CLICK_IN_TIMES\" INTEGER NOT NULL ,");
        builder.append("\"ALREADY_CLOCK_IN_TIMES\" INTEGER NOT NULL ,");
        builder.append("\"CURRENT_SHOULD_CLOCK_IN_TIMES\" INTEGER NOT NULL ,");
        builder.append("\"TARGET_IMG\" TEXT,");
        builder.append("\"IS_DONE\" INTEGER NOT NULL );");
        db.execSQL(builder.toString());
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail; with true it is a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TARGET_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TargetEntity entity) {
        // A null field is skipped rather than bound. Clearing first makes a skipped parameter read
        // as SQL NULL instead of a value left from an earlier bind on a reused statement.
        stmt.clearBindings();

        // Parameter indexes are 1-based, so ordinal 0 (targetId) binds at 1 and ordinal 16
        // (isDone) binds at 17.
        Long targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindLong(1, targetId);
        }

        String targetName = entity.getTargetName();
        if (targetName != null) {
            stmt.bindString(2, targetName);
        }

        Date startDate = entity.getStartDate();
        if (startDate != null) {
            // For example, a Date one second after the epoch is bound as 1000.
            stmt.bindLong(3, startDate.getTime());
        }

        Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(4, endDate.getTime());
        }

        List<String> clockInTimes = entity.getClockInTimes();
        if (clockInTimes != null) {
            // The converter turns the whole list into one TEXT value. An empty list is still
            // passed to it; only null is skipped and stays NULL.
            stmt.bindString(5, clockInTimesConverter.convertToDatabaseValue(clockInTimes));
        }
        // The int getters are widened to long and bound without a null check, so these NOT NULL
        // columns are always filled.
        stmt.bindLong(6, entity.getMode());
        stmt.bindLong(7, entity.getPreviousRecord());
        stmt.bindLong(8, entity.getCurrentRecord());

        Map<String, RecordEntity> recordEntities = entity.getRecordEntities();
        if (recordEntities != null) {
            stmt.bindString(9, recordEntitiesConverter.convertToDatabaseValue(recordEntities));
        }

        List<TargetConfig> preConfigs = entity.getPreConfigs();
        if (preConfigs != null) {
            stmt.bindString(10, preConfigsConverter.convertToDatabaseValue(preConfigs));
        }

        TargetConfig presetConfig = entity.getPresetConfig();
        if (presetConfig != null) {
            stmt.bindString(11, presetConfigConverter.convertToDatabaseValue(presetConfig));
        }

        TargetConfig lastConfig = entity.getLastConfig();
        if (lastConfig != null) {
            stmt.bindString(12, lastConfigConverter.convertToDatabaseValue(lastConfig));
        }
        stmt.bindLong(13, entity.getTargetClickInTimes());
        stmt.bindLong(14, entity.getAlreadyClockInTimes());
        stmt.bindLong(15, entity.getCurrentShouldClockInTimes());

        String targetImg = entity.getTargetImg();
        if (targetImg != null) {
            stmt.bindString(16, targetImg);
        }
        // isDone is the last parameter; with 17 bound indexes the statement must have 17
        // placeholders in Properties order.
        stmt.bindLong(17, entity.getIsDone());
    }

    /**
     * This overload binds the same values against Android's SQLiteStatement. It must keep the same
     * indexes and conversions as the DatabaseStatement overload, or rows written through the two
     * paths would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TargetEntity entity) {
        stmt.clearBindings();

        Long targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindLong(1, targetId);
        }

        String targetName = entity.getTargetName();
        if (targetName != null) {
            stmt.bindString(2, targetName);
        }

        Date startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(3, startDate.getTime());
        }

        Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(4, endDate.getTime());
        }

        List<String> clockInTimes = entity.getClockInTimes();
        if (clockInTimes != null) {
            stmt.bindString(5, clockInTimesConverter.convertToDatabaseValue(clockInTimes));
        }
        stmt.bindLong(6, entity.getMode());
        stmt.bindLong(7, entity.getPreviousRecord());
        stmt.bindLong(8, entity.getCurrentRecord());

        Map<String, RecordEntity> recordEntities = entity.getRecordEntities();
        if (recordEntities != null) {
            stmt.bindString(9, recordEntitiesConverter.convertToDatabaseValue(recordEntities));
        }

        List<TargetConfig> preConfigs = entity.getPreConfigs();
        if (preConfigs != null) {
            stmt.bindString(10, preConfigsConverter.convertToDatabaseValue(preConfigs));
        }

        TargetConfig presetConfig = entity.getPresetConfig();
        if (presetConfig != null) {
            stmt.bindString(11, presetConfigConverter.convertToDatabaseValue(presetConfig));
        }

        TargetConfig lastConfig = entity.getLastConfig();
        if (lastConfig != null) {
            stmt.bindString(12, lastConfigConverter.convertToDatabaseValue(lastConfig));
        }
        stmt.bindLong(13, entity.getTargetClickInTimes());
        stmt.bindLong(14, entity.getAlreadyClockInTimes());
        stmt.bindLong(15, entity.getCurrentShouldClockInTimes());

        String targetImg = entity.getTargetImg();
        if (targetImg != null) {
            stmt.bindString(16, targetImg);
        }
        stmt.bindLong(17, entity.getIsDone());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every column index, so the same code can read an entity whose columns
        // start after other columns in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public TargetEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow ordinals 0 through 16 in order. Nullable columns are
        // checked with isNull first, while int columns are read straight with getInt.
        TargetEntity entity = new TargetEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // targetId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // targetName
                cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // startDate
                cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // endDate
                cursor.isNull(offset + 4) ? null : clockInTimesConverter.convertToEntityProperty(cursor.getString(offset + 4)), // clockInTimes
                cursor.getInt(offset + 5), // mode
                cursor.getInt(offset + 6), // previousRecord
                cursor.getInt(offset + 7), // currentRecord
                cursor.isNull(offset + 8) ? null : recordEntitiesConverter.convertToEntityProperty(cursor.getString(offset + 8)), // recordEntities
                cursor.isNull(offset + 9) ? null : preConfigsConverter.convertToEntityProperty(cursor.getString(offset + 9)), // preConfigs
                cursor.isNull(offset + 10) ? null : presetConfigConverter.convertToEntityProperty(cursor.getString(offset + 10)), // presetConfig
                cursor.isNull(offset + 11) ? null : lastConfigConverter.convertToEntityProperty(cursor.getString(offset + 11)), // lastConfig
                cursor.getInt(offset + 12), // targetClickInTimes
                cursor.getInt(offset + 13), // alreadyClockInTimes
                cursor.getInt(offset + 14), // currentShouldClockInTimes
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // targetImg
                cursor.getInt(offset + 16) // isDone
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, TargetEntity entity, int offset) {
        // Refills an existing object with the same column mapping as the constructor form. Every
        // field, targetId included, is overwritten, so a NULL column sets that field to null.
        entity.setTargetId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTargetName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setEndDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setClockInTimes(cursor.isNull(offset + 4) ? null : clockInTimesConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setMode(cursor.getInt(offset + 5));
        entity.setPreviousRecord(cursor.getInt(offset + 6));
        entity.setCurrentRecord(cursor.getInt(offset + 7));
        entity.setRecordEntities(cursor.isNull(offset + 8) ? null : recordEntitiesConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setPreConfigs(cursor.isNull(offset + 9) ? null : preConfigsConverter.convertToEntityProperty(cursor.getString(offset + 9)));
        entity.setPresetConfig(cursor.isNull(offset + 10) ? null : presetConfigConverter.convertToEntityProperty(cursor.getString(offset + 10)));
        entity.setLastConfig(cursor.isNull(offset + 11) ? null : lastConfigConverter.convertToEntityProperty(cursor.getString(offset + 11)));
        entity.setTargetClickInTimes(cursor.getInt(offset + 12));
        entity.setAlreadyClockInTimes(cursor.getInt(offset + 13));
        entity.setCurrentShouldClockInTimes(cursor.getInt(offset + 14));
        entity.setTargetImg(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsDone(cursor.getInt(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(TargetEntity entity, long rowId) {
        // rowId is the id SQLite reported for the insert, which equals "_id" here. It is written
        // into the entity and returned as the key.
        entity.setTargetId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TargetEntity entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getTargetId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TargetEntity entity) {
        // Unlike getKey, this dereferences entity directly, so the argument must be non-null. A
        // false result means the entity has no id yet.
        return entity.getTargetId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write into existing TargetEntity objects, as
        // updateKeyAfterInsert and the setter-based readEntity do.
        return true;
    }

}
