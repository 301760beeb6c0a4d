-- 钉钉通讯录表（主库 syvador）。ids come from IDGenerator except where AUTO_INCREMENT is noted.

CREATE TABLE IF NOT EXISTS dd_suite (
  id           BIGINT       NOT NULL PRIMARY KEY,
  suite_key    VARCHAR(128),
  suite_secret VARCHAR(255),
  suite_ticket VARCHAR(255),
  app_type     INT,
  status       INT          NOT NULL DEFAULT 1
);

CREATE TABLE IF NOT EXISTS dd_company (
  id              BIGINT       NOT NULL PRIMARY KEY,
  corp_id         VARCHAR(64)  NOT NULL,
  corp_name       VARCHAR(255),
  auth_dd_user_id VARCHAR(64),
  status          INT          NOT NULL DEFAULT 1,
  create_time     DATETIME,
  update_time     DATETIME,
  UNIQUE KEY uk_corp_id (corp_id)
);

-- id = dd_company.id
CREATE TABLE IF NOT EXISTS dd_company_ext (
  id                BIGINT       NOT NULL AUTO_INCREMENT PRIMARY KEY,
  invite_code       VARCHAR(64),
  industry          VARCHAR(255),
  license_code      VARCHAR(255),
  auth_channel      VARCHAR(64),
  auth_channel_type VARCHAR(64),
  is_authenticated  TINYINT(1),
  auth_level        BIGINT,
  invite_url        VARCHAR(1024),
  corp_province     VARCHAR(64),
  corp_city         VARCHAR(64),
  corp_logo_url     VARCHAR(1024)
);

-- id = dd_company.id
CREATE TABLE IF NOT EXISTS dd_ticket (
  id                BIGINT       NOT NULL PRIMARY KEY,
  corp_id           VARCHAR(64)  NOT NULL,
  suite_id          BIGINT,
  agent_id          BIGINT,
  app_id            BIGINT,
  access_token      VARCHAR(255),
  token_expire_time DATETIME,
  update_time       DATETIME,
  UNIQUE KEY uk_corp_id (corp_id)
);

-- id = dd_company.id
CREATE TABLE IF NOT EXISTS dd_sync_record (
  id              BIGINT   NOT NULL PRIMARY KEY,
  status          INT,
  sync_count      INT      NOT NULL DEFAULT 0,
  sync_start_time DATETIME,
  sync_end_time   DATETIME,
  create_time     DATETIME,
  update_time     DATETIME
);

-- dept_id / parent_id are DingTalk department ids; a row inserted without status is NORMAL (1)
CREATE TABLE IF NOT EXISTS dd_department (
  id                BIGINT        NOT NULL PRIMARY KEY,
  company_id        BIGINT        NOT NULL,
  dept_id           BIGINT        NOT NULL,
  parent_id         BIGINT,
  name              VARCHAR(255),
  manager_user_ids  VARCHAR(1024),
  source_identifier VARCHAR(255),
  status            INT           NOT NULL DEFAULT 1,
  create_time       DATETIME,
  update_time       DATETIME,
  UNIQUE KEY uk_company_dept (company_id, dept_id)
);

CREATE TABLE IF NOT EXISTS dd_user (
  id           BIGINT       NOT NULL AUTO_INCREMENT PRIMARY KEY,
  company_id   BIGINT       NOT NULL,
  corp_id      VARCHAR(64)  NOT NULL,
  ding_user_id VARCHAR(64)  NOT NULL,
  unionid      VARCHAR(64),
  name         VARCHAR(255),
  avatar       VARCHAR(1024),
  ding_id      VARCHAR(64),
  admin        TINYINT(1),
  mobile       VARCHAR(32),
  status       INT          NOT NULL DEFAULT 1,
  create_time  DATETIME,
  update_time  DATETIME,
  UNIQUE KEY uk_corp_ding_user (corp_id, ding_user_id)
);

-- id = dd_user.id; department holds the DingTalk department ids as text, e.g. [1, 2]
CREATE TABLE IF NOT EXISTS dd_user_ext (
  id                 BIGINT        NOT NULL PRIMARY KEY,
  company_id         BIGINT        NOT NULL,
  active             TINYINT(1),
  is_admin           TINYINT(1),
  is_boss            TINYINT(1),
  is_hide            TINYINT(1),
  is_senior          TINYINT(1),
  department         VARCHAR(1024),
  position           VARCHAR(255),
  is_leader_in_depts VARCHAR(1024),
  jobnumber          VARCHAR(64),
  hired_date         DATETIME
);

-- dept_id is the DingTalk department id
CREATE TABLE IF NOT EXISTS dd_user_department (
  company_id  BIGINT     NOT NULL,
  dept_id     BIGINT     NOT NULL,
  user_id     BIGINT     NOT NULL,
  is_leader   TINYINT(1),
  create_time DATETIME,
  PRIMARY KEY (company_id, dept_id, user_id)
);
