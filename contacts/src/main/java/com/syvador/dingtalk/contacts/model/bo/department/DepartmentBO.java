/*
 * Describes a department and plugs into LongTreeParser, which attaches children by matching their
 * parentId against this deptId.
 */
package com.syvador.dingtalk.contacts.model.bo.department;

import com.syvador.common.tree.LongTreeNode;

import java.util.List;

import lombok.Data;

/**
 * 部门信息；deptId、parentId为钉钉部门id
 */
public @Data class DepartmentBO implements LongTreeNode<DepartmentBO> {

    private Long deptId;

    private Long companyId;

    private String name;

    private Long parentId;

    /* 下级部门，仅树形查询时填充 */
    private List<DepartmentBO> children;

    /**
     * The tree is built on the DingTalk department ids.
     */
    @Override
    public Long getTreeId() {
        // Because the tree id is deptId, parentId must hold the same kind of id for the parent
        // links to form.
        return deptId;
    }
}
