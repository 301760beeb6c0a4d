/*
 * Implements the company sync type, which declares no methods, so the class is empty.
 */
package com.syvador.dingtalk.contacts.internal.service.impl;

import com.syvador.dingtalk.contacts.internal.service.InternalSyncCompanyService;

public class InternalSyncCompanyServiceImpl implements InternalSyncCompanyService {
}
