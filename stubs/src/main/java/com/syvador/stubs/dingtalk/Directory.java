package com.syvador.stubs.dingtalk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The corp directory behind the DingTalk stand-ins (stands in for a DingTalk organisation's
 * contacts), read from dingtalk/directory.json, shaped as the DingTalk open API answers it.
 */
public class Directory {

    final JSONObject root;

    Directory(JSONObject root) {
        this.root = root;
    }

    public static Directory load() {
        try (InputStream in = Directory.class.getResourceAsStream("/dingtalk/directory.json")) {
            return new Directory(JSON.parseObject(new String(in.readAllBytes(), "UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read dingtalk/directory.json", e);
        }
    }

    String corpId() {
        return root.getString("corpId");
    }

    JSONObject suite() {
        return root.getJSONObject("suite");
    }

    List<JSONObject> depts() {
        return root.getJSONArray("departments").toJavaList(JSONObject.class);
    }

    List<JSONObject> users() {
        return root.getJSONArray("users").toJavaList(JSONObject.class);
    }

    JSONObject dept(long id) {
        return depts().stream().filter(d -> d.getLongValue("id") == id).findFirst().orElse(null);
    }

    JSONObject user(String userid) {
        return users().stream().filter(u -> u.getString("userid").equals(userid)).findFirst().orElse(null);
    }

    List<JSONObject> members(long deptId) {
        return users().stream().filter(u -> u.getJSONArray("department").contains((int) deptId)).collect(Collectors.toList());
    }

    JSONObject admin() {
        return users().stream().filter(u -> u.getBooleanValue("isAdmin")).findFirst().orElse(null);
    }

    /** Reply of /department/get: the department plus its leaders as deptManagerUseridList. */
    JSONObject deptGet(JSONObject d) {
        JSONObject o = (JSONObject) d.clone();
        o.put("deptManagerUseridList", users().stream().filter(u -> u.getJSONArray("leaderIn").contains(d.getIntValue("id")))
                .map(u -> u.getString("userid")).collect(Collectors.joining("|")));
        // createDeptGroup and autoAddUser are always false and override whatever the directory
        // holds, whereas DingTalk reports each department's own settings.
        o.put("createDeptGroup", false);
        o.put("autoAddUser", false);
        return o;
    }

    /** Ids from the department up to the root, as /department/list_parent_depts_by_dept gives. */
    List<Long> parentIds(JSONObject d) {
        List<Long> ids = new ArrayList<>();
        for (JSONObject x = d; x != null; x = x.containsKey("parentid") ? dept(x.getLongValue("parentid")) : null) {
            ids.add(x.getLong("id"));
        }
        return ids;
    }

    /** Reply of /user/get: the user plus isLeaderInDepts like {1:false,2:true}. */
    JSONObject userGet(JSONObject u) {
        JSONObject o = (JSONObject) u.clone();
        JSONArray leaderIn = (JSONArray) o.remove("leaderIn");
        o.put("isLeaderInDepts", u.getJSONArray("department").stream().map(d -> d + ":" + leaderIn.contains(d))
                .collect(Collectors.joining(",", "{", "}")));
        return o;
    }

    /** One row of /user/listbypage for the given department. */
    JSONObject userListItem(JSONObject u, long deptId) {
        JSONObject o = (JSONObject) u.clone();
        JSONArray leaderIn = (JSONArray) o.remove("leaderIn");
        o.remove("isSenior");
        o.put("isLeader", leaderIn.contains((int) deptId));
        return o;
    }

    /** Reply of /service/get_auth_info for the corp. */
    JSONObject authInfo() {
        JSONObject corp = new JSONObject();
        corp.put("corpid", corpId());
        corp.put("corp_name", root.getString("corpName"));
        corp.put("industry", root.getString("industry"));
        // is_authenticated and auth_level are fixed at false and 0, whereas DingTalk reports the
        // corp's actual certification.
        corp.put("is_authenticated", false);
        corp.put("auth_level", 0);
        JSONObject agent = new JSONObject();
        agent.put("agentid", root.getLong("agentId"));
        agent.put("appid", root.getLong("appId"));
        agent.put("agent_name", root.getString("agentName"));
        JSONObject user = new JSONObject();
        user.put("userId", admin().getString("userid"));
        JSONObject o = new JSONObject();
        o.put("auth_corp_info", corp);
        o.put("auth_user_info", user);
        o.put("auth_info", new JSONObject().fluentPut("agent", List.of(agent)));
        return o;
    }

    /** auth_org_scopes of /auth/scopes: the root departments (the whole corp is authorised). */
    JSONObject orgScopes() {
        JSONObject o = new JSONObject();
        o.put("authed_dept", depts().stream().filter(d -> !d.containsKey("parentid")).map(d -> d.getLong("id")).collect(Collectors.toList()));
        // authed_user is always empty, whereas DingTalk lists any users who are authorised one by
        // one in the app's scope.
        o.put("authed_user", new ArrayList<>());
        return o;
    }
}
