/*
 * Fragment form of the pending balance list, filtered by a type string. The caller sets the type
 * with setType, then calls getPendingTaskbalance after onViewCreated has found listView and
 * noData. The response is stored in pendingItems, and updateAdpater toggles between the list and
 * the no-data view before binding a new adapter. Both callbacks return early once the fragment has
 * no activity.
 */
package org.cocos2dx.cpp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.vweeter.wordbricker.R;

import java.math.BigDecimal;
import java.util.List;

import org.cocos2dx.cpp.apiclient.PendingRecord;

public class PendingBalanceFragment extends Fragment {
    ListView listView;
    /**
     * Stays an empty string, and is sent as such, unless setType is called before the request.
     */
    String type                     = "";
    private FirebaseAuth mAuth;
    ProgressDialog progress         = null;
    private List<PendingRecord> pendingItems = null;
    TextView noData;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_pending_balance, container, false);
        return view;
    }

    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = view.findViewById(R.id.listView);
        mAuth = FirebaseAuth.getInstance();
        noData = view.findViewById(R.id.nodata);
    }

    public void getPendingTaskbalance() {
        showLoadingView();
        // The auth instance is fetched here as well, so the request does not depend on
        // onViewCreated having set mAuth.
        mAuth = FirebaseAuth.getInstance();
        FirebaseUser user = mAuth.getCurrentUser();
        if(user == null) {
            hideLoadingView();
            return;
        }
        String userId = user.getUid();
        CoinbaseInstance.getInstance().getPendingTaskbalance(userId, type,new CoinbaseInstance.ApiPendingTaskBalanceCallback() {
            @Override
            public void success(BigDecimal total_balance, String pending_claim_duration, List<PendingRecord> pendingRecordList) {
                hideLoadingView();
                // With no attached activity the callback stops, avoiding work on views or a Toast
                // without a context.
                if (getActivity() == null) {
                    return;
                }
                pendingItems = pendingRecordList;
                updateAdpater();
            }

            @Override
            public void failed(String error) {
                hideLoadingView();
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void updateAdpater() {

        // A null or empty list hides the ListView and shows the nodata text. The adapter is still
        // set, and its getCount returns 0 for a null list.
        if (pendingItems == null || pendingItems.size() == 0){
            listView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
        else {
            listView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }

        PendingBalanceAdapter pbAdapter = new PendingBalanceAdapter(getActivity(), pendingItems);
        listView.setAdapter(pbAdapter);
    }

    public void showLoadingView() {
        // The fragment shows no loading indicator.
    }

    public void hideLoadingView() {
         if (progress != null)
              progress.dismiss();
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Only stores the list; updateAdpater must be called afterwards for it to appear.
     */
    public void setPendingItems(List<PendingRecord> pendingItems) {
        this.pendingItems = pendingItems;
    }
}
