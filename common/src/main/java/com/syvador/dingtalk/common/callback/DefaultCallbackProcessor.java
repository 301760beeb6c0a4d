/*
 * Routes each pushed callback record to the handler interface for its business type, and finishes
 * the record itself when the type is unknown or no handler is present. Handlers are not injected
 * by the container: after each context refresh, onApplicationEvent walks this class's own declared
 * fields and fills every still-null one with the single bean of that field's type. A field that
 * matches no bean stays null, so its events are finished without processing, while two matching
 * beans abort with an exception. Because non-null fields are skipped, a later refresh does not
 * replace handlers already set.
 */
package com.syvador.dingtalk.common.callback;

import com.syvador.dingtalk.common.callback.processor.CompanyCallbackProcessor;
import com.syvador.dingtalk.common.callback.processor.DepartmentCallbackProcessor;
import com.syvador.dingtalk.common.callback.processor.HrmChangeCallbackProcessor;
import com.syvador.dingtalk.common.callback.processor.HrmMdmChangeCallbackProcessor;
import com.syvador.dingtalk.common.callback.processor.LeaveChangeCallbackProcessor;
import com.syvador.dingtalk.common.callback.processor.OrderCallbackProcessor;
import com.syvador.dingtalk.common.callback.processor.OvertimeToVacationCallbackProcessor;
import com.syvador.dingtalk.common.callback.processor.ProcessCallbackProcessor;
import com.syvador.dingtalk.common.callback.processor.SuiteCallbackProcessor;
import com.syvador.dingtalk.common.callback.processor.UserCallbackProcessor;
import com.syvador.dingtalk.common.enums.dps.ActionEnum;
import com.syvador.dingtalk.common.enums.dps.BizTypeEnum;
import com.syvador.dingtalk.common.model.entity.OpenSyncBizData;

import java.lang.reflect.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.lang.NonNull;

/**
 * <p>
 * 默认回调处理器
 * 如果外部没有使用 继承 {@link CallbackProcessor}提供事件处理器 就使用默认的回调处理器 来处理事件
 * </p>
 */
public class DefaultCallbackProcessor implements CallbackProcessor,ApplicationListener<ContextRefreshedEvent> {

    private static final Logger log = LoggerFactory.getLogger(DefaultCallbackProcessor.class);

    /**
     * Each handler field starts null and is filled only by onApplicationEvent, with the field type
     * alone selecting the bean. Adding a new handler type needs both a field here and a case in
     * callbackProcessor.
     */
    private SuiteCallbackProcessor      suiteCallbackProcessor;
    private CompanyCallbackProcessor    companyCallbackProcessor;
    private ProcessCallbackProcessor    processCallbackProcessor;
    private DepartmentCallbackProcessor departmentCallbackProcessor;
    private UserCallbackProcessor userCallbackProcessor;
    private OrderCallbackProcessor      orderCallbackProcessor;
    private OvertimeToVacationCallbackProcessor overtimeToVacationCallbackProcessor;
    private HrmChangeCallbackProcessor hrmChangeCallbackProcessor;
    private HrmMdmChangeCallbackProcessor hrmMdmChangeCallbackProcessor;
    private LeaveChangeCallbackProcessor    leaveChangeCallbackProcessor;


