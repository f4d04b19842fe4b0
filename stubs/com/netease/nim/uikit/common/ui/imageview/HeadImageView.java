// Replacement for the IM UI kit's avatar view: shows the avatar the IM user profile holds (through
// Glide), else a plain round placeholder.
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class HeadImageView extends ImageView {
    private static final int COLOR_DEFAULT = 0xFF9E9E9E;
    private static final int COLOR_DOCTOR = 0xFF26A69A;
    private static final int COLOR_MALE = 0xFF5C8FD6;
    private static final int COLOR_FEMALE = 0xFFE57FA3;

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadBuddyAvatar(String account) {
        load(account, COLOR_DEFAULT);
    }

    /** a doctor's account; the placeholder has the doctors' colour */
    public void loadBuddyAvatarDoctor(String id) {
        load(id, COLOR_DOCTOR);
    }

    /** a resident's account; the placeholder tells the sex the ID card number gives */
    public void loadBuddyAvatarByIDCard(String idCard, String account) {
        int color = COLOR_DEFAULT;
        if (idCard != null && (idCard.length() == 18 || idCard.length() == 15)) {
            char sex = idCard.charAt(idCard.length() == 18 ? 16 : 14);
            if (Character.isDigit(sex)) {
                color = (sex - '0') % 2 == 1 ? COLOR_MALE : COLOR_FEMALE;
            }
        }
        load(account, color);
    }

    private void load(String account, int placeholderColor) {
        ShapeDrawable placeholder = new ShapeDrawable(new OvalShape());
        placeholder.getPaint().setColor(placeholderColor);
        placeholder.setIntrinsicWidth(96);
        placeholder.setIntrinsicHeight(96);
        NimUserInfo user = account == null ? null : NIMClient.getService(UserService.class).getUserInfo(account);
        String url = user == null ? null : user.getAvatar();
        if (TextUtils.isEmpty(url)) {
            Glide.with(this).clear(this);
            setImageDrawable(placeholder);
            return;
        }
        Glide.with(this).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(this);
    }
}
