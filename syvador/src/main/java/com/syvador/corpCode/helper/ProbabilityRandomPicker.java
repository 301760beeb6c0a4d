/*
 * Draws a point uniformly in [0, total) and subtracts each weight in list order until the point
 * goes negative, so each item wins in proportion to its weight; weights 1 and 3 with point 2.5
 * leave 1.5, then -1.5, which picks the second.
 */
package com.syvador.corpCode.helper;

import com.syvador.common.structure.Pair;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * 按权重随机选取：每个元素被选中的概率为其权重占权重总和的比例
 */
public class ProbabilityRandomPicker<T> {

    private final List<Pair<T, Double>> items;

    public ProbabilityRandomPicker(List<Pair<T, Double>> items) {
        this.items = items;
    }

    public T getRandomItem() {
        double total = 0;
        for (Pair<T, Double> item : items) {
            total += item.getSecond();
        }
        double point = ThreadLocalRandom.current().nextDouble() * total;
        for (Pair<T, Double> item : items) {
            point -= item.getSecond();
            if (point < 0) {
                return item.getFirst();
            }
        }
        // rounding can leave the point at the very end: the last item takes it
        return items.get(items.size() - 1).getFirst();
    }
}
