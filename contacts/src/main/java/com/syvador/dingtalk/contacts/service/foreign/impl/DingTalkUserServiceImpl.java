/*
 * Resolves users of a DingTalk-connected company against local mapper tables and the DingTalk open
 * API. It checks that users exist in NORMAL status, turns a login auth code into a UserLoginBO,
 * maps local user ids to DingTalk user ids and back, and finds department leaders. Leader lookup
 * either climbs the local department tree by parent id until it meets a department with leaders,
 * or uses the DingTalk parent-department list and falls back to the local walk when that call
 * throws. Access tokens and Ticket data come from DingTalkTicketService per company id, so each
 * remote call first fetches a token for that company.
 */
package com.syvador.dingtalk.contacts.service.foreign.impl;

import com.dingtalk.api.response.OapiDepartmentListParentDeptsByDeptResponse;
import com.dingtalk.api.response.OapiUserGetOrgUserCountResponse;
import com.dingtalk.api.response.OapiUserGetResponse;
import com.dingtalk.api.response.OapiUserGetuserinfoResponse;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.taobao.api.ApiException;
import com.syvador.common.exception.AssertException;
import com.syvador.common.exception.DingTalkException;
import com.syvador.common.util.AssertUtils;
import com.syvador.common.util.CollectionUtils;
import com.syvador.common.util.DateUtils;
import com.syvador.common.util.StringUtils;
import com.syvador.dingtalk.common.api.DepartmentApi;
import com.syvador.dingtalk.common.api.UserApi;
import com.syvador.dingtalk.common.util.DingAssertUtils;
import com.syvador.dingtalk.contacts.dao.CompanyMapper;
import com.syvador.dingtalk.contacts.dao.DepartmentMapper;
import com.syvador.dingtalk.contacts.dao.UserDepartmentMapper;
import com.syvador.dingtalk.contacts.dao.UserExtMapper;
import com.syvador.dingtalk.contacts.dao.UserMapper;
import com.syvador.dingtalk.contacts.enums.AuthorizedStatusEnum;
import com.syvador.dingtalk.contacts.model.bo.user.UserLoginBO;
import com.syvador.dingtalk.contacts.model.entity.Company;
import com.syvador.dingtalk.contacts.model.entity.Department;
import com.syvador.dingtalk.contacts.model.entity.Ticket;
import com.syvador.dingtalk.contacts.model.entity.User;
import com.syvador.dingtalk.contacts.model.entity.UserExt;
import com.syvador.dingtalk.contacts.service.foreign.DingTalkTicketService;
import com.syvador.dingtalk.contacts.service.foreign.DingTalkUserService;
import com.syvador.dingtalk.contacts.service.sync.SyncUserService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @description: 用户
 */
@Service
public class DingTalkUserServiceImpl implements DingTalkUserService {

    private static final Logger log = LoggerFactory.getLogger(DingTalkUserServiceImpl.class);
    /**
     * Message raised when an upward leader search meets a department id, or a parent id in the
     * recursive climbs, that has no local row for the company.
     */
    private static final String CONTACT_GET_ERROR_MSG = "部门未授权无法匹配审批人。请联系管理员将应用可见范围设为全部！";
    /**
     * Mapper collaborators are injected by name; reads are scoped by company id except the
     * primary-key lookups on users.
     */
    @Resource
    private UserMapper userMapper;
    @Resource
    private DepartmentMapper departmentMapper;
    @Resource
    private CompanyMapper companyMapper;
    @Resource
    private UserDepartmentMapper userDepartmentMapper;
    /**
     * Source of per-company access tokens for DingTalk calls and of the Ticket whose app id and
     * agent id go into login results.
     */
    @Resource
    private DingTalkTicketService dingtalkTicketService;
    /**
     * Used only when a lenient login meets a DingTalk user with no local row, to create that row.
     */
    @Resource
    private SyncUserService syncUserService;
    @Resource
    private UserExtMapper userExtMapper;

    /**
     * Company-scoped lookup; throws DingTalkException if the user is missing or not in NORMAL
     * status.
     */
    @Override
    public User getUser(Long companyId, Long userId) throws DingTalkException {
        return this.checkUserExist(companyId,userId);
    }

