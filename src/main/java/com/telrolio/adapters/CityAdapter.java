/*
 * Feeds a list widget with city names and filters them by typed text. cityList holds the rows on
 * screen, and copyList keeps every city and is only read. getView reuses rows through a ViewHolder
 * kept in each row's tag. onTextChange rebuilds cityList from copyList and tells the widget to
 * redraw.
 */
package com.telrolio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telrolio.R;
import com.telrolio.models.City;
import com.telrolio.utils.Log;
import com.telrolio.views.AppTextView;

import java.util.ArrayList;
import java.util.Locale;

public class CityAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<City> cityList;
    private ArrayList<City> copyList;
    private LayoutInflater inflater;

    public CityAdapter(Context context, ArrayList<City> cityList) {
        super();
        this.context = context;
        // Both lists are new copies of the caller's list, so later changes the caller makes don't
        // reach this adapter, and filtering never alters the caller's data.
        this.cityList = new ArrayList<>(cityList);
        this.copyList = new ArrayList<>(cityList);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public City getItem(int position) {
        return cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when none is recycled. Its holder is stored as the tag so that
        // the else branch can fetch it without looking the views up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_filter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        City city = cityList.get(position);
        holder.txtName.setText(city.getCityName());
        return convertView;
    }

    /**
     * Keeps cities whose name contains the text in any case, e.g. "del" keeps "New Delhi". Text of
     * only whitespace restores every city. If copyList is empty, cityList stays cleared and no
     * notification is sent.
     */
    public void onTextChange(String constraint){
        Log.e("Search City",constraint);
        cityList.clear();
        if(copyList.size()!=0){
            if(constraint.trim().isEmpty()){
                cityList.addAll(copyList);
                notifyDataSetChanged();
            }
            else{
                for(City city : copyList){
                    if(city.getCityName().toLowerCase(new Locale(constraint)).contains(constraint.toLowerCase(new Locale(constraint)))){
                        cityList.add(city);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }


    static class ViewHolder {
        @Bind(R.id.txtName)
        AppTextView txtName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
