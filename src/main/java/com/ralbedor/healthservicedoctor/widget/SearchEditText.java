/*
 * Single-line search box with a search icon on its left. An up touch on the icon, or the
 * keyboard's search action, calls onSearchClick; an up touch anywhere else calls viewClick. Each
 * text-change stage is passed on as a String. Every callback goes through the one listener field,
 * so until it is set all events are ignored and the search key gets its default handling.
 */
package com.ralbedor.healthservicedoctor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 带搜索图标的输入框：点图标或键盘上的搜索键回调onSearchClick，点输入区回调viewClick，文字变化逐一回调
 */
public class SearchEditText extends AppCompatEditText {

    private Drawable searchDrawable;
    private OnSearchClickListener onSearchClickListener;

    public interface OnSearchClickListener {
        void onSearchClick(View view);

        void afterTextChanged(String text);

        void beforeTextChanged(String text);

        void onTextChanged(String text);

        void viewClick();
    }

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 is the left drawable, so an icon already set in XML is kept unchanged.
        Drawable[] drawables = getCompoundDrawables();
        searchDrawable = drawables[0];
        if (searchDrawable == null) {
            searchDrawable = getResources().getDrawable(android.R.drawable.ic_menu_search);
            // The fallback icon is shrunk to two-thirds with integer division, e.g. 48 by 48
            // pixels becomes 32 by 32; the other three sides are put back as they were.
            searchDrawable.setBounds(0, 0, searchDrawable.getIntrinsicWidth() * 2 / 3, searchDrawable.getIntrinsicHeight() * 2 / 3);
            setCompoundDrawables(searchDrawable, drawables[1], drawables[2], drawables[3]);
        }
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (onSearchClickListener != null) {
                    onSearchClickListener.beforeTextChanged(s.toString());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onSearchClickListener != null) {
                    onSearchClickListener.onTextChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onSearchClickListener != null) {
                    onSearchClickListener.afterTextChanged(s.toString());
                }
            }
        });
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH && onSearchClickListener != null) {
                    onSearchClickListener.onSearchClick(SearchEditText.this);
                    // Returning true consumes the search action; other actions, or no listener,
                    // return false so the default handling runs.
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

    /**
     * 清空文字、收起焦点，恢复初始状态
     */
    public void setDefault() {
        // Setting empty text runs the text watcher, so the listener receives the change callbacks
        // with an empty string.
        setText("");
        clearFocus();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onSearchClickListener != null) {
            // Total left padding includes the icon width, so an x before that edge counts as a tap
            // on the icon.
            if (getCompoundDrawables()[0] != null && event.getX() < getTotalPaddingLeft()) {
                onSearchClickListener.onSearchClick(this);
            } else {
                onSearchClickListener.viewClick();
            }
        }
        // Base handling still runs for each event, keeping the usual focus, cursor and keyboard
        // behaviour.
        return super.onTouchEvent(event);
    }
}
