/*
 * Turns a money total into a random list of cent-exact BigDecimal amounts, or an empty list when
 * the bounds rule that out.
 */
package com.syvador.corpCode.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * 红包金额生成
 */
public class RedPacketUtils {

    /**
     * genRandomList:(把总金额随机拆成 num 个金额，每个在 [min, max] 之间，两位小数，合计等于总金额).
     * Works in cents. Each amount is drawn from the range that still lets the rest fit in
     * [min, max], capped near twice the remaining average, so the last one takes what is left.
     * When no split exists (e.g. total below num * min) the list is empty.
     */
    public static List<BigDecimal> genRandomList(BigDecimal total, Integer num, BigDecimal min, BigDecimal max) {
        // Total rounds down, min rounds up and max rounds down, so every amount stays within the
        // bounds and any sub-cent remainder of the total is dropped.
        long remain = total.movePointRight(2).setScale(0, RoundingMode.DOWN).longValue();
        long low = min.movePointRight(2).setScale(0, RoundingMode.CEILING).longValue();
        long high = max.movePointRight(2).setScale(0, RoundingMode.FLOOR).longValue();
        List<BigDecimal> list = new ArrayList<>();
        if (remain < low * num || remain > high * num) {
            return list;
        }
        for (int left = num; left > 0; left--) {
            // bounds that keep the remaining (left - 1) amounts feasible
            long from = Math.max(low, remain - (left - 1) * high);
            long to = Math.min(high, remain - (left - 1) * low);
            // With 100 cents, 3 amounts, low 10 and high 50, the first draw lies in 10..50; after
            // draws of 40 and 45, the last step has from = to = 15 and so takes the remainder.
            to = Math.min(to, Math.max(from, 2 * remain / left - low));
            long cents = ThreadLocalRandom.current().nextLong(from, to + 1);
            list.add(BigDecimal.valueOf(cents, 2));
            remain -= cents;
        }
        return list;
    }
}
