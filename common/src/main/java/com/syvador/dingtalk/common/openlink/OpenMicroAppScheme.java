/*
 * Wraps an encoded open_micro_app link, which DingLinkBuilder appends to a prefix URL.
 */
package com.syvador.dingtalk.common.openlink;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class OpenMicroAppScheme {

    private String micro_app_scheme;


}
