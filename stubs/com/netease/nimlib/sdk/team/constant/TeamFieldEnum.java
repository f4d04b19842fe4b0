// Stand-in for the IM SDK's team profile fields.
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
    Name,
    Introduce,
    Extension,
    Announcement
}
