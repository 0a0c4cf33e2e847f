/*
 * Feeds a ListView of game roles, one row per list element, using the platform's two-line item:
 * the role name on the first line and the server name on the second.
 */
package com.calvalio.account_unregister.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvalio.account_unregister.model.AccountUnregisterGameRoleModel;

import java.util.List;

/**
 * Rows of the game roles: role name over server name.
 */
public class AccountUnregisterGameRoleListViewAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept as given, not copied, so the rows follow the caller's list once the adapter is told the
     * data changed.
     */
    private final List<AccountUnregisterGameRoleModel> roles;

    public AccountUnregisterGameRoleListViewAdapter(Context context, List<AccountUnregisterGameRoleModel> roles) {
        this.context = context;
        this.roles = roles;
    }

    @Override
    public int getCount() {
        return roles.size();
    }

    @Override
    public Object getItem(int position) {
        return roles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is one this adapter inflated earlier, so it already has both text views;
        // only the texts are replaced.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        AccountUnregisterGameRoleModel role = roles.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(role.role_name);
        ((TextView) row.findViewById(android.R.id.text2)).setText(role.server_name);
        return row;
    }
}
