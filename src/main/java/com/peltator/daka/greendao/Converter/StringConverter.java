package com.peltator.daka.greendao.Converter;

import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.List;

/**
 * Stores a list of strings (clock-in times, weekday numbers, record indexes) as JSON text; it
 * comes back as a mutable list.
 */
public class StringConverter implements PropertyConverter<List<String>, String> {
    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        return GsonText.fromText(databaseValue, new TypeToken<List<String>>() {}.getType());
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return GsonText.toText(entityProperty);
    }
}
