/*
 * Import selector that decides whether DefaultSyncEventProcessor gets registered, by counting the
 * SyncEventProcessor beans the bean factory knows when imports are processed. With no bean it
 * imports the default. With exactly one it imports nothing, leaving that bean in place. With two
 * or more it throws.
 */
package com.syvador.dingtalk.contacts.event;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.context.annotation.ImportSelector;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.lang.NonNull;

/**
 * 同步事件处理器选择器
 */
public class SyncEventProcessorSelector implements ImportSelector, BeanFactoryAware {

    private static Logger logger = LoggerFactory.getLogger(SyncEventProcessorSelector.class);

    /**
     * Set by Spring through setBeanFactory before selectImports runs. The cast throws
     * ClassCastException if the factory is not a ListableBeanFactory.
     */
    private ListableBeanFactory beanFactory;

    @Override
    public String[] selectImports(@NonNull AnnotationMetadata importingClassMetadata) {

        Map<String, SyncEventProcessor> processors = beanFactory.getBeansOfType(SyncEventProcessor.class);
        if (processors.size() > 1) {
            throw new RuntimeException("找不到不止一个EventProcessor");
        } else if (processors.size() == 0) {
            logger.info("使用默认的事件监听器DefaultEventListener");
            return new String[]{DefaultSyncEventProcessor.class.getName()};
        }

        // 找到唯一一个同步事件监听器
        return new String[0];
    }

    @Override
    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
        this.beanFactory = (ListableBeanFactory)beanFactory;

    }
}