    /**
     * Unlike the other overloads this returns the mapper result as is, with no existence or status
     * check, so it can be null.
     */
    @Override
    public User getUser(Long userId, Integer status) throws DingTalkException {
        return userMapper.getUser(userId,status);
    }
    /**
     * Looks up by primary key alone, without a company filter, then applies the NORMAL status
     * check.
     */
    @Override
    public User getUser(Long userId) throws DingTalkException {
        return this.checkUserExist(userId);
    }
    @Override
    public User getUser(Long companyId, String dingUserId) throws DingTalkException {
        return this.checkUserExist(companyId,dingUserId);
    }

    /**
     * Strict login: an auth code that resolves to a DingTalk user with no local row fails.
     */
    @Override
    public UserLoginBO userAuth(String corpId, String authCode) throws DingTalkException {
        return this.userAuthentication(corpId, authCode,false);
    }

    /**
     * Lenient login: a DingTalk user missing locally is synced in through SyncUserService and then
     * logged in.
     */
    @Override
    public UserLoginBO userAuthIgnore(String corpId, String authCode) throws DingTalkException {
        return this.userAuthentication(corpId, authCode,true);
    }

    @Override
    public List<User> findCompanyUserList(Long companyId,Integer status) {
        return userMapper.findCompanyAllUser(companyId,status);
    }

    @Override
    public List<User> findCompanyAdminUser(Long companyId) throws DingTalkException {
        return userMapper.findCompanyAdminUser(companyId);
    }

    @Override
    public List<User> getUserByName(Long companyId, String name) {
        return userMapper.getUserByName(companyId, name);
    }

    @Override
    public List<User> searchUserByName(Long companyId, String name) {
        return userMapper.searchUserByName(companyId, name);
    }

    /**
     * A null or empty id list returns an empty map without a query; if ids repeat in the result,
     * the first user wins.
     */
    @Override
    public Map<Long, User> findUserMapList(Long companyId, List<Long> userIds) {
        List<User> userList=this.findUserByUserIds(companyId,userIds);
        if (CollectionUtils.isEmpty(userList)){
            return Maps.newHashMap();
        }
        return userList.stream().collect(Collectors.toMap(User::getId, t -> t, (k1, k2) -> k1));
    }

    @Override
    public List<Long> findUserIdListByDingUserIds(Long companyId, List<String> dingUserIds) {
        // Null or empty input short-circuits to an empty list, so the mapper is never called with
        // an empty list.
        if (CollectionUtils.isEmpty(dingUserIds)){
            return Lists.newArrayList();
        }
        return userMapper.findUserIdListByDingUserIds(companyId,dingUserIds);
    }

    @Override
    public List<String> findDingUserIdListByUserIds(Long companyId, List<Long> userIds) {
        if (CollectionUtils.isEmpty(userIds)){
            return Lists.newArrayList();
        }
        return userMapper.findDingUserIdListByUserIds(companyId,userIds);
    }

    /**
     * Keyed by DingTalk user id; when two local rows share one DingTalk id, the first row's local
     * id is kept.
     */
    @Override
    public Map<String, Long> findUserIdMapByDingUserIds(Long companyId, List<String> dingUserIds) {
        if (CollectionUtils.isEmpty(dingUserIds)){
            return Maps.newHashMap();
        }
        List<User> userList=userMapper.findUserByDingUserIds(companyId,dingUserIds);
        if (CollectionUtils.isEmpty(userList)){
            return Maps.newHashMap();
        }
        return userList.stream().collect(Collectors.toMap(User::getDingUserId, User::getId, (k1, k2) -> k1));
    }

    /**
     * Reverse of the previous map, local id to DingTalk user id, built from the same guarded bulk
     * lookup.
     */
    @Override
    public Map<Long, String> findDingUserIdMapByUserIds(Long companyId, List<Long> userIds) {
        List<User> userList=this.findUserByUserIds(companyId,userIds);
        if (CollectionUtils.isEmpty(userList)){
            return Maps.newHashMap();
        }
        return userList.stream().collect(Collectors.toMap(User::getId, User::getDingUserId, (k1, k2) -> k1));
    }

