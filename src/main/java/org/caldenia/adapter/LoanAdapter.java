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
import org.caldenia.model.AccountEntry;

/**
 * Shows AccountEntry items as loan rows.
 */
public final class LoanAdapter extends ArrayAdapter<AccountEntry> {
    TextView idText;
    TextView numberText;
    TextView amountText;
    TextView applicationDateText;
    TextView interestRateText;
    TextView termText;
    Context context;
    int layoutResId;

    public LoanAdapter(Context context, @SuppressLint("SupportAnnotationUsage") List<AccountEntry> data){
        super(context, R.layout.loan_adapter_view, data);
        this.context = context;

        layoutResId = R.layout.loan_adapter_view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Fields map to labels as follows: count as the number, name as the id text, type as Loan
        // Amount, date as Application Date, description as Interest Rate, status as Loan Term.
        int data = getItem(position).count;
        String data2 = getItem(position).name;
        String data3 = getItem(position).date;
        String data4 = getItem(position).type;
        String data5 = getItem(position).status;
        String data6 = getItem(position).description;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // A new row is inflated on every call. attachToRoot is false because the list attaches the
        // row.
        convertView = layoutInflater.inflate(layoutResId, parent,  false);

        idText = convertView.findViewById(R.id.tvLoanId);
        numberText = convertView.findViewById(R.id.tvLoanNumber);
        amountText = convertView.findViewById(R.id.tvLoanAmount);
        applicationDateText = convertView.findViewById(R.id.tvLoanApplicationDate);
        interestRateText = convertView.findViewById(R.id.tvLoanInterestRate);
        termText = convertView.findViewById(R.id.tvLoanTerm);

        idText.setText(data2);
        numberText.setText(String.valueOf(data));
        // Amounts are shown as received text after a "GHS" prefix, with no number formatting
        // applied.
        amountText.setText("Loan Amount: GHS " + data4);
        applicationDateText.setText("Application Date: " + data3);
        interestRateText.setText("Interest Rate: " + data6);
        termText.setText("Loan Term: " + data5);

        return convertView;
    }

}
