package com.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.control.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid cells for promoted apps: icon and name, a tap opening the app's store page.
 */
public class AppsAdapter extends BaseAdapter {

    private static String TAG = AppsAdapter.class.getSimpleName();

    /**
     * Filled by callers; an entry's position in this list is also its item id.
     */
    public ArrayList<AppInstance> appInstances = new ArrayList<>();
    private Activity activity;

    public AppsAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return appInstances.size();
    }

    @Override
    public Object getItem(int position) {
        return appInstances.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is offered. A reused cell has its text, icon and
        // listener overwritten below, so it never keeps the previous entry's data.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_app, parent, false);
        }
        final AppInstance appInstance = appInstances.get(position);
        ((TextView) convertView.findViewById(R.id.app_name)).setText(appInstance.name);
        Picasso.with(activity).load(appInstance.iconUrl).into((ImageView) convertView.findViewById(R.id.app_icon));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "open store page of " + appInstance.packageName);
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + appInstance.packageName)));
            }
        });
        return convertView;
    }
}
