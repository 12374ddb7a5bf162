/*
 * Builds one row per WalletEntry, showing loan application details with approve and reject
 * buttons. ArrayAdapter holds the list. getView reads the entry at the position, inflates a new
 * row, fills six text fields and attaches two click listeners. The buttons only show a short toast
 * naming the applicant, and nothing here changes the entry or the list.
 */
package org.caldenia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.caldenia.R;
import org.caldenia.model.WalletEntry;

public final class GuarantorAdapter extends ArrayAdapter<WalletEntry> {
    /**
     * These are reassigned on every getView call, so they point at the last row built, not at any
     * particular item.
     */
    TextView numberText;
    TextView applicantText;
    TextView termText;
    TextView principalText;
    TextView dateText;
    TextView statusText;
    Button approveButton;
    Button rejectButton;
    Context context;
    int layoutResId;

    public GuarantorAdapter(Context context, @SuppressLint("SupportAnnotationUsage") List<WalletEntry> data){
        super(context, R.layout.guarantor_adapter_view, data);
        this.context = context;

        layoutResId = R.layout.guarantor_adapter_view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The entry's fields carry other meanings here: id is the row number, date is the
        // applicant, amount is the loan term, type is the principal, status is the applied date
        // and description is the approval status.
        int number = getItem(position).id;
        // Final, so both click listeners can capture it.
        final String applicant = getItem(position).date;
        String loanTerm = getItem(position).amount;
        String principal = getItem(position).type;
        String appliedDate = getItem(position).status;
        String status = getItem(position).description;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        convertView = layoutInflater.inflate(layoutResId, parent,  false);

        numberText = convertView.findViewById(R.id.tvLoanNumber);
        applicantText = convertView.findViewById(R.id.tvLoanApplicant);
        termText = convertView.findViewById(R.id.tvLoanTerm);
        principalText = convertView.findViewById(R.id.tvLoanPrincipal);
        dateText = convertView.findViewById(R.id.tvLoanDate);
        statusText = convertView.findViewById(R.id.tvLoanApprovalStatus);
        approveButton = convertView.findViewById(R.id.btnApproveLoan);
        rejectButton = convertView.findViewById(R.id.btnRejectLoan);

        numberText.setText(String.valueOf(number));
        applicantText.setText("Applicant: " + applicant);
        termText.setText("Loan Term: " + loanTerm);
        principalText.setText("Principal: GHS " + principal);
        dateText.setText("Applied Date: " + appliedDate);
        statusText.setText("Status: " + status);

        // Each call attaches new listeners to the new row's buttons, so a row's toast names the
        // applicant of the entry that row was built for.
        approveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "Approving loan for applicant " + applicant, Toast.LENGTH_SHORT).show();
            }
        });

        rejectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "Rejecting loan for applicant " + applicant, Toast.LENGTH_SHORT).show();
            }
        });

        return convertView;
    }

}
