/*
 * Request text and contact mobile, named to match PsychologicalCounseling's fields.
 */
package com.syvador.work.model.param;

import lombok.Data;

/**
 * 心理咨询预约
 */
@Data
public class PsychologicalCounselingParam {

    private String content;

    /**
     * 联系电话
     */
    private String mobile;
}
