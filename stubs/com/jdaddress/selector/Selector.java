// Stand-in replacement for the jdaddress multi-level selector view, written from its callers.
package com.jdaddress.selector;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jdaddress.selector.listener.SelectorSubmitListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A cascade picker of up to `levels` levels. A row of tabs shows the item picked on each level and
 * "请选择" on the open one; a list shows the open level's choices, asked from the DataProvider
 * with the item picked one level up (null for the first level). Picking an item opens the next
 * level; picking on the last level, or a next level with no choices, hands the picked items to the
 * SelectorSubmitListener. A tap on a tab opens that level again.
 */
public class Selector {

    public interface DataProvider {
        /** Answers through receiver.send, at once or later. */
        void provideData(int level, SelectorItem parent, DataReceiver receiver);
    }

    public interface DataReceiver {
        void send(List<? extends SelectorItem> items);
    }

    private final Context context;
    private final int levels;
    private final LinearLayout root;
    private final LinearLayout tabs;
    private final ListView listView;
    private final List<SelectorItem> picked = new ArrayList<>();
    private final List<SelectorItem> choices = new ArrayList<>();
    private DataProvider dataProvider;
    private SelectorSubmitListener listener;
    private int level;
    private int request;

    public Selector(Context context, int levels) {
        this.context = context;
        this.levels = Math.max(1, levels);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        tabs = new LinearLayout(context);
        HorizontalScrollView tabScroll = new HorizontalScrollView(context);
        tabScroll.addView(tabs);
        root.addView(tabScroll);
        listView = new ListView(context);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(choices.get(position));
            }
        });
    }

    public View getView() {
        return root;
    }

    public void setDataProvider(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
        open(Math.min(picked.size(), levels - 1));
    }

    public void setSelectorSubmitListener(SelectorSubmitListener listener) {
        this.listener = listener;
    }

    /**
     * Starts from an earlier pick (one item per level from the first); opens the level below it,
     * or the last level when all are picked.
     */
    public void setSelected(List<? extends SelectorItem> items) {
        picked.clear();
        if (items != null) {
            for (int i = 0; i < items.size() && i < levels; i++) {
                picked.add(items.get(i));
            }
        }
        open(Math.min(picked.size(), levels - 1));
    }

    private void pick(SelectorItem item) {
        while (picked.size() > level) {
            picked.remove(picked.size() - 1);
        }
        picked.add(item);
        if (level + 1 >= levels) {
            submit();
        } else {
            open(level + 1);
        }
    }

    private void submit() {
        if (listener != null) {
            listener.onSelected(new ArrayList<>(picked));
        }
    }

    private void open(int newLevel) {
        level = newLevel;
        showTabs();
        choices.clear();
        showChoices();
        if (dataProvider == null) {
            return;
        }
        final int thisRequest = ++request;
        final int thisLevel = newLevel;
        dataProvider.provideData(newLevel, newLevel == 0 ? null : picked.get(newLevel - 1), new DataReceiver() {
            @Override
            public void send(List<? extends SelectorItem> items) {
                if (thisRequest != request) {
                    return;
                }
                if ((items == null || items.isEmpty()) && thisLevel > 0) {
                    level = thisLevel - 1;
                    showTabs();
                    submit();
                    return;
                }
                choices.clear();
                if (items != null) {
                    choices.addAll(items);
                }
                showChoices();
            }
        });
    }

    private void showTabs() {
        tabs.removeAllViews();
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i <= level; i++) {
            TextView tab = new TextView(context);
            tab.setPadding(pad, pad, pad, pad);
            boolean open = i == level;
            tab.setText(i < picked.size() ? picked.get(i).getName() : "请选择");
            tab.setTextColor(open ? 0xFFE53935 : 0xFF333333);
            final int tabLevel = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabLevel != level) {
                        open(tabLevel);
                    }
                }
            });
            tabs.addView(tab);
        }
    }

    private void showChoices() {
        List<String> names = new ArrayList<>();
        int checked = -1;
        SelectorItem current = level < picked.size() ? picked.get(level) : null;
        for (int i = 0; i < choices.size(); i++) {
            names.add(choices.get(i).getName());
            if (current != null && String.valueOf(current.getObject()).equals(String.valueOf(choices.get(i).getObject()))) {
                checked = i;
            }
        }
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names));
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
            listView.setSelection(checked);
        }
    }
}