    /**
     * Entry point for leader lookup. level counts how many leader tiers above deptId to go. upFind
     * selects the local climbing search; otherwise the DingTalk parent-id list decides the target
     * department.
     */
    @Override
    public List<User> findDepartmentLeaderList(Long companyId, Long deptId, Long userId, Integer level,
                                               boolean upFind) {
        DingAssertUtils.notNull(companyId, "公司id不能为空");
        DingAssertUtils.notNull(deptId, "部门id不能为空");
        // Null, zero or negative levels all mean the nearest tier.
        if (level == null || level < 1) {
            level = 1;
        }
        // Without a user there is no self-leader adjustment, so level 1 is answered directly from
        // deptId.
        if (userId == null && level == 1) {
            return upFind ? this.findDepartmentLeaderListByUp(companyId, deptId) : this.findDepartmentLeaderList(companyId, deptId);
        }
        // When the user leads deptId, asking for their leader must skip their own tier: level 1
        // becomes 2, so a leader of Sales asking for level 1 gets the leaders one tier above
        // Sales.
        if (userId != null) {
            // 当前用户是否是主管
            Boolean isLeader = userDepartmentMapper.userIsLeader(companyId, deptId, userId);
            if (isLeader != null && isLeader) {
                level += 1;
            }
        }
        // A non-leader user with level 1 also arrives here rather than at the shortcut above.
        if (!upFind) {
            return this.getParentIds(companyId, deptId, level, upFind);
        }
        return this.findMultiDeptLeaderList(companyId, deptId, level);
    }

    /**
     * Collects, in climbing order, one entry per leader tier mapping a department id to its
     * leaders. Each tier is the nearest department at or above the previous tier's parent that has
     * leaders. Example: D (no leaders) under C (Alice) under B (none) under A (Bob), level 2: tier
     * 1 gives {C:[Alice]}, tier 2 climbs from B to A giving {C,A}, and the result is [Bob].
     */
    private List<User> findMultiDeptLeaderList(Long companyId, Long deptId, Integer level) {
        Map<Long, List<User>> leaderMap = Maps.newLinkedHashMap();
        for (int i = 1; i <= level; i++) {
            if (i == 1) {
                // Replaces the initial map with the linked map from the climb, which holds exactly
                // one entry; insertion order matters because getTail reads the newest tier as the
                // last entry.
                leaderMap = this.findDepartmentLeaderMapByUp(companyId, deptId);
                if (CollectionUtils.isEmpty(leaderMap)) {
                    return Lists.newArrayList();
                }
            } else {
                // The newest tier is the last entry; tailMap wraps only it, so the inner loop runs
                // once.
                Long key=getTail(leaderMap).getKey();
                Map<Long,List<User>> tailMap=new HashMap<>();
                tailMap.put(key,leaderMap.get(key));
                for (Long depId : tailMap.keySet()) {
                    Department department = new Department();
                    department.setCompanyId(companyId);
                    department.setDeptId(depId);
                    // The tier's own department must exist locally, otherwise the search ends with
                    // the visibility message.
                    Department currDept = departmentMapper.selectOne(department);
                    if(null==currDept){
                        throw  new DingTalkException(CONTACT_GET_ERROR_MSG);
                    }
                    // No parent means there is no higher tier, so the requested level cannot be
                    // reached and the result is empty.
                    if (null == currDept.getParentId()){
                        return Lists.newArrayList();
                    }
                    Department dept = new Department();
                    dept.setCompanyId(companyId);
                    dept.setDeptId(currDept.getParentId());
                    Department parentDept= departmentMapper.selectOne(dept);
                    if (null==parentDept){
                        return Lists.newArrayList();
                    }
                    // Climbs from the parent until a department with leaders is found; the
                    // returned one-entry map is appended as the next tier.
                    Map<Long, List<User>> depMap = this.findDepartmentLeaderMapByUp(companyId, parentDept.getDeptId());
                    if (CollectionUtils.isEmpty(depMap)) {
                        return Lists.newArrayList();
                    }
                    for (Long dep : depMap.keySet()) {
                        leaderMap.put(dep, depMap.get(dep));
                    }
                }
            }
        }
        // Ensures a level deeper than the tiers collected never returns a lower tier's leaders.
        if (leaderMap.size() < level) {
            return Lists.newArrayList();
        }
        // Returns the leaders of the last tier; the loop over the one-entry map returns on its
        // first pass.
        Long key=getTail(leaderMap).getKey();
        Map<Long,List<User>> tailMap=new HashMap<>();
        tailMap.put(key,leaderMap.get(key));
        for (Long depId : tailMap.keySet()) {
            return tailMap.get(depId);
        }
        return Lists.newArrayList();
    }

