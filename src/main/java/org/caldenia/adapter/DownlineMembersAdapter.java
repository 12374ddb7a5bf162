/*
 * Turns a list of KeyValue pairs into list rows, each showing a name and a phone number. The list
 * given to the constructor goes to ArrayAdapter, which supplies getItem and the item count.
 * getView reads one pair per call and fills a newly inflated row with it.
 */
package org.caldenia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.caldenia.R;
import org.caldenia.model.KeyValue;

public final class DownlineMembersAdapter extends ArrayAdapter<KeyValue> {
    /**
     * These are set on every getView call, so they hold the views of the row built most recently.
     */
    TextView nameText;
    TextView phoneText;
    Context context;
    int layoutResId;

    public DownlineMembersAdapter(Context context, List<KeyValue> data){
        super(context, R.layout.downline_members_adapter_view, data);
        this.context = context;
        layoutResId = R.layout.downline_members_adapter_view;
    }

    @SuppressLint({"ViewHolder", "SetTextI18n"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String phone = getItem(position).key;
        String name = getItem(position).value;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Each call inflates a new row, and the recycled convertView argument is not used.
        convertView = layoutInflater.inflate(layoutResId, parent,  false);

        nameText = convertView.findViewById(R.id.tvDownlineMemberName);
        phoneText = convertView.findViewById(R.id.tvDownlineMemberPhone);
        nameText.setText(name);
        phoneText.setText(phone);

        return convertView;
    }
}
