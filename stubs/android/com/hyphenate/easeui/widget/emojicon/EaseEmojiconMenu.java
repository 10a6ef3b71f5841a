// Stand-in for the Hyphenate EaseUI kit (com.hyphenate.easeui.widget.emojicon) EaseEmojiconMenu: a grid of emojis.
package com.hyphenate.easeui.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The emojis of one group in a grid, the last cell deleting; below, a tab per group.
 */
public class EaseEmojiconMenu extends EaseEmojiconMenuBase {
    private final List<EaseEmojicon> shown = new ArrayList<>();
    private final GridView grid;
    private final LinearLayout tabs;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return shown.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < shown.size() ? shown.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = (TextView) convertView;
            if (cell == null) {
                cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                cell.setTextColor(0xFF000000);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
            }
            // Each cell shows the emoji as Unicode text, unlike the real EaseUI menu, which shows
            // each emojicon as an image.
            cell.setText(position < shown.size() ? shown.get(position).getEmoji() : "⌫");
            return cell;
        }
    };

    public EaseEmojiconMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (listener == null) return;
            if (position < shown.size()) {
                listener.onExpressionClicked(shown.get(position));
            } else {
                listener.onDeleteImageClicked();
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));
    }

    /** Shows the groups, the first one open. */
    public void init(List<EaseEmojiconGroupEntity> groups) {
        tabs.removeAllViews();
        for (EaseEmojiconGroupEntity group : groups) {
            ImageView tab = new ImageView(getContext());
            tab.setImageResource(group.getIcon());
            tab.setPadding(dp(8), dp(8), dp(8), dp(8));
            tab.setOnClickListener(v -> showGroup(tab, group));
            tabs.addView(tab, new LinearLayout.LayoutParams(dp(56), LayoutParams.MATCH_PARENT));
        }
        if (!groups.isEmpty()) showGroup(tabs.getChildAt(0), groups.get(0));
    }

    private void showGroup(View tab, EaseEmojiconGroupEntity group) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setBackgroundColor(tabs.getChildAt(i) == tab ? 0xFFE0E0E0 : 0);
        }
        shown.clear();
        shown.addAll(group.getEmojiconList());
        adapter.notifyDataSetChanged();
        // As high as its rows, also where the menu is measured without a height limit.
        grid.getLayoutParams().height = (adapter.getCount() + 6) / 7 * dp(44);
        grid.requestLayout();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
