package com.syvador.mybatis.base;

/**
 * 通用Service接口
 */
public interface BaseService<T> {
}
