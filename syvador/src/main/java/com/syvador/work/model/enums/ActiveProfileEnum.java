/*
 * The constants are lowercase, so name() yields dev, test or pro exactly as written.
 */
package com.syvador.work.model.enums;

/**
 * 运行环境
 */
public enum ActiveProfileEnum {
    dev,
    test,
    pro
}
