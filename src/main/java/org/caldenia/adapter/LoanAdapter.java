/*
 * Displays AccountEntry items as loan rows. Each getView call reads one entry from ArrayAdapter's
 * list, inflates a new row and writes six values: loan id, row number, amount, application date,
 * interest rate and term. Every value except the number is shown as the string stored on the
 * entry.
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
import org.caldenia.model.AccountEntry;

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

        // The entry's count is the row number and name is the loan id. type carries the amount,
        // status the term and description the interest rate.
        int number = getItem(position).count;
        String loanId = getItem(position).name;
        String applicationDate = getItem(position).date;
        String amount = getItem(position).type;
        String term = getItem(position).status;
        String interestRate = getItem(position).description;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        convertView = layoutInflater.inflate(layoutResId, parent,  false);

        idText = convertView.findViewById(R.id.tvLoanId);
        numberText = convertView.findViewById(R.id.tvLoanNumber);
        amountText = convertView.findViewById(R.id.tvLoanAmount);
        applicationDateText = convertView.findViewById(R.id.tvLoanApplicationDate);
        interestRateText = convertView.findViewById(R.id.tvLoanInterestRate);
        termText = convertView.findViewById(R.id.tvLoanTerm);

        // The loan id is set with no label prefix, unlike the other five fields. The number is
        // converted with String.valueOf, so 7 shows as "7".
        idText.setText(loanId);
        numberText.setText(String.valueOf(number));
        amountText.setText("Loan Amount: GHS " + amount);
        applicationDateText.setText("Application Date: " + applicationDate);
        interestRateText.setText("Interest Rate: " + interestRate);
        termText.setText("Loan Term: " + term);

        return convertView;
    }

}
