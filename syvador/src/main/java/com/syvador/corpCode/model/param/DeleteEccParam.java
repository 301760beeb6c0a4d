/*
 * Carries the one enterprise id needed for a delete call. The snake-case strategy maps it to the
 * JSON key enterprise_id, and toString prints that id or null.
 */
package com.syvador.corpCode.model.param;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class DeleteEccParam {
    private String enterpriseId;

    public String getEnterpriseId() {
        return this.enterpriseId;
    }

    public void setEnterpriseId(final String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    @Override
    public String toString() {
        return "DeleteEccParam(enterpriseId=" + this.getEnterpriseId() + ")";
    }
}
