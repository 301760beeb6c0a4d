/*
 * Its field names match Bp, so BpListener copies them over by name.
 */
package com.syvador.work.listener;

import lombok.Data;

/**
 * 埋点事件
 */
@Data
public class BpEvent {

    private Long companyId;

    private Long createUserId;

    private String code;

    private String data;
}
