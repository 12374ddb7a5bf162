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

/**
 * Shows WalletEntry items as loan rows for a guarantor, each with approve and reject buttons.
 */
public final class GuarantorAdapter extends ArrayAdapter<WalletEntry> {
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

        int data = getItem(position).id;
        String data2 = getItem(position).date;
        String data3 = getItem(position).amount;
        String data4 = getItem(position).type;
        String data5 = getItem(position).status;
        String data6 = getItem(position).description;

        // This holds the entry's date field. It is final so both click listeners can capture it.
        final String applicant = data2;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // A new row is inflated on every call. attachToRoot is false because the list attaches the
        // row.
        convertView = layoutInflater.inflate(layoutResId, parent,  false);

        numberText = convertView.findViewById(R.id.tvLoanNumber);
        applicantText = convertView.findViewById(R.id.tvLoanApplicant);
        termText = convertView.findViewById(R.id.tvLoanTerm);
        principalText = convertView.findViewById(R.id.tvLoanPrincipal);
        dateText = convertView.findViewById(R.id.tvLoanDate);
        statusText = convertView.findViewById(R.id.tvLoanApprovalStatus);
        approveButton = convertView.findViewById(R.id.btnApproveLoan);
        rejectButton = convertView.findViewById(R.id.btnRejectLoan);

        // Labels are filled in this order: id as the number, date as Applicant, amount as Loan
        // Term, type as Principal, status as Applied Date, description as Status.
        numberText.setText(String.valueOf(data));
        applicantText.setText("Applicant: " + data2);
        termText.setText("Loan Term: " + data3);
        principalText.setText("Principal: GHS " + data4);
        dateText.setText("Applied Date: " + data5);
        statusText.setText("Status: " + data6);

        // Both buttons only show a short Toast naming the applicant value captured above.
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
