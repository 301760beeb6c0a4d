/*
 * Carries quota query filters and paging values; Lombok generates getters, setters and toString,
 * but not equals or hashCode.
 */
package com.syvador.corpCode.model.param;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

@Getter
@Setter
@ToString
public class QueryQuotaParam {
    private String ownerType;
    private String ownerId;
    private Long userId;
    private List<String> quotaIdList;
    private Integer pageSize;
    private Integer pageNum;
}
