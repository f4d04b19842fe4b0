// Part of the in-memory IM SDK stand-in: teams, their fields and members kept in memory.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class LocalTeamService implements TeamService {
    private final Map<String, Team> teams = new LinkedHashMap<>();
    private final Map<String, Map<TeamFieldEnum, Serializable>> fieldsByTeam = new HashMap<>();
    private final Map<String, Map<String, TeamMember>> membersByTeam = new HashMap<>();

    @Override
    public synchronized InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value) {
        LocalFuture<Void> future = new LocalFuture<>();
        if (!teams.containsKey(teamId)) {
            return future.fail(ResponseCode.RES_TEAM_NOT_EXIST);
        }
        TeamMember member = membersByTeam.get(teamId).get(NIMClient.account);
        if (member == null || member.getType() == TeamMemberType.Normal) {
            return future.fail(ResponseCode.RES_TEAM_NO_PERMISSION);
        }
        fieldsByTeam.get(teamId).put(field, value);
        return future.succeed(null);
    }

    @Override
    public synchronized InvocationFuture<Team> queryTeam(String teamId) {
        Team team = teams.get(teamId);
        return team == null ? new LocalFuture<Team>().fail(ResponseCode.RES_TEAM_NOT_EXIST)
                : new LocalFuture<Team>().succeed(team);
    }

    @Override
    public synchronized InvocationFuture<TeamMember> queryTeamMember(String teamId, String account) {
        Map<String, TeamMember> members = membersByTeam.get(teamId);
        if (members == null) {
            return new LocalFuture<TeamMember>().fail(ResponseCode.RES_TEAM_NOT_EXIST);
        }
        TeamMember member = members.get(account);
        return member == null ? new LocalFuture<TeamMember>().fail(ResponseCode.RES_TEAM_NO_PERMISSION)
                : new LocalFuture<TeamMember>().succeed(member);
    }

    @Override
    public synchronized InvocationFuture<List<Team>> queryTeamList() {
        List<Team> list = new ArrayList<>();
        for (Team team : teams.values()) {
            if (membersByTeam.get(team.getId()).containsKey(NIMClient.account)) {
                list.add(team);
            }
        }
        return new LocalFuture<List<Team>>().succeed(list);
    }

    @Override
    public synchronized InvocationFuture<Team> createTeam(Map<TeamFieldEnum, Serializable> fields, List<String> members) {
        if (NIMClient.account == null) {
            return new LocalFuture<Team>().fail(ResponseCode.RES_UNAUTHORIZED);
        }
        String teamId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        Map<TeamFieldEnum, Serializable> teamFields = new HashMap<>(fields);
        Map<String, TeamMember> teamMembers = new HashMap<>();
        for (String account : members) {
            teamMembers.put(account, new TeamMember(TeamMemberType.Normal));
        }
        teamMembers.put(NIMClient.account, new TeamMember(TeamMemberType.Owner));
        Team team = new Team(teamId, teamFields);
        teams.put(teamId, team);
        fieldsByTeam.put(teamId, teamFields);
        membersByTeam.put(teamId, teamMembers);
        return new LocalFuture<Team>().succeed(team);
    }
}
