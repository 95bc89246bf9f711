package com.sec.android.wallet.v25.wadmin.view.activity;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.DbTableLoadTask;
import unnamed.ExpandableTextAdapter;

/**
 * Admin view of the database: each table with its rows, loaded by DbTableLoadTask.
 */
public class AdminDBCheckActivity extends BaseActivity {
    public ArrayList<String> tableNames = new ArrayList<String>();
    public ArrayList<ArrayList<String>> tableData = new ArrayList<ArrayList<String>>();
    public ExpandableTextAdapter adapter;
    public ExpandableListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_db_check);
        listView = (ExpandableListView) findViewById(R.id.list);
        new DbTableLoadTask(this, null).execute();
    }

    public void refreshView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        listView.invalidateViews();
    }
}
