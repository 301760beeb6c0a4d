-- Alipay enterprise-code (corpCode) tables, master database. Ids are set by the program.

CREATE TABLE IF NOT EXISTS employee (
  id BIGINT NOT NULL PRIMARY KEY,
  employee_id VARCHAR(64),
  employee_name VARCHAR(128),
  identity VARCHAR(64),
  identity_type VARCHAR(32),
  enterprise_id VARCHAR(64),
  avatar VARCHAR(512),
  ding_user_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS institution_info (
  id BIGINT NOT NULL PRIMARY KEY,
  institution_id VARCHAR(64),
  institution_name VARCHAR(128),
  scene_type VARCHAR(64),
  expense_type VARCHAR(64),
  effective_start_date VARCHAR(32),
  effective_end_date VARCHAR(32),
  account_id VARCHAR(64),
  agreement_no VARCHAR(64),
  enterprise_id VARCHAR(64),
  institution_desc VARCHAR(512),
  adapter_type VARCHAR(64),
  consult_mode VARCHAR(16),
  owner_type VARCHAR(64),
  owner_id_list TEXT,
  delete_flag INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS standard_info (
  id BIGINT NOT NULL PRIMARY KEY,
  standard_id VARCHAR(64),
  institution_id VARCHAR(64),
  standard_name VARCHAR(128),
  expense_type_sub_category VARCHAR(64),
  open_rule_id VARCHAR(64),
  payment_policy VARCHAR(64),
  consume_mode VARCHAR(64),
  standard_desc VARCHAR(512),
  delete_flag INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS money_subsidy (
  id BIGINT NOT NULL PRIMARY KEY,
  total_money DECIMAL(12,2),
  total_num INT,
  min_money DECIMAL(12,2),
  max_money DECIMAL(12,2),
  level_money DECIMAL(12,2),
  surplus_num INT,
  surplus_query_num INT,
  type INT,
  create_user_id BIGINT,
  delete_flag INT NOT NULL DEFAULT 0,
  gmt_create DATETIME
);

CREATE TABLE IF NOT EXISTS money_subsidy_record (
  id BIGINT NOT NULL PRIMARY KEY,
  subsidy_id BIGINT,
  subsidy_money DECIMAL(12,2),
  apply_amount INT,
  status INT,
  standard_id VARCHAR(64),
  trade_no VARCHAR(64),
  biz_date VARCHAR(32),
  employee_id VARCHAR(64),
  enterprise_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS refund_record (
  id BIGINT NOT NULL PRIMARY KEY,
  refund_no VARCHAR(64),
  trade_no VARCHAR(64),
  refund_amount INT
);
