/*
 * Manages subsidies that are split in advance into fixed grant amounts. addSubsidy checks the
 * settings and obtains one amount per grant. It verifies those amounts, inserts the MoneySubsidy
 * row and pushes the amounts into a Redis list keyed by the subsidy id. A JSON snapshot of
 * subsidies that still have remaining counts is kept under "can:get:money:subsidy" and is rebuilt
 * after each add or delete. getMoneySubsidyByOrder reads that snapshot to choose a subsidy for a
 * paid amount, pops one grant under a per-subsidy Redis lock, records the query, and publishes an
 * event to lower the remaining query count.
 */
package com.syvador.corpCode.service.impl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.syvador.common.exception.BusinessException;
import com.syvador.common.structure.Pair;
import com.syvador.common.util.CollectionUtils;
import com.syvador.common.util.IDGenerator;
import com.syvador.common.util.StringUtils;
import com.syvador.corpCode.helper.ProbabilityRandomPicker;
import com.syvador.corpCode.helper.RedPacketUtils;
import com.syvador.corpCode.helper.UserMoneyRecordTracker;
import com.syvador.corpCode.listener.SubsidyNumEvent;
import com.syvador.corpCode.model.entity.MoneySubsidy;
import com.syvador.corpCode.model.entity.MoneySubsidyRecord;
import com.syvador.corpCode.model.entity.RefundRecord;
import com.syvador.corpCode.model.enums.SubsidyNumTypeEnum;
import com.syvador.corpCode.model.enums.SubsidyNumUpdateEnum;
import com.syvador.corpCode.model.enums.SubsidyTypeEnum;
import com.syvador.corpCode.model.param.QueryPayParam;
import com.syvador.corpCode.model.param.subsidy.SubsidyParam;
import com.syvador.corpCode.model.vo.CanGetMoneySubsidyVO;
import com.syvador.corpCode.model.vo.QueryRecord;
import com.syvador.corpCode.persistence.mapper.MoneySubsidyMapper;
import com.syvador.corpCode.persistence.mapper.MoneySubsidyRecordMapper;
import com.syvador.corpCode.persistence.mapper.RefundRecordMapper;
import com.syvador.corpCode.service.SubsidyService;
import com.syvador.mybatis.page.PageResult;
import com.syvador.mybatis.page.PageVO;
import com.syvador.work.util.RedisUtil;
import com.syvador.work.util.event.local.LocalEventPublisher;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.assertj.core.util.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.entity.Example;

/**
 * 补贴业务处理类
 */
@Service
public class SubsidyServiceImpl implements SubsidyService {
    private static final Logger log = LoggerFactory.getLogger(SubsidyServiceImpl.class);

    /**
     * Used for the plain string keys: the snapshot, the per-subsidy lock and the per-trade query
     * records.
     */
    @Resource
    private RedisUtil redisUtil;
    /**
     * Values are typed as BigDecimal so grant amounts go into and come out of the
     * "money:subsidy:{id}" lists directly.
     */
    @Resource
    private RedisTemplate<String, BigDecimal> redisTemplate;
    @Resource
    private MoneySubsidyMapper moneySubsidyMapper;
    @Resource
    private MoneySubsidyRecordMapper moneySubsidyRecordMapper;
    @Resource
    private RefundRecordMapper refundRecordMapper;
    @Resource
    private UserMoneyRecordTracker userMoneyRecordTracker;

