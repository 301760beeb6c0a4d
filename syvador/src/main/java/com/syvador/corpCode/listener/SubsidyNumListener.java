/*
 * Moves one of a subsidy's remaining counts up or down by one per event, holding a Redis lock per
 * subsidy around the read-modify-write. After writing the row back, it asks SubsidyService to
 * refresh which subsidies can be claimed once either count is zero or below. The lock key is
 * deleted in the finally block whether the update succeeds, returns early or throws.
 */
package com.syvador.corpCode.listener;

import com.alibaba.fastjson.JSON;
import com.syvador.corpCode.model.entity.MoneySubsidy;
import com.syvador.corpCode.model.enums.SubsidyNumTypeEnum;
import com.syvador.corpCode.model.enums.SubsidyNumUpdateEnum;
import com.syvador.corpCode.persistence.mapper.MoneySubsidyMapper;
import com.syvador.corpCode.service.SubsidyService;
import com.syvador.work.util.RedisUtil;
import com.syvador.work.util.event.base.EventListener;
import com.syvador.work.util.event.local.Listen;

import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import static com.syvador.corpCode.model.constant.RedisKeysConstant.RUN_VALUE;
import static com.syvador.corpCode.model.constant.RedisKeysConstant.UPDATE_MONEY_SUBSIDY_NUM_LOCK;

@Service
public class SubsidyNumListener implements EventListener {

    private static final Logger log = LoggerFactory.getLogger(SubsidyNumListener.class);

    @Resource
    private MoneySubsidyMapper moneySubsidyMapper;

    @Resource
    private RedisUtil redisUtil;

    @Resource
    private SubsidyService subsidyService;

    @Listen
    public void updateNum(SubsidyNumEvent event) {
        // The id keys the lock, so subsidy 42 locks update:money:subsidy:num:lock:42, and the loop
        // below retries setIfAbsent with no pause until it returns true.
        Long subsidyId = event.getSubsidyId();
        //加锁
        while (!redisUtil.setIfAbsent(UPDATE_MONEY_SUBSIDY_NUM_LOCK + subsidyId, RUN_VALUE, 20L)) {
        }
        try {
            MoneySubsidy moneySubsidy = moneySubsidyMapper.selectByPrimaryKey(subsidyId);
            if (Objects.isNull(moneySubsidy)) {
                log.error("修改数量时未查询到该补贴信息:{}", JSON.toJSONString(event));
                return;
            }
            Integer type = event.getType();
            Integer updateType = event.getUpdateType();
            // A type of QUERY_NUM (0) changes the query count, and any other type, DEDUCT_NUM or
            // null included, changes the general count.
            if (SubsidyNumTypeEnum.QUERY_NUM.getType().equals(type)) {
                // An update type other than ADD (0) or DEDUCT (1) leaves both counts as loaded,
                // though the row is still written back.
                if (SubsidyNumUpdateEnum.ADD.getType().equals(updateType)) {
                    moneySubsidy.setSurplusQueryNum(moneySubsidy.getSurplusQueryNum() + 1);
                } else if (SubsidyNumUpdateEnum.DEDUCT.getType().equals(updateType)) {
                    moneySubsidy.setSurplusQueryNum(moneySubsidy.getSurplusQueryNum() - 1);
                }
            } else {
                if (SubsidyNumUpdateEnum.ADD.getType().equals(updateType)) {
                    moneySubsidy.setSurplusNum(moneySubsidy.getSurplusNum() + 1);
                } else if (SubsidyNumUpdateEnum.DEDUCT.getType().equals(updateType)) {
                    moneySubsidy.setSurplusNum(moneySubsidy.getSurplusNum() - 1);
                }
            }
            moneySubsidyMapper.updateByPrimaryKey(moneySubsidy);
            // Both counts are checked whatever was changed, so deducting from a surplusNum of 1
            // leaves 0 and triggers the refresh.
            if (moneySubsidy.getSurplusNum() <= 0 || moneySubsidy.getSurplusQueryNum() <= 0) {
                subsidyService.updateCanGetMoneySubsidy();
            }
        } catch (Exception e) {
            // Logged and thrown on, so the event dispatcher's exception handler reports the
            // failure with its stack trace.
            log.error("修改补贴数量出错:补贴id:{},错误:{}" , subsidyId ,e.getMessage());
            throw e;
        } finally {
            //解锁
            redisUtil.del(UPDATE_MONEY_SUBSIDY_NUM_LOCK + subsidyId);
        }
    }

}
