/*
 * Contract a node must meet for LongTreeParser to attach it under its parent by matching ids.
 */
package com.syvador.common.tree;

import java.util.List;

/**
 * 以Long为id的树节点, 由{@link LongTreeParser}按父id挂接子节点
 */
public interface LongTreeNode<T extends LongTreeNode<T>> {

    /**
     * 节点id
     */
    Long getTreeId();

    /**
     * 父节点id
     */
    Long getParentId();

    /**
     * The parser calls this with the node's direct children, or with an empty list for a leaf.
     */
    void setChildren(List<T> children);
}
