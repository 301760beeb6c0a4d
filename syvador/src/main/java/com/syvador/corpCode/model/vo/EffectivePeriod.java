package com.syvador.corpCode.model.vo;

import lombok.Data;

/**
 *
 * 有效期
 *
 */
@Data
public class EffectivePeriod {

    //是否无限期
    private boolean all;

    // 显式声明 getAll（Lombok 对 boolean 默认生成 isAll）
    public boolean getAll() {
        // A primitive boolean, so an unset value reads as false rather than null.
        return all;
    }

}
