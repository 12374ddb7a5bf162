/*
 * Shows a list of LedgerEntry items as investment rows: number, investment date, amount, maturity
 * status, interest and maturity date. ArrayAdapter supplies the items. getView maps the entry's
 * generic fields onto these labels, puts in a zero interest when the value is the text "null", and
 * fills a newly inflated row.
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
import org.caldenia.model.LedgerEntry;

public final class InvestmentAdapter extends ArrayAdapter<LedgerEntry> {

    TextView numberText;
    TextView dateText;
    TextView amountText;
    TextView statusText;
    TextView interestText;
    TextView maturityDateText;
    Context context;
    int layoutResId;

    public InvestmentAdapter(Context context, @SuppressLint("SupportAnnotationUsage") ArrayList<LedgerEntry> data) {
        super(context, R.layout.investment_adapter_view, data);
        this.context = context;

        layoutResId = R.layout.investment_adapter_view;
    }
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int number = getItem(position).id;
        String date = getItem(position).date;
        String amount = getItem(position).amount;
        // Field mapping: status holds the maturity status, type holds the interest earned and
        // description holds the maturity date.
        String maturityStatus = getItem(position).status;
        String interest = getItem(position).type;
        String maturityDate = getItem(position).description;

        // A missing interest value arrives as the text "null"
        if(interest.contentEquals("null"))
        {
            // This makes the row read "Interest Earned: 0.0" instead of "Interest Earned: null".
            // No other field gets this substitution.
            interest = "0.0";
        }


        LayoutInflater layoutInflater = LayoutInflater.from(context);
        convertView = layoutInflater.inflate(layoutResId, parent, false);

        numberText = convertView.findViewById(R.id.tvTransactionNumber);
        dateText = convertView.findViewById(R.id.tvTransactionDate);
        amountText = convertView.findViewById(R.id.tvAmountInvolved);
        statusText = convertView.findViewById(R.id.tvTransactionStatus);
        // The interest is written into the view with id tvEntryType.
        interestText = convertView.findViewById(R.id.tvEntryType);
        maturityDateText = convertView.findViewById(R.id.tvMaturityDate);

        // The id prints as plain digits, so 12 becomes "12". The amount is shown as received after
        // a GHS prefix, with no formatting.
        numberText.setText(String.valueOf(number));
        dateText.setText("Investment Date: " + date);
        amountText.setText("Amount: GHS " + amount);
        statusText.setText("Maturity Status: " + maturityStatus);
        interestText.setText("Interest Earned: " + interest);
        maturityDateText.setText("Maturity Date: " + maturityDate);

        return convertView;
    }
}