    /**
     * Both checks run before anything is persisted, so invalid settings or a bad generated list
     * throw with no row and no Redis list created.
     */
    @Override
    public void addSubsidy(SubsidyParam input) {
        //生成补贴
        checkParams(input);
        List<BigDecimal> bigDecimals = RedPacketUtils.genRandomList(input.getTotalMoney(), input.getTotalNum(), input.getMinMoney(), input.getMaxMoney());
        checkSubsidy(input, bigDecimals);
        Long id = IDGenerator.getId();
        MoneySubsidy moneySubsidy = new MoneySubsidy();
        moneySubsidy.setId(id);
        moneySubsidy.setCreateUserId(11111L);
        moneySubsidy.setTotalMoney(input.getTotalMoney());
        moneySubsidy.setTotalNum(input.getTotalNum());
        moneySubsidy.setMaxMoney(input.getMaxMoney());
        moneySubsidy.setMinMoney(input.getMinMoney());
        // Both remaining counters start at totalNum, and the snapshot lists the subsidy only while
        // both stay above zero.
        moneySubsidy.setSurplusQueryNum(input.getTotalNum());
        moneySubsidy.setSurplusNum(input.getTotalNum());
        moneySubsidy.setType(input.getType());
        moneySubsidy.setLevelMoney(input.getLevelMoney());
        moneySubsidy.setGmtCreate(new Date());
        // The row is inserted before the amounts are pushed and the snapshot is rebuilt last, so
        // the rebuild sees the new row. leftPushAll leaves the last generated amount at the head,
        // so leftPop hands out amounts in reverse generation order.
        moneySubsidyMapper.insertSelective(moneySubsidy);

        //批量写入redis list中
        redisTemplate.opsForList().leftPushAll("money:subsidy:" + id, bigDecimals);
        //更新缓存数据
        updateCanGetMoneySubsidy();
    }

    @Override
    public PageResult<MoneySubsidy> getSubsidyList(PageVO page) {
        // startPage applies to the next mapper query only, so it must stay immediately before
        // selectByExample.
        PageHelper.startPage(page.getPageNo(), page.getPageSize());
        Example example = new Example(MoneySubsidy.class);
        example.createCriteria()
                .andEqualTo("deleteFlag", 0);
        List<MoneySubsidy> moneySubsidies = moneySubsidyMapper.selectByExample(example);
        // Rows marked deleted by deleteSubsidy (deleteFlag 1) are excluded, and an empty
        // PageResult is returned when none remain.
        if (CollectionUtils.isEmpty(moneySubsidies)) {
            return new PageResult<>();
        }
        return new PageResult<>(moneySubsidies, new PageInfo(moneySubsidies));
    }

    //检查生成的数据
    private void checkSubsidy(SubsidyParam input, List<BigDecimal> bigDecimals) {
        // The list must hold exactly totalNum amounts. Each amount must lie within [minMoney,
        // maxMoney], and the amounts must add up to totalMoney. compareTo is used throughout, so
        // 1.0 and 1.00 count as equal.
        if (CollectionUtils.isEmpty(bigDecimals) || bigDecimals.size() != input.getTotalNum()) {
            log.error("补贴生成有误:{},data:{}", JSON.toJSONString(input), JSON.toJSONString(bigDecimals));
            throw new BusinessException("补贴生成有误");
        }
        if (bigDecimals.stream().anyMatch(bigDecimal -> (bigDecimal.compareTo(input.getMinMoney()) < 0 || bigDecimal.compareTo(input.getMaxMoney()) > 0))) {
            log.error("补贴生成有误:{},data:{}", JSON.toJSONString(input), JSON.toJSONString(bigDecimals));
            throw new BusinessException("补贴生成有误");
        }
        if (bigDecimals.stream().reduce(BigDecimal.ZERO, BigDecimal::add).compareTo(input.getTotalMoney()) != 0) {
            log.error("补贴生成有误:{},data:{}", JSON.toJSONString(input), JSON.toJSONString(bigDecimals));
            throw new BusinessException();
        }
    }

    //检查补贴输入参数
    private void checkParams(SubsidyParam input) {
        // Rejects a total that even all-maximum grants cannot reach: totalMoney 100 with maxMoney
        // 5 and totalNum 10 gives 100 > 50, so it throws.
        if (input.getTotalMoney().compareTo(input.getMaxMoney().multiply(new BigDecimal(input.getTotalNum()))) > 0) {
            throw new RuntimeException("请校验补贴设置的合理性");
        }
        // A range whose start is above its end is rejected; equal bounds are allowed.
        if (input.getMinMoney().compareTo(input.getMaxMoney()) > 0) {
            throw new RuntimeException("起始区间不能大于结束区间");
        }
    }

