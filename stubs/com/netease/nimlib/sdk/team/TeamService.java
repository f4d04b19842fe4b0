// Stand-in for the IM SDK's team service.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;

public interface TeamService {
    /** only the owner or a manager may change a team */
    InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value);

    InvocationFuture<Team> queryTeam(String teamId);

    InvocationFuture<TeamMember> queryTeamMember(String teamId, String account);
}
