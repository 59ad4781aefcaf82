/*
 * Supplies one row per category, using a ViewHolder kept in the row's tag so a recycled row is
 * neither inflated nor bound again. Each getView sets the name and hands the icon URL to the
 * shared ImageLoader, which shows a placeholder drawable until the image loads.
 */
package com.telrolio.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telrolio.GlobalContext;
import com.telrolio.R;
import com.telrolio.models.Category;
import com.telrolio.views.AppTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of category icon and name for the vendors tab. The list is held by reference, so the
 * caller's changes appear after notifyDataSetChanged.
 */
public class CategoriesAdapter extends BaseAdapter {
    private Context context;
    private List<Category> categoryList;
    private LayoutInflater inflater;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    public CategoriesAdapter(Context context, List<Category> categoryList) {
        super();
        this.context = context;
        this.categoryList = categoryList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = GlobalContext.getImageLoader();
        // The placeholder is gallery_holder, and RGB_565 decodes icons at two bytes per pixel.
        options = GlobalContext.getImageLoaderOptions(R.drawable.gallery_holder, false, Bitmap.Config.RGB_565);
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public Category getItem(int position) {
        return categoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow an item that moves within the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to recycle, and its holder goes into
        // the tag for later reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_category, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Category category = categoryList.get(position);
        holder.txtName.setText(category.getCat_name());
        // The null listener means no callback when loading finishes.
        imageLoader.displayImage(category.getCat_icon_url(), holder.imgCategory, options, null);
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.imgCategory)
        ImageView imgCategory;
        @Bind(R.id.txtName)
        AppTextView txtName;

        /**
         * Fills both fields through the generated CategoriesAdapter$ViewHolder$$ViewBinder.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
