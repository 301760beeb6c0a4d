/*
 * Pairs the selected subsidy record with the pay request for PayRecordListener.
 */
package com.syvador.corpCode.listener;

import com.syvador.corpCode.model.param.QueryPayParam;
import com.syvador.corpCode.model.vo.QueryRecord;

import lombok.Data;

@Data
public class PayRecordEvent {

    private QueryRecord queryRecord;

    private QueryPayParam input;
}
