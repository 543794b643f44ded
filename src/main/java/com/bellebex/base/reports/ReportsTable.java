package com.bellebex.base.reports;

import android.content.Context;

import com.bellebex.smss.entity.BaseReportsEntity;

import java.util.ArrayList;

/**
 * ReportsTable is the interface of a screen showing a table of entities of one data type.
 */
public interface ReportsTable {
	ArrayList<? extends BaseReportsEntity> getData(int dataType);
	ReportsTableAdapter setAdapter(Context context, int dataType, ArrayList<? extends BaseReportsEntity> beanList,
			int headerView, int dataView) throws IllegalStateException;
	String getTitle(int dataType);
}
