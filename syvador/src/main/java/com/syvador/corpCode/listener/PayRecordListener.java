/*
 * Handles PayRecordEvent by saving or refreshing the pay record for a trade. The lookup through
 * SubsidyService decides the path. With no existing record, a new one is built from the pay
 * request and the chosen subsidy record, and then the batch count is deducted. With an existing
 * record, only its status is set back to DEDUCT.
 */
package com.syvador.corpCode.listener;

import com.syvador.common.util.IDGenerator;
import com.syvador.corpCode.helper.UserCountTracker;
import com.syvador.corpCode.model.entity.MoneySubsidyRecord;
import com.syvador.corpCode.model.enums.PayStatusEnum;
import com.syvador.corpCode.model.enums.SubsidyNumTypeEnum;
import com.syvador.corpCode.model.enums.SubsidyNumUpdateEnum;
import com.syvador.corpCode.persistence.mapper.MoneySubsidyRecordMapper;
import com.syvador.corpCode.service.SubsidyService;
import com.syvador.work.util.event.base.EventListener;
import com.syvador.work.util.event.local.Listen;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * PayRecordListener
 */
@Service
public class PayRecordListener implements EventListener {

    @Resource
    private SubsidyService subsidyService;

    @Resource
    private MoneySubsidyRecordMapper moneySubsidyRecordMapper;

    @Resource
    private UserCountTracker userCountTracker;

    @Listen
    public void addRecord(PayRecordEvent event) {
        // The event's input and queryRecord are both read without null checks, so the publisher
        // must fill both.
        MoneySubsidyRecord existPayRecord = subsidyService.isExistPayRecord(event.getInput());
        if (existPayRecord == null) {
            MoneySubsidyRecord moneySubsidyRecord = new MoneySubsidyRecord();
            moneySubsidyRecord.setStatus(PayStatusEnum.DEDUCT.getType());
            moneySubsidyRecord.setId(IDGenerator.getId());
            // Amounts come from two places: the applied amount from the pay request, and the
            // subsidy money and batch id from the QueryRecord picked earlier.
            moneySubsidyRecord.setApplyAmount(event.getInput().getApply_amount());
            moneySubsidyRecord.setSubsidyMoney(event.getQueryRecord().getSubsidyMoney());
            //补贴批次id
            moneySubsidyRecord.setSubsidyId(event.getQueryRecord().getSubsidyId());
            moneySubsidyRecord.setStandardId(event.getInput().getStandard_id());
            moneySubsidyRecord.setBizDate(event.getInput().getBiz_date());
            moneySubsidyRecord.setEmployeeId(event.getInput().getEmployee_id());
            moneySubsidyRecord.setEnterpriseId(event.getInput().getEnterprise_id());
            moneySubsidyRecord.setTradeNo(event.getInput().getTrade_no());
            moneySubsidyRecordMapper.insertSelective(moneySubsidyRecord);
            // Only a new record deducts from the subsidy batch count, so a repeated event for the
            // same trade counts once.
            subsidyService.updateSubsidyNum(event.getQueryRecord().getSubsidyId(), SubsidyNumTypeEnum.DEDUCT_NUM.getType(), SubsidyNumUpdateEnum.DEDUCT.getType());
        } else {
            // A fresh object carrying only id and status makes the selective update change just
            // the status column. Amounts and trade data keep the values first stored.
            MoneySubsidyRecord moneySubsidyRecord = new MoneySubsidyRecord();
            moneySubsidyRecord.setId(existPayRecord.getId());
            moneySubsidyRecord.setStatus(PayStatusEnum.DEDUCT.getType());
            moneySubsidyRecordMapper.updateByPrimaryKeySelective(moneySubsidyRecord);
        }
    }
}
