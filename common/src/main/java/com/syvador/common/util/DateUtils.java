/*
 * Builds Date values: the current instant, or a date shifted by whole seconds.
 */
package com.syvador.common.util;

import java.util.Date;

public class DateUtils {

    /**
     * 当前时间
     */
    public static Date getCurrentDateTime() {
        return new Date();
    }

    /**
     * date加上seconds秒
     */
    public static Date plusSeconds(Date date, int seconds) {
        // The 1000L makes the product a long, so large second counts cannot overflow int. Negative
        // seconds move the date back.
        return new Date(date.getTime() + seconds * 1000L);
    }
}
