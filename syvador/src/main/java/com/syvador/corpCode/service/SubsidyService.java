package com.syvador.corpCode.service;

import com.syvador.corpCode.model.entity.MoneySubsidy;
import com.syvador.corpCode.model.entity.MoneySubsidyRecord;
import com.syvador.corpCode.model.entity.RefundRecord;
import com.syvador.corpCode.model.param.QueryPayParam;
import com.syvador.corpCode.model.param.subsidy.SubsidyParam;
import com.syvador.corpCode.model.vo.CanGetMoneySubsidyVO;
import com.syvador.mybatis.page.PageResult;
import com.syvador.mybatis.page.PageVO;

import java.math.BigDecimal;
import java.util.List;

/**
 * 补贴服务接口
 */

public interface SubsidyService {

    /**
     * 添加补贴
     * @param subsidyParam
     */
    void addSubsidy(SubsidyParam subsidyParam);

    /**
     * 获取补贴列表
     * @param pageVO
     * @return
     */
    PageResult<MoneySubsidy> getSubsidyList(PageVO pageVO);

    /**
     * 更新用户可获得的补贴
     */
    void updateCanGetMoneySubsidy();

    /**
     * 删除补贴
     * @param subsidyId
     */
    void deleteSubsidy(String subsidyId);

    /**
     * 根据消费金额获取可获得的补贴
     * @param amount
     * @return
     */
    CanGetMoneySubsidyVO getMoneySubsidyByAmount(BigDecimal amount);

    /**
     * 根据消费单获取可获得的补贴
     * @param tradeNo
     * @param employeeId
     * @param amount
     * @return
     */
    BigDecimal getMoneySubsidyByOrder(String tradeNo, String employeeId, BigDecimal amount);

    /**
     * 判断支付记录是否存在
     * @param queryPayParam
     * @return
     */
    MoneySubsidyRecord isExistPayRecord(QueryPayParam queryPayParam);

    /**
     * 根据交易流水号获取支付记录
     * @param tradeNo
     * @return
     */
    MoneySubsidyRecord getPayRecordByTradeNo(String tradeNo);

    /**
     * 更新支付记录状态
     * @param tradeNo
     * @param status
     */
    void updatePayRecordStatus(String tradeNo, Integer status);

    /**
     * 判断当前退款流水是否存在
     * @param tradeNo
     * @param refundNo
     */
    Boolean isExistRefundRecord(String tradeNo, String refundNo);

    /**
     * 获取退款记录列表
     */
    List<RefundRecord> getRefundRecordList(String tradeNo);

    /**
     * 更新补贴使用数量
     * @param subsidyId
     * @param type
     * @param updateType
     */
    void updateSubsidyNum(Long subsidyId, Integer type, Integer updateType);

    /**
     * 存入redis查询记录
     * @param tradeNo
     * @param subsidyMoney
     * @param subsidyId
     */
    void addRedisQueryRecord(String tradeNo, BigDecimal subsidyMoney, Long subsidyId);

}
