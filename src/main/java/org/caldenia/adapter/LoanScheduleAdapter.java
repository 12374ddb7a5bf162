/*
 * Renders a loan repayment schedule: each LoanSchedule item becomes a row with its number,
 * approval date, principal, amount due and payment date. ArrayAdapter owns the list and the count.
 * getView inflates loan_schedule_adapter_view anew for each position and copies the item's strings
 * into five text views.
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
import org.caldenia.model.LoanSchedule;

public final class LoanScheduleAdapter extends ArrayAdapter<LoanSchedule> {
    /**
     * These hold the views of the most recently built row, and each getView call replaces them.
     */
    TextView numberText;
    TextView approvalDateText;
    TextView principalText;
    TextView amountDueText;
    TextView paymentDateText;
    Context context;
    int layoutResId;

    public LoanScheduleAdapter(Context context, @SuppressLint("SupportAnnotationUsage") List<LoanSchedule> data){
        super(context, R.layout.loan_schedule_adapter_view, data);
        this.context = context;

        layoutResId = R.layout.loan_schedule_adapter_view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The number is the item's own field, not the list position, so it need not match the
        // row's place in the list.
        int number = getItem(position).number;
        String approvalDate = getItem(position).approvalDate;
        String principal = getItem(position).principal;
        String amountDue = getItem(position).amountDue;
        String paymentDate = getItem(position).paymentDate;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        convertView = layoutInflater.inflate(layoutResId, parent,  false);

        numberText = convertView.findViewById(R.id.tvLoanScheduleNumber);
        approvalDateText = convertView.findViewById(R.id.tvLSApprovalDate);
        principalText = convertView.findViewById(R.id.tvLSPrincipal);
        amountDueText = convertView.findViewById(R.id.tvLSAmountDue);
        paymentDateText = convertView.findViewById(R.id.tvLSPaymentDate);

        numberText.setText(String.valueOf(number));
        // The approvalDate field is shown under the label "Application Date".
        approvalDateText.setText("Application Date: " + approvalDate);
        // Principal and amount due are shown as stored after a "GHS" prefix, so "1000" becomes
        // "Principal: GHS 1000".
        principalText.setText("Principal: GHS " + principal);
        amountDueText.setText("Amount Due: GHS " + amountDue);
        paymentDateText.setText("Payment Date: " + paymentDate);

        return convertView;
    }

}
