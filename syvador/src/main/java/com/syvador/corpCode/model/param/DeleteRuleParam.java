/*
 * Declares no fields or methods, so an instance carries no data beyond its type.
 */
package com.syvador.corpCode.model.param;

public class DeleteRuleParam {
}