    /**
     * Resolves the DingTalk user id to a local user first so the leader-tier adjustment can apply;
     * a blank id runs the search with no user, and an id with no local row for the company throws.
     */
    @Override
    public List<User> findDepartmentLeaderListByDingUserId(Long companyId, Long deptId, String dingUserId, Integer level, boolean upFind) throws DingTalkException {
        if (StringUtils.isEmpty(dingUserId)) {
            return this.findDepartmentLeaderList(companyId, deptId, null, level, upFind);
        }
        User user = userMapper.getUserByDingUserId(companyId, dingUserId);
        DingAssertUtils.notNull(user, "当前用户不在可见范围中");
        return this.findDepartmentLeaderList(companyId, deptId, user.getId(), level, upFind);
    }

    @Override
    public List<User> findDepartmentUserList(Long companyId, List<Long> deptIds, List<Long> userIds) {
        return userMapper.findDepartmentUserList(companyId, deptIds, userIds);
    }

    @Override
    public Integer findCountByCompanyId(Long companyId) {
        return userMapper.selectCountByCompanyId(companyId);
    }

    @Override
    public List<Long> findUserIdsByCompanyIdLimitPayUserCount(Long companyId, Integer payUserCount, List<Long> userIds) {
        return userMapper.findUserIdsByCompanyIdLimitPayUserCount(companyId,payUserCount,userIds);
    }

    /**
     * Remote variant for upFind false: asks DingTalk for deptId's parent id list and takes the
     * element at index level minus 1, e.g. level 2 reads index 1, then returns that department's
     * direct leaders without climbing. An empty list, a list shorter than level, or an
     * unsuccessful response gives an empty list.
     */
    private List<User> getParentIds(Long companyId, Long deptId, Integer level, boolean upFind) {
        try {
            String accessToken = dingtalkTicketService.getAccessToken(companyId);
            OapiDepartmentListParentDeptsByDeptResponse response = DepartmentApi.getDepartmentParentIds(accessToken, deptId);
            if (response.isSuccess()) {
                if (CollectionUtils.isEmpty(response.getParentIds())) {
                    return Lists.newArrayList();
                }
                if (response.getParentIds().size() < level) {
                    return Lists.newArrayList();
                }
                Long parentDeptId = response.getParentIds().get(level - 1);
                return this.findDepartmentLeaderList(companyId, parentDeptId);
            }
        } catch (ApiException e) {
            log.error("[通讯录-用户]获取部门主管列表失败,e",e);
            // An ApiException falls back to the local parent walk with the same level and upFind
            // flag.
            return this.findDepartmentLeaderList(companyId, deptId, level, upFind);
        }
        return Lists.newArrayList();
    }

    /**
     * desc:查询部门主管
     * @param companyId 公司id
     * @param deptId 部门id
     * @param level 等级
     * @param upFind 是否按从下到上查询
     * @return List<User>
     */
    private List<User> findDepartmentLeaderList(Long companyId, Long deptId, Integer level, boolean upFind) {
        // Local walk: move level minus 1 steps up the parent ids, e.g. level 3 moves from deptId
        // to its grandparent, then look up leaders there, climbing further only when upFind is
        // set.
        if (level == 1) {
            return upFind ? this.findDepartmentLeaderListByUp(companyId, deptId) : this.findDepartmentLeaderList(companyId, deptId);
        }
        while (level > 1) {
            // A missing row at any step ends the walk with an empty list.
            Department department = departmentMapper.getDepartmentByDeptId(companyId, deptId);
            if (department == null) {
                return Lists.newArrayList();
            }
            deptId = department.getParentId();
            level--;
        }
        return upFind ? this.findDepartmentLeaderListByUp(companyId, deptId) : this.findDepartmentLeaderList(companyId, deptId);
    }

    /**
     * desc:查询用户列表
     * @param companyId 公司id
     * @param userIds 用户id
     * @return List<User>
     */
    private List<User> findUserByUserIds(Long companyId, List<Long> userIds) {
        // Callers with no ids get an empty list and no query.
        if (CollectionUtils.isEmpty(userIds)){
            return Lists.newArrayList();
        }
        return userMapper.findUserByUserIds(companyId, userIds);
    }

