package com.syvador.work.model.param;

import lombok.Data;

/**
 * 领取礼包
 */
@Data
public class GiftPackGetParam {

    /**
     * 礼包类型
     */
    private Integer giftType;
}
