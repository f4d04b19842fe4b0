// Stand-in for the IM SDK's team.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;

import java.io.Serializable;
import java.util.Map;

public class Team {
    private final String id;
    private final Map<TeamFieldEnum, Serializable> fields;

    /**
     * A class over a field map here, while the SDK's Team is an interface.
     */
    public Team(String id, Map<TeamFieldEnum, Serializable> fields) {
        this.id = id;
        this.fields = fields;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        Serializable name = fields.get(TeamFieldEnum.Name);
        return name == null ? "" : name.toString();
    }

    public String getIntroduce() {
        Serializable introduce = fields.get(TeamFieldEnum.Introduce);
        return introduce == null ? "" : introduce.toString();
    }

    public String getAnnouncement() {
        Serializable announcement = fields.get(TeamFieldEnum.Announcement);
        return announcement == null ? null : announcement.toString();
    }
}
