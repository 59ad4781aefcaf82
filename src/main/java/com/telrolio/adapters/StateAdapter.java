/*
 * Shows state names in a list that can be narrowed by search text. copyList keeps every state, and
 * stateArrayList holds the rows now shown. getView reads stateArrayList through a ViewHolder
 * reused from the row's tag. onTextChange rebuilds stateArrayList from copyList and notifies the
 * view.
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
import com.telrolio.models.State;
import com.telrolio.utils.Log;
import com.telrolio.views.AppTextView;

import java.util.ArrayList;
import java.util.Locale;

public class StateAdapter extends BaseAdapter {

    private Context context;
    /**
     * Rows shown now; positions index this list.
     */
    private ArrayList<State> stateArrayList;
    /**
     * Unfiltered states, the source for every search.
     */
    private ArrayList<State> copyList;
    private LayoutInflater inflater;

    public StateAdapter(Context context, ArrayList<State> arrayList) {
        this.context = context;
        // Both lists are copies, so the caller's list is never cleared by a search.
        this.stateArrayList = new ArrayList<>(arrayList);
        this.copyList = new ArrayList<>(arrayList);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return stateArrayList.size();
    }

    @Override
    public State getItem(int position) {
        return stateArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_filter, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        State state = stateArrayList.get(position);
        viewHolder.txtName.setText(state.getState_name());
        return convertView;
    }


    /**
     * A blank query restores all states. Otherwise it keeps the states whose lowercased name
     * contains the lowercased query. For example, "kar" keeps "Karnataka". An empty copyList
     * leaves the list empty without notifying.
     */
    public void onTextChange(String s) {
        Log.e("Search City", s);
        stateArrayList.clear();
        if (copyList.size() != 0) {
            if (s.trim().isEmpty()) {
                stateArrayList.addAll(copyList);
                notifyDataSetChanged();
            } else {
                for (State state : copyList) {
                    if (state.getState_name().toLowerCase(new Locale(s)).contains(s.toLowerCase(new Locale(s)))) {
                        stateArrayList.add(state);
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
