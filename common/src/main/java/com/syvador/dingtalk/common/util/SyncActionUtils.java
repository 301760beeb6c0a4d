/*
 * Reads the syncAction field from a JSON business-data string.
 */
package com.syvador.dingtalk.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class SyncActionUtils {

    /**
     * 获取syncAction
     *
     * @param bizData 业务参数
     * @return String
     */
    public static String getSyncAction(String bizData) {
        if (bizData == null) {
            return null;
        }
        JSONObject dataObj = JSON.parseObject(bizData);
        // Yields null when the object has no syncAction key, just as for null input.
        return dataObj.getString("syncAction");
    }

}