    //更新可领补贴信息集合
    @Override
    public void updateCanGetMoneySubsidy() {
        // The whole snapshot is overwritten on every call. When no subsidy qualifies, an empty
        // JSON array is stored, so a stale list never survives a refresh.
        Example example = new Example(MoneySubsidy.class);
        example.createCriteria()
                .andEqualTo("deleteFlag", 0)
                .andGreaterThan("surplusQueryNum", 0)
                .andGreaterThan("surplusNum", 0);
        List<MoneySubsidy> moneySubsidies = moneySubsidyMapper.selectByExample(example);
        if (CollectionUtils.isEmpty(moneySubsidies)) {
            redisUtil.set("can:get:money:subsidy", JSON.toJSONString(Lists.newArrayList()));
            return;
        }
        // Each entry's surplusNum is frozen at refresh time, because pops in
        // getMoneySubsidyByOrder do not rewrite the snapshot.
        List<CanGetMoneySubsidyVO> data = moneySubsidies.stream().map(this::parseCanGetMoneySubsidy).collect(Collectors.toList());
        redisUtil.set("can:get:money:subsidy", JSON.toJSONString(data));

    }

    /**
     * 逻辑删除
     *
     * @param id
     */
    @Override
    public void deleteSubsidy(String id) {
        // A blank id is rejected here, while a non-numeric id fails in Long.valueOf with
        // NumberFormatException.
        if (StringUtils.isBlank(id)) {
            throw new BusinessException("id不能为空");
        }
        log.info("删除立减金额id:{}", id);
        MoneySubsidy moneySubsidy = new MoneySubsidy();
        moneySubsidy.setId(Long.valueOf(id));
        moneySubsidy.setDeleteFlag(1);
        // The selective update writes only deleteFlag. The amounts list in Redis is left as is,
        // and the subsidy stops being offered once the refresh below drops it from the snapshot.
        moneySubsidyMapper.updateByPrimaryKeySelective(moneySubsidy);
        //更新缓存
        updateCanGetMoneySubsidy();
    }

    //根据支付额度获取立减金
    @Override
    public CanGetMoneySubsidyVO getMoneySubsidyByAmount(BigDecimal amount) {
        // Returns null when the snapshot key is missing, the list is empty, or no subsidy has a
        // levelMoney at or below the paid amount.
        Object obj = redisUtil.get("can:get:money:subsidy");
        if (Objects.isNull(obj)) {
            return null;
        }
        List<CanGetMoneySubsidyVO> data = JSON.parseArray(obj.toString(), CanGetMoneySubsidyVO.class);
        if (CollectionUtils.isEmpty(data)) {
            return null;
        }
        //按达标金额过滤出满足要求的补贴
        List<CanGetMoneySubsidyVO> fitData = data.stream()
                .filter(s -> s.getLevelMoney().compareTo(amount) <= 0)
                .collect(Collectors.toList());
        if (CollectionUtils.isEmpty(fitData)) {
            return null;
        }
        // A single qualifying subsidy is returned whatever its type.
        if (fitData.size() == 1) {
            return fitData.get(0);
        }

        // Example: qualifying levels 50 (BIG), 30, 20 and 10 sort to [50, 30, 20, 10]. The top
        // entry is BIG and there are more than three, so one of 50, 30 and 20 is drawn, weighted
        // by remaining count. A NORMAL top entry is returned outright, and any other type draws
        // from all qualifying entries.
        fitData.sort(Comparator.comparing(CanGetMoneySubsidyVO::getLevelMoney).reversed());//从大到小排序
        if (fitData.get(0).getType().equals(SubsidyTypeEnum.NORMAL.getType())) {//如果金额最大为普通立减,则选择
            return fitData.get(0);
        } else if (fitData.get(0).getType().equals(SubsidyTypeEnum.BIG.getType())) {
            // subList is a view, so the shuffle in randomGet also reorders the backing fitData.
            if (fitData.size() > 3) {
                //从前三个中随机选择一笔立减
                return randomGet(fitData.subList(0, 3));
            } else {
                return randomGet(fitData);
            }
        } else {
            return randomGet(fitData);
        }
    }

