/*
 * Feeds a ListView with notification rows, pairing message[i] with sentDate[i] at each position.
 * The row count comes from the message array, so the date array must be at least as long. getView
 * fills the row's two text views from these arrays.
 */
package com.ixveria.mxportal.futurenet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class NotificationViewAdapter extends BaseAdapter {

    private Context context;
    LayoutInflater inflater;
    private String [] message;
    private String [] sentDate;

    public NotificationViewAdapter(Context context, String[] message,String [] date) {
        this.context = context;
        this.message = message;
        this.sentDate = date;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return message.length;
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
        // A new row is inflated for each position; the view passed in is replaced.
        view = inflater.inflate(R.layout.activity_list_content, null);
        TextView msg = view.findViewById(R.id.textView);
        TextView date = view.findViewById(R.id.dateView);

        msg.setText(message[i]);
        date.setText(sentDate[i]);
        return view;
    }
}
