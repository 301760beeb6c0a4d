/*
 * Decides at configuration import time whether the default callback handler is registered. Spring
 * hands in the bean factory through setBeanFactory, then selectImports counts the
 * CallbackProcessor beans already defined. With none, DefaultCallbackProcessor's class name is
 * returned so it becomes a bean. With exactly one, nothing is imported. With two or more, startup
 * fails with an exception.
 */
package com.syvador.dingtalk.common.callback;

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
 * <p>
 *     回调处理器选择
 * </p>
 */
public class CallbackProcessorSelector implements ImportSelector, BeanFactoryAware {

    private static Logger                   logger      = LoggerFactory.getLogger(CallbackProcessorSelector.class);
    private ListableBeanFactory             beanFactory;


    @Override
    public String[] selectImports(@NonNull AnnotationMetadata importingClassMetadata) {
        Map<String, CallbackProcessor> processors = this.beanFactory.getBeansOfType(CallbackProcessor.class);
        if (processors.size() > 1) {
            throw new RuntimeException("找不到不止一个EventProcessor");
        }
        if (processors.size() == 0) {
            logger.info("[数据推送]使用默认的事件处理器DefaultCallbackListener");
            return new String[]{DefaultCallbackProcessor.class.getName()};
        }
        return new String[]{};
    }



    @Override
    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
        // The cast assumes the container's factory can list beans by type, which getBeansOfType in
        // selectImports depends on.
        this.beanFactory = (ListableBeanFactory) beanFactory;
    }
}
