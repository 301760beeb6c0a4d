/*
 * Registers or refreshes a DingTalk corporation's local records from its authorization info, and
 * marks the company deleted when authorization is withdrawn. The initCompany overloads all end in
 * the one taking an OapiServiceGetAuthInfoResponse. The bizData variant parses a pushed JSON
 * payload, and the suite-credential variant fetches the info from the API. The suiteId variant
 * either does that fetch or only looks the company up, depending on the ISV flag. The central
 * overload then inserts or updates the company, extension and ticket data and raises sync events;
 * a newly inserted company also triggers a callback for the authorizing user.
 */
package com.syvador.dingtalk.contacts.service.sync.impl;

import com.dingtalk.api.response.OapiServiceGetAuthInfoResponse;
import com.taobao.api.ApiException;
import com.syvador.common.exception.DingTalkException;
import com.syvador.common.util.AssertUtils;
import com.syvador.common.util.DateUtils;
import com.syvador.common.util.IDGenerator;
import com.syvador.common.util.JSONUtils;
import com.syvador.dingtalk.common.api.AuthApi;
import com.syvador.dingtalk.common.util.DingAssertUtils;
import com.syvador.dingtalk.contacts.config.DingTalkDpsProperties;
import com.syvador.dingtalk.contacts.dao.CompanyExtMapper;
import com.syvador.dingtalk.contacts.dao.CompanyMapper;
import com.syvador.dingtalk.contacts.dao.SuiteMapper;
import com.syvador.dingtalk.contacts.dao.UserMapper;
import com.syvador.dingtalk.contacts.enums.AuthorizedStatusEnum;
import com.syvador.dingtalk.contacts.event.SyncEventProcessor;
import com.syvador.dingtalk.contacts.model.authScope.AuthInfoResponse;
import com.syvador.dingtalk.contacts.model.entity.Company;
import com.syvador.dingtalk.contacts.model.entity.CompanyExt;
import com.syvador.dingtalk.contacts.model.entity.Suite;
import com.syvador.dingtalk.contacts.model.entity.User;
import com.syvador.dingtalk.contacts.service.foreign.DingTalkTicketService;
import com.syvador.dingtalk.contacts.service.sync.SyncCompanyService;
import com.syvador.dingtalk.contacts.service.sync.SyncUserService;