    //按剩余数量加权随机获取补贴
    private CanGetMoneySubsidyVO randomGet(List<CanGetMoneySubsidyVO> fitData) {
        //将集合打乱
        Collections.shuffle(fitData);
        //计算所有对象的剩余数量总和
        int sum = fitData.stream().mapToInt(CanGetMoneySubsidyVO::getSurplusNum).sum();
        //构建参数
        List<Pair<CanGetMoneySubsidyVO, Double>> items = Lists.newArrayList();
        // Weights are shares of the combined remaining count: 60, 30 and 10 give a sum of 100 and
        // weights 0.6, 0.3 and 0.1. Snapshot entries only hold surplusNum values above zero, so
        // the sum is positive.
        fitData.forEach(s -> {
            //剩余数量占比
            double weight = s.getSurplusNum() * 1.0 / sum;
            items.add(Pair.create(s, weight));
        });

        //获取随机补贴
        ProbabilityRandomPicker<CanGetMoneySubsidyVO> probabilityRandomPicker = new ProbabilityRandomPicker<>(items);
        // The weighted draw itself is done by ProbabilityRandomPicker over the (item, weight)
        // pairs.
        return probabilityRandomPicker.getRandomItem();
    }

    /**
     * Builds three entries with remaining counts 60, 10 and 30, then prints 50 weighted draws as
     * JSON.
     */
    public static void main(String[] args) {
        List<CanGetMoneySubsidyVO> fitData = Lists.newArrayList();
        CanGetMoneySubsidyVO canGetMoneySubsidyVO = new CanGetMoneySubsidyVO();
        canGetMoneySubsidyVO.setId(1L);
        canGetMoneySubsidyVO.setSurplusNum(60);
        CanGetMoneySubsidyVO canGetMoneySubsidyVO2 = new CanGetMoneySubsidyVO();
        canGetMoneySubsidyVO2.setId(2L);
        canGetMoneySubsidyVO2.setSurplusNum(30);
        CanGetMoneySubsidyVO canGetMoneySubsidyVO3 = new CanGetMoneySubsidyVO();
        canGetMoneySubsidyVO3.setId(2L);
        canGetMoneySubsidyVO3.setSurplusNum(10);
        fitData.add(canGetMoneySubsidyVO);

        fitData.add(canGetMoneySubsidyVO3);
        fitData.add(canGetMoneySubsidyVO2);
        //计算所有对象的剩余数量总和
        int sum = fitData.stream().mapToInt(CanGetMoneySubsidyVO::getSurplusNum).sum();
        //构建参数
        List<Pair<CanGetMoneySubsidyVO, Double>> items = Lists.newArrayList();
        fitData.forEach(s -> {
            //剩余数量占比
            double weight = s.getSurplusNum() * 1.0 / sum;
            items.add(Pair.create(s, weight));
        });
        // items was built before this sort, so the sort does not change the pairs handed to the
        // picker.
        fitData.sort(Comparator.comparing(CanGetMoneySubsidyVO::getSurplusNum).reversed());//从大到小排序

        for (int i = 0; i < 50; i++) {
            //获取随机补贴
            ProbabilityRandomPicker<CanGetMoneySubsidyVO> probabilityRandomPicker = new ProbabilityRandomPicker<>(items);
            CanGetMoneySubsidyVO randomItem = probabilityRandomPicker.getRandomItem();
            System.out.println(i + "------" + JSON.toJSONString(randomItem));
        }
    }

