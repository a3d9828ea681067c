/*
 * Immutable carrier that hands EventBus subscribers the timers' per-room cycle map and room list
 * together with the tag. The constructor stores the given map and list as they are, so subscribers
 * work on the timers' own collections.
 */
package com.daltafen.cpmobile.models;

import java.util.List;
import java.util.Map;

/**
 * EventBus event from the cycle count-down timers. tag 2 means a cycle has finished; dataSet and
 * parentList are the cycles per room and the room list as the timers hold them.
 */
public class MachineTimerEvent {
    private int tag;
    private Map<String, List<RoomStatus>> dataSet;
    private List<String> parentList;

    public MachineTimerEvent(int tag, Map<String, List<RoomStatus>> dataSet, List<String> parentList) {
        this.tag = tag;
        this.dataSet = dataSet;
        this.parentList = parentList;
    }

    public int getTag() {
        return tag;
    }

    public Map<String, List<RoomStatus>> getDataSet() {
        return dataSet;
    }

    public List<String> getParentList() {
        return parentList;
    }
}