import java.util.Date;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SyncCompanyServiceImpl implements SyncCompanyService {
    private static final Logger log = LoggerFactory.getLogger(SyncCompanyServiceImpl.class);

    @Resource
    private CompanyMapper companyMapper;

    @Resource
    private CompanyExtMapper companyExtMapper;

    @Resource
    private UserMapper userMapper;

    @Resource
    private DingTalkTicketService ticketService;

    @Resource
    private SuiteMapper suiteMapper;

    @Resource
    private SyncEventProcessor syncEventProcessor;

    @Resource
    private SyncUserService syncUserService;

    /**
     * Supplies the configured suite id and the ISV flag, which decide how a suite is resolved and
     * which initCompany path runs.
     */
    @Resource
    private DingTalkDpsProperties dingTalkDpsProperties;

    @Override
    public AuthInfoResponse getAuthInfoResponse(final String corpId, final String bizData) {
        AuthInfoResponse authInfoResponse = JSONUtils.getObj(bizData, AuthInfoResponse.class);
        // A payload that fails to parse or lacks either the corp section or the auth section is
        // rejected with a DingTalkException, so callers never receive a null or partial result.
        if (authInfoResponse == null || authInfoResponse.getAuthCorpInfo() == null || authInfoResponse.getAuthInfo() == null) {
            log.error("[通讯录-企业]db推送数据转换失败,corpId:{},bizData:{}", corpId, bizData);
            throw new DingTalkException("[通讯录-企业]授权信息为空,请检查");
        }
        return authInfoResponse;
    }

    /**
     * Any exception, checked or not, rolls back the transaction wrapping both the parse and the
     * insert-or-update call reached from this method.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public Company initCompany(final String corpId, final String bizData) throws DingTalkException {
        AuthInfoResponse authInfoResponse = getAuthInfoResponse(corpId, bizData);
        if (authInfoResponse == null) {
            throw new DingTalkException("[通讯录-企业]授权信息为空,请检查");
        }

        return initCompany(corpId, authInfoResponse);
    }

    @Override
    public Company initCompany(final String corpId, OapiServiceGetAuthInfoResponse authInfoResponse) throws DingTalkException {
        if (authInfoResponse == null) {
            throw new DingTalkException("[通讯录-企业]授权信息为空,请检查");
        }
        // One timestamp is taken so that a new company's create and update times are identical and
        // its ticket and extension are stamped from the same call.
        Date serverTime = new Date();
        // The configured suite id wins; only when none is configured is it read from the corp's
        // ticket data via the ticket service.
        Long suiteId = dingTalkDpsProperties.getSuiteId();
        // 未配置suiteId时根据corpId获取
        if (suiteId == null) {
            suiteId = ticketService.getAccessTokenAndAgent(corpId).getSuiteId();
        }

        // 判断企业是否存在
        Company company = companyMapper.getCompanyByCorpId(corpId, AuthorizedStatusEnum.ALL.getStatusCode());
        // The suite is matched by id and NORMAL status; whatever the mapper returns, including
        // null, is handed on unchanged to the ticket service.
        Suite suite = suiteMapper.getSuite(new Suite(suiteId, AuthorizedStatusEnum.NORMAL.getStatusCode()));

        // Because the lookup above used the ALL status, a company previously set to DELETED is
        // found here and goes through the update path, which sets it back to NORMAL instead of
        // inserting a second row.
        if (company == null) {
            //企业未找到
            return addCompanyInfo(authInfoResponse, corpId, suite, serverTime);
        } else {
            //修改企业信息
            return updateCompanyInfo(company, authInfoResponse, suite, serverTime);
        }
    }

    @Override
    public Company initCompany(String corpId, String suiteKey, String suiteSecret, String suiteTicket) throws DingTalkException {
        try {
            // Fetches the authorization info live from DingTalk with the suite key, secret and
            // ticket; a non-success reply is logged with its errcode and turned into a
            // DingTalkException.
            OapiServiceGetAuthInfoResponse response = AuthApi.getOapiServiceGetAuthInfo(corpId, suiteKey, suiteSecret, suiteTicket);
            if (!response.isSuccess()) {
                log.error("[通讯录-企业]获取企业授权失败,corpId:{},errcode:{},errmsg:{}", corpId, response.getErrcode(), response.getErrmsg());
                throw new DingTalkException("[通讯录-企业]授权信息失败,请检查,errmsg=" + response.getErrmsg());
            }

            return initCompany(corpId, response);
        } catch (ApiException e) {
            log.error("[通讯录-企业]获取企业授权信息失败,corpId:{},异常:", corpId, e);
            // The checked ApiException is replaced by a DingTalkException that carries only the
            // corpId; the original cause appears only in the log above.
            throw new DingTalkException("[通讯录-企业]获取企业授权信息失败,corpId" + corpId);
        }
    }

    @Override
    public Company initCompany(final String corpId, final Long suiteId) throws DingTalkException {
        Suite suite = suiteMapper.getSuiteById(suiteId);
        // A missing suite aborts at once, before either branch below runs.
        DingAssertUtils.notNull(suite, "suite为空，请初始化");
        // In ISV mode the company is (re)initialised from a live API call; otherwise no API call
        // is made and an existing NORMAL company is required and returned unchanged.
        if (dingTalkDpsProperties.isIsv()) {
            return this.initCompany(corpId, suite.getSuiteKey(), suite.getSuiteSecret(), suite.getSuiteTicket());
        } else {
            Company company = companyMapper.getCompanyByCorpId(corpId, AuthorizedStatusEnum.NORMAL.getStatusCode());
            AssertUtils.notNull(company, "当前为企业内部应用或企业定制应用，请手动初始化dd_company和dd_company_ext数据");
            return company;
        }
    }

    @Override
    public void relieveCompany(final String corpId) {
        Company company = companyMapper.getCompanyByCorpId(corpId, AuthorizedStatusEnum.ALL.getStatusCode());
        // Only a NORMAL company is switched to DELETED and announced; a missing company or one in
        // any other status only logs a warning, so a repeated relieve call has no further effect.
        if (company != null && company.getStatus().equals(AuthorizedStatusEnum.NORMAL.getStatusCode())) {
            company.setStatus(AuthorizedStatusEnum.DELETED.getStatusCode());
            company.setUpdateTime(DateUtils.getCurrentDateTime());
            companyMapper.updateByPrimaryKey(company);
            syncEventProcessor.relieveCompany(company);
        } else {
            log.warn("[通讯录-企业] 公司已经解除了授权 corpId ={}", corpId);
        }

    }


    /**
     * 回调授权的用户
     *
     * @param company
     */
    private void companyAuthUserCallback(final Company company) {
        // The user is looked up by the company's internal id plus the authorizing DingTalk user
        // id; if absent, the user sync service is asked to add the user, using the company's
        // creation time.
        User user = userMapper.getUserByDingUserId(company.getId(), company.getAuthDdUserId());
        if (null == user) {
            user = syncUserService.userAddOrg(company.getCorpId(), company.getAuthDdUserId(), company.getCreateTime());
        }
        // If the user still cannot be obtained, the callback is skipped with an error log and
        // company initialisation is not failed.
        if (null == user) {
            log.error("[通讯录-企业]回调授权用户信息失败,用户未找到，companyId:{},dingUerId:{}", company.getId(), company.getAuthDdUserId());
            return;
        }
        syncEventProcessor.companyAuthUserCallback(user);
    }


    /**
     * The company row is written first because its generated id becomes the key of the extension
     * row and is passed to the ticket; the company event fires before the authorizing-user
     * callback.
     */
    private Company addCompanyInfo(OapiServiceGetAuthInfoResponse authInfoResponse, String corpId, Suite suite, Date serverTime) {
        //添加公司
        Company company = new Company();
        company.setId(IDGenerator.getId());
        company.setCorpId(corpId);
        company.setCorpName(authInfoResponse.getAuthCorpInfo().getCorpName());
        company.setAuthDdUserId(authInfoResponse.getAuthUserInfo().getUserId());
        company.setCreateTime(serverTime);
        company.setUpdateTime(serverTime);
        company.setStatus(AuthorizedStatusEnum.NORMAL.getStatusCode());
        companyMapper.insertSelective(company);
        //添加公司扩展
        CompanyExt companyExt = getCompanyExt(authInfoResponse, company.getId());
        companyExtMapper.insertSelective(companyExt);

        ticketService.addTicket(company.getId(), corpId, suite, authInfoResponse);

        syncEventProcessor.initCompany(company);
        log.info("[通讯录-企业]新增企业成功,名称:{},corpId:{}", company.getCorpName(), corpId);
        //授权用户回调
        companyAuthUserCallback(company);
        return company;
    }

    /**
     * 授权企业信息修改
     *
     * @param company
     * @param authInfoResponse
     * @param suite
     * @param serverTime
     */
    private Company updateCompanyInfo(Company company, OapiServiceGetAuthInfoResponse authInfoResponse, Suite suite, Date serverTime) {
        //修改企业
        company.setCorpName(authInfoResponse.getAuthCorpInfo().getCorpName());
        company.setUpdateTime(serverTime);
        // Resetting the status to NORMAL is what revives a company that relieveCompany had marked
        // DELETED; the stored authorizing user id is left as it was, and no authorizing-user
        // callback runs on this path.
        company.setStatus(AuthorizedStatusEnum.NORMAL.getStatusCode());
        companyMapper.updateByPrimaryKeySelective(company);
        //修改企业扩展
        CompanyExt companyExt = getCompanyExt(authInfoResponse, company.getId());
        // The extension row is updated by the company id set in getCompanyExt.
        companyExtMapper.updateByPrimaryKeySelective(companyExt);

        //修改ticket相关
        ticketService.modifyTicket(company.getId(), company.getCorpId(), suite, authInfoResponse);

        //修改企业回调
        syncEventProcessor.modifyCompany(company);

        log.info("[通讯录-企业]更新企业成功,名称:{},corpId:{}", company.getCorpName(), company.getCorpId());

        return company;
    }

    private CompanyExt getCompanyExt(OapiServiceGetAuthInfoResponse authInfoResponse, Long companyId) {
        OapiServiceGetAuthInfoResponse.AuthCorpInfo authCorpInfo = authInfoResponse.getAuthCorpInfo();
        // With no corp info an empty extension with no id is returned.
        if (null == authCorpInfo) {
            return new CompanyExt();
        }

        CompanyExt companyExt = new CompanyExt();
        companyExt.setId(companyId);
        companyExt.setInviteCode(authCorpInfo.getInviteCode());
        companyExt.setIndustry(authCorpInfo.getIndustry());
        companyExt.setLicenseCode(authCorpInfo.getLicenseCode());
        companyExt.setAuthChannel(authCorpInfo.getAuthChannel());
        companyExt.setAuthChannelType(authCorpInfo.getAuthChannelType());
        companyExt.setIsAuthenticated(authCorpInfo.getIsAuthenticated());
        companyExt.setAuthLevel(authCorpInfo.getAuthLevel());
        companyExt.setInviteUrl(authCorpInfo.getInviteUrl());
        companyExt.setCorpLogoUrl(authCorpInfo.getCorpLogoUrl());
        return companyExt;
    }
}
