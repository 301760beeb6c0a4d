/*
 * Receives each BpEvent through the local event system and persists it as one Bp row.
 */
package com.syvador.work.listener;

import com.syvador.work.model.entity.Bp;
import com.syvador.work.persistence.mapper.BpMapper;
import com.syvador.work.util.event.base.EventListener;
import com.syvador.work.util.event.local.Listen;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * 保存埋点事件
 */
@Service
public class BpListener implements EventListener {

    @Resource
    private BpMapper bpMapper;

    @Listen
    public void save(BpEvent event) {
        Bp bp = new Bp();
        // Only same-named fields are copied; id and createTime stay null, so insertSelective
        // leaves those columns to the database.
        BeanUtils.copyProperties(event, bp);
        bpMapper.insertSelective(bp);
    }
}
