package com.syvador.dingtalk.contacts.service.sync;

import com.syvador.dingtalk.contacts.model.entity.Suite;
import com.syvador.mybatis.base.BaseService;

import java.util.List;

/**
 * 套件服务层
 */
public interface SuiteService extends BaseService<Suite> {

    /**
     * 根据suiteId查询套件
     * @param suiteId
     * @return
     */
    public Suite getSuiteById(Long suiteId);

    /**
     *  suite查询(条件不为Null的作为条件)
     */
    public Suite getSuite(Suite suite);

    /**
     * 更新suite
     * @param suite
     */
    public void modifySuite(Suite suite);

    /**
     * 查询需要刷新suite_ticket的套件
     * @return
     */
    public List<Suite> searchRefreshSuite();

    /**
     * 根据SuiteKey获取应用套件
     * @param suiteKey 套间key
     * @return Suites
     */
    public Suite getSuiteByKey(String suiteKey);

    /**
     * 更新套件票据
     * @param suiteId
     * @param suiteTicket
     */
    void suiteTicketCallback(Long suiteId, String suiteTicket);
}
