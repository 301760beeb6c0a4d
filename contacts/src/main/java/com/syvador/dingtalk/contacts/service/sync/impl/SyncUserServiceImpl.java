/*
 * Mirrors a corporation's user directory from the DingTalk open API into local user,
 * user-extension and user-department tables. A department push fetches the department's member
 * list page by page, clears the department's memberships, batch-updates known users, batch-inserts
 * new ones and re-inserts a membership for every fetched user. The single-user paths fetch one
 * user's detail, then insert or update that user with its extension row and with department rows
 * parsed from the leader-in-departments JSON. A user and its extension row share one generated id,
 * so a new user must be built before its extension and membership rows, which take that id.
 * Leaving marks a user deleted and removes its memberships, and the sync event processor is called
 * only after the related rows are written.
 */
package com.syvador.dingtalk.contacts.service.sync.impl;

import com.dingtalk.api.response.OapiUserGetResponse;
import com.dingtalk.api.response.OapiUserListbypageResponse;
import com.google.common.collect.Lists;
import com.taobao.api.ApiException;
import com.syvador.common.exception.DingTalkException;
import com.syvador.common.util.DateUtils;
import com.syvador.common.util.IDGenerator;
import com.syvador.common.util.JSONUtils;
import com.syvador.dingtalk.common.api.UserApi;
import com.syvador.dingtalk.contacts.dao.RoleMapper;
import com.syvador.dingtalk.contacts.dao.RoleUserMapper;
import com.syvador.dingtalk.contacts.dao.TicketMapper;
import com.syvador.dingtalk.contacts.dao.UserDepartmentMapper;
import com.syvador.dingtalk.contacts.dao.UserExtMapper;
import com.syvador.dingtalk.contacts.dao.UserMapper;
import com.syvador.dingtalk.contacts.enums.AuthorizedStatusEnum;
import com.syvador.dingtalk.contacts.event.SyncEventProcessor;
import com.syvador.dingtalk.contacts.model.bo.TicketBO;
import com.syvador.dingtalk.contacts.model.entity.Ticket;
import com.syvador.dingtalk.contacts.model.entity.User;
import com.syvador.dingtalk.contacts.model.entity.UserDepartment;
import com.syvador.dingtalk.contacts.model.entity.UserExt;
import com.syvador.dingtalk.contacts.service.foreign.DingTalkTicketService;
import com.syvador.dingtalk.contacts.service.sync.SyncUserService;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SyncUserServiceImpl implements SyncUserService {

    private static final Logger log = LoggerFactory.getLogger(SyncUserServiceImpl.class);

    @Resource
    private UserMapper userMapper;
    @Resource
    private UserDepartmentMapper userDepartmentMapper;
    @Resource
    private UserExtMapper userExtMapper;
    /**
     * Supplies per-corporation access tokens and the company id that scopes every row written
     * here.
     */
    @Resource
    private DingTalkTicketService dingTalkTicketService;
    /**
     * Receives users after their rows are stored: createUser for inserted users and for users
     * updated through modifyUser, leaveUser for departed ones.
     */
    @Resource
    private SyncEventProcessor syncEventProcessor;
    @Resource
    private TicketMapper ticketMapper;
    @Resource
    private RoleMapper roleMapper;
    @Resource
    private RoleUserMapper roleUserMapper;

    /**
     * Rebuilds one department's membership from a full remote fetch. Stored users are matched by
     * remote user id within the corporation and updated, unmatched ones get generated ids, and
     * every fetched user gets a membership row for deptId with its leader flag, stamped with
     * serverTime.
     */
    @Override
    public void batchUpdateUserByDeptId(final Long deptId, final Long deptParentId, final String deptName,
                                        final String corpId, final Date serverTime) {
        // The ticket looked up by corpId is used only for its company id; the token for paging
        // comes from the company-based lookup on the next line.
        final TicketBO ticket = dingTalkTicketService.getAccessTokenAndAgent(corpId);

        Long companyId = ticket.getCompanyId();
        String accessToken = dingTalkTicketService.getAccessToken(companyId);
        //获取当前推送部门userList
        List<OapiUserListbypageResponse.Userlist> userLists = requestGetDeptUserList(accessToken, deptId);
        // A failed request gives null and leaves the department's memberships as they are.
        if (userLists == null) {
            return;
        }
        //删除部门成员关系
        userDepartmentMapper.deleteUserDepartment(companyId, deptId);
        // The deletion above runs only after a complete fetch, so an empty department ends here
        // with no membership rows, while a null fetch has already returned with the old rows
        // intact.
        if (CollectionUtils.isEmpty(userLists)) {
            log.warn("[通信录-用户] 获取【{}】部门员工为空，companyId={}.deptId={}", deptName, companyId, deptId);
            return;
        }
        List<UserDepartment> userDepartmentList = Lists.newArrayList();
        List<User> dbExistUserList = userMapper.findDingUserListByDingUser(corpId, userLists);
        // Keyed by remote user id; if two stored users share one, the merge function keeps the
        // first.
        Map<String, User> dbExistUserMap = dbExistUserList.stream().collect(Collectors.toMap(User::getDingUserId, t -> t, (k1, k2) -> k1));

        Iterator<OapiUserListbypageResponse.Userlist> iterator = userLists.iterator();
        List<User> updateUserList = Lists.newArrayList();
        List<UserExt> updateUserExtList = Lists.newArrayList();
        List<User> dbNotExistUserList = Lists.newArrayList();
        List<UserExt> notUserExtList = Lists.newArrayList();

        while (iterator.hasNext()) {
            // Each fetched user is checked by a linear scan of the stored list before the map
            // lookup, so the loop costs fetched × stored comparisons.
            OapiUserListbypageResponse.Userlist dingUser = iterator.next();
            //如果已存在，更新信息逻辑
            if (checkUserExists(dbExistUserList, dingUser.getUserid())) {
                User u = dbExistUserMap.get(dingUser.getUserid());
                if (u == null) {
                    log.warn("[通讯录-用户]当前用户存在通讯录，但未在推送范围,companyId={},deptId={},dingUserId={}",
                            companyId, deptId, u.getDingUserId());
                    continue;
                }
                u.setName(dingUser.getName());
                u.setAvatar(dingUser.getAvatar());
                // A pushed user becomes active again even if it was stored as deleted.
                u.setStatus(AuthorizedStatusEnum.NORMAL.getStatusCode());
                u.setAdmin(dingUser.getIsAdmin());
                u.setDingId(dingUser.getDingId());
                u.setUnionid(dingUser.getUnionid());
                u.setMobile(dingUser.getMobile());
                u.setUpdateTime(serverTime);

                updateUserList.add(u);
                // The extension row reuses the user's own id as its key.
                updateUserExtList.add(getUserExt(u.getId(), companyId, dingUser));
                //部门关系都重置
                userDepartmentList.add(
                        getUserDepartment(companyId, deptId, u.getId(), dingUser.getIsLeader(), serverTime));
                continue;
            }

            //如果不在通讯录中，则新建
            //新建用户
            User user = getUser(companyId, corpId, serverTime, dingUser);
            // getUser above assigned a new id; the extension and membership rows below must read
            // it from user, not from the remote data.
            dbNotExistUserList.add(user);
            //用户扩展信息及部门关系
            notUserExtList.add(getUserExt(user.getId(), companyId, dingUser));
            //部门关系都重置
            userDepartmentList.add(
                    getUserDepartment(companyId, deptId, user.getId(), dingUser.getIsLeader(), serverTime));
        }
        //批量更新已存在的用户相关信息
        if (CollectionUtils.isNotEmpty(updateUserExtList)) {
            // Gated on the extension list, which grows in step with updateUserList, so one check
            // covers both batches.
            userMapper.batchModifyUser(updateUserList);
            userExtMapper.batchModifyUserExt(updateUserExtList);
        }
        //批量新增不存在的用户相关信息
        if (CollectionUtils.isNotEmpty(dbNotExistUserList)) {
            // Users are inserted before their extension rows and before the create event, so event
            // handlers find the users stored.
            userMapper.batchInsertIgnoreUserList(dbNotExistUserList);
            userExtMapper.batchInsertIgnoreUserExt(notUserExtList);
            syncEventProcessor.createUser(dbNotExistUserList);
        }
        //新增部门成员关系
        if (CollectionUtils.isNotEmpty(userDepartmentList)) {
            // Holds a row for every fetched user, known or new, because all old rows for this
            // department were deleted before the loop.
            userDepartmentMapper.batchInsertIgnoreUserDepartment(userDepartmentList);
        }

    }

    /**
     * Fetches one user's detail with the corporation's token and stores it through
     * addOrUpdateUserInfo; a non-success result or an ApiException is only logged, so the caller
     * sees no failure.
     */
    @Override
    public void syncAuthedUser(String corpId, String dingUserId, Date addTime) {
        final TicketBO ticket = dingTalkTicketService.getAccessTokenAndAgent(corpId);
        OapiUserGetResponse response = null;
        try {
            response = UserApi.getOapiUserGetDetail(ticket.getAccessToken(), dingUserId);
            if (!response.isSuccess()) {
                log.error("[通讯录-用户]获取用户详情失败,companyId:{},dingUserId:{}.errcode:{},errmsg:{}", ticket.getCompanyId(), dingUserId, response.getErrcode(), response.getErrmsg());
                return;
            }
            addOrUpdateUserInfo(corpId, response, addTime);
        } catch (ApiException e) {
            log.error("[通讯录-用户]获取企业授权信息失败,companyId:{},dingUserId:{},异常:", ticket.getCompanyId(), dingUserId, e);
        }
    }

    /**
     * Always inserts, with no check for an existing row, and turns both a non-success result and
     * an ApiException into DingTalkException, so nothing is written when the fetch fails.
     */
    @Override
    public User addUser(Long companyId, String corpId, String dingUserId, String accessToken, Date addTime) throws DingTalkException {
        OapiUserGetResponse response = null;
        try {
            response = UserApi.getOapiUserGetDetail(accessToken, dingUserId);
            if (!response.isSuccess()) {
                log.error("[通讯录-用户]获取用户详情失败,companyId:{},dingUserId:{}.errcode:{},errmsg:{}", companyId, dingUserId, response.getErrcode(), response.getErrmsg());
                throw new DingTalkException("[通讯录-用户]用户不存在,获取详情失败,errmsg:" + response.getErrmsg());
            }
            return addUser(response, companyId, corpId, dingUserId, addTime);
        } catch (ApiException e) {
            log.error("[通讯录-用户]获取企业授权信息失败,companyId:{},dingUserId:{},异常:", companyId, dingUserId, e);
            throw new DingTalkException("[通讯录-用户]用户不存在,获取详情失败");
        }
    }

    /**
     * The ticket's id is passed as the company id, as in addOrUpdateUserInfo.
     */
    @Override
    public User userAddOrg(String corpId, String dingUserId, Date addTime) throws DingTalkException {
        Ticket ticket = dingTalkTicketService.getTicket(corpId);
        return addUser(ticket.getId(), corpId, dingUserId, ticket.getAccessToken(), addTime);
    }

    /**
     * A soft delete: the user row stays with status DELETED and an update time from the current
     * clock, then all its department rows are removed and the leave event fires. An unknown user
     * ends the call with only a warning.
     */
    @Override
    public void userLeaveOrg(String corpId, String dingUserId) throws DingTalkException {
        User user = userMapper.getUserByCorpIdAndDingUserId(corpId, dingUserId);
        if (null == user) {
            // 用户不存在时只记录日志，不抛出异常
            log.warn("[通讯录-用户]用户未授权已离职，corpId:{},dingUserId:{}", corpId, dingUserId);
            return;
        }
        //更新用户状态为已删除
        user.setStatus(AuthorizedStatusEnum.DELETED.getStatusCode());
        user.setUpdateTime(new Date());
        //更新用户信息
        userMapper.updateByPrimaryKeySelective(user);
        //删除用户的部门关系
        userDepartmentMapper.deleteByUserId(user.getCompanyId(), user.getId());
        //用户离职时的额外处理
        syncEventProcessor.leaveUser(Lists.newArrayList(user));
    }

    @Override
    public void modifyUserCompanyStatus(Long companyId, Integer status) {
        // Applies one status to every user of the company in a single mapper call.
        userMapper.modifyUserCompanyStatus(companyId, status);
    }

    /**
     * 新增或修改已授权用户信息
     *
     * @param corpId
     * @param oapiUserGetResponse
     * @param createTime
     * @return void
     */
    @Override
    public void addOrUpdateUserInfo(String corpId, OapiUserGetResponse oapiUserGetResponse, Date createTime) {
        // The user is looked up by corpId and remote user id; a missing one is inserted with the
        // ticket's id as company id, while an existing one is updated in place and keeps its
        // stored company id.
        Ticket ticket = dingTalkTicketService.getTicket(corpId);
        String dingUserId = oapiUserGetResponse.getUserid();
        User user = userMapper.getUserByCorpIdAndDingUserId(corpId, oapiUserGetResponse.getUserid());
        if (user == null) {
            addUser(oapiUserGetResponse, ticket.getId(), corpId, dingUserId, createTime);
        } else {
            modifyUser(user, oapiUserGetResponse, createTime);
        }
    }

    /**
     * 新增授权用户
     *
     * @param response
     * @param companyId
     * @param corpId
     * @param dingUserId
     * @param serverDate
     * @return com.syvador.dingtalk.contacts.model.entity.User
     */
    private User addUser(OapiUserGetResponse response, Long companyId, String corpId, String dingUserId,
                         Date serverDate) {
        //保存用户
        User user = getUser(response, companyId, corpId, dingUserId, serverDate);
        // The user is inserted first, then an extension row with the same id, then one membership
        // row per entry of the leader-in-departments JSON; the create event is raised even when
        // that JSON is null and no memberships are written.
        userMapper.insertSelective(user);
        //保存用户信息
        UserExt userExt = getUserExt(user.getId(), user.getCompanyId(), response);
        userExtMapper.insertSelective(userExt);
        //保存用户部门关系
        String isLeaderInDepts = response.getIsLeaderInDepts();
        List<UserDepartment> userDepartmentList = Lists.newArrayList();
        if (!Objects.isNull(isLeaderInDepts)) {
            // Keys become department ids through String.valueOf and Long.parseLong, so numeric
            // keys parse whether the parser yields strings or numbers; {"12":true,"30":false}
            // gives department 12 as leader and 30 as member, and a non-numeric key throws
            // NumberFormatException. Membership rows take the current clock as create time, not
            // serverDate.
            Map<Integer, Boolean> depts = JSONUtils.json2Object(isLeaderInDepts, Map.class);
            if (!depts.isEmpty()) {
                //保存新增用户部门关系
                depts.forEach((k, v) -> userDepartmentList
                        .add(getUserDepartment(companyId, Long.parseLong(String.valueOf(k)), user.getId(), v, DateUtils.getCurrentDateTime())));
                if (CollectionUtils.isNotEmpty(userDepartmentList)) {
                    userDepartmentMapper.batchInsertIgnoreUserDepartment(userDepartmentList);
                }
            }
        }
        //用户新增额外处理
        syncEventProcessor.createUser(Lists.newArrayList(user));
        return user;
    }

    /**
     * 修改已授权用户
     *
     * @param user
     * @param response
     * @param serverDate
     * @return com.syvador.dingtalk.contacts.model.entity.User
     */
    private User modifyUser(User user, OapiUserGetResponse response, Date serverDate) {
        //更新用户信息
        user.setAdmin(response.getIsAdmin());
        // Together with setAdmin above, the remote fields replace the stored ones, while company
        // id, corp id and create time stay as stored; status is then forced to NORMAL before the
        // primary-key update.
        user.setName(response.getName());
        user.setAvatar(response.getAvatar());
        user.setDingId(response.getDingId());
        user.setUnionid(response.getUnionid());
        user.setMobile(response.getMobile());
        user.setUpdateTime(serverDate);
        //更新用户状态为正常
        user.setStatus(AuthorizedStatusEnum.NORMAL.getStatusCode());
        userMapper.updateByPrimaryKeySelective(user);
        //更新用户信息
        UserExt userExt = getUserExt(user.getId(), user.getCompanyId(), response);
        userExtMapper.updateByPrimaryKeySelective(userExt);
        //更新用户部门关系
        String isLeaderInDepts = response.getIsLeaderInDepts();
        List<UserDepartment> userDepartmentList = Lists.newArrayList();
        // When the JSON is null, the existing membership rows stay untouched; only a present value
        // triggers delete-and-reinsert.
        if (!Objects.isNull(isLeaderInDepts)) {
            //先删除用户部门关系数据
            userDepartmentMapper.deleteByUserId(user.getCompanyId(), user.getId());
            Map<Object, Boolean> depts = JSONUtils.json2Object(isLeaderInDepts, Map.class);
            depts.forEach((k, v) -> {
                Long deptId = null;
                // Only Integer or Long keys become department ids, and any other key type, such as
                // a String, is skipped with no row written. A Long key 7 is used directly, while
                // an Integer 7 is parsed through its text.
                if (k instanceof Integer) {
                    deptId = Long.parseLong(String.valueOf(k));
                } else if (k instanceof Long) {
                    deptId = (Long) k;
                }
                if (!Objects.isNull(deptId)) {
                    userDepartmentList.add(getUserDepartment(user.getCompanyId(), deptId,
                            user.getId(), v, DateUtils.getCurrentDateTime()));
                }
            });


            // An empty map still leaves the user with no memberships, because the delete above has
            // already run; after this the create event is raised for the updated user as well.
            if (!CollectionUtils.isEmpty(userDepartmentList)) {
                //保存新增用户部门关系
                userDepartmentMapper.batchInsertIgnoreUserDepartment(userDepartmentList);
            }
        }
        //用户修改额外处理
        syncEventProcessor.createUser(Lists.newArrayList(user));
        return user;
    }

    /**
     * 根据部门id分页获取用户列表
     *
     * @return java.util.List，任何一页失败时为 null
     * @params [accessToken, deptId]
     */
    private List<OapiUserListbypageResponse.Userlist> requestGetDeptUserList(String accessToken,
                                                                             Long deptId) {
        // Gathers every page of the department's members; a non-null, possibly empty list comes
        // back only when no page failed.
        List<OapiUserListbypageResponse.Userlist> userLists = Lists.newArrayList();
        OapiUserListbypageResponse response = null;
        // Pages of 100 are requested at offsets 0, 100, 200 and so on until a page is empty or
        // hasMore is false; a department of 250 takes three calls, the last returning 50.
        Long size = 100L;
        Long offSet = 0L;
        do {
            try {
                response = UserApi.getOapiUserList(accessToken, deptId, size, offSet);
                // A null or failed response ends paging with null, so the caller never takes a
                // partial list for the whole department.
                if (response == null || !response.isSuccess()) {
                    log.info("[通信录-部门]根据部门id获取用户列表失败,OapiUserListResponse=" + JSONUtils.object2JSON(response));
                    return null;
                }
                // An empty or missing page ends paging with what has been gathered, even if the
                // previous page reported more.
                if (response.getUserlist() == null || response.getUserlist().size() == 0) {
                    if (log.isDebugEnabled()) {
                        log.debug("[通信录-部门]根据部门id获取用户列表已取完=" + JSONUtils.object2JSON(response));
                    }
                    return userLists;
                }
                userLists.addAll(response.getUserlist());
            } catch (Exception e) {
                // Any exception from the call or from handling the page is treated like a failed
                // page and yields null.
                log.info("[通信录-部门]根据部门id获取用户列表失败,异常", e);
                return null;
            }
            // Advances by the requested size, not by the number of users returned.
            offSet += size;
        } while (response != null && response.getHasMore());

        return userLists;
    }

    /**
     * 根据钉钉企业userId获取User
     */
    private User getUser(Long companyId, String corpId, Date serverDate, OapiUserListbypageResponse.Userlist dingUser) {
        // Builds a new row for a user found in a department listing, with a freshly generated id,
        // create and update time both set to serverDate, and status NORMAL.
        User user = new User();
        user.setId(IDGenerator.getId());
        user.setCompanyId(companyId);
        user.setCorpId(corpId);
        user.setDingUserId(dingUser.getUserid());
        user.setAdmin(dingUser.getIsAdmin());
        user.setName(dingUser.getName());
        user.setAvatar(dingUser.getAvatar());
        user.setDingId(dingUser.getDingId());
        user.setUnionid(dingUser.getUnionid());
        user.setMobile(dingUser.getMobile());
        user.setCreateTime(serverDate);
        user.setUpdateTime(serverDate);
        user.setStatus(AuthorizedStatusEnum.NORMAL.getStatusCode());
        return user;
    }

    /**
     * 根据钉钉企业userId获取User
     */
    private User getUser(OapiUserGetResponse oapiUserGetResponse, Long companyId,
                         String corpId, String dingUserId, Date serverDate) {
        // Works like the listing variant but reads fields from a single-user detail response and
        // takes the remote user id from the caller.
        User user = new User();
        user.setId(IDGenerator.getId());
        user.setCompanyId(companyId);
        user.setCorpId(corpId);
        user.setDingUserId(dingUserId);
        user.setAdmin(oapiUserGetResponse.getIsAdmin());
        user.setName(oapiUserGetResponse.getName());
        user.setAvatar(oapiUserGetResponse.getAvatar());
        user.setDingId(oapiUserGetResponse.getDingId());
        user.setUnionid(oapiUserGetResponse.getUnionid());
        user.setMobile(oapiUserGetResponse.getMobile());
        user.setCreateTime(serverDate);
        user.setUpdateTime(serverDate);
        user.setStatus(AuthorizedStatusEnum.NORMAL.getStatusCode());
        return user;
    }

    /**
     * 获取当前用户详细信息,部门，职责
     */
    private UserExt getUserExt(Long userId, Long companyId, OapiUserListbypageResponse.Userlist dingUser) {
        // The extension row shares the user's id. The department id list is stored as its toString
        // text, for example [1, 2], and as null when it is absent or empty.
        UserExt userExt = new UserExt();
        userExt.setId(userId);
        userExt.setCompanyId(companyId);
        userExt.setActive(dingUser.getActive());
        userExt.setIsAdmin(dingUser.getIsAdmin());
        userExt.setIsBoss(dingUser.getIsBoss());
        userExt.setIsHide(dingUser.getIsHide());
        userExt.setDepartment(CollectionUtils.isEmpty(dingUser.getDepartment()) ? null : dingUser.getDepartment().toString());
        userExt.setPosition(dingUser.getPosition());
        userExt.setHiredDate(dingUser.getHiredDate());
        userExt.setJobnumber(dingUser.getJobnumber());
        return userExt;
    }

    /**
     * 获取当前用户详细信息,部门，职责，层级关系
     */
    private UserExt getUserExt(Long userId, Long companyId, OapiUserGetResponse response) {
        // Also stores the senior flag and the raw leader-in-departments JSON, which the listing
        // variant does not carry.
        UserExt userExt = new UserExt();
        userExt.setId(userId);
        userExt.setCompanyId(companyId);
        userExt.setActive(response.getActive());
        userExt.setIsAdmin(response.getIsAdmin());
        userExt.setIsBoss(response.getIsBoss());
        userExt.setIsHide(response.getIsHide());
        userExt.setDepartment(CollectionUtils.isEmpty(response.getDepartment()) ? null : response.getDepartment().toString());
        userExt.setPosition(response.getPosition());
        userExt.setHiredDate(response.getHiredDate());
        userExt.setJobnumber(response.getJobnumber());

        userExt.setIsSenior(response.getIsSenior());
        userExt.setIsLeaderInDepts(response.getIsLeaderInDepts());
        return userExt;
    }

    /**
     * 根据用户id和部门id封装用户部门信息
     */
    private UserDepartment getUserDepartment(Long companyId, Long deptId, Long userId, Boolean isLeader, Date serverTime) {
        // Create time comes from the caller, which passes either the push's server time or the
        // current clock.
        UserDepartment userDepartment = new UserDepartment();
        userDepartment.setCompanyId(companyId);
        userDepartment.setDeptId(deptId);
        userDepartment.setUserId(userId);
        userDepartment.setIsLeader(isLeader);
        userDepartment.setCreateTime(serverTime);
        return userDepartment;
    }

    /**
     * 封装用户部门信息
     */
    private UserDepartment getUserDepartment(UserDepartment userDepartment, Long realUserId) {
        // Mutates the passed row, replacing only its user id, and returns that same object.
        userDepartment.setUserId(realUserId);
        return userDepartment;
    }

    /**
     * 判断用户是否存在
     */
    private boolean checkUserExists(List<User> userList, Long userId) {
        // Compares internal ids; a null or empty list gives false.
        if (CollectionUtils.isEmpty(userList)) {
            return Boolean.FALSE;
        }
        for (User user : userList) {
            if (user.getId().equals(userId)) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * 判断用户是否存在
     */
    private boolean checkUserExists(List<User> userList, String dingUserId) {
        // Compares remote user ids with equals; a null or empty list gives false, and the first
        // match ends the scan.
        if (CollectionUtils.isEmpty(userList)) {
            return Boolean.FALSE;
        }
        for (User user : userList) {
            if (user.getDingUserId().equals(dingUserId)) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * 获取钉钉远程用户信息
     */
    private OapiUserGetResponse getOapiUserGetResponse(String corpId, String dingUserId, String accessToken) {
        // Returns the detail response; a non-success result is logged and thrown as
        // DingTalkException, while an ApiException is logged and null is returned because response
        // was never assigned.
        OapiUserGetResponse response = null;
        try {
            response = UserApi.getOapiUserGetDetail(accessToken, dingUserId);
            if (!response.isSuccess()) {
                log.error("[通讯录-用户]获取用户详情失败,corpId:{},dingUserId:{}.errcode:{},errmsg:{}", corpId, dingUserId, response.getErrcode(), response.getErrmsg());
                throw new DingTalkException("[通讯录-用户]用户不存在,获取详情失败,errmsg:" + response.getErrmsg());
            }
        } catch (ApiException e) {
            log.error("[通讯录-用户]获取用户信息失败,companyId:{},dingUserId:{},异常:", dingUserId, e);
            e.printStackTrace();
        }
        return response;
    }
}
