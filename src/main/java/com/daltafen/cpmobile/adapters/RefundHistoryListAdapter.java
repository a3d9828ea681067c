/*
 * Builds one row per refund record, showing its date, amount, masked bank card and a coloured
 * status label. Each getView call inflates a fresh row and reads the record at that position from
 * the list passed to the constructor.
 */
package com.daltafen.cpmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.models.RefundHistory;
import com.daltafen.cpmobile.utils.LogUtils;

import java.util.List;

public class RefundHistoryListAdapter extends ArrayAdapter<RefundHistory> {
    private static final String TAG = "******";
    private final Context context;
    private final List<RefundHistory> histories;

    public RefundHistoryListAdapter(Context context, List<RefundHistory> histories) {
        super(context, 0, histories);
        this.context = context;
        this.histories = histories;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every row is new and no text from another record can
        // linger.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.history_refund_item, parent, false);

        TextView date = (TextView)rowView.findViewById(R.id.history_refund_date);
        TextView money = (TextView)rowView.findViewById(R.id.history_refund_money);
        TextView status = (TextView)rowView.findViewById(R.id.history_refund_status);
        TextView bankCard= (TextView) rowView.findViewById(R.id.history_bank_card);
        date.setText(histories.get(position).getDate());
        money.setText(histories.get(position).getMoney());
        String bankCards = histories.get(position).getBankCard();

            // Logs only whether a card number is present, not the number itself.
            LogUtils.w(TAG,"bankCard present=="+(bankCards != null && !"".equals(bankCards)));
            // Keeps only the last four characters after twelve asterisks, so "4111111111111234"
            // shows as "************1234"; a value of four or fewer characters is appended whole.
            // With no card, the view keeps its layout default.
            if (bankCards != null & !"".equals(bankCards)) {
                // Mask all but the last four digits
                bankCard.setText("************"+(bankCards.length() > 4 ? bankCards.substring(bankCards.length() - 4, bankCards.length()) : bankCards));
            }

        String statvalue = histories.get(position).getStatus();

        // Maps status codes "0" to "4" to a label and colour; "2" and "3" both show Declined in
        // col06, and any other code clears the label. The status must be non-null, since a switch
        // on a null String throws NullPointerException.
        switch (statvalue) {
            case "0": //Submitted
                status.setText("Submitted");
                status.setTextColor(getContext().getResources().getColor(R.color.col04));
                break;
            case "1": //processed
                status.setText("Processed");
                status.setTextColor(getContext().getResources().getColor(R.color.col05));
                break;
            case "2":
                status.setText("Declined");
                status.setTextColor(getContext().getResources().getColor(R.color.col06));
                break;
            case "3": //Declined

                status.setText("Declined");
                status.setTextColor(getContext().getResources().getColor(R.color.col06));
                break;
            case "4":
                status.setText("Deleted by Admin");
                status.setTextColor(getContext().getResources().getColor(R.color.col03));
                break;
            default:
                status.setText("");
        }
        return rowView;
    }
}
