/*
 * Carries a name, a list of clock-time strings, and a start and end date in a plain holder with no
 * checks or logic. Its fields are package-private, so code in the same package may read them
 * directly instead of through the getters.
 */
package com.peltator.daka.entity;

import org.greenrobot.greendao.annotation.Keep;

import java.util.Date;
import java.util.List;

 @Keep
public class TargetConfig {
    String updateName;

    List<String> clockTimes;
    Date updateDate;
    Date updateEndDate;

    public String getUpdateName() {
        return updateName;
    }

    public void setUpdateName(String updateName) {
        this.updateName = updateName;
    }

    public List<String> getClockTimes() {
        return clockTimes;
    }

    public void setClockTimes(List<String> clockTimes) {
        this.clockTimes = clockTimes;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public TargetConfig(Date updateDate, Date updateEndDate, String updateName, List<String> clockTimes) {
        this.updateDate = updateDate;
        this.updateEndDate = updateEndDate;
        this.updateName = updateName;
       this.clockTimes = clockTimes;
    }

    /**
     * Leaves updateName and updateEndDate null, so callers of getUpdateName or getUpdateEndDate
     * must allow for that.
     */
    public TargetConfig(Date updateDate, List<String> clockTimes) {
        this.updateDate = updateDate;
        this.clockTimes = clockTimes;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public Date getUpdateEndDate() {
        return updateEndDate;
    }

    public void setUpdateEndDate(Date updateEndDate) {
        this.updateEndDate = updateEndDate;
    }
}