    /**
     * desc:查询用户
     * @param corpId 公司id
     * @param authCode 授权码
     * @param ignoreNotExist 是否忽略不存在的用户
     * @return UserLoginBO
     */
    private UserLoginBO userAuthentication(String corpId, String authCode,Boolean ignoreNotExist) throws DingTalkException {
        // Steps: validate inputs, require a company in NORMAL status for corpId, get its access
        // token, exchange the one-time auth code for the DingTalk user id, then match it to a
        // local user by corpId.
        DingAssertUtils.notNull(corpId, "corpId不能为空");
        DingAssertUtils.notNull(authCode, "免登授权码不能为空");
        Company company = companyMapper.getCompanyByCorpId(corpId, AuthorizedStatusEnum.NORMAL.getStatusCode());
        DingAssertUtils.notNull(company, "公司未接入或已过期");

        String accessToken = dingtalkTicketService.getAccessToken(company.getId());
        try {
            OapiUserGetuserinfoResponse oapiUserGetuserinfoResponse = UserApi.getOapiUserGetuserinfo(accessToken, authCode);
            AssertUtils.notNull(oapiUserGetuserinfoResponse,"通过钉钉服务端API获取用户在当前企业的userId失败!");
            // 获取到成员userId
            String dingUserId = oapiUserGetuserinfoResponse.getUserid();
            // A blank user id in the reply is treated as a failed exchange and raised as
            // AssertException with DingTalk's error message.
            if (StringUtils.isBlank(dingUserId)) {
                log.warn("免登失败，获取钉钉用户id失败，corpId:{},errcode:{},errmsg:{}",corpId, oapiUserGetuserinfoResponse.getErrcode(),oapiUserGetuserinfoResponse.getMsg() );
                throw new AssertException(oapiUserGetuserinfoResponse.getErrmsg());
            }
            // 判断该用户是否存在
            User user = userMapper.getUserByCorpIdAndDingUserId(corpId, dingUserId);
            if (null == user) {
                // 添加用户
                if(ignoreNotExist){
                    user = syncUserService.addUser(company.getId(), corpId, dingUserId, accessToken,
                            DateUtils.getCurrentDateTime());
                    //获取ticket
                    Ticket ticket = dingtalkTicketService.getTicket(company.getId());
                    return this.getUserLoginBO(user, company, ticket);
                }
                // Strict mode rejects the unknown user instead.
                throw new DingTalkException("未查询到该用户");
            } else {
                // 组装返回数据
                Ticket ticket = dingtalkTicketService.getTicket(company.getId());
                return this.getUserLoginBO(user, company, ticket);
            }
        } catch (ApiException e) {
            // Client-side API errors are logged and rethrown as a DingTalkException with a fixed
            // message, so callers see one exception type.
            log.info("通过钉钉服务端API获取用户在当前企业的userId失败,异常:",e);
            throw new DingTalkException("通过钉钉服务端API获取用户在当前企业的userId失败!");
        }
    }

    @Override
    public UserLoginBO mockLogin(String corpId, String dingUserId) {
        DingAssertUtils.notNull(corpId, "corpId不能为空");
        DingAssertUtils.notNull(dingUserId, "dingUserId不能为空");
        Company company = companyMapper.getCompanyByCorpId(corpId, AuthorizedStatusEnum.NORMAL.getStatusCode());
        DingAssertUtils.notNull(company, "公司未接入或已过期");
        User user = userMapper.getUserByCorpIdAndDingUserId(corpId, dingUserId);
        DingAssertUtils.notNull(user, "用户不存在");
        Ticket ticket = dingtalkTicketService.getTicket(company.getId());
        return this.getUserLoginBO(user, company, ticket);
    }

    @Override
    public Long getOrgUserCount(Long companyId, long onlyActive) {
        String accessToken = dingtalkTicketService.getAccessToken(companyId);
        try {
            OapiUserGetOrgUserCountResponse oapiOrgUserCount = UserApi.getOapiOrgUserCount(accessToken, onlyActive);
            if (!oapiOrgUserCount.isSuccess()) {
                log.warn("[通讯录-用户]获取企业员工人数失败，companyId:{},errcode:{},errmsg:{}",companyId, oapiOrgUserCount.getErrcode(),oapiOrgUserCount.getMsg() );
                throw new AssertException(oapiOrgUserCount.getErrmsg());
            }
            return oapiOrgUserCount.getCount();
        } catch (ApiException e) {
            log.error("[通讯录-用户]获取企业员工人数,e",e);
            throw new DingTalkException("[通讯录-用户]获取企业员工人数失败!");
        }
    }