    @Override
    public ActionEnum callbackProcessor(Long suiteKey, OpenSyncBizData openSyncBizData) {
        // getBizTypeEnum maps the record's raw bizType to an enum constant; a null result is
        // handled next, so the switch is never given null, which would throw NullPointerException.
        BizTypeEnum bizTypeEnum = BizTypeEnum.getBizTypeEnum(openSyncBizData.getBizType());
        // A code the enum does not list is finished like the unsupported types below.
        if (bizTypeEnum == null) {
            log.debug("当前事件赞不支持，bizType={}", openSyncBizData.getBizType());
            return ActionEnum.FINISH;
        }
        // Every case guards against an uninjected handler and then returns whatever ActionEnum the
        // handler gives, so the handler decides whether the record is done.
        switch (bizTypeEnum) {
            case SUITE_TICKET:
                // Only the suite ticket handler also receives suiteKey; all other handlers get
                // just the record.
                if (this.suiteCallbackProcessor != null) return this.suiteCallbackProcessor.suiteTicketCallback(suiteKey, openSyncBizData);
                else return ActionEnum.FINISH;
            case TMP_AUTH_CHANGE:
                if (this.companyCallbackProcessor != null) return this.companyCallbackProcessor.authChangeCallback(openSyncBizData);
                else return ActionEnum.FINISH;
            case CORP_DEPT_CHANGE:
                if (this.departmentCallbackProcessor != null) return this.departmentCallbackProcessor.deptChangeCallback(openSyncBizData); // 部门/机构事件回调
                else return ActionEnum.FINISH;
            case CORP_USER_CHANGE:
                if (this.userCallbackProcessor != null) return this.userCallbackProcessor.userChangeCallback(openSyncBizData); // 用户相关事件回调
                else return ActionEnum.FINISH;
            case PROCESS:
                if (this.processCallbackProcessor != null) return this.processCallbackProcessor.processCallback(openSyncBizData); // 审批回调事件
                else return ActionEnum.FINISH;
            case ORDER_CHANGE:
                if (this.orderCallbackProcessor != null) return this.orderCallbackProcessor.orderCallback(openSyncBizData); // 商品订单支付结果
                else return ActionEnum.FINISH;
            case VACATION_CHANGE:
                if (this.overtimeToVacationCallbackProcessor != null) return this.overtimeToVacationCallbackProcessor.overtimeToVacationCallback(openSyncBizData);
                else return ActionEnum.FINISH;
            // HRM_MDM_USER_INFO_CHANGE goes to hrmChangeCallbackProcessor, while HRM_MDM_CHANGE
            // below goes to hrmMdmChangeCallbackProcessor; keep this pairing if either constant
            // changes.
            case HRM_MDM_USER_INFO_CHANGE:
                if (this.hrmChangeCallbackProcessor != null) return this.hrmChangeCallbackProcessor.hrmChangeCallback(openSyncBizData);
                else return ActionEnum.FINISH;
            case LEAVE_CHANGE:
                if (this.leaveChangeCallbackProcessor != null) return this.leaveChangeCallbackProcessor.leaveChangeCallback(openSyncBizData);
                else return ActionEnum.FINISH;
            case HRM_MDM_CHANGE:
                if (this.hrmMdmChangeCallbackProcessor != null) return this.hrmMdmChangeCallbackProcessor.hrmMdmChangeCallback(openSyncBizData);
                else return ActionEnum.FINISH;
            // Enum constants without a case here, such as a newly added business type, are
            // finished and logged at debug level only.
            default:
                log.debug("当前事件赞不支持，bizType={}", openSyncBizData.getBizType());
                return ActionEnum.FINISH;
        }
    }

    /**
     * <p>
     * 处理器不为空且不是当前处理器本身时返回true
     * </p>
     */
    private boolean resume (CallbackProcessor callbackProcessor) {
        if (callbackProcessor == null) return false;
        return this != callbackProcessor;
    }

    /**
     * <p>
     * 回调事件为空则自动注入相关bean
     * </p>
     */
    @Override
    public void onApplicationEvent(@NonNull ContextRefreshedEvent contextRefreshedEvent) {
        ApplicationContext applicationContext = contextRefreshedEvent.getApplicationContext();
        Class<?> clazz = this.getClass();
        // 通过反射 对应service
        Field[] fields = clazz.getDeclaredFields();

        for (Field field : fields) {
            try {
                // field.get works without setAccessible because private fields are readable from
                // code in their own class; a field already holding a value, including the static
                // logger, is left untouched.
                if (field.get(this) != null) {
                    continue;
                }
            } catch (IllegalAccessException e) {
                // An access failure is only logged; the loop then goes on to look up a bean for
                // that field.
                log.warn("[钉钉回调]非法访问异常:", e);
            }
            Class<?> fieldType        = field.getType();
            // With zero matches the field stays null.
            String[] beanNames = applicationContext.getBeanNamesForType(fieldType);
            // 是否包含其他bean
            if (beanNames.length > 0) {
                // Example: two beans implementing UserCallbackProcessor give beanNames of length
                // 2, so startup fails here instead of picking one.
                if (beanNames.length > 1) {
                    log.error("[钉钉回调]处理事件:{}找到多个,暂不支持", fieldType.getName());
                    throw new RuntimeException(fieldType.getName() + " 找到多个");
                }
                String beanName = beanNames[0];
                log.info("[钉钉回调]找到 {} : {}", fieldType.getSimpleName(), beanName);
                // 注入
                field.setAccessible(true);
                try {
                    field.set(this, applicationContext.getBean(beanName));
                } catch (IllegalAccessException e) {
                    log.warn("[钉钉回调]从ListableBeanFactory获取对象失败,beanName:{},异常:", beanName, e);
                }
            }
        }
    }
}
