/*
 * Pairs a clock-in date string with a list of clock-in index strings as a greenDAO entity, with
 * only accessors and two constructors and no logic of its own.
 */
package com.peltator.daka.entity;

import com.peltator.daka.greendao.Converter.StringConverter;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;

import java.util.List;

@Entity
public class RecordEntity {
    public RecordEntity() {
    }
    private String clockInDate;

    /**
     * Stored as one String column through StringConverter. Entries are clock-in indexes kept as
     * strings, so lookups must use "0", not 0.
     */
    @Convert( converter =StringConverter.class , columnType = String.class)
    private List<String> clockInIndex;
    public String getClockInDate() {
        return clockInDate;
    }

    public void setClockInDate(String clockInDate) {
        this.clockInDate = clockInDate;
    }

    public List<String> getClockInIndex() {
        return clockInIndex;
    }

    public void setClockInIndex(List<String> clockInIndex) {
        this.clockInIndex = clockInIndex;
    }


    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show in
     * this record.
     */
    public RecordEntity(String clockInDate , List<String> clockInIndex) {
        this.clockInDate = clockInDate;
        this.clockInIndex = clockInIndex;
    }




}
