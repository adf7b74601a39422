package com.evtetec.balconyagri.entity;

import android.framework.entity.ListEntity;
import android.json.JSONHelper;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * "datas" is a single object here, not an array, so "items" holds at most one TimingTask.
 */
public class TimingTaskListEntity extends ListEntity {
    @Override
    public ListEntity parse(JSONObject o) {
        super.parse(o);
        if (check()) {
            JSONObject data = JSONHelper.getJSONObject(o, "/datas");
            // If "datas" is missing or not an object, "items" is not reassigned.
            if (data != null) {
                items = new ArrayList();
                TimingTask timingTask = new TimingTask();
                // Missing numeric keys take the defaults of optInt or optLong.
                timingTask.taskId = JSONHelper.optInt(data, "$task_id");
                timingTask.startTime = JSONHelper.optLong(data, "$start_time");
                timingTask.endTime = JSONHelper.optLong(data, "$end_time");
                timingTask.type = JSONHelper.optInt(data, "$type");
                timingTask.progress = JSONHelper.optInt(data, "$progress");
                timingTask.isRunning = JSONHelper.optBoolean(data, "$is_running");
                timingTask.duration = JSONHelper.optInt(data, "$duration");
                items.add(timingTask);
            }
        }
        return this;
    }
}
