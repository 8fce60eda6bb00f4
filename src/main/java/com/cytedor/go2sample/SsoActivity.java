/*
 * Screen for trying out TradeService single sign-on. On creation it sends "sso/connect" and shows
 * the returned user in tvUserId. Three buttons then read the typed username, plus the password for
 * register and login, and send it to "sso/register", "sso/login" or "sso/check". Each request
 * completes asynchronously in an ICallback that writes to the same TextView or shows a long Toast
 * on failure.
 */
package com.cytedor.go2sample;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cytedor.trade.ICallback;
import com.cytedor.trade.TradeService;

public class SsoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Go2Sample", "SsoActivity");
        // The layout must be set before any findViewById below, or those lookups would find no
        // views.
        setContentView(R.layout.activity_sso);

        // Runs once per creation with no parameters, so it repeats whenever the activity is
        // recreated.
        TradeService.execute("sso/connect", new ICallback() {
            @Override
            public void onResult(boolean success, Bundle data, Throwable throwable) {
                if (success) {


                    TextView tvUserId = findViewById(R.id.tvUserId);

                    String userId = data.getString("user_id");

                    tvUserId.setText("User ID:" +  userId );

                    // The variable is reused for the name, so the label ends up showing the user
                    // name and not the id.
                    userId = data.getString("user_name");

                    tvUserId.setText("User Name:" +  userId );
                } else {
                    Toast.makeText(SsoActivity.this, "Fails to do SSO connect", Toast.LENGTH_LONG).show();
                }
            }
        }, null);

        // The button variable is reassigned for each of the three buttons, and each listener is
        // attached before the reassignment.
        Button button = findViewById(R.id.btnRegister);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Fields are read on each click rather than at creation, so the current text is
                // sent, including empty strings.
                EditText et = findViewById(R.id.etUsername);
                final String username = et.getText().toString();
                et = findViewById(R.id.etPassword);
                final String password = et.getText().toString();

                final Bundle params = new Bundle();
                // TradeService.execute receives the username and password keys as the parameters
                // of the register request.
                params.putString("username", username);
                params.putString("password", password);
                Log.d("Go2Sample", "SSO_REGISTER");
                TradeService.execute(
                        "sso/register",
                        new ICallback() {
                            @Override
                            public void onResult(boolean success,
                                                 Bundle data, Throwable throwable) {
                                if(success){
                                    TextView tvUserId = findViewById(R.id.tvUserId);
                                    String userId = data.getString("user_id");
                                    // A successful call without user_id is still shown as a failed
                                    // registration.
                                    if(userId != null){
                                        tvUserId.setText("User ID (from Register):" + userId  );
                                        userId = data.getString("user_name");
                                        tvUserId.setText("User Name (from Register):" + userId  );
                                    }else{
                                        tvUserId.setText("Register fails");
                                    }

                                }else{
                                    Toast.makeText(SsoActivity.this, "Fails to do SSO register",
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        },
                        params
                );
            }
        });

        button = findViewById(R.id.btnLogin);
        // Same flow as register, but posts to "sso/login" and labels results "from Login".
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                EditText et = findViewById(R.id.etUsername);
                final String username = et.getText().toString();
                et = findViewById(R.id.etPassword);
                final String password = et.getText().toString();

                final Bundle params = new Bundle();
                params.putString("username", username);
                params.putString("password", password);
                TradeService.execute(
                        "sso/login",
                        new ICallback() {
                            @Override
                            public void onResult(boolean success,
                                                 Bundle data, Throwable throwable) {
                                if(success){
                                    TextView tvUserId = findViewById(R.id.tvUserId);

                                    String userId = data.getString("user_id");
                                    // As with register, a success result without user_id is shown
                                    // as a login failure.
                                    if(userId != null){
                                        tvUserId.setText("User ID (from Login):" + userId  );
                                        userId = data.getString("user_name");
                                        tvUserId.setText("User Name (from Login):" + userId  );
                                    }else{
                                        tvUserId.setText("Login fails");
                                    }

                                }else{
                                    Toast.makeText(SsoActivity.this, "Fails to do SSO Login",
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        },
                        params
                );
            }
        });

        button = findViewById(R.id.btnCheck);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only the username is read, since availability does not depend on the password.
                EditText et = findViewById(R.id.etUsername);
                final String username = et.getText().toString();

                final Bundle params = new Bundle();
                params.putString("username", username);
                TradeService.execute(
                        "sso/check",
                        new ICallback() {
                            @Override
                            public void onResult(boolean success,
                                                 Bundle data, Throwable throwable) {
                                if(success){
                                    // A true exists means the name is taken. For "bob" with exists
                                    // false the toast reads "bob" is  available, with two spaces
                                    // because both string pieces carry one.
                                    final boolean exists = data.getBoolean("exists");
                                    Toast.makeText(SsoActivity.this, "\"" +
                                            username + "\" is " +
                                            (exists ? " unavailable!" : " available"), Toast
                                            .LENGTH_LONG).show();
                                }else{
                                    // The Toast is built against SsoActivity.this because the
                                    // callback is an anonymous class whose own this is not a
                                    // Context.
                                    Toast.makeText(SsoActivity.this, "Fails to do SSO check username",
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        },
                        params
                );
            }
        });
    }


}
