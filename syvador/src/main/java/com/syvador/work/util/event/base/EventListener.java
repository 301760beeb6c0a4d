package com.syvador.work.util.event.base;

/**
 * 事件监听器标记接口，处理方法用 @Listen 标注
 */
public interface EventListener {
}
