package com.syvador.dingtalk.common.callback;

import com.syvador.dingtalk.common.enums.dps.ActionEnum;
import com.syvador.dingtalk.common.model.entity.OpenSyncBizData;

/**
 * <p>
 *     回调事件处理者
 * </p>
 */
public interface CallbackProcessor {

    /**
     * <p>
     *     回调事件处理者
     *     如果外部没有使用 继承 {@link CallbackProcessor}提供事件处理器 就使用默认的回调处理器
     * </p>
     * @param suiteKey          套件SuiteKey
     * @param openSyncBizData   回调原始数据
     * @return                  建议返回 ActionEnum.FINISH
     */
    ActionEnum callbackProcessor(Long suiteKey, OpenSyncBizData openSyncBizData);

}
