/*
 * Maps one row of open_sync_biz_data, which holds one pushed business event. JPA annotations name
 * the table and the id column, and Lombok generates the accessors.
 */
package com.syvador.dingtalk.common.model.entity;

import java.util.Date;

import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/** 业务事件推送表
*/
@Data
@Table(name = "open_sync_biz_data")
public class OpenSyncBizData {

    /** 推送数据id */
    @Id
    private Long id;
    /** 订阅id, 套件id加"_0" */
    private String subscribeId;
    /** 企业corpId */
    private String corpId;
    /** 业务id */
    private String bizId;
    /** 业务类型, 见 BizTypeEnum */
    private Integer bizType;
    /** 业务数据(json) */
    private String bizData;
    /** 推送游标 */
    private Long openCursor;
    /** 处理状态, 见 DataStatusEnum / ActionEnum */
    private Integer status;
    /**
     * Creation and modification times, which nothing in this class sets.
     */
    private Date gmtCreate;
    private Date gmtModified;
}
