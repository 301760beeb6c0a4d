/*
 * Creates expense institutions through CorpCodeService, stores each institution and its standards
 * in local tables, and keeps a Redis list of active standard ids. It also turns an Alipay login
 * code into a login view and an employee-creation event. In addInstitution, the input is checked
 * and given generated ids, then sent to the remote create call. The response's ids are then
 * written with the input fields into InstitutionInfo and StandardInfo rows, and the Redis list is
 * rebuilt. checkIsExistStandard reads only that Redis list, so it reflects the tables as of the
 * last updateStandardRedis call.
 */
package com.syvador.corpCode.service.impl;

import com.alibaba.fastjson.JSON;
import com.alipay.api.domain.StandardIdInfo;
import com.alipay.api.response.AlipayEbppInvoiceInstitutionCreateResponse;
import com.alipay.api.response.AlipayUserInfoShareResponse;
import com.syvador.common.exception.BusinessException;
import com.syvador.common.util.CollectionUtils;
import com.syvador.common.util.IDGenerator;
import com.syvador.common.util.StringUtils;
import com.syvador.corpCode.listener.CreateEmployeeEvent;
import com.syvador.corpCode.model.entity.InstitutionInfo;
import com.syvador.corpCode.model.entity.StandardInfo;
import com.syvador.corpCode.model.param.CreateInstitutionParam;
import com.syvador.corpCode.model.param.DeleteInstitutionParam;
import com.syvador.corpCode.model.vo.AlipayLoginUserVO;
import com.syvador.corpCode.persistence.mapper.InstitutionInfoMapper;
import com.syvador.corpCode.persistence.mapper.StandardInfoMapper;
import com.syvador.corpCode.service.CorpCodeBizService;
import com.syvador.corpCode.service.CorpCodeService;
import com.syvador.work.model.common.SessionUser;
import com.syvador.work.util.SessionManager;
import com.syvador.work.util.event.local.LocalEventPublisher;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.entity.Example;

@Service
public class CorpCodeBizServiceImpl implements CorpCodeBizService {
    private static final Logger log = LoggerFactory.getLogger(CorpCodeBizServiceImpl.class);

    @Resource
    private CorpCodeService corpCodeService;
    @Resource
    private InstitutionInfoMapper institutionInfoMapper;
    @Resource
    private StandardInfoMapper standardInfoMapper;
    /**
     * Holds the list of standard ids under the key "standard:list:", written by
     * updateStandardRedis and read by checkIsExistStandard.
     */
    @Resource
    private RedisTemplate<String, String> redisTemplate;

    @Override
    public void addInstitution(CreateInstitutionParam input) {
        // Any consult mode other than "1" is rejected before anything is sent remotely or stored.
        if (!input.getConsult_mode().equals("1")){
            throw new BusinessException("模式不符合");
        }

        //校验名称
        checkName(input.getInstitution_name());
        //制度标识
        input.setOuter_source_id(IDGenerator.getId().toString());

        // Each standard gets its own generated outer source id, which later becomes its local row
        // id and is the key used to find its remote standard id in the response.
        input.getStandard_info_list().forEach(standardInfoList -> {
            standardInfoList.setOuter_source_id(IDGenerator.getId().toString());
        });

        // The remote create runs before any insert, so if it throws, no local row is written.
        AlipayEbppInvoiceInstitutionCreateResponse institutionRes = corpCodeService.createInstitution(input);

        //入库
        InstitutionInfo institutionInfo = new InstitutionInfo();
        // The generated outer source id is reused as the primary key, so it must parse as a long.
        institutionInfo.setId(Long.valueOf(input.getOuter_source_id()));
        institutionInfo.setInstitutionId(institutionRes.getInstitutionId());
        institutionInfo.setInstitutionName(input.getInstitution_name());
        institutionInfo.setSceneType(input.getScene_type());
        institutionInfo.setExpenseType(input.getExpense_type());
        institutionInfo.setEffectiveStartDate(input.getEffective_start_date());
        institutionInfo.setEffectiveEndDate(input.getEffective_end_date());
        institutionInfo.setAccountId(input.getAccount_id());
        institutionInfo.setAgreementNo(input.getAgreement_no());
        institutionInfo.setEnterpriseId(input.getEnterprise_id());
        institutionInfo.setInstitutionDesc(input.getInstitution_desc());
        institutionInfo.setAdapterType(input.getAdapter_type());
        institutionInfo.setConsultMode(input.getConsult_mode());
        institutionInfo.setOwnerType(input.getOwner_type());
        // The owner id list is kept as one JSON string column.
        institutionInfo.setOwnerIdList(JSON.toJSONString(input.getOwner_id_list()));

        institutionInfoMapper.insertSelective(institutionInfo);

        input.getStandard_info_list().forEach(info -> {
            // Picks the response entry whose outer source id equals this standard's generated id.
            // get(0) below throws IndexOutOfBoundsException if the response has no such entry.
            List<StandardIdInfo> stList = institutionRes.getStandardIdInfoList().stream().filter(s -> s.getOuterSourceId().equals(info.getOuter_source_id())).collect(Collectors.toList());

            StandardInfo standardInfo = new StandardInfo();
            standardInfo.setId(Long.valueOf(info.getOuter_source_id()));
            standardInfo.setStandardId(stList.get(0).getStandardId());
            // Standards link to the remote institution id, not to the local row id.
            standardInfo.setInstitutionId(institutionInfo.getInstitutionId());
            standardInfo.setStandardName(info.getStandard_name());
            standardInfo.setExpenseTypeSubCategory(info.getExpense_type_sub_category());
            standardInfo.setOpenRuleId(info.getOpen_rule_id());
            standardInfo.setPaymentPolicy(info.getPayment_policy());
            standardInfo.setConsumeMode(info.getConsume_mode());
            standardInfo.setStandardDesc(info.getStandard_desc());

            standardInfoMapper.insertSelective(standardInfo);
        });

        // Rebuilding after the inserts lets checkIsExistStandard see the new standards at once.
        this.updateStandardRedis();
    }


