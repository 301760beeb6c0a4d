package com.syvador.web.jackson;

public enum SerializerFeature {

	/**
	 * 序列化值为 null 的 集合 输出为 []
	 */
	WriteNullListAsEmpty,

	/**
	 * 序列化值为 null 的 字符串 输出为 ""
	 */
	WriteNullStringAsEmpty,

	/**
	 * 序列化值为 null 的 数字 输出为 0
	 */
	WriteNullNumberAsZero,

	/**
	 * 序列化值为 null 的 Boolean 输出为 false
	 */
	WriteNullBooleanAsFalse,

	/**
	 * 处理超长数值，输出为 String字段
	 */
	WriteVeryLongAsString,

	;

	SerializerFeature() {
		// Each constant owns one bit by declaration order: 1, 2, 4, 8, 16. Reordering changes the
		// masks, and an int holds at most 31 positive bits.
		mask = (1 << ordinal());
	}

	public final int mask;

}