    //根据订单交易额获取立减金额
    @Override
    public BigDecimal getMoneySubsidyByOrder(String tradeNo, String employeeId, BigDecimal amount) {
        // Starts at 0, so a trade that matches no subsidy, or whose subsidy has no amounts left,
        // gets 0.
        BigDecimal subsidyMoney = new BigDecimal(0);
        CanGetMoneySubsidyVO moneySubsidy = getMoneySubsidyByAmount(amount);
        if (Objects.isNull(moneySubsidy)) {
            return subsidyMoney;
        }
        //获取锁
        while (!redisUtil.setIfAbsent("money:subsidy:lock:" + moneySubsidy.getId(), "running", 20L)) {

        }
        // The empty while loop retries setIfAbsent until this call stores the lock key, passing 20
        // as its timeout argument. The pop, both record writes and the count event run while the
        // key is held, and finally deletes it.
        try {
            // leftPop returns null on an empty or missing list, and in that case no records are
            // written and no event is published.
            BigDecimal value = redisTemplate.opsForList().leftPop("money:subsidy:" + moneySubsidy.getId());
            if (Objects.nonNull(value)) {
                subsidyMoney = value;
                addRedisQueryRecord(tradeNo, subsidyMoney, moneySubsidy.getId());
                // Both records carry the same popped amount and subsidy id, one keyed by trade
                // number and one by employee.
                userMoneyRecordTracker.addRecord(employeeId, subsidyMoney, moneySubsidy.getId());
                //更新立减金剩余查询数量
                updateSubsidyNum(moneySubsidy.getId(), SubsidyNumTypeEnum.QUERY_NUM.getType(), SubsidyNumUpdateEnum.DEDUCT.getType());
            }
        } catch (Exception e) {
            // A step after the pop threw, so its bookkeeping is incomplete: the trade gets 0.
            log.error("扣减出错:补贴id:{},错误:{}", moneySubsidy.getId(), e.getMessage(), e);
            subsidyMoney = new BigDecimal(0);
        } finally {
            //解锁
            redisUtil.del("money:subsidy:lock:" + moneySubsidy.getId());
            // The caller always gets an amount back: 0 when nothing was popped or a step after the
            // pop threw, otherwise the popped value.
            return subsidyMoney;
        }
    }

    //查询立减金记录
    @Override
    public MoneySubsidyRecord isExistPayRecord(QueryPayParam input) {
        // A record must match the trade number, standard id and apply amount together; the first
        // match is returned, or null.
        Example example = new Example(MoneySubsidyRecord.class);
        example.createCriteria()
                .andEqualTo("tradeNo", input.getTrade_no())
                .andEqualTo("standardId", input.getStandard_id())
                .andEqualTo("applyAmount", input.getApply_amount());
        List<MoneySubsidyRecord> moneySubsidyRecords = moneySubsidyRecordMapper.selectByExample(example);
        if (CollectionUtils.isNotEmpty(moneySubsidyRecords)) {
            return moneySubsidyRecords.get(0);
        }
        return null;
    }

    //根据订单号查询立减金记录
    @Override
    public MoneySubsidyRecord getPayRecordByTradeNo(String tradeNo) {
        // Matches on trade number alone and returns the first record found, or null.
        Example example = new Example(MoneySubsidyRecord.class);
        example.createCriteria()
                .andEqualTo("tradeNo", tradeNo);
        List<MoneySubsidyRecord> moneySubsidyRecords = moneySubsidyRecordMapper.selectByExample(example);
        if (CollectionUtils.isNotEmpty(moneySubsidyRecords)) {
            return moneySubsidyRecords.get(0);
        }
        return null;
    }

