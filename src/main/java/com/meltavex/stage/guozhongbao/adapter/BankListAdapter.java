/*
 * Feeds a list view with one row per saved PayCard followed by one extra footer row that offers
 * choosing another bank card; getCount and getView both depend on that extra last position.
 */
package com.meltavex.stage.guozhongbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavex.stage.guozhongbao.R;
import com.meltavex.stage.guozhongbao.been.PayCard;

import java.util.List;

public class BankListAdapter extends BaseAdapter {
    private List<PayCard> cards;
    private Context context;
    private LayoutInflater inflater;

    public BankListAdapter(Context context, List<PayCard> cards) {
        this.cards = cards;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // With two cards this returns 3: positions 0 and 1 are cards and position 2 is the footer.
        // An empty list still gives one row.
        return cards.size() + 1; //加底部
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = inflater.inflate(R.layout.bank_list_item, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView bank_no = (TextView) view.findViewById(R.id.bank_no);
        // The position equal to cards.size() is the footer. Its bank_no text is not set here, so
        // it shows whatever the layout provides.
        if (i == cards.size()) {
            title.setText("选择其他银行卡");
        } else {
            title.setText(cards.get(i).bankname);
            bank_no.setText("尾号（" + cards.get(i).card + ")");
        }
        return view;
    }
}
