/*
 * Holds the state of one machine in a room: names and identifiers, a status string, remaining and
 * finish times as longs, and flags for added time, completion and super-cycle support. Beyond its
 * accessors it has only toString and getDeviceName, which never returns null. Fields keep Java
 * defaults (null, 0, false) until a constructor or setter fills them.
 */
package com.daltafen.cpmobile.models;

import android.text.TextUtils;

public class RoomStatus {
    private String roomName;
    private String machineType;
    private String labelId;
    private String machineStatus;
    private long remainingTime;
    private String machineId;
    private String sn;
    private String deviceName;
    private boolean addTime;
    private boolean isOver;
    private long finishTime;
    private boolean supportSuperCycle;

    private String topffTime;


    /**
     * Leaves every field at its default, so a caller or a deserializer must fill them through
     * setters or reflection.
     */
    public RoomStatus(){

    }

    /**
     * Fills only six fields. sn, deviceName, addTime, isOver, finishTime, supportSuperCycle and
     * topffTime stay null, false or 0 until set.
     */
    public RoomStatus(String roomName, String machineType, String labelId, String machineStatus, long remainingTime, String machineId){
        this.roomName = roomName;
        this.machineType = machineType;
        this.labelId = labelId;
        this.machineStatus = machineStatus;
        this.remainingTime = remainingTime;
        this.machineId = machineId;
    }


    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getMachineId() {
        return machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public String getDeviceName() {
        // Both null and "" become "", so callers can display the name without a null check. The
        // other String getters here may return null.
        return TextUtils.isEmpty(deviceName)?"":deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getMachineType() {
        return machineType;
    }

    public void setMachineType(String machineType) {
        this.machineType = machineType;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getMachineStatus() {
        return machineStatus;
    }

    public void setMachineStatus(String machineStatus) {
        this.machineStatus = machineStatus;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    public boolean isAddTime() {
        return addTime;
    }

    public void setAddTime(boolean addTime) {
        this.addTime = addTime;
    }

    public boolean isOver() {
        return isOver;
    }

    /**
     * Because the field is named isOver, the accessor pair follows the bean pattern
     * isOver()/setOver() rather than isIsOver().
     */
    public void setOver(boolean over) {
        isOver = over;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public boolean isSupportSuperCycle() {
        return supportSuperCycle;
    }

    public void setSupportSuperCycle(boolean supportSuperCycle) {
        this.supportSuperCycle = supportSuperCycle;
    }

    public String getTopffTime() {
        return topffTime;
    }

    public void setTopffTime(String topffTime) {
        this.topffTime = topffTime;
    }

    @Override
    public String toString() {
        // Lists every field except deviceName and topffTime, so those two never appear in this
        // output.
        return "RoomStatus{" +
                "roomName='" + roomName + '\'' +
                ", machineType='" + machineType + '\'' +
                ", labelId='" + labelId + '\'' +
                ", machineStatus='" + machineStatus + '\'' +
                ", remainingTime=" + remainingTime +
                ", machineId='" + machineId + '\'' +
                ", sn='" + sn + '\'' +
                ", addTime=" + addTime +
                ", isOver=" + isOver +
                ", finishTime=" + finishTime +
                ", supportSuperCycle=" + supportSuperCycle +
                '}';
    }
}
