/*
 * Lists LoanRepayment records, one row per repayment, with its number, payment date, principal and
 * the due, paid and remaining amounts. ArrayAdapter stores the list. getView takes the record at
 * the given position, inflates a new row from loan_repayment_adapter_view and writes labelled
 * strings into six text views.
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
import org.caldenia.model.LoanRepayment;

public final class LoanRepaymentAdapter extends ArrayAdapter<LoanRepayment> {
    /**
     * Every getView call overwrites these with the views of the row it just inflated.
     */
    TextView numberText;
    TextView dateText;
    TextView principalText;
    TextView amountDueText;
    TextView amountPaidText;
    TextView balanceText;
    Context context;
    int layoutResId;

    public LoanRepaymentAdapter(Context context, @SuppressLint("SupportAnnotationUsage") List<LoanRepayment> data){
        super(context, R.layout.loan_repayment_adapter_view, data);
        this.context = context;

        layoutResId = R.layout.loan_repayment_adapter_view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Amounts arrive as strings and are shown unchanged after a "GHS" label, so nothing here
        // computes due, paid or balance. A record with amountDue "500" and amountPaid "200" shows
        // whatever balance string it carries.
        int number = getItem(position).number;
        String date = getItem(position).date;
        String principal = getItem(position).principal;
        String amountDue = getItem(position).amountDue;
        String amountPaid = getItem(position).amountPaid;
        String balance = getItem(position).balance;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing false attaches nothing to parent; the list adds the returned row itself.
        convertView = layoutInflater.inflate(layoutResId, parent,  false);

        numberText = convertView.findViewById(R.id.tvLoanRepaymentNumber);
        dateText = convertView.findViewById(R.id.tvLoanRepaymentDate);
        principalText = convertView.findViewById(R.id.tvLoanRepaymentPrincipal);
        amountDueText = convertView.findViewById(R.id.tvLoanRepaymentAmtDue);
        amountPaidText = convertView.findViewById(R.id.tvLoanRepaymentAmtPaid);
        balanceText = convertView.findViewById(R.id.tvLoanRepaymentBalance);

        numberText.setText(String.valueOf(number));
        dateText.setText("Payment Date: " + date);
        principalText.setText("Principal: GHS " + principal);
        amountDueText.setText("Amount Due: GHS " + amountDue);
        amountPaidText.setText("Amount Paid: GHS " + amountPaid);
        balanceText.setText("Remaining Balance: GHS " + balance);

        return convertView;
    }

}
