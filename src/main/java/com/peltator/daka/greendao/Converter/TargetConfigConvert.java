package com.peltator.daka.greendao.Converter;

import com.peltator.daka.entity.TargetConfig;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores one config (the preset or the last one) as JSON text.
 */
public class TargetConfigConvert implements PropertyConverter<TargetConfig, String> {
    @Override
    public TargetConfig convertToEntityProperty(String databaseValue) {
        return GsonText.fromText(databaseValue, TargetConfig.class);
    }

    @Override
    public String convertToDatabaseValue(TargetConfig entityProperty) {
        return GsonText.toText(entityProperty);
    }
}
