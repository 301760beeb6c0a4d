/*
 * Holds a user event pushed as JSON, with fastjson mapping the capitalised keys through their
 * JSONField names. eventType carries strings of the kind listed in UserChangeEnum, such as
 * user_add_org, and userId names each affected user by string id. Keys absent from the payload
 * leave their fields null.
 */
package com.syvador.dingtalk.contacts.internal.bo;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;
import java.util.List;

/**
 * 企业员工加入企业事件。
 *
 * 推送数据示例
 *
 * {
 *     "CorpId":"dingxxxxxxxxxxxxxxxx",
 *     "EventType":"user_add_org",
 *     "UserId":[
 *         "userId1",
 *         "userId2"
 *     ],
 *     "OptStaffId":"xxxxxxxxxxxx",
 *     "TimeStamp":1587102372438
 * }
 */
public class UserAddOrgBO {
    @JSONField(name = "CorpId")
    private String corpId;

    @JSONField(name = "EventType")
    private String eventType;

    /**
     * Read as a list of strings to match the JSON array, so one event can name several users.
     */
    @JSONField(name = "UserId")
    private List<String> userId;

    @JSONField(name = "OptStaffId")
    private String optStaffId;

    /**
     * Filled by fastjson from the millisecond number in TimeStamp. toString prints the Date form,
     * not the raw number.
     */
    @JSONField(name = "TimeStamp")
    private Date timeStamp;

    public String getCorpId() {
        return corpId;
    }

    public String getEventType() {
        return eventType;
    }

    public List<String> getUserId() {
        return userId;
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

    public void setUserId(final List<String> userId) {
        this.userId = userId;
    }

    public void setOptStaffId(final String optStaffId) {
        this.optStaffId = optStaffId;
    }

    public void setTimeStamp(final Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        return "UserAddOrgBO(" +
                "corpId=" + getCorpId() +
                ", eventType=" + getEventType() +
                ", userId=" + getUserId() +
                ", optStaffId=" + getOptStaffId() +
                ", timeStamp=" + getTimeStamp() +
                ')';
    }
}
