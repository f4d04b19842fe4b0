// Stand-in for the IM SDK's team member.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;

public class TeamMember {
    private final TeamMemberType type;

    public TeamMember(TeamMemberType type) {
        this.type = type;
    }

    public TeamMemberType getType() {
        return type;
    }
}
