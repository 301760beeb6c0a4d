/*
 * Stores a legal aid request for the current user and returns nothing.
 */
package com.syvador.work.service;

import com.syvador.work.model.param.LegalAidParam;

public interface LegalAidService {

    void apply(LegalAidParam param);
}
