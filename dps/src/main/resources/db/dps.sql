-- 钉钉推送数据表（dps库 syvador_dps）：HIGH 优先级写 open_sync_biz_data，MEDIUM 写 open_sync_biz_data_medium。
-- status: 0 untreated, 1 finished, 2 and up retried. A repeated push replaces its row by the unique
-- subscribe/corp/biz key.

CREATE TABLE IF NOT EXISTS open_sync_biz_data (
  id           BIGINT       NOT NULL PRIMARY KEY,
  subscribe_id VARCHAR(64)  NOT NULL,
  corp_id      VARCHAR(64)  NOT NULL,
  biz_id       VARCHAR(64)  NOT NULL,
  biz_type     INT          NOT NULL,
  biz_data     LONGTEXT,
  open_cursor  BIGINT,
  status       INT          NOT NULL DEFAULT 0,
  gmt_create   DATETIME,
  gmt_modified DATETIME,
  UNIQUE KEY uk_subscribe_corp_biz (subscribe_id, corp_id, biz_id, biz_type)
);

CREATE TABLE IF NOT EXISTS open_sync_biz_data_medium (
  id           BIGINT       NOT NULL PRIMARY KEY,
  subscribe_id VARCHAR(64)  NOT NULL,
  corp_id      VARCHAR(64)  NOT NULL,
  biz_id       VARCHAR(64)  NOT NULL,
  biz_type     INT          NOT NULL,
  biz_data     LONGTEXT,
  open_cursor  BIGINT,
  status       INT          NOT NULL DEFAULT 0,
  gmt_create   DATETIME,
  gmt_modified DATETIME,
  UNIQUE KEY uk_subscribe_corp_biz (subscribe_id, corp_id, biz_id, biz_type)
);
