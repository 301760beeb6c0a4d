/*
 * Holds an enterprise's id together with the new name and alias to apply.
 */
package com.syvador.corpCode.model.param;

import lombok.Data;

@Data
public class UpdateEnterpriseParam {
    private String enterpriseId;
    private String enterpriseName;
    private String enterpriseAlias;
}
