/*
 * Builds a screen where the user enters a confirmation code and submits a transfer with it. A
 * click with an empty field only marks the field with an error. Otherwise it shows a progress
 * message and hands a TransferRequest carrying the code to com.a.a.a.j.a(...).a.
 * TransferResponseListener and TransferErrorListener receive the outcome, and both read codeField
 * to anchor their messages, so that field is shared state with them.
 */
package org.caldenia.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.caldenia.R;
import org.caldenia.util.StringUtil;
import org.caldenia.util.ToastHelper;

public final class ConfirmTransferFragment extends android.support.v4.app.e {
    EditText codeField;
    Button confirmButton;
    ToastHelper toastHelper;

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container) {
        View inflated = inflater.inflate(R.layout.fragment_confirm_transfer, container, false);
        this.confirmButton = (Button) inflated.findViewById(R.id.btn_confirm_transfer);
        this.codeField = (EditText) inflated.findViewById(R.id.transfer_confirm_code);
        this.toastHelper = new ToastHelper(e().getApplicationContext());
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field text is read again when the request is built below, so the code sent
                // is whatever the field holds at the moment of the click.
                if (StringUtil.isEmpty(ConfirmTransferFragment.this.codeField.getText().toString())) {
                    ConfirmTransferFragment.this.codeField.setError("Provide confirmation code");
                } else {
                    org.caldenia.util.ProgressHelper.showProgress(ConfirmTransferFragment.this.e(), "Please wait while we complete your funds transfer ...");
                    com.a.a.a.j.a(ConfirmTransferFragment.this.e().getApplicationContext()).a(new TransferRequest(ConfirmTransferFragment.this, org.caldenia.util.ServerConfig.baseUrl + "/api/transfer/transfer_to_anoda", new TransferResponseListener(ConfirmTransferFragment.this), new TransferErrorListener(ConfirmTransferFragment.this), ConfirmTransferFragment.this.codeField.getText().toString()));
                }
            }
        });
        return inflated;
    }
}
