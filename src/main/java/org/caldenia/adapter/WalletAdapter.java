package org.caldenia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.caldenia.R;
import org.caldenia.model.Wallet;

/**
 * Shows Wallet items as transaction rows.
 */
public final class WalletAdapter extends ArrayAdapter<Wallet> {

    TextView numberText;
    TextView dateText;
    TextView amountText;
    TextView statusText;
    TextView entryTypeText;
    Context context;
    int layoutResId;

    public WalletAdapter(Context context, @SuppressLint("SupportAnnotationUsage") ArrayList<Wallet> data) {
        super(context, R.layout.wallet_adapter_view, data);
        this.context = context;

        layoutResId = R.layout.wallet_adapter_view;
    }
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // status and entryType are shown as plain text. The amount is shown after a "GHS" prefix
        // with no formatting.
        int data = getItem(position).number;
        String data2 = getItem(position).date;
        String data3 = getItem(position).amount;
        String data4 = getItem(position).status;
        String data5 = getItem(position).entryType;


        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // A new row is inflated on every call. attachToRoot is false because the list attaches the
        // row.
        convertView = layoutInflater.inflate(layoutResId, parent, false);

        numberText = convertView.findViewById(R.id.tvTransactionNumber);
        dateText = convertView.findViewById(R.id.tvTransactionDate);
        amountText = convertView.findViewById(R.id.tvAmountInvolved);
        statusText = convertView.findViewById(R.id.tvTransactionStatus);
        entryTypeText = convertView.findViewById(R.id.tvEntryType);

        // String.valueOf is needed because an int passed to setText is taken as a string resource
        // id.
        numberText.setText(String.valueOf(data));
        dateText.setText("Transaction Date: " + data2);
        amountText.setText("Amount: GHS " + data3);
        statusText.setText("Transaction Status: " + data4);
        entryTypeText.setText("Type of Entry: " + data5);

        return convertView;
    }
}
