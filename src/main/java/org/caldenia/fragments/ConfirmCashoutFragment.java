/*
 * Collects the transfer code after a cashout has started and sends it in a ConfirmCashoutRequest.
 * The click handler refuses an empty code and shows a progress indicator. It then sends the
 * request with a ConfirmCashoutResponseListener and a ConfirmCashoutErrorListener, and both anchor
 * their Snackbars on codeField.
 */
package org.caldenia.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.caldenia.R;
import org.caldenia.util.ProgressHelper;
import org.caldenia.util.ServerConfig;
import org.caldenia.util.StringUtil;

public final class ConfirmCashoutFragment extends android.support.v4.app.e {

    Button confirmButton;
    /**
     * Both listeners read this field, so a(...) must bind it before the button can send a request.
     */
    EditText codeField;


    @Override
    public View a(LayoutInflater inflater, ViewGroup container)
    {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_confirm_cashout, container, false);

        confirmButton = (Button) view.findViewById(R.id.btn_confirm_cashout);
        codeField = (EditText) view.findViewById(R.id.cashout_confirm_code);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(StringUtil.isEmpty(codeField.getText().toString()))
                {
                    codeField.setError("Provide confirmation code to proceed");
                    return;
                }

                //Show progress dialog
                ProgressHelper.showProgress(e(), "Please wait while we verify the code entered ...");

                // The code text is copied into the request at click time, so later edits do not
                // change what is sent.
                com.a.a.a.j.a(e().getApplicationContext())
                    .a(new ConfirmCashoutRequest(ConfirmCashoutFragment.this,
                                    ServerConfig.baseUrl + "/api/transfer/cashout",
                                    new ConfirmCashoutResponseListener(ConfirmCashoutFragment.this),
                                    new ConfirmCashoutErrorListener(ConfirmCashoutFragment.this),
                                    codeField.getText().toString()
                            ));


            }
        });


        return  view;
    }

}
