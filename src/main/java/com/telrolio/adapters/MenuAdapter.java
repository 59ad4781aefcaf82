/*
 * Shows menu entries as rows of icon and title, read straight from the icon and title fields of
 * each Menu in the caller's list. Views are found once per inflated row and kept in a ViewHolder
 * stored as the row's tag. Every row except the last shows its viewTransparent view.
 */
package com.telrolio.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telrolio.R;
import com.telrolio.models.Menu;
import com.telrolio.views.AppTextView;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {
    ArrayList<Menu> menuArrayList;
    Context context;
    Resources resources;
    LayoutInflater inflater;

    public MenuAdapter(Context context,ArrayList<Menu> menuArrayList) {
        this.menuArrayList = menuArrayList;
        this.context=context;
        resources=context.getResources();
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return menuArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView=inflater.inflate(R.layout.item_menu,null);

            viewHolder.imgMenu =(ImageView)convertView.findViewById(R.id.imgMenu);
            viewHolder.txtName =(AppTextView)convertView.findViewById(R.id.txtName);
            viewHolder.viewTransparent =convertView.findViewById(R.id.viewTransparent);
            convertView.setTag(viewHolder);

        }else{
            viewHolder =(ViewHolder)convertView.getTag();
        }
        viewHolder.imgMenu.setImageResource(menuArrayList.get(position).icon);
        viewHolder.txtName.setText(menuArrayList.get(position).title);

        // Visibility is set in both branches because rows are recycled: a row that was last is
        // GONE and must be made VISIBLE again when reused elsewhere. With three items, only
        // position 2 hides it.
        if(position==menuArrayList.size()-1){
            viewHolder.viewTransparent.setVisibility(View.GONE);
        }else{
            viewHolder.viewTransparent.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    static class ViewHolder {
         ImageView imgMenu;
         AppTextView txtName;
        View viewTransparent;
    }
}
