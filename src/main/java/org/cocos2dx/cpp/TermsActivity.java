package org.cocos2dx.cpp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.vweeter.wordbricker.R;

/**
 * Shows the terms. Accept saves TERMS_ACCEPTED in "PREF_POPSTAR", where AppActivity.getTermsStatus
 * reads it, and returns RESULT_OK to the caller.
 */
public class TermsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSharedPreferences("PREF_POPSTAR", Context.MODE_PRIVATE).edit()
                        .putBoolean("TERMS_ACCEPTED", true).commit();
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
