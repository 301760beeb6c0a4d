/*
 * Query parameters for an openapp link, defaulting container_type to work_platform and
 * redirect_type to jump.
 */
package com.syvador.dingtalk.common.openlink;

import lombok.Data;

@Data
public class OpenApp {
    private String corpid;
    private String app_id;
    private String container_type = "work_platform";
    private String redirect_type = "jump";
    private String redirect_url;

}