    @Override
    public OapiUserGetResponse getOapiUserInfo(Long companyId, Long userId) {
        User user = userMapper.selectByPrimaryKey(userId);
        if (user == null) {
            throw new DingTalkException("用户不在授权范围内,userId:" + userId);
        }
        // 非正常状态
        if (!AuthorizedStatusEnum.NORMAL.getStatusCode().equals(user.getStatus())) {
            throw new DingTalkException("用户不在授权范围内,name:" + user.getName());
        }
        String accessToken = dingtalkTicketService.getAccessToken(companyId);
        // On an unsuccessful reply, or an ApiException from the detail call itself, the caller
        // receives null and must check for it.
        OapiUserGetResponse response = null;
        try {
            response = UserApi.getOapiUserGetDetail(accessToken, user.getDingUserId());
            if (response.isSuccess()) {
                return response;
            }

            log.error("[通讯录-用户]获取用户详情失败,companyId:{},dingUserId:{}.errcode:{},errmsg:{}", companyId, user.getDingUserId(),response.getErrcode(), response.getErrmsg());
        } catch (ApiException e) {
            log.error("[通讯录-用户]获取企业授权信息失败,companyId:{},dingUserId:{},异常:", companyId, user.getDingUserId(),e);
            return response;
        }
        return null;
    }

    /**
     * desc:获取用户登录信息
     * @param user 当前用户
     * @param company 当前公司
     * @param ticket 身份
     * @return UserLoginBO
     */
    private UserLoginBO getUserLoginBO(User user, Company company, Ticket ticket) {
        UserExt userExt = userExtMapper.selectByPrimaryKey(user.getId());
        UserLoginBO userLoginBO = new UserLoginBO();
        userLoginBO.setUserId(user.getId());
        userLoginBO.setUsername(user.getName());
        userLoginBO.setDingUserId(user.getDingUserId());
        userLoginBO.setCorpId(user.getCorpId());
        userLoginBO.setAvatar(user.getAvatar());
        userLoginBO.setAppId(ticket.getAppId());
        userLoginBO.setAgentId(ticket.getAgentId());
        userLoginBO.setCompanyId(company.getId());
        userLoginBO.setCorpName(company.getCorpName());
        userLoginBO.setUserExt(userExt == null ? "" : userExt.getPosition());
        return userLoginBO;
    }

    /**
     * Primary-key check behind getUser(userId); the message separates a missing row, quoting the
     * id, from a row whose status is not NORMAL, quoting the name.
     */
    private User checkUserExist(Long userId){
        User user = userMapper.selectByPrimaryKey(userId);
        if (user==null){
            throw new DingTalkException("用户不在授权范围内,userId:"+userId);
        }
        // 非正常状态
        if (!AuthorizedStatusEnum.NORMAL.getStatusCode().equals(user.getStatus())){
            throw new DingTalkException("用户不在授权范围内,name:"+user.getName());
        }
        return user;
    }

    private User checkUserExist(Long companyId, Long userId){
        DingAssertUtils.notNull(companyId,"公司id不能为空");
        DingAssertUtils.notNull(userId,"用户id不能为空");
        // The status argument is null and the NORMAL check is done here afterward, so a found but
        // inactive user gets the name-bearing message.
        User user = userMapper.getUserByIdAndStatus(companyId,userId,null);
        if (null == user) {
            throw new DingTalkException("用户不在授权范围内,userId:"+userId);
        }
        // 非正常状态
        if (!AuthorizedStatusEnum.NORMAL.getStatusCode().equals(user.getStatus())) {
            throw new DingTalkException("用户不在授权范围内,name:"+user.getName());
        }
        return user;
    }

    private User checkUserExist(Long companyId, String dingUserId){
        DingAssertUtils.notNull(companyId,"公司id不能为空");
        DingAssertUtils.notNull(dingUserId,"钉钉用户id不能为空");
        // Same pattern keyed by DingTalk user id; the missing-row message quotes that id.
        User user = userMapper.getUserByDingUserIdAndStatus(companyId,dingUserId,null);
        if (null == user) {
            throw new DingTalkException("用户不在授权范围内,dingUserId:" + dingUserId);
        }
        // 非正常状态
        if (!AuthorizedStatusEnum.NORMAL.getStatusCode().equals(user.getStatus())) {
            throw new DingTalkException("用户不在授权范围内,name:"+user.getName());
        }
        return user;
    }

