/*
 * Data for one timed task; TimingTaskListEntity fills every field declared here from the "datas"
 * object.
 */
package com.evtetec.balconyagri.entity;

import android.framework.entity.Meta;

public final class TimingTask extends Meta {
    public int taskId;
    public long startTime;
    public long endTime;
    public int type;
    public int progress;
    public boolean isRunning;
    public int duration;
}
