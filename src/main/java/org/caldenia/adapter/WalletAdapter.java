/*
 * Lists Wallet transactions, one row per Wallet, with number, date, amount, status and entry type.
 * ArrayAdapter owns the list. getView reads the Wallet at the position, inflates
 * wallet_adapter_view and writes the five values under their labels.
 */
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

public final class WalletAdapter extends ArrayAdapter<Wallet> {

    /**
     * Every getView call replaces these with the views of the newly inflated row.
     */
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
        int number = getItem(position).number;
        String date = getItem(position).date;
        String amount = getItem(position).amount;
        String status = getItem(position).status;
        String entryType = getItem(position).entryType;


        LayoutInflater layoutInflater = LayoutInflater.from(context);
        convertView = layoutInflater.inflate(layoutResId, parent, false);

        // The view ids are the same ones SavingsAdapter uses, but here tvTransactionStatus shows
        // the transaction status and tvEntryType shows the type of entry.
        numberText = convertView.findViewById(R.id.tvTransactionNumber);
        dateText = convertView.findViewById(R.id.tvTransactionDate);
        amountText = convertView.findViewById(R.id.tvAmountInvolved);
        statusText = convertView.findViewById(R.id.tvTransactionStatus);
        entryTypeText = convertView.findViewById(R.id.tvEntryType);

        numberText.setText(String.valueOf(number));
        dateText.setText("Transaction Date: " + date);
        // The amount string is shown unchanged after a "GHS" prefix, so "75.50" reads "Amount: GHS
        // 75.50".
        amountText.setText("Amount: GHS " + amount);
        statusText.setText("Transaction Status: " + status);
        entryTypeText.setText("Type of Entry: " + entryType);

        return convertView;
    }
}
