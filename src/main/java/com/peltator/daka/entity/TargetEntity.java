package com.peltator.daka.entity;

import com.peltator.daka.greendao.DaoManager;
import com.peltator.daka.greendao.TargetEntityDao;
import com.peltator.daka.greendao.Converter.StringConfigConverter;
import com.peltator.daka.greendao.Converter.StringConverter;
import com.peltator.daka.greendao.Converter.StringMapConverter;
import com.peltator.daka.utils.DateUtils;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

@Entity
@Keep
public class TargetEntity {

    @Id
    private Long targetId;
    private String targetName;
    private Date startDate;
    private Date endDate;
    @Convert( converter =StringConverter.class , columnType = String.class)
    private List<String> clockInTimes;
    private int mode;
    private int previousRecord;
    private int currentRecord;
    @Convert( converter =StringMapConverter.class , columnType = String.class)
    private Map<String, RecordEntity> recordEntities;
    @Convert( converter =StringConfigConverter.class , columnType = String.class)
    private List<TargetConfig> preConfigs;





    private TargetConfig presetConfig;
    private TargetConfig lastConfig;
    private int targetClickInTimes;
    private int alreadyClockInTimes;
    private int currentShouldClockInTimes;


    private String targetImg;
    private int isDone;


    public TargetConfig getPresetConfig() {
        return presetConfig;
    }

    public void setPresetConfig(TargetConfig presetConfig) {
        this.presetConfig = presetConfig;
    }



    public int getTargetClickInTimes() {
        return targetClickInTimes;
    }

    public void setTargetClickInTimes(int targetClickInTimes) {
        this.targetClickInTimes = targetClickInTimes;
    }

    public TargetEntity(Long targetId, String targetName, Date startDate, Date endDate, List<String> clockInTimes, int mode, int previousRecord, int currentRecord, Map<String, RecordEntity> recordEntities, List<TargetConfig> preConfigs, TargetConfig presetConfig, TargetConfig lastConfig, int targetClickInTimes, int alreadyClockInTimes, int currentShouldClockInTimes, String targetImg, int isDone) {
        this.targetId = targetId;
        this.targetName = targetName;
        this.startDate = startDate;
        this.endDate = endDate;
        this.clockInTimes = clockInTimes;
        this.mode = mode;
        this.previousRecord = previousRecord;
        this.currentRecord = currentRecord;
        this.recordEntities = recordEntities;
        this.preConfigs = preConfigs;
        this.presetConfig = presetConfig;
        this.lastConfig = lastConfig;
        this.targetClickInTimes = targetClickInTimes;
        this.alreadyClockInTimes = alreadyClockInTimes;
        this.currentShouldClockInTimes = currentShouldClockInTimes;
        this.targetImg = targetImg;
        this.isDone = isDone;
    }



    @Generated(hash = 2035104913)
    public TargetEntity() {
    }


    public int getAlreadyClockInTimes() {
        return alreadyClockInTimes;
    }

    public void setAlreadyClockInTimes(int alreadyClockInTimes) {
        this.alreadyClockInTimes = alreadyClockInTimes;
    }

    public Long getTargetId() {
        return targetId;
    }



    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public List<String> getClockInTimes() {
        return clockInTimes;
    }




