/*
 * Binds PendingRecord items to rows of layout_list_view_row_items for a ListView. The count comes
 * from the stored list and is 0 when that list is null. getView reuses recycled rows and fills six
 * text fields per record, showing the approval time only when one is present.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vweeter.wordbricker.R;

import java.util.List;

import org.cocos2dx.cpp.apiclient.PendingRecord;

public class PendingBalanceAdapter extends ArrayAdapter<PendingRecord> {

    private Context context;
    private List<PendingRecord> pendingItems;

    public PendingBalanceAdapter(Context context, List<PendingRecord> list) {
        // Passes resource id 0 because getView inflates its own row layout instead of relying on
        // ArrayAdapter's default.
        super(context, 0 , list);
        this.context = context;
        this.pendingItems = list;
    }

    @Override
    public int getCount() {
        // Guards against a null list so the view shows no rows instead of failing.
        if(pendingItems == null) {
            return 0;
        } else {
            return pendingItems.size();
        }
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // Inflates only when no recycled row is offered, with attachToRoot false because the
        // ListView attaches rows itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_list_view_row_items, parent, false);
        }

        PendingRecord historyItems = pendingItems.get(position);

        TextView title  = convertView.findViewById(R.id.reward_title);
        TextView date   = convertView.findViewById(R.id.reward_date);
        TextView amount = convertView.findViewById(R.id.reward_amount);
        TextView type   = convertView.findViewById(R.id.reward_type);
        TextView txnId  = convertView.findViewById(R.id.txn_id);
        TextView pendingTime  = convertView.findViewById(R.id.pending_claim_time);

        date.setText(historyItems.getRewardDateIso());
        title.setText(historyItems.getOfferTitle());
        amount.setText(historyItems.getReward());
        type.setText(historyItems.getOfferwallType());
        txnId.setText("Txn ID:" + historyItems.getTxnID());
        // Reset to GONE on every bind because a recycled row may still show an earlier record's
        // time; it becomes visible only when this record has one.
        pendingTime.setVisibility(View.GONE);

        if (historyItems.getPending_claim_time() != null) {
            pendingTime.setVisibility(View.VISIBLE);
            pendingTime.setText("Time to approve: " + historyItems.getPending_claim_time());
        }

        return convertView;
    }
}
