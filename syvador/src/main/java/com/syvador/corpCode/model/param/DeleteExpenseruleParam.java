/*
 * Holds the account, agreement, enterprise and institution ids, plus a list of standard ids, for a
 * deletion.
 */
package com.syvador.corpCode.model.param;

import java.util.List;

public class DeleteExpenseruleParam {
    private String accountId;
    private String agreementNo;
    private String enterpriseId;
    private String institutionId;
    private List<String> standardIdList;
}
