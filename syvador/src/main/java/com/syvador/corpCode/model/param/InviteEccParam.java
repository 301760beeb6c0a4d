/*
 * Carries the data for inviting an enterprise: name, alias, identity type and value, business
 * scene, an external business number and a flag for creating an IoT group. Bean Validation
 * annotations apply only when a validator runs on the object. @NotBlank rejects null, empty and
 * whitespace-only values for the name, identity type and identity, and @Size caps the name at 50
 * UTF-16 characters. A null name passes @Size and is caught by @NotBlank. The alias, scene and
 * business number are optional.
 */
package com.syvador.corpCode.model.param;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Size;

/**
 * Example: enterpriseName maps to enterprise_name, and the boolean getter isCreateIotGroup gives
 * the property createIotGroup, which maps to create_iot_group.
 */
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class InviteEccParam {

    /**
     * 企业名称
     */
    @Size(max = 50, message = "企业名称不能超过50个字符")
    @NotBlank(message = "请填写企业名称")
    private String enterpriseName;

    /**
     * 企业别名
     */
    private String enterpriseAlias;

    /**
     * 身份类型
     */
    @NotBlank(message = "请填写身份类型")
    private String identityType;

    /**
     * 身份
     */
    @NotBlank(message = "请填写身份")
    private String identity;

    /**
     * 业务场景
     */
    private String bizScene;

    /**
     * 外部业务号
     */
    private String outBizNo;

    /**
     * 是否创建 IoT 组
     */
    private boolean createIotGroup;


    public String getEnterpriseName() {
        return this.enterpriseName;
    }

    public String getEnterpriseAlias() {
        return this.enterpriseAlias;
    }

    public String getIdentityType() {
        return this.identityType;
    }

    public String getIdentity() {
        return this.identity;
    }

    public String getBizScene() {
        return this.bizScene;
    }

    public String getOutBizNo() {
        return this.outBizNo;
    }

    /**
     * The flag is a primitive boolean, so a request that omits it reads as false and can never be
     * null.
     */
    public boolean isCreateIotGroup() {
        return this.createIotGroup;
    }

    public void setEnterpriseName(final String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public void setEnterpriseAlias(final String enterpriseAlias) {
        this.enterpriseAlias = enterpriseAlias;
    }

    public void setIdentityType(final String identityType) {
        this.identityType = identityType;
    }

    public void setIdentity(final String identity) {
        this.identity = identity;
    }

    public void setBizScene(final String bizScene) {
        this.bizScene = bizScene;
    }

    public void setOutBizNo(final String outBizNo) {
        this.outBizNo = outBizNo;
    }

    public void setCreateIotGroup(final boolean createIotGroup) {
        this.createIotGroup = createIotGroup;
    }

    /**
     * Prints every property in declaration order, with the flag shown as true or false.
     */
    @Override
    public String toString() {
        return "InviteEccParam(enterpriseName=" + this.getEnterpriseName() + ", enterpriseAlias=" + this.getEnterpriseAlias() + ", identityType=" + this.getIdentityType() + ", identity=" + this.getIdentity() + ", bizScene=" + this.getBizScene() + ", outBizNo=" + this.getOutBizNo() + ", createIotGroup=" + this.isCreateIotGroup() + ")";
    }
}
