/*
 * Signs the store in. The button runs login, which trims both fields, stops at an empty one with a
 * toast, checks the network, then posts action "login" with the credentials and shows the progress
 * dialog until ServerRequest calls back. On success, the reply's user id and store name go into
 * LoginSession before BaseHomeScreen starts, so the home and its tabs can read them. This screen
 * then finishes, so Back does not return to it. A failure only hides the dialog and toasts the
 * message, leaving the fields for another try.
 */
package com.cymedex.restaurant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cymedex.restaurant.base.BaseActivity;
import com.cymedex.restaurant.base.BaseHomeScreen;
import com.cymedex.restaurant.common.LoginSession;
import com.cymedex.restaurant.common.Utility;
import com.cymedex.restaurant.model.LoginDetails;
import com.cymedex.restaurant.service.RequestID;
import com.cymedex.restaurant.service.ServerListener;
import com.cymedex.restaurant.service.ServerRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The launcher: the store signs in with its username and password. A successful sign-in is kept
 * in LoginSession and opens the home.
 */
public class LoginScreen extends BaseActivity implements ServerListener
{
    EditText usernameEditText, passwordEditText;
    Utility utility;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);
        usernameEditText = (EditText) findViewById(R.id.usernameEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        // Bound to this screen, so the no-internet alert and the progress dialog appear here.
        utility = Utility.getInstance(this);
        findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    public void login()
    {
        // Trimmed first, so a field of only spaces counts as empty: "  " becomes "" and gets the
        // toast.
        String username = usernameEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        if (username.equals("") || password.equals(""))
        {
            toast("Please enter username and password");
        }
        else if (utility.CheckInternet())
        {
            Map<String, String> params = new HashMap<>();
            params.put("action", "login");
            params.put("username", username);
            params.put("password", password);
            // Shown before the request is queued; onSuccess and onFailure both hide it.
            showProgressDialog();
            ServerRequest.getInstance(this).createRequest(this, params, RequestID.REQ_LOGIN);
        }
        else
        {
            utility.noInternetAlertDialog();
        }
    }

    @Override
    public void onSuccess(Object result, RequestID requestID)
    {
        hideProgressDialog();
        // The cast holds because ServerRequest reads a successful REQ_LOGIN reply into that
        // request's model, LoginDetails.
        LoginDetails loginDetails = (LoginDetails) result;
        LoginSession.getInstance(this).createLoginSession(loginDetails.getUserId(), loginDetails.getResName());
        startActivity(new Intent(this, BaseHomeScreen.class));
        finish();
    }

    @Override
    public void onFailure(String message, RequestID requestID)
    {
        hideProgressDialog();
        toast(message);
    }
}
