/*
 * Lists category names and narrows them to those that contain typed text. categoriesList holds the
 * rows shown and copyList the full set. Both are copied from the caller's list at construction, so
 * filtering never touches the caller's data. Rows reuse recycled views through a ViewHolder kept
 * in each row's tag, and onTextChange refills categoriesList from copyList before asking the
 * widget to redraw.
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
import com.telrolio.models.Category;
import com.telrolio.views.AppTextView;

import java.util.ArrayList;
import java.util.Locale;

public class FilterCategoryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Category> categoriesList;
    private ArrayList<Category> copyList;
    private LayoutInflater inflater;

    public FilterCategoryAdapter(Context context, ArrayList<Category> categoriesList) {
        super();
        this.context = context;
        this.categoriesList = new ArrayList<>(categoriesList);
        this.copyList = new ArrayList<>(categoriesList);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return categoriesList.size();
    }

    @Override
    public Category getItem(int position) {
        return categoriesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_filter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions refer to the current filtered list, not to copyList.
        Category category = categoriesList.get(position);
        holder.txtName.setText(category.getCat_name());
        return convertView;
    }

    /**
     * Matching ignores case and finds the text anywhere in the name, e.g. "ar" keeps both "Cars"
     * and "Hardware". Text of only spaces counts as empty and restores the full list. Any other
     * text is matched untrimmed, so " car" matches only names with a space before "car".
     */
    public void onTextChange(String text){
        categoriesList.clear();
        if(copyList.size()!=0){
            if(text.trim().isEmpty()){
                categoriesList.addAll(copyList);
                notifyDataSetChanged();
            }
            else{
                for(Category category : copyList){
                    if(category.getCat_name().toLowerCase(new Locale(text)).contains(text.toLowerCase(new Locale(text)))){
                        categoriesList.add(category);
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
