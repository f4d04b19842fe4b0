// Stand-in for the IM SDK's team service.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface TeamService {
    /** only the owner or a manager may change a team */
    InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value);

    InvocationFuture<Team> queryTeam(String teamId);

    /** the teams the logged-in account is a member of */
    InvocationFuture<List<Team>> queryTeamList();

    /** a new team: the logged-in account is its owner, the given accounts its normal members */
    InvocationFuture<Team> createTeam(Map<TeamFieldEnum, Serializable> fields, List<String> members);

    InvocationFuture<TeamMember> queryTeamMember(String teamId, String account);
}
