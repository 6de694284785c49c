package com.peltator.daka.greendao.Converter;

import com.google.gson.reflect.TypeToken;
import com.peltator.daka.entity.RecordEntity;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.Map;

/**
 * Stores the records, keyed by their yyyy-MM-dd day, as JSON text; the map and each record's
 * index list come back mutable.
 */
public class StringMapConverter implements PropertyConverter<Map<String, RecordEntity>, String> {
    @Override
    public Map<String, RecordEntity> convertToEntityProperty(String databaseValue) {
        return GsonText.fromText(databaseValue, new TypeToken<Map<String, RecordEntity>>() {}.getType());
    }

    @Override
    public String convertToDatabaseValue(Map<String, RecordEntity> entityProperty) {
        return GsonText.toText(entityProperty);
    }
}
