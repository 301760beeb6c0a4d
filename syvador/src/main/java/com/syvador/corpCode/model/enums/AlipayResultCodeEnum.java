/*
 * Lists the result codes returned for Alipay payout checks, enterprise-code calls and payment
 * failures. Each constant pairs an integer code with a Chinese message, and callers read them
 * through the ResponseCode interface via getCode and getMessage.
 */
package com.syvador.corpCode.model.enums;

import com.syvador.common.response.ResponseCode;

/**
 * 支付宝接口code
 */
public enum  AlipayResultCodeEnum implements ResponseCode {

	/**
	 * 成功相关
	 */
	CHECK_ACCOUNT(81001, "请确认该支付宝账号"),
	ACCOUNT_SIGN_SUCCESS(81002, "该账号已签约成功"),

	/**
	 * The 8200xx codes cover payout batch checks and Alipay order failures.
	 */
	PARAM_ERROR(820000, "接口参数错误"),
	NO_AVAILABLE_ORDER(820001, "不存在待发放的单据，请核对"),
	PAYEE_ACCOUNT_ERROR(820002, "存在非支付宝收款账户"),
	BATCH_ORDER_NOT_EXIST(820003, "批次订单不存在"),
	ALIPAY_BATCH_ORDER_CREATE_ERROR(820004, "支付宝下单失败，请稍候重试"),
	PAYEE_ACCOUNT_ERROR_2(820005, "存在非支付宝或者银行卡收款账户"),
	PAYEE_ACCOUNT_ERROR_3(820006, "支付到卡仅支持企业支付宝账号"),
	PAYEE_AMOUNT_TOO_BIG(820007, "存在单笔超过5万元的单据"),
	/**
	 * The limits of 200 and 1000 appear only in these messages; nothing in this enum enforces
	 * them.
	 */
	MOBILE_SIZE_LIMIT(820008, "移动端单批次最多代发200笔"),
	PC_SIZE_LIMIT(820009, "单批次最多代发1000笔"),

	/**
	 * 企业码相关
	 */
	EC_INFO_QUERY_ERROR(820010, "企业码企业详情查询失败，稍后再试"),
	EC_DEPT_INFO_QUERY_ERROR(820011, "企业码企业部门详情查询失败，稍后再试"),
	EC_USER_ID_INFO_QUERY_ERROR(820012, "企业码企业用户id列表查询失败，稍后再试"),
	EC_USER_INFO_QUERY_ERROR(820013, "企业码企业用户信息查询失败，稍后再试"),
	EC_CREATE_QUOTA_ERROR(820014, "手动发放额度失败，稍后再试"),
	EC_CONSUME_QUERY_ERROR(820015, "企业码账单详情查询失败，稍后再试"),
	EC_INVOICE_ORDER_QUERY_ERROR(820016, "企业码订单查询失败，稍后再试"),
	EC_MODIFY_QUOTA_ERROR(820017, "修改手动发放额度失败，稍后再试"),
	EC_INVITE_ERROR(820018, "企业码企业入驻失败，稍后再试"),
	EC_DEPT_IDS_QUERY_ERROR(820019, "企业码企业子部门查询失败，稍后再试"),
	EC_USER_INVITE_ERROR(820020, "企业码企业用户批量邀请失败，稍后再试"),
	EC_USER_DELETE_ERROR(820021, "企业码企业用户删除失败，稍后再试"),
	EC_USER_INVITE_URL_QUERY_ERROR(820022, "企业码企业用户邀请链接查询失败，稍后再试"),
	EC_INSTITUTION_QUERY_ERROR(820023, "企业码费控制度查询失败，稍后再试"),
	EC_QUOTA_QUERY_ERROR(820024, "企业码费控制度查询查询失败，稍后再试"),
	EC_UNSIGNED_ERROR(820025, "企业码企业解绑失败，稍后再试"),
	EC_DELETE_ERROR(820026, "企业码企业注销失败，稍后再试"),
	EC_INSTITUTION_SCOPE_QUERY_ERROR(820027, "企业码费控制度人员查询查询失败，稍后再试"),

	/**
	 * The 90048–90053 codes are general payment errors.
	 */
	SYSTEM_ERROR(90048, "系统繁忙，请稍后重试！"),
	NON_SIGNED(90049, "该付款账户未签约，请重新选择"),
	/**
	 * Declaration order is not numeric order here: 90053 is listed before 90050, so values() and
	 * ordinal() follow this listing, not the codes.
	 */
	STATUS_NONSUPPORT(90053, "该订单不允许重新发起支付，请刷新页面重新发起"),
	ALL_ORDER_LESS_THAN_1(90050, "支付宝不支持单笔金额小于1元的支付，请线下支付!"),
	STANDARD_EMPTY(90051, "支付宝咨询额度标准为空!"),
	/**
	 * Java allows the comma before the semicolon, and it adds no constant.
	 */
	PAY_PARAM_EMPTY(90052, "扣减业务单号为空!"),;


	/**
	 * Enum constructors are implicitly private, so only the constants above create instances.
	 */
	AlipayResultCodeEnum(Integer code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * These fields are not final, which is what lets the setters below replace them after class
	 * initialization.
	 */
	private Integer code;
	private String message;

	/**
	 * These setters change the enum constant itself. Every user of this enum in the JVM then sees
	 * the new code or message.
	 */
	public void setCode(Integer code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Returns the current field, so it reflects any earlier setCode call.
	 */
	@Override
	public Integer getCode() {
		return code;
	}

	@Override
	public String getMessage() {
		return message;
	}

}
