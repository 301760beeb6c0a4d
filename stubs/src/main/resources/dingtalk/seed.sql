-- Seed rows for the DingTalk stand-in's corp (directory.json), loaded by scripts/start.sh into the
-- master database. The code expects these to be initialised by hand:
--   suite 1: the ISV suite (app type 1), used with xfw.ding-talk.isv=true and suite-id 1;
--   suite 2: the internal app (app type 2), whose key/secret are the app's appkey/appsecret;
--   company 100 with its ext row and ticket (agent 1001, app 2001) on suite 2;
--   its admin user0001, so that someone can log in and start the contacts sync (/dataInit/synCompany).
INSERT IGNORE INTO dd_suite (id, suite_key, suite_secret, app_type, status) VALUES
  (1, 'suitekey0001', 'suitesecret0001', 1, 1),
  (2, 'stubappkey', 'stubappsecret', 2, 1);
INSERT IGNORE INTO dd_company (id, corp_id, corp_name, status, create_time, update_time) VALUES
  (100, 'dingcorp0001', 'Stub Trading Co.', 1, NOW(), NOW());
INSERT IGNORE INTO dd_company_ext (id) VALUES (100);
INSERT IGNORE INTO dd_ticket (id, corp_id, suite_id, agent_id, app_id, update_time) VALUES
  (100, 'dingcorp0001', 2, 1001, 2001, NOW());
INSERT IGNORE INTO dd_user (id, company_id, corp_id, ding_user_id, name, admin, status, create_time, update_time) VALUES
  (100, 100, 'dingcorp0001', 'user0001', 'Zhang Wei', 1, 1, NOW(), NOW());
