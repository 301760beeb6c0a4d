/*
 * Builds a tree from a flat list by scanning it repeatedly. Every node whose id equals rootId is
 * returned. Each node that is found gets its children set to the nodes whose parent id equals its
 * id, recursively. Example: nodes 1, 2 (parent 1) and 3 (parent 2) with rootId 1 give [1 → 2 → 3].
 */
package com.syvador.common.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * 平铺列表转树形结构
 */
public class LongTreeParser {

    /**
     * 以rootId为根构建树: 返回列表中id为rootId的节点, 每个节点的children为其下级节点
     *
     * @param rootId 根节点id
     * @param list   平铺的节点列表(包含根节点)
     * @return 树形列表
     */
    public static <T extends LongTreeNode<T>> List<T> getTreeList(Long rootId, List<T> list) {
        List<T> tree = new ArrayList<>();
        for (T node : list) {
            if (rootId.equals(node.getTreeId())) {
                node.setChildren(getChildren(rootId, list));
                tree.add(node);
            }
        }
        return tree;
    }

    private static <T extends LongTreeNode<T>> List<T> getChildren(Long parentId, List<T> list) {
        List<T> children = new ArrayList<>();
        for (T node : list) {
            if (parentId.equals(node.getParentId())) {
                // Each level rescans the whole list. Parent ids must not form a cycle, or this
                // recursion never ends.
                node.setChildren(getChildren(node.getTreeId(), list));
                children.add(node);
            }
        }
        return children;
    }
}
