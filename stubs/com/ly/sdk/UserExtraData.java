// Stand-in for the channel SDK's role data: it holds what is set, in order, for the log.
package com.ly.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each setter stores its value under its own key; a repeated set keeps the first place but takes
 * the new value, and toString prints them all.
 */
public class UserExtraData {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setMoneyNum(int moneyNum) { values.put("moneyNum", moneyNum); }
    public void setRoleCreateTime(long roleCreateTime) { values.put("roleCreateTime", roleCreateTime); }
    public void setRoleID(String roleID) { values.put("roleID", roleID); }
    public void setRoleName(String roleName) { values.put("roleName", roleName); }
    public void setRoleLevel(String roleLevel) { values.put("roleLevel", roleLevel); }
    public void setRoleLevelUpTime(long roleLevelUpTime) { values.put("roleLevelUpTime", roleLevelUpTime); }
    public void setServerID(String serverID) { values.put("serverID", serverID); }
    public void setServerName(String serverName) { values.put("serverName", serverName); }
    public void setDataType(int dataType) { values.put("dataType", dataType); }

    @Override
    public String toString() {
        return values.toString();
    }
}
