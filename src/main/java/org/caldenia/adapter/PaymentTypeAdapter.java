/*
 * Backs a spinner of payment options, pairing an icon resource with the label at the same index.
 * getCount, getItem and getView all index the two arrays side by side, so labels needs at least as
 * many entries as images.
 */
package org.caldenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.caldenia.R;

public final class PaymentTypeAdapter extends BaseAdapter {
    Context context;
    int[] images;
    String[] labels;
    LayoutInflater inflater;

    public PaymentTypeAdapter(Context ctx, int[] img, String[] txt)
    {
        context = ctx;
        images = img;
        labels = txt;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int i) {
        // The label, so getSelectedItem().toString() gives the network name.
        return labels[i];
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new row and ignores the recycled view passed in.
        view = inflater.inflate(R.layout.paymenttype_custom_spinner_items, null);
        ImageView icon = view.findViewById(R.id.imageView);
        TextView names = view.findViewById(R.id.textView);

        icon.setImageResource(images[i]);
        names.setText(labels[i]);

        return view;
    }
}
