package com.syvador.mybatis.base;

/**
 * 通用Service实现
 */
public class BaseServiceImpl<T> implements BaseService<T> {
}