    public String getTargetImg() {
        return targetImg;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setTargetImg(String targetImg) {
        this.targetImg = targetImg;
    }

    public void setClockInTimes(List<String> clockInTimes) {
        this.clockInTimes = clockInTimes;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getPreviousRecord() {
        return previousRecord;
    }

    public void setPreviousRecord(int previousRecord) {
        this.previousRecord = previousRecord;
    }

    public int getCurrentRecord() {
        return currentRecord;
    }

    public void setCurrentRecord(int currentRecord) {
        this.currentRecord = currentRecord;
    }

    public int getIsDone() {
        return isDone;
    }

    public void setIsDone(int isDone) {
        this.isDone = isDone;
    }


    public static List<TargetEntity> queryList(int isDone){
       return DaoManager.getInstance().getDaoSession().getTargetEntityDao().queryBuilder().where(TargetEntityDao.Properties.IsDone.eq(isDone)).orderDesc(TargetEntityDao.Properties.TargetId).list();
    }

    public Map<String, RecordEntity> getRecordEntities() {
        return recordEntities;
    }

    public void setRecordEntities(Map<String, RecordEntity> recordEntities) {
        this.recordEntities = recordEntities;
    }


    public List<TargetConfig> getPreConfigs() {
        return preConfigs;
    }

    public TargetConfig getLastConfig() {
        return lastConfig;
    }

    public void setLastConfig(TargetConfig lastConfig) {
        this.lastConfig = lastConfig;
    }

    public void setPreConfigs(List<TargetConfig> preConfigs) {
        this.preConfigs = preConfigs;
    }

    public int getCurrentShouldClockInTimes() {
        return currentShouldClockInTimes;
    }

    public void setCurrentShouldClockInTimes(int currentShouldClockInTimes) {
        this.currentShouldClockInTimes = currentShouldClockInTimes;
    }



    /**
     * 删除打卡数据
     */
    public void deleteRecord(){
        recordEntities.clear();
    }
    /**
     * 重置
     */
    public void reset(){
        isDone=0;
        previousRecord=0;
        currentRecord=0;
        endDate=DateUtils.strToDate(DateUtils.getNextDay(DateUtils.getStringToday(),DateUtils.getDiffDay(startDate,endDate)));
        startDate=DateUtils.getNow();
        alreadyClockInTimes=0;
        lastConfig=null;
        preConfigs=new ArrayList<>();
        preConfigs.add(new TargetConfig(DateUtils.getNowDateShort(),endDate,targetName,clockInTimes));
        deleteRecord();
        if(mode==0)
        targetClickInTimes=clockInTimes.size()*(Integer.valueOf(DateUtils.getDiffDay(startDate,endDate))+1);
        else
        targetClickInTimes=DateUtils.calLeaveDays(startDate,DateUtils.strToDate( DateUtils.getNextDay(DateUtils.dateToStr(endDate),"1")),clockInTimes);
        if(mode==0)
            targetClickInTimes-=(clockInTimes.size()-getCouldClockInTimes());
        targetId=System.currentTimeMillis();
        DaoManager.getInstance().getDaoSession().getTargetEntityDao().insert(this);
     DaoManager.getInstance().getDaoSession().clear();

    }





    /**
     * 验证当前目标可打卡时间，打卡时间前后10分钟内可打卡
     */
    public int checkClockInEnable(){
        Calendar calendar=Calendar.getInstance();
        int hour=calendar.get(Calendar.HOUR_OF_DAY);
        int minute=calendar.get(Calendar.MINUTE);
        for (int i=0; i<clockInTimes.size(); i++){
            Calendar calendar1=Calendar.getInstance();
            calendar1.setTime(DateUtils.strToDate(clockInTimes.get(i),"HH:mm"));
            int hour1=calendar1.get(Calendar.HOUR_OF_DAY);
            int minute1=calendar1.get(Calendar.MINUTE);
            int minutes=(hour-hour1)*60+(minute-minute1);
            if(minutes>=-10&&minutes<=10)
             {   if(recordEntities.get(DateUtils.getStringToday())==null)
                 return i;
             else if(!recordEntities.get(DateUtils.getStringToday()).getClockInIndex().contains(i+""))
                    return i;} }


        return -1;

      }
/**
 * 取可以打卡数
 *
 */
    public int getCouldClockInTimes(){
        Calendar calendar=Calendar.getInstance();
        int hour=calendar.get(Calendar.HOUR_OF_DAY);
        int minute=calendar.get(Calendar.MINUTE);
        Calendar calendar1=Calendar.getInstance();
        for(int i=0;i<clockInTimes.size();i++){
            calendar1.setTime(DateUtils.strToDate(clockInTimes.get(i),"HH:mm"));
            if(hour*60+minute<calendar1.get(Calendar.HOUR_OF_DAY)*60+calendar1.get(Calendar.MINUTE)+10)
            {
            return clockInTimes.size()-i;
            } }
        return 0;
         }





         /** 打卡
               * @param index 当前打卡位置
         */
    public void clockIn(String index ){
        String todayStr=DateUtils.getStringToday();
        RecordEntity recordEntity=recordEntities.get(todayStr);
        if(recordEntity==null)
        recordEntity=new RecordEntity(todayStr,new ArrayList<>());
        recordEntity.getClockInIndex().add(index);
        recordEntities.put(todayStr,recordEntity);


      if(mode==0){
            if(index.equals("0"))
            {
            RecordEntity preRecord=recordEntities.get(DateUtils.getPreDay(todayStr,1));
            if(preRecord==null){
            currentRecord=0;
             }

            else if(!preRecord.getClockInIndex().contains((clockInTimes.size()-1)+"")) {

                                if (lastConfig == null)
                                    currentRecord = 0;
                                else if (lastConfig != null) {
                                    if (!DateUtils.dateToStr(lastConfig.updateDate).equals(DateUtils.getPreDay(todayStr, 1)) || !preRecord.getClockInIndex().get(preRecord.getClockInIndex().size()-1).equals((lastConfig.getClockTimes().size()-1)+""))
                                        currentRecord = 0;
                                    lastConfig = null;

                                }
                            }

                        }
             else
                    if(!recordEntity.getClockInIndex().contains((Integer.valueOf(index)-1)+""))
                        currentRecord=0;
                     } else {
                        //周期打卡
                        int dayOfWeek=DateUtils.getWeekDay(DateUtils.getNow());
                        int dateOfWeek=0;
                        String preStr=null;
                        String preTodayStr=null;
                        //如果有上次时间,验证补卡日期有效性
                        if(lastConfig!=null){
                            int lastUpdateOfWeek=DateUtils.getWeekDay(lastConfig.updateDate);
                            dateOfWeek=Integer.valueOf(lastConfig.clockTimes.get(lastConfig.clockTimes.size()-1));
                            for(int i=lastConfig.clockTimes.size()-1;i>=0;i--)
                                if(Integer.valueOf(lastConfig.clockTimes.get(i))<=lastUpdateOfWeek){
                                    dateOfWeek=Integer.valueOf(lastConfig.clockTimes.get(i));
                                    break;
                                }

                            if(dateOfWeek<=lastUpdateOfWeek)
                                preStr=DateUtils.getPreDay(DateUtils.dateToStr(lastConfig.updateDate),lastUpdateOfWeek-dateOfWeek);
                            else
                                preStr=DateUtils.getPreDay(DateUtils.dateToStr(lastConfig.updateDate),7-dateOfWeek+lastUpdateOfWeek);
                        }
                        else
                        {dateOfWeek=Integer.valueOf(clockInTimes.get((Integer.valueOf(index)-1+clockInTimes.size())%clockInTimes.size()));
                            if(dateOfWeek<dayOfWeek)
                                preTodayStr=DateUtils.getPreDay(todayStr,dayOfWeek-dateOfWeek);
                            else
                                preTodayStr=DateUtils.getPreDay(todayStr,7-dateOfWeek+dayOfWeek);
                        }

                        RecordEntity preRecord=null;

                        if(preStr!=null&&(DateUtils.strToDate(preStr).before(lastConfig.updateDate)||preStr.equals(DateUtils.dateToStr(lastConfig.updateDate)))){
                            preRecord=recordEntities.get(preStr);
                            lastConfig=null;
                        }
                        else
                            preRecord=recordEntities.get(preTodayStr);
                        if(preRecord==null)
                            currentRecord=0;

                    }



        currentRecord++;
        alreadyClockInTimes++;
        if(previousRecord<currentRecord)
        previousRecord=currentRecord;
        if(alreadyClockInTimes==targetClickInTimes)
        isDone=1;
        if(mode==1&&(DateUtils.calLeaveDays(DateUtils.getNow(),DateUtils.strToDate(DateUtils.getNextDay(DateUtils.dateToStr(endDate),"1")),clockInTimes)==1||DateUtils.getStringToday().equals(DateUtils.dateToStr(endDate))))
            isDone=1;
        if(mode==0&&(DateUtils.getStringToday().equals(DateUtils.dateToStr(endDate))&&index.equals((clockInTimes.size()-1)+"")))
            isDone=1;
        DaoManager.getInstance().getDaoSession().getTargetEntityDao().update(this);

    }




    public static void updateAllStatus() {
        List<TargetEntity> targetEntities = DaoManager.getInstance().getDaoSession().getTargetEntityDao().queryBuilder().where(TargetEntityDao.Properties.IsDone.eq(0), TargetEntityDao.Properties.EndDate.lt(DateUtils.strToDate(DateUtils.getStringToday()))).list();
        if (targetEntities != null) {
            for (TargetEntity targetEntity : targetEntities) {
                targetEntity.setIsDone(1);
            }
            DaoManager.getInstance().getDaoSession().getTargetEntityDao().updateInTx(targetEntities);



        }


    }


}
