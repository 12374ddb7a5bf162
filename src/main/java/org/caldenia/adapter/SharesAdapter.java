/*
 * Shows ShareTransaction records as short rows with a number, transaction date and amount.
 * ArrayAdapter holds the list. Each getView call inflates shares_adapter_view anew, looks up its
 * three text views and fills them from the record at that position.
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
import org.caldenia.model.ShareTransaction;

public final class SharesAdapter  extends ArrayAdapter<ShareTransaction> {

    /**
     * These point at the row built by the latest getView call.
     */
    TextView numberText;
    TextView dateText;
    TextView amountText;
    Context context;
    int layoutResId;

    public SharesAdapter(Context context, @SuppressLint("SupportAnnotationUsage") List<ShareTransaction> data) {
        super(context, R.layout.shares_adapter_view, data);
        this.context = context;

        layoutResId = R.layout.shares_adapter_view;
    }
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int number = getItem(position).number;
        String date = getItem(position).date;
        String amount = getItem(position).amount;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The convertView argument is replaced rather than reused.
        convertView = layoutInflater.inflate(layoutResId, parent, false);

        numberText = convertView.findViewById(R.id.tvSharesTransactionNumber);
        dateText = convertView.findViewById(R.id.tvSharesTransactionDate);
        amountText = convertView.findViewById(R.id.tvSharesAmount);

        numberText.setText(String.valueOf(number));
        dateText.setText("Transaction Date: " + date);
        // The amount string is shown as stored after "GHS", so "250" reads "Amount: GHS 250".
        amountText.setText("Amount: GHS " + amount);

        return convertView;
    }
}
