/*
 * List adapter for scanned Wi-Fi networks. Each row is a padded TextView showing the network's
 * SSID, and getItem hands back the raw scan result.
 */
package com.sytelor.robot.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytelor.robot.util.ScreenUtils;

import java.util.ArrayList;

/**
 * 扫描到的WiFi列表，每行显示SSID；getItem返回ScanResult
 */
public class LoginWiFiAdapter extends BaseAdapter {
    private final ArrayList<ScanResult> mList;
    private final Context mContext;

    public LoginWiFiAdapter(ArrayList<ScanResult> list, Context context) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        mList = list == null ? new ArrayList<ScanResult>() : list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ScanResult getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. Only new rows get the 10dp padding, which recycled
        // rows already carry.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            int padding = ScreenUtils.dp2px(10);
            textView.setPadding(padding, padding, padding, padding);
        }
        textView.setText(getItem(position).SSID);
        return textView;
    }
}