    //根据订单号修改支付记录状态
    @Override
    public void updatePayRecordStatus(String tradeNo, Integer status) {
        // Applies to every record with this trade number, not only the first.
        Example example = new Example(MoneySubsidyRecord.class);
        example.createCriteria()
                .andEqualTo("tradeNo", tradeNo);
        MoneySubsidyRecord moneySubsidyRecord = new MoneySubsidyRecord();
        moneySubsidyRecord.setStatus(status);
        // The selective update writes only status, leaving the other columns of the matched
        // records untouched.
        moneySubsidyRecordMapper.updateByExampleSelective(moneySubsidyRecord, example);

    }

    //判断退款记录是否存在
    @Override
    public Boolean isExistRefundRecord(String tradeNo, String refundNo) {
        // selectOneByExample returns null when no row matches, and tk.mybatis raises an error if
        // more than one row has this refund and trade number.
        Example example = new Example(RefundRecord.class);
        example.createCriteria()
                .andEqualTo("refundNo", refundNo)
                .andEqualTo("tradeNo", tradeNo);
        RefundRecord refundRecord = refundRecordMapper.selectOneByExample(example);
        return Objects.nonNull(refundRecord);
    }

    //查询数据库中的退款记录
    @Override
    public List<RefundRecord> getRefundRecordList(String tradeNo) {
        Example example = new Example(RefundRecord.class);
        example.createCriteria()
                .andEqualTo("tradeNo", tradeNo);
        List<RefundRecord> refundRecords = refundRecordMapper.selectByExample(example);
        // A fresh empty list is returned instead of the mapper's result when nothing matches.
        if (CollectionUtils.isEmpty(refundRecords)) {
            return Lists.newArrayList();
        }
        return refundRecords;
    }

    /**
     * The count is not changed here. The SubsidyNumEvent names the subsidy, which counter (type)
     * and which direction (updateType), and LocalEventPublisher hands it to whatever handles it.
     * getMoneySubsidyByOrder sends QUERY_NUM with DEDUCT.
     */
    @Override
    public void updateSubsidyNum(Long subsidyId, Integer type, Integer updateType) {
        SubsidyNumEvent subsidyNumEvent = new SubsidyNumEvent();
        subsidyNumEvent.setSubsidyId(subsidyId);
        subsidyNumEvent.setUpdateType(updateType);
        subsidyNumEvent.setType(type);

        LocalEventPublisher.publish(subsidyNumEvent);

    }

    //写入查询记录到Redis
    @Override
    public void addRedisQueryRecord(String tradeNo, BigDecimal subsidyMoney, Long subsidyId) {
        // Keyed by "consult:subsidy:{tradeNo}", so a later query for the same trade overwrites the
        // earlier record. The query time is taken from the local clock.
        QueryRecord queryRecord = new QueryRecord();
        queryRecord.setTradeNo(tradeNo);
        queryRecord.setSubsidyMoney(subsidyMoney);
        queryRecord.setSubsidyId(subsidyId);
        queryRecord.setQueryDate(new Date());
        redisUtil.set("consult:subsidy:" + tradeNo, JSON.toJSONString(queryRecord));
    }

    /**
     * 数据转换器
     *
     * @param moneySubsidy
     * @return
     */
    private CanGetMoneySubsidyVO parseCanGetMoneySubsidy(MoneySubsidy moneySubsidy) {
        // Only the fields the snapshot readers use are copied. Total, minimum and the remaining
        // query count stay in the database row.
        CanGetMoneySubsidyVO canGetMoneySubsidyVO = new CanGetMoneySubsidyVO();
        canGetMoneySubsidyVO.setId(moneySubsidy.getId());
        canGetMoneySubsidyVO.setMaxMoney(moneySubsidy.getMaxMoney());
        canGetMoneySubsidyVO.setLevelMoney(moneySubsidy.getLevelMoney());
        canGetMoneySubsidyVO.setType(moneySubsidy.getType());
        canGetMoneySubsidyVO.setSurplusNum(moneySubsidy.getSurplusNum());
        return canGetMoneySubsidyVO;
    }
}
