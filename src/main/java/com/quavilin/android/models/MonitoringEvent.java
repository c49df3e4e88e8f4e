/*
 * Plain value holder for an event keyed by a quavilin id. Its start time and live status are set
 * at construction, and the timeline flag and started-at time are set afterwards.
 */
package com.quavilin.android.models;

public class MonitoringEvent {
    private Long quavilinId;
    private Long startTS;
    private Integer liveStatus;

    private boolean fromTimeline = false;

    private Long startedAtTS;

    public MonitoringEvent(Long quavilinId, Long startTS,Integer liveStatus) {
        this.quavilinId = quavilinId;
        // A null startTS or liveStatus leaves the field null, so callers must check the boxed
        // getters before unboxing.
        if(startTS != null){
            this.startTS = startTS;
        }
        if(liveStatus != null){
            this.liveStatus = liveStatus;
        }
    }

    public Integer getLiveStatus() {
        return liveStatus;
    }

    public Long getQuavilinId() {
        return quavilinId;
    }

    public Long getStartTS() {
        return startTS;
    }

    public Long getStartedAtTS() {
        return startedAtTS;
    }

    public boolean isFromTimeline() {
        return fromTimeline;
    }

    public void setFromTimeline(boolean fromTimeline) {
        this.fromTimeline = fromTimeline;
    }

    public void setStartedAtTS(Long startedAtTS) {
        this.startedAtTS = startedAtTS;
    }
}
