/*
 * Fallback SyncEventProcessor that forwards each company, department and user sync event to one
 * processor bean per kind. Each forwarded call runs as a task handed to ThreadPoolManager. The
 * three processor fields start null. onApplicationEvent fills them when the Spring context
 * refreshes, by finding the single bean of each field's type. Until then, or when no bean of a
 * type exists, each method for that kind returns at once and the event is dropped.
 */
package com.syvador.dingtalk.contacts.event;

import com.syvador.common.concurrent.ThreadPoolManager;
import com.syvador.dingtalk.contacts.event.processor.SyncCompanyEventProcessor;
import com.syvador.dingtalk.contacts.event.processor.SyncDepartmentEventProcessor;
import com.syvador.dingtalk.contacts.event.processor.SyncUserEventProcessor;
import com.syvador.dingtalk.contacts.model.entity.Company;
import com.syvador.dingtalk.contacts.model.entity.Department;
import com.syvador.dingtalk.contacts.model.entity.User;

import java.lang.reflect.Field;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.lang.NonNull;

/**
 * 注意注入
 */
public class DefaultSyncEventProcessor implements SyncEventProcessor, ApplicationListener<ContextRefreshedEvent> {

    private static final Logger log = LoggerFactory.getLogger(DefaultSyncEventProcessor.class);

    /**
     * Filled only by reflection in onApplicationEvent, not by a constructor or setter. While it is
     * null, every company method, including both completion callbacks, does nothing.
     */
    private SyncCompanyEventProcessor syncCompanyEventProcessor;
    private SyncDepartmentEventProcessor syncDepartmentEventProcessor;
    private SyncUserEventProcessor syncUserEventProcessor;

    @Override
    public void initCompany(Company company) {
        // The null check runs before the task is queued, so an event that arrives before the
        // context refreshes is discarded, not kept for later.
        if (syncCompanyEventProcessor == null) {return;}
        asyncCallback(() -> syncCompanyEventProcessor.initCompany(company));
    }

    @Override
    public void initCompanyAll(Company company) {
        if (syncCompanyEventProcessor == null) {return;}
        asyncCallback(() -> syncCompanyEventProcessor.initCompanyAll(company));
    }

    @Override
    public void modifyCompany(Company company) {
        if (syncCompanyEventProcessor == null) {return;}
        asyncCallback(() -> syncCompanyEventProcessor.modifyCompany(company));
    }

    @Override
    public void relieveCompany(Company company) {
        if (syncCompanyEventProcessor == null) {return;}
        asyncCallback(() -> syncCompanyEventProcessor.relieveCompany(company));
    }

    @Override
    public void companyAuthUserCallback(User user) {
        if (syncCompanyEventProcessor == null) {return;}
        asyncCallback(() -> syncCompanyEventProcessor.companyAuthUserCallback(user));
    }

    @Override
    public void createDepartment(List<Department> department) {
        if (syncDepartmentEventProcessor == null) {return;}
        asyncCallback(() -> syncDepartmentEventProcessor.createDepartment(department));
    }

    @Override
    public void modifyDepartment(List<Department> department) {
        if (syncDepartmentEventProcessor == null) {return;}
        asyncCallback(() -> syncDepartmentEventProcessor.modifyDepartment(department));
    }

    @Override
    public void removeDepartment(List<Department> department) {
        if (syncDepartmentEventProcessor == null) {return;}
        asyncCallback(() -> syncDepartmentEventProcessor.removeDepartment(department));
    }

    @Override
    public void createUser(List<User> userList) {
        if (syncUserEventProcessor == null) {return;}
        asyncCallback(() -> syncUserEventProcessor.createUser(userList));
    }

    @Override
    public void removeUser(List<User> userList) {
        if (syncUserEventProcessor == null) {
            return;
        }
        asyncCallback(() -> syncUserEventProcessor.removeUser(userList));
    }

    @Override
    public void leaveUser(List<User> userList) {
        if (syncUserEventProcessor == null) {
            return;
        }
        asyncCallback(() -> syncUserEventProcessor.leaveUser(userList));
    }

    @Override
    public void syncComapnyCompleteCallBack(String corpId, String dingUserId) {
        if (syncCompanyEventProcessor == null) {return;}
        asyncCallback(()->syncCompanyEventProcessor.syncComapnyCompleteCallBack(corpId, dingUserId));
    }

    @Override
    public void syncComapnyCompleteCallBack(String corpId) {
        if (syncCompanyEventProcessor == null) {return;}
        asyncCallback(()->syncCompanyEventProcessor.syncComapnyCompleteCallBack(corpId));
    }

    /**
     * Every delegating method funnels through here. The processor call happens inside the Runnable
     * handed to ThreadPoolManager.addExecuteTask, not in the calling method's body, and the lambda
     * captures the argument reference itself.
     */
    private void asyncCallback(Runnable task){
        ThreadPoolManager.addExecuteTask(task);
    }

    @Override
    public void onApplicationEvent(@NonNull ContextRefreshedEvent contextRefreshedEvent) {
        ApplicationContext applicationContext = contextRefreshedEvent.getApplicationContext();

        // Only fields declared on the runtime class are scanned. The static logger is among them
        // and is passed over below, because it is never null.
        Field[] fields = this.getClass().getDeclaredFields();

        for (Field field :  fields) {
            //检查是否已提前注入对象，已注入则跳过该字段
            try {
                // Fields that already hold a value are left alone, so a second refresh event does
                // not look a processor up again. A read failure is only logged, and the lookup for
                // that field still goes ahead.
                if (field.get(this) != null) {
                    continue;
                }
            } catch (IllegalAccessException illegalAccessException) {
                log.warn("[回调事件]非法访问异常:", illegalAccessException);
            }

            Class<?> fieldType = field.getType();
            // 获取Spring中的BeanFactory
            ListableBeanFactory factory = applicationContext;
            // 获取Spring中指定的类型的所有自定义bean
            String[] results = factory.getBeanNamesForType(fieldType);

            // No match leaves the field null, one match injects that bean, and more than one
            // throws out of the refresh event.
            if (results.length > 0) {
                if (results.length > 1) {
                    log.error("[回调事件]处理事件:{}找到多个,暂不支持", fieldType.getName());
                    throw new RuntimeException(fieldType.getName() + " 找到多个");
                }

                String beanName = results[0];
                log.info("[回调事件]找到 {} : {}", fieldType.getSimpleName(), beanName);
                // 找到处理器 扔到作用域中
                field.setAccessible(true);
                try {
                    // The single bean name found is resolved here. If the assignment fails it is
                    // only logged and the field stays null, so that kind of event is then ignored.
                    field.set(this, factory.getBean(beanName));
                } catch (IllegalAccessException e) {
                    log.warn("[回调事件]从ListableBeanFactory获取对象失败,beanName:{},异常:", beanName, e);
                }

            }
        }
    }
}
