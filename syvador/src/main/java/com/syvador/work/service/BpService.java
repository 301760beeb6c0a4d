/*
 * Counts are keyed by code, and a code with no rows is absent from the map.
 */
package com.syvador.work.service;

import com.syvador.work.model.param.BpParam;

import java.util.Map;

public interface BpService {

    /**
     * 当前企业各埋点编码的记录数；param.code 不为空时只统计该编码
     */
    Map<String, Long> getDataMap(BpParam param);
}
