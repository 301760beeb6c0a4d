/*
 * Pairs a share mode with its list of source IDs.
 */
package com.syvador.corpCode.model.vo;

import java.util.List;

import lombok.Data;

/**
 * 共享模式及来源ID列表
 */
@Data
public class AssetShareSourceInfo {

    private String shareMode;

    private List<String> sourceIdList;
}
