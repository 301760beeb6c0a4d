/*
 * Declares the company sync service type; it has no methods to call.
 */
package com.syvador.dingtalk.contacts.internal.service;

public interface InternalSyncCompanyService {
}
