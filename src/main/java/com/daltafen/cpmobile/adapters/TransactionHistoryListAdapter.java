/*
 * Renders transaction history rows: the date, the amount with a leading plus, the card, the fee
 * amount, the total, and a fee label that is the same for every row. Each getView call inflates a
 * new row and fills it from the record at that position.
 */
package com.daltafen.cpmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.models.TransactionHistory;

import java.util.List;

public class TransactionHistoryListAdapter extends ArrayAdapter<TransactionHistory> {
    private final Context context;
    private final List<TransactionHistory> histories;
    /**
     * Set once in the constructor and written into every row's fee-name field.
     */
    private String conFeeName;

    public TransactionHistoryListAdapter(Context context, List<TransactionHistory> histories, String conFeeName) {
        super(context, 0, histories);
        this.context = context;
        this.histories = histories;
        this.conFeeName = conFeeName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.history_trasaction_item, parent, false);
        TextView date = (TextView)rowView.findViewById(R.id.history_trasaction_date);
        TextView money = (TextView)rowView.findViewById(R.id.history_money);
        TextView card = (TextView)rowView.findViewById(R.id.history_card);
        TextView feename = (TextView)rowView.findViewById(R.id.history_fee_name);
        TextView moneyallname = (TextView)rowView.findViewById(R.id.history_money_all_name);
        TextView feenum = (TextView)rowView.findViewById(R.id.history_fee_num);
        TextView moneyallnum = (TextView)rowView.findViewById(R.id.history_all_num);
        feenum.setText(histories.get(position).getFeeMoney());
        moneyallnum.setText(histories.get(position).getMoneyAll());
        feename.setText(conFeeName);
        date.setText(histories.get(position).getDate());
        // A plus sign is prepended to the raw amount string, so "5.00" shows as "+5.00".
        money.setText("+"+histories.get(position).getMoney());
        card.setText(histories.get(position).getCard());
        return rowView;
    }

}
