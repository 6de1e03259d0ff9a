/*
 * Builds a screen holding a single button. Each click creates a new login event for user id
 * example-user and passes it to Obsalio.sendEvent.
 */
package com.obsalio.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obsalio.Obsalio;
import com.obsalio.events.ObsalioEventLogin;

/**
 * The example's launcher activity: one button that reports a login to the backend.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Button loginButton = new Button(this);
        loginButton.setText("Log in");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObsalioEventLogin login = new ObsalioEventLogin();
                login.setUserId("example-user");
                Obsalio.sendEvent(login);
            }
        });
        // The button itself becomes the content view, so it is the first child of the
        // android.R.id.content container.
        setContentView(loginButton);
    }
}
