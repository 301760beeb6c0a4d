package com.syvador.corpCode.listener;

import lombok.Data;

/**
 * 补贴数量变更事件
 */
@Data
public class SubsidyNumEvent {

    /**
     * 补贴批次id
     */
    private Long subsidyId;

    /**
     * 变更的数量，见 SubsidyNumTypeEnum
     */
    private Integer type;

    /**
     * 增加或扣减，见 SubsidyNumUpdateEnum
     */
    private Integer updateType;
}
