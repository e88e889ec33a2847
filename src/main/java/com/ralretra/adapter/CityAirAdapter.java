/*
 * Binds a list of ranked city air-quality records to list rows. Each call inflates a fresh row and
 * fills it with the rank, the city name, the AQI value and a state label. The rank and AQI arrive
 * as strings and are parsed to integers. The AQI chooses the label text and the colours of the
 * rank cell.
 */
package com.ralretra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretra.R;
import com.ralretra.model.TopModel;
import com.ralretra.util.BeanUtil;

import java.util.List;

/**
 * @description 城市排名的适配器
 */
public class CityAirAdapter extends BaseAdapter
{
	private List<TopModel> cityAirs = null;
	private Context context;

	public CityAirAdapter(Context context, List<TopModel> cityAirs, int topTextColor)
	{
		this.context = context;
		// The list is kept by reference, so later changes the caller makes to it show up here once
		// the adapter is notified.
		this.cityAirs = cityAirs;
	}

	/**
	 * Replaces the list and calls notifyDataSetChanged so the attached list view redraws with the
	 * new rows.
	 */
	public void setCityAirs(List<TopModel> cityAirs)
	{
		this.cityAirs = cityAirs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return cityAirs.size();
	}

	@Override
	public Object getItem(int position)
	{
		return cityAirs.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is ignored, so every call inflates and looks up a new row.
		View view = View.inflate(context, R.layout.top_city_item, null);

		TextView tv_top = (TextView) view.findViewById(R.id.tv_top_item_top);
		TextView tv_city = (TextView) view.findViewById(R.id.tv_top_item_city);
		TextView tv_index = (TextView) view.findViewById(R.id.tv_top_item_index);
		TextView tv_state = (TextView) view.findViewById(R.id.tv_top_item_state);

		TopModel cityAir = cityAirs.get(position);
		// Rank and Real_AQI are strings, and Integer.parseInt throws NumberFormatException if
		// either is not a plain integer.
		int rank = Integer.parseInt(cityAir.Rank);

		tv_city.setText(cityAir.CityName);
		// Ranks up to 10 are shown as given. Larger ranks are shown minus 10, so rank 13 displays
		// as 3.
		if (rank <= 10)
		{
			tv_top.setText(cityAir.Rank);
		} else
		{
			rank = rank - 10;
			tv_top.setText(String.valueOf(rank));
		}
		tv_index.setText(cityAir.Real_AQI);
		// 根据AQI指数的值设置文字和颜色显示
		tv_state.setText(BeanUtil.getStateByIndex(Integer.parseInt(cityAir.Real_AQI)));
		// The rank cell's background and text colours come from the AQI value, not from the rank.
		tv_top.setBackgroundColor(BeanUtil.getColorByIndex(Integer
				.parseInt(cityAir.Real_AQI)));
		tv_top.setTextColor(BeanUtil.getTextColorByIndex(Integer.parseInt(cityAir.Real_AQI)));

		return view;
	}
}
