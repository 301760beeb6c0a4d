/*
 * Holds a department event pushed as JSON, with fastjson mapping the capitalised keys onto the
 * fields through their JSONField names. eventType tells which change happened, and deptId lists
 * the departments it touched. Any key missing from the payload leaves its field null.
 */
package com.syvador.dingtalk.contacts.internal.bo;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;
import java.util.List;

/**
 * 部门事件推送数据。
 *
 * 推送数据格式
 *
 * {
 *     "CorpId":"dingxxxxxxxxxxxxxxxx",
 *     "EventType":"...",
 *     "DeptId":[
 *         123456
 *     ],
 *     "OptStaffId":"xxxxxxxxxxxx",
 *     "TimeStamp":1579861466399
 * }
 */
public class DeptAddOrgBO {
    @JSONField(name = "CorpId")
    private String corpId;

    @JSONField(name = "EventType")
    private String eventType;

    /**
     * This is a list even when one department is affected, so readers iterate it. The ids are Long
     * here, unlike the string ids in UserAddOrgBO.
     */
    @JSONField(name = "DeptId")
    private List<Long> deptId;

    @JSONField(name = "OptStaffId")
    private String optStaffId;

    /**
     * TimeStamp arrives as a millisecond number, and fastjson turns it into a Date.
     */
    @JSONField(name = "TimeStamp")
    private Date timeStamp;

    public String getCorpId() {
        return corpId;
    }

    public String getEventType() {
        return eventType;
    }

    public List<Long> getDeptId() {
        return deptId;
    }

    public String getOptStaffId() {
        return optStaffId;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setCorpId(final String corpId) {
        this.corpId = corpId;
    }

    public void setEventType(final String eventType) {
        this.eventType = eventType;
    }

    public void setDeptId(final List<Long> deptId) {
        this.deptId = deptId;
    }

    public void setOptStaffId(final String optStaffId) {
        this.optStaffId = optStaffId;
    }

    public void setTimeStamp(final Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Built from the getters, so it prints null for any absent key and prints the Date form of the
     * timestamp.
     */
    @Override
    public String toString() {
        return "DeptAddOrgBO(" +
                "corpId=" + getCorpId() +
                ", eventType=" + getEventType() +
                ", deptId=" + getDeptId() +
                ", optStaffId=" + getOptStaffId() +
                ", timeStamp=" + getTimeStamp() +
                ')';
    }
}
