// Replacement for the IM UI kit's team cache: keeps what was fetched from the IM TeamService.
package com.netease.nim.uikit.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.HashMap;
import java.util.Map;

public class TeamDataCache {
    private static final TeamDataCache instance = new TeamDataCache();

    private final Map<String, Team> teams = new HashMap<>();
    private final Map<String, TeamMember> members = new HashMap<>();

    public static TeamDataCache getInstance() {
        return instance;
    }

    public Team getTeamById(String teamId) {
        return teams.get(teamId);
    }

    public void fetchTeamById(final String teamId, final SimpleCallback<Team> callback) {
        NIMClient.getService(TeamService.class).queryTeam(teamId).setCallback(new RequestCallbackWrapper<Team>() {
            @Override
            public void onResult(int code, Team result, Throwable exception) {
                boolean success = code == ResponseCode.RES_SUCCESS && result != null;
                if (success) {
                    teams.put(teamId, result);
                }
                callback.onResult(success, result);
            }
        });
    }

    public TeamMember getTeamMember(String teamId, String account) {
        return members.get(teamId + "/" + account);
    }

    public void fetchTeamMember(final String teamId, final String account, final SimpleCallback<TeamMember> callback) {
        NIMClient.getService(TeamService.class).queryTeamMember(teamId, account).setCallback(new RequestCallbackWrapper<TeamMember>() {
            @Override
            public void onResult(int code, TeamMember result, Throwable exception) {
                boolean success = code == ResponseCode.RES_SUCCESS && result != null;
                if (success) {
                    members.put(teamId + "/" + account, result);
                }
                callback.onResult(success, result);
            }
        });
    }
}
