/*
 * Carries the credentials and identifiers of one authorized organization between calls: an access
 * token plus agent, company, corp and suite ids, each null until its setter runs, with no
 * validation.
 */
package com.syvador.dingtalk.contacts.model.bo;

/**
 * ISV 授权钉钉信息
 */
public class TicketBO {

    private String accessToken;

    /* 应用id */
    private Long agentId;

    /**
     * A numeric Long id kept alongside the String corpId below; they are separate fields and
     * neither is derived from the other.
     */
    private Long companyId;

    private String corpId;

    /* 套件id */
    private Long suiteId;

    public String getAccessToken() {
        return accessToken;
    }

    public Long getAgentId() {
        return agentId;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public String getCorpId() {
        return corpId;
    }

    public Long getSuiteId() {
        return suiteId;
    }

    public void setAccessToken(final String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAgentId(final Long agentId) {
        this.agentId = agentId;
    }

    public void setCompanyId(final Long companyId) {
        this.companyId = companyId;
    }

    public void setCorpId(final String corpId) {
        this.corpId = corpId;
    }

    public void setSuiteId(final Long suiteId) {
        this.suiteId = suiteId;
    }
}
