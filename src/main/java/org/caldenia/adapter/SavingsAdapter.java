/*
 * Presents Savings records as rows with number, transaction date, amount, maturity status and
 * maturity date. ArrayAdapter keeps the list. getView reads one record, inflates
 * savings_adapter_view and writes the five values with their labels.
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
import org.caldenia.model.Savings;

public final class SavingsAdapter extends ArrayAdapter<Savings> {

    /**
     * These are reassigned on each getView call to the views of the row just built.
     */
    TextView numberText;
    TextView dateText;
    TextView amountText;
    TextView statusText;
    TextView entryTypeText;
    Context context;
    int layoutResId;

    public SavingsAdapter(Context context, @SuppressLint("SupportAnnotationUsage") ArrayList<Savings> data) {
        super(context, R.layout.savings_adapter_view, data);
        this.context = context;

        layoutResId = R.layout.savings_adapter_view;
    }
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every value except number is a string shown as received. The number is converted with
        // String.valueOf, so 4 shows as "4".
        int number = getItem(position).number;
        String date = getItem(position).date;
        String amount = getItem(position).amount;
        String maturityStatus = getItem(position).maturityStatus;
        String maturityDate = getItem(position).maturityDate;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        convertView = layoutInflater.inflate(layoutResId, parent, false);

        numberText = convertView.findViewById(R.id.tvTransactionNumber);
        dateText = convertView.findViewById(R.id.tvTransactionDate);
        amountText = convertView.findViewById(R.id.tvAmountInvolved);
        statusText = convertView.findViewById(R.id.tvTransactionStatus);
        // The maturity date goes into the view with id tvEntryType, and the amount goes into
        // tvAmountInvolved.
        entryTypeText = convertView.findViewById(R.id.tvEntryType);

        numberText.setText(String.valueOf(number));
        dateText.setText("Transaction Date: " + date);
        amountText.setText("Amount: GHS " + amount);
        statusText.setText("Maturity Status: " + maturityStatus);
        entryTypeText.setText("Maturity Date: " + maturityDate);

        return convertView;
    }
}
