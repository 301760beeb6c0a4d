/*
 * Thin wrappers over fastjson's JSON class. They parse text into an object or a list of a given
 * class, and serialise an object to JSON text.
 */
package com.syvador.common.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON工具(fastjson): 反序列化时下划线字段名也能对应驼峰属性, 如 user_id -> userId
 */
public class JSONUtils {

    public static <T> T getObj(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * 如 {1:false,2:true} 转 Map 时保留数字键
     */
    public static <T> T json2Object(String json, Class<T> clazz) {
        // Makes the same call as getObj; the two differ only in name.
        return JSON.parseObject(json, clazz);
    }

    public static String object2JSON(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> List<T> getObjToList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
