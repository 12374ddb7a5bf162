/*
 * Renders each Position in a list as a one-line row labelled with that position's index.
 * ArrayAdapter keeps the list and the count. getView inflates a new row on each call and writes
 * the label into it.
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
import org.caldenia.model.Position;

public final class DownlinesAdapter extends ArrayAdapter<Position> {

    TextView numberText;
    Context context;
    int layoutResId;

    public DownlinesAdapter(Context context, @SuppressLint("SupportAnnotationUsage") List<Position> data) {
        super(context, R.layout.downlines_adapter_view, data);
        this.context = context;

        layoutResId = R.layout.downlines_adapter_view;
    }
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int number = getItem(position).index;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // A new row is inflated on every call, and the recycled convertView argument is not used.
        convertView = layoutInflater.inflate(layoutResId, parent, false);

        numberText = convertView.findViewById(R.id.tvTreeNumber);

        // The int is joined into the label, so an index of 3 shows as "Affiliate Account - 3".
        numberText.setText("Affiliate Account - " + number);
        return convertView;
    }
}
