/*
 * Copied by name into LegalAid, whose content and mobile fields match.
 */
package com.syvador.work.model.param;

import lombok.Data;

/**
 * 法律援助申请
 */
@Data
public class LegalAidParam {

    private String content;

    /**
     * 联系电话
     */
    private String mobile;
}
