/*
 * Counts the tracking rows of the session user's company, grouped by code.
 */
package com.syvador.work.service.impl;

import com.syvador.common.util.StringUtils;
import com.syvador.work.model.entity.Bp;
import com.syvador.work.model.param.BpParam;
import com.syvador.work.persistence.mapper.BpMapper;
import com.syvador.work.service.BpService;
import com.syvador.work.util.SessionManager;

import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class BpServiceImpl implements BpService {

    @Resource
    private BpMapper bpMapper;

    @Override
    public Map<String, Long> getDataMap(BpParam param) {
        Bp bp = new Bp();
        bp.setCompanyId(SessionManager.getSessionUser().getCompanyId());
        // A blank code adds no condition, so every code in the company is counted.
        if (StringUtils.isNotBlank(param.getCode())) {
            bp.setCode(param.getCode());
        }
        // Rows with codes a, a and b give {a=2, b=1}; no rows give an empty map, and a row with a
        // null code makes groupingBy throw.
        return bpMapper.select(bp).stream().collect(Collectors.groupingBy(Bp::getCode, Collectors.counting()));
    }
}
