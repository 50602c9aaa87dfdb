/*
 * Feeds a grid of main-menu entries. Each Menus item becomes one cell, showing a drawable looked
 * up by name each time the cell is bound and a caption. getView reuses recycled cells through a
 * ViewHolder stored as the view's tag, so findViewById runs once per inflated cell rather than on
 * every bind. The adapter reads the caller's list directly, so a change to that list shows only
 * after the grid is told of it.
 */
package com.dordetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordetor.R;
import com.dordetor.bean.Menus;

import java.util.List;

/**
 * Grid adapter for the main menu. Each cell shows the entry's icon, a drawable named by
 * getNavButtonIcon, and its name.
 */
public class MenuAdapter extends BaseAdapter {
    private Context context;
    private List<Menus> list;

    public MenuAdapter(Context context, List<Menus> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Ids are positions, so they stay stable only while the list keeps its order.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating with a null parent drops the root's layout_ attributes, so each cell is
            // sized by the grid's default layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_menu_item, null);
            viewHolder = new ViewHolder();
            viewHolder.menuIcon = convertView.findViewById(R.id.iv_menu_icon);
            viewHolder.menuName = convertView.findViewById(R.id.tv_menu_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MenuAdapter.ViewHolder) convertView.getTag();
        }
        Menus menus = list.get(position);
        // The icon name is a drawable of this app; an unknown name leaves the cell without icon.
        int icon = context.getResources().getIdentifier(menus.getNavButtonIcon(), "drawable", context.getPackageName());
        viewHolder.menuIcon.setImageResource(icon);
        viewHolder.menuName.setText(menus.getNavButtonName());
        return convertView;
    }

    static class ViewHolder {
        private ImageView menuIcon;
        private TextView menuName;
    }
}
