/*
 * Turns refund events into pay record status changes for a trade. Events with a blank mode or
 * trade number are logged and dropped. RECOVER mode marks the record recovered. REFUND mode marks
 * it refunded and then inserts a refund record. Any other mode changes nothing.
 */
package com.syvador.corpCode.listener;

import com.alibaba.fastjson.JSON;
import com.syvador.common.util.IDGenerator;
import com.syvador.common.util.StringUtils;
import com.syvador.corpCode.model.entity.RefundRecord;
import com.syvador.corpCode.model.enums.PayStatusEnum;
import com.syvador.corpCode.model.enums.RefundModeEnum;
import com.syvador.corpCode.persistence.mapper.RefundRecordMapper;
import com.syvador.corpCode.service.SubsidyService;
import com.syvador.work.util.event.base.EventListener;
import com.syvador.work.util.event.local.Listen;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class RefundListener implements EventListener {

    private static final Logger log = LoggerFactory.getLogger(RefundListener.class);

    @Resource
    private RefundRecordMapper refundRecordMapper;

    @Resource
    private SubsidyService subsidyService;

    @Listen
    public void refund(RefundEvent event) {
        String refund_mode = event.getInput().getRefund_mode();
        String trade_no = event.getInput().getTrade_no();
        // Both values are required because the trade number keys the status update and the mode
        // picks the branch, so nothing is written when either is blank.
        if (StringUtils.isBlank(refund_mode) || StringUtils.isBlank(trade_no)) {
            log.error("退款模式参数为空:{}", JSON.toJSONString(event));
            return;
        }

        if (refund_mode.equals(RefundModeEnum.RECOVER.getType())) {
            subsidyService.updatePayRecordStatus(trade_no, PayStatusEnum.RECOVER.getType());
        }

        if (refund_mode.equals(RefundModeEnum.REFUND.getType())) {
            subsidyService.updatePayRecordStatus(trade_no, PayStatusEnum.REFUND.getType());

            // The refund record gets a freshly generated id, copies the refund number and amount
            // straight from the event input, and is linked to the trade by its number.
            RefundRecord refundRecord = new RefundRecord();
            refundRecord.setId(IDGenerator.getId());
            refundRecord.setRefundNo(event.getInput().getRefund_no());
            refundRecord.setRefundAmount(event.getInput().getRefund_amount());
            refundRecord.setTradeNo(trade_no);
            refundRecordMapper.insertSelective(refundRecord);
        }
    }

}
