package com.peltator.daka.greendao.Converter;

import com.google.gson.reflect.TypeToken;
import com.peltator.daka.entity.TargetConfig;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.List;

/**
 * Stores the list of earlier configs as JSON text; it comes back as a mutable list.
 */
public class StringConfigConverter implements PropertyConverter<List<TargetConfig>, String> {
    @Override
    public List<TargetConfig> convertToEntityProperty(String databaseValue) {
        return GsonText.fromText(databaseValue, new TypeToken<List<TargetConfig>>() {}.getType());
    }

    @Override
    public String convertToDatabaseValue(List<TargetConfig> entityProperty) {
        return GsonText.toText(entityProperty);
    }
}
