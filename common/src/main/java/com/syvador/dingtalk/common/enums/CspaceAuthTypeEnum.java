/*
 * Each constant carries the lowercase text returned by getType.
 */
package com.syvador.dingtalk.common.enums;

/**
 * 企业自定义空间授权类型
 */
public enum CspaceAuthTypeEnum {

    /** 上传权限 */
    ADD("add"),
    /** 删除权限 */
    DELETE("delete"),
    /** 查询及下载权限 */
    DOWNLOAD("download");

    private String type;

    CspaceAuthTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
