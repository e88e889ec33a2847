/*
 * Feeds an ExpandableListView from a list of Province objects: each group is a province and its
 * children are the city names it holds. Group and child rows both inflate choose_city_item, with
 * the group name in bold, and every row is inflated anew without using convertView. Each Province
 * must have its city list set before the adapter is used, since child counts and child views read
 * it directly.
 */
package com.ralretra.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ralretra.R;
import com.ralretra.model.Province;

import java.util.List;

/**
 * @description 城市选择列表的适配器：省份为组，城市为子项
 */
public class CitySelectorAdapter extends BaseExpandableListAdapter
{
	private Context context;
	private List<Province> provinces;

	public CitySelectorAdapter(Context context, List<Province> provinces)
	{
		this.context = context;
		this.provinces = provinces;
	}

	@Override
	public int getGroupCount()
	{
		return provinces.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// getCitys() is null until setCitys runs, so a province without a city list fails here.
		return provinces.get(groupPosition).getCitys().size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return provinces.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return provinces.get(groupPosition).getCitys().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Unique only within a group; with hasStableIds false, the list does not rely on ids
		// staying the same.
		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		View view = View.inflate(context, R.layout.choose_city_item, null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_city_name);
		// 省份名加粗，与城市区分
		tv_name.setTypeface(null, Typeface.BOLD);
		tv_name.setText(provinces.get(groupPosition).getName());
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent)
	{
		View view = View.inflate(context, R.layout.choose_city_item, null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_city_name);
		tv_name.setText(provinces.get(groupPosition).getCitys().get(childPosition));
		return view;
	}

	/**
	 * Cities can be chosen, so the activity's OnChildClickListener fires.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}
}