    /**
     * Direct leaders of deptId only, with no climbing; no leader ids yields an empty list and no
     * user query.
     */
    private List<User> findDepartmentLeaderList(Long companyId, Long deptId) {
        List<Long> userIds = userDepartmentMapper.findDepartmentLeaderUserIdList(companyId, deptId);
        if (CollectionUtils.isEmpty(userIds)){
            return Lists.newArrayList();
        }
        return userMapper.findUserByUserIds(companyId, userIds);
    }

    /**
     * Recursive climb: returns the leaders of deptId, or of the nearest ancestor that has any. It
     * stops with an empty list when a department has no parent id or its id equals 1, and throws
     * the visibility message when a department or parent row is missing locally.
     */
    private List<User> findDepartmentLeaderListByUp(Long companyId, Long deptId) {
        List<Long> userIds = userDepartmentMapper.findDepartmentLeaderUserIdList(companyId, deptId);
        if (CollectionUtils.isEmpty(userIds)){
            Department department = new Department();
            department.setCompanyId(companyId);
            department.setDeptId(deptId);
            Department currDept = departmentMapper.selectOne(department);
            if(null==currDept){
                throw  new DingTalkException(CONTACT_GET_ERROR_MSG);
            }
            if (null==currDept.getParentId()){
                return Lists.newArrayList();
            }
            // A department whose id is 1 ends the climb even when it has a parent id.
            if(currDept.getDeptId() == 1L){
                return Lists.newArrayList();
            }
            Department dept = new Department();
            dept.setCompanyId(companyId);
            dept.setDeptId(currDept.getParentId());
            Department parentDept= departmentMapper.selectOne(dept);
            if (null!=parentDept&&null!=parentDept.getDeptId()){
                return this.findDepartmentLeaderListByUp(companyId,parentDept.getDeptId());
            }else{
                throw  new DingTalkException(CONTACT_GET_ERROR_MSG);
            }
        }
        return userMapper.findUserByUserIds(companyId, userIds);
    }

    /**
     * Same climb as findDepartmentLeaderListByUp, but returns a one-entry linked map from the
     * department where leaders were found to those leaders, so the caller knows where the climb
     * stopped; an empty map means no leaders up to the top.
     */
    private Map<Long,List<User>> findDepartmentLeaderMapByUp(Long companyId, Long deptId){
        List<Long> userIds = userDepartmentMapper.findDepartmentLeaderUserIdList(companyId, deptId);
        Map<Long,List<User>> map=Maps.newLinkedHashMap();
        if (CollectionUtils.isEmpty(userIds)){
            Department department = new Department();
            department.setCompanyId(companyId);
            department.setDeptId(deptId);
            Department currDept = departmentMapper.selectOne(department);
            if(null==currDept){
                throw  new DingTalkException(CONTACT_GET_ERROR_MSG);
            }
            if (null==currDept.getParentId()){
                return Maps.newLinkedHashMap();
            }
            if(currDept.getDeptId() == 1L){
                return Maps.newLinkedHashMap();
            }
            Department dept = new Department();
            dept.setCompanyId(companyId);
            dept.setDeptId(currDept.getParentId());
            Department parentDept= departmentMapper.selectOne(dept);
            if (null!=parentDept&&null!=parentDept.getDeptId()){
                return this.findDepartmentLeaderMapByUp(companyId,parentDept.getDeptId());
            }else{
                throw  new DingTalkException(CONTACT_GET_ERROR_MSG);
            }
        }
        // The key is the department reached by the recursion, not necessarily the deptId first
        // passed in.
        map.put(deptId,userMapper.findUserByUserIds(companyId, userIds));
        return map;
    }

    /**
     * Returns the last entry in iteration order by walking the whole map, which for a
     * LinkedHashMap is the newest insertion; it returns null for an empty map, and
     * findMultiDeptLeaderList only calls it on a non-empty map.
     */
    private static <K,V> Map.Entry<K,V> getTail( Map<K,V> map ) {
        Iterator<Map.Entry<K,V>> iterator = map.entrySet().iterator();
        Map.Entry<K,V> tail = null;
        while ( iterator.hasNext() ) {
            tail = iterator.next();
        }
        return tail;
    }

}
