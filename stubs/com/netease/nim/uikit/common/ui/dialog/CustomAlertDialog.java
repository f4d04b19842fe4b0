// Replacement for the IM UI kit's list dialog: a titled list of actions.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public class CustomAlertDialog {
    public interface OnSeparateItemClickListener {
        void onClick();
    }

    private final Context context;
    private CharSequence title;
    private boolean titleVisible = true;
    private final List<String> names = new ArrayList<>();
    private final List<OnSeparateItemClickListener> listeners = new ArrayList<>();

    public CustomAlertDialog(Context context) {
        this.context = context;
    }

    public void setTitle(int titleId) {
        title = context.getString(titleId);
    }

    public void setTitleVisible(boolean visible) {
        titleVisible = visible;
    }

    public void addItem(String name, OnSeparateItemClickListener listener) {
        names.add(name);
        listeners.add(listener);
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (titleVisible && title != null) {
            builder.setTitle(title);
        }
        builder.setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listeners.get(which).onClick();
            }
        });
        builder.show();
    }
}