    @Override
    public void deleteInstitution(DeleteInstitutionParam input) {
        corpCodeService.deleteInstitution(input);
    }

    @Override
    public void updateStandardRedis() {
        Example example =new Example(StandardInfo.class);
        // Only rows with deleteFlag 0 are counted as active standards.
        example.createCriteria().andEqualTo("deleteFlag",0);

        List<StandardInfo> standardInfos = standardInfoMapper.selectByExample(example);

        // The list is rebuilt from the rows, so each standard id is in it once.
        redisTemplate.delete("standard:list:");

        // Redis refuses an empty push, so with no standards the list stays empty.
        if(CollectionUtils.isEmpty(standardInfos)){
            return;
        }

        List<String> ids = standardInfos.stream().map(StandardInfo::getStandardId).collect(Collectors.toList());

        // leftPushAll stores the ids in reverse order. For example, ids [a, b] become [b, a],
        // which does not matter for the contains check.
        redisTemplate.opsForList().leftPushAll("standard:list:", ids);
    }

    @Override
    public Boolean checkIsExistStandard(String standardId) {
        // The range 0 to -1 reads the whole list. An absent key yields an empty list.
        List<String> range = redisTemplate.opsForList().range("standard:list:", 0, -1);

        if (CollectionUtils.isEmpty(range)){
            return false;
        }

        // This is a linear scan over every cached id, and it matches the exact string only.
        if (range.contains(standardId)){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public AlipayLoginUserVO login(String code, String userId, String userName) {

        // The Alipay login is tied to an already logged-in session user, so it fails without one.
        SessionUser sessionUser = SessionManager.getSessionUser();

        if (Objects.isNull(sessionUser)){
            throw new BusinessException("用户未登录");
        }

        // Exchanges the authorization code for the Alipay user's id, name and avatar.
        AlipayUserInfoShareResponse user = corpCodeService.login(code);

        log.info("支付宝登陆用户user:{}", JSON.toJSONString(user));

        String zfb_userId = user.getUserId();
        String zfb_userName = user.getUserName();
        String zfb_avatar = user.getAvatar();

        AlipayLoginUserVO alipayLoginUserVO = new AlipayLoginUserVO();
        alipayLoginUserVO.setUserId(zfb_userId);
        alipayLoginUserVO.setUserName(zfb_userName);
        alipayLoginUserVO.setAvatar(zfb_avatar);

        CreateEmployeeEvent createEmployeeEvent = new CreateEmployeeEvent();
        // Falls back to the session username when the Alipay name is blank. For example, a name of
        // "" or " " gives the session user's name instead.
        createEmployeeEvent.setEmployeeName(StringUtils.isNotBlank(zfb_userName)?zfb_userName: sessionUser.getUsername());
        createEmployeeEvent.setAvatar(zfb_avatar);
        createEmployeeEvent.setIdentity(zfb_userId);
        // The Alipay user id is the employee's identity, and the session's Ding user id is passed
        // along with it.
        createEmployeeEvent.setDingUserId(sessionUser.getDingUserId());

        // Employee creation is left to listeners of this event. The view is returned after
        // publishing.
        LocalEventPublisher.publish(createEmployeeEvent);

        return alipayLoginUserVO;
    }

    private void checkName(String name){
        Example example = new Example(InstitutionInfo.class);
        example.createCriteria().andEqualTo("institutionName",name);

        // Only the name is in the criteria, so a row with the same name blocks creation whatever
        // its other fields hold.
        if (institutionInfoMapper.selectCountByExample(example) > 0){
            throw new BusinessException("制度名称已存在");
        }
    }

}
