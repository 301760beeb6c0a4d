/*
 * Title and content, copied by name into a new AdvicePlan on submit.
 */
package com.syvador.work.model.param;

import lombok.Data;

/**
 * 提交意见与方案
 */
@Data
public class AdvicePlanParam {

    private String title;

    private String content;
}
