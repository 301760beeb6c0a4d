/*
 * Checks that RedPacketUtils.genRandomList splits a total into the requested number of amounts.
 * Each amount must lie between the minimum and maximum, have at most two decimal places, and all
 * of them must add up exactly to the total. It must return an empty list when the total cannot be
 * covered. Every split is repeated 200 times, because the amounts are random and one lucky run
 * proves little.
 */
package com.syvador.corpCode.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;

class RedPacketUtilsTest {

    private static void assertSplit(String total, int num, String min, String max) {
        for (int run = 0; run < 200; run++) {
            List<BigDecimal> list = RedPacketUtils.genRandomList(new BigDecimal(total), num, new BigDecimal(min), new BigDecimal(max));
            assertEquals(num, list.size());
            BigDecimal sum = BigDecimal.ZERO;
            for (BigDecimal amount : list) {
                // The bounds are compared with compareTo rather than equals, so an amount of 5.00
                // counts as equal to a maximum of "5" despite the different scale.
                assertTrue(amount.compareTo(new BigDecimal(min)) >= 0 && amount.compareTo(new BigDecimal(max)) <= 0, amount + " out of range");
                assertTrue(amount.scale() <= 2);
                sum = sum.add(amount);
            }
            // compareTo ignores scale, so a sum such as 100.00 matches the total "100".
            assertEquals(0, sum.compareTo(new BigDecimal(total)), "sum " + sum);
        }
    }

    @Test
    void amountsStayInRangeAndAddUpToTheTotal() {
        assertSplit("100", 10, "1", "20");
        assertSplit("10.00", 10, "0.01", "5");
        // The three amounts need at least 3 * 2 = 6.00, which leaves 1.77 to spread, and each
        // amount can take at most 1 more before reaching 3.
        assertSplit("7.77", 3, "2", "3");
        assertSplit("1", 1, "0.5", "2");
    }

    @Test
    void tightTotalsGiveEqualAmounts() {
        // total = num * max and total = num * min leave only one split
        assertSplit("50", 10, "1", "5");
        assertSplit("10", 10, "1", "5");
    }

    @Test
    void impossibleTotalGivesNoAmounts() {
        // below num * min: SubsidyServiceImpl.checkSubsidy then refuses the subsidy
        assertTrue(RedPacketUtils.genRandomList(new BigDecimal("5"), 10, new BigDecimal("1"), new BigDecimal("5")).isEmpty());
    }
}
