/*
 * Screen listing the signed-in user's pending reward records. onCreate shows a modal progress
 * dialog, then asks CoinbaseInstance for the current user's records with a null type. Success
 * stores the list and binds a new PendingBalanceAdapter, while failure shows the error text in a
 * toast; both paths dismiss the dialog. With no signed-in user the dialog is dismissed and the
 * list stays empty.
 */
package org.cocos2dx.cpp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.vweeter.wordbricker.R;

import java.math.BigDecimal;
import java.util.List;

import org.cocos2dx.cpp.apiclient.PendingRecord;

public class PendingBalanceActivity extends AppCompatActivity {
    ListView listView;
    private FirebaseAuth mAuth;
    ProgressDialog progress         = null;
    private List<PendingRecord> pendingItems = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_balance);

        listView = findViewById(R.id.listView);
        mAuth = FirebaseAuth.getInstance();
        // The dialog is shown before the request so it covers the whole asynchronous wait.
        showLoadingView();
        getPendingTaskbalance();
    }

    private void getPendingTaskbalance() {
        FirebaseUser user = mAuth.getCurrentUser();
        if(user == null) {
            hideLoadingView();
            return;
        }
        String userId = user.getUid();
        // The total balance and claim duration passed to success are not used; only the record
        // list is shown.
        CoinbaseInstance.getInstance().getPendingTaskbalance(userId, null, new CoinbaseInstance.ApiPendingTaskBalanceCallback() {
            @Override
            public void success(BigDecimal total_balance, String pending_claim_duration, List<PendingRecord> pendingRecordList) {
                hideLoadingView();
                pendingItems = pendingRecordList;
                updateAdpater();
            }

            @Override
            public void failed(String error) {
                hideLoadingView();
                Toast.makeText(PendingBalanceActivity.this, error, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void updateAdpater() {
        PendingBalanceAdapter pbAdapter = new PendingBalanceAdapter(this, pendingItems);
        listView.setAdapter(pbAdapter);
    }

    public void showLoadingView() {
        progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progress.setMessage("Please Wait...");
        // Non-cancelable, so the dialog stays up until hideLoadingView dismisses it.
        progress.setCancelable(false);
        progress.show();
    }

    public void hideLoadingView() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch is reported to DetectTouchUtils, then dispatched normally, with super's
        // return value kept.
        DetectTouchUtils.activityOnTouch("org.coco2dx", ev);
        return super.dispatchTouchEvent(ev);
    }
}
