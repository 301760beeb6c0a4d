/*
 * Carries the fields of a quota grant request, with Lombok @Data supplying getters, setters,
 * equals, hashCode and toString.
 */
package com.syvador.corpCode.model.param;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.util.Date;

/**
 * 授权额度请求实体类
 *
 * Json格式：{"accountId":"","agreementNo":"","effectiveEndDate":"","effectiveStartDate":"","enterpriseId":"","outerSourceId":"","ownerId":"","ownerOpenId":"","ownerType":"","platform":"","quotaType":"","quotaValue":"","shareMode":"","targetId":"","targetType":""}
 */
@Data
public class QuotaCreateParam {
    private String accountId;
    private String agreementNo;
    /**
     * Jackson reads and writes this as year-month-day hour:minute:second text in GMT+8, so the
     * server's own zone does not shift it.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date effectiveEndDate;
    /**
     * Same pattern and zone as the end date.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date effectiveStartDate;
    private String enterpriseId;
    private String outerSourceId;
    private String ownerId;
    private String ownerOpenId;
    private String ownerType;
    private String platform;
    private String quotaType;
    /**
     * Kept as text, not a number.
     */
    private String quotaValue;
    private String shareMode;
    private String targetId;
    private String targetType;
}
