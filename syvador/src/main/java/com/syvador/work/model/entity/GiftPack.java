/*
 * Row of work_gift_pack; GiftPackServiceImpl looks for an existing row with the same companyId,
 * userId and giftType and rejects a second claim of that type.
 */
package com.syvador.work.model.entity;

import java.util.Date;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 已领取的礼包
 */
@Data
@Table(name = "work_gift_pack")
public class GiftPack {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private Long companyId;

    private Long userId;

    private Integer giftType;

    private Date createTime;
}
