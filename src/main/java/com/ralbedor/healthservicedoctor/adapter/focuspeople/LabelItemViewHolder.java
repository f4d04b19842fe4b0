/*
 * Parent row for a label group. It shows "name（ N人 ）" with the bracketed count coloured, plus an
 * arrow that follows the expansion state. setExpanded sets the arrow's rotation directly, 180 when
 * expanded and 0 when collapsed. onExpansionToggled plays a 300 ms rotation animation. Both
 * methods call super first so the base holder's state is updated.
 */
package com.ralbedor.healthservicedoctor.adapter.focuspeople;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.recyclerviewexpandable.ParentViewHolder;
import com.ralbedor.healthservicedoctor.vo.PeopleLabel;

/**
 * 父item，点击时展开子item
 */
public class LabelItemViewHolder extends ParentViewHolder {
    private TextView mRecipeTextView;

    @NonNull
    private final ImageView mArrowExpandImageView;

    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 180f;

    public LabelItemViewHolder(@NonNull View itemView) {
        super(itemView);
        mRecipeTextView = (TextView) itemView.findViewById(R.id.tv_group_name);
        mArrowExpandImageView = (ImageView) itemView.findViewById(R.id.arrow_expand_imageview);
    }

    public void bind(@NonNull PeopleLabel label) {
        // Requires a non-null child list. For example, a label named "X" with 3 children gives "X（
        // 3人 ）".
        String markStr = label.getName() + "（ " + label.getChildList().size() + "人 ）";
        mRecipeTextView.setText(setBPValues(markStr));
    }

    @Override
    @SuppressLint("NewApi")
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);

        // Sets the rotation instantly, with no animation.
        if (expanded) {
            mArrowExpandImageView.setRotation(ROTATED_POSITION);
        } else {
            mArrowExpandImageView.setRotation(INITIAL_POSITION);
        }
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);

        RotateAnimation rotateAnimation;
        if (expanded) { // rotate counterclockwise
            // Both animations pivot on the arrow's own centre, at half its width and half its
            // height.
            rotateAnimation = new RotateAnimation(ROTATED_POSITION,
                    INITIAL_POSITION,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        } else { // rotate clockwise
            rotateAnimation = new RotateAnimation(-1 * ROTATED_POSITION,
                    INITIAL_POSITION,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }

        rotateAnimation.setDuration(300);
        // Fill-after keeps the last frame of the animation instead of snapping back when it ends.
        rotateAnimation.setFillAfter(true);
        mArrowExpandImageView.startAnimation(rotateAnimation);
    }

    /**
     * 设置字体局部颜色
     * @param str
     *            全文本串
     * @return
     */
    private SpannableStringBuilder setBPValues(String str) {
        int start = 0;
        int end = 0;
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        // Colouring starts at the full-width "（" that bind inserts and runs to the end. In "X（ 3人
        // ）" this covers index 1 to the end. It relies on bind's format always containing that
        // bracket.
        start = style.toString().indexOf("（");
        end = style.length();
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#3f83f5")),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }
}
