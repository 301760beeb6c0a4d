/*
 * Keeps the bean factory Spring hands to postProcessBeanFactory in a static field, so code outside
 * the container can look up beans by type through getBean.
 */
package com.syvador.web.context;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.stereotype.Component;

/**
 * 静态获取Spring Bean。作为BeanFactoryPostProcessor在任何普通Bean创建之前拿到BeanFactory,
 * 所以其他Bean的字段初始化中也可以调用getBean
 */
@Component
public class SpringContextHolder implements BeanFactoryPostProcessor {

    /**
     * Shared by every caller and null until postProcessBeanFactory has run, in which case getBean
     * throws a NullPointerException.
     */
    private static ConfigurableListableBeanFactory beanFactory;

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory factory) throws BeansException {
        SpringContextHolder.beanFactory = factory;
    }

    public static <T> T getBean(Class<T> requiredType) {
        // Spring's getBean(Class) returns the single matching bean and throws when there is none,
        // or several with none marked primary.
        return beanFactory.getBean(requiredType);
    }
}
