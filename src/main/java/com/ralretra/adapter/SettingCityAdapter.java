/*
 * Backs the settings city list, which has a view mode and a delete mode chosen through setFlag. In
 * view mode the row count is one more than the city list, and that extra last position shows an
 * "add" row. The default city is found by comparing names with "default_city" in the "config"
 * preferences; its row is highlighted and its position is recorded in defaultCityIndex while it is
 * drawn. Deleting a city removes it from the shared list and blanks its entry in the "cache"
 * preferences.
 */
package com.ralretra.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralretra.R;
import com.ralretra.model.CityModel;
import com.ralretra.util.BeanUtil;

import java.util.ArrayList;

/**
 * @description 设置页面城市列表的适配器
 */
public class SettingCityAdapter extends BaseAdapter
{

	/**
	 * Modes for setFlag. FLAG_VIEW draws plain rows plus an add row. FLAG_DELETE shows a delete
	 * button on each row and no add row.
	 */
	public static final int FLAG_VIEW = 0;
	public static final int FLAG_DELETE = 1;

	private Context context;
	private ArrayList<CityModel> citys;
	private SharedPreferences mSpCache;
	private SharedPreferences mSpConfig;

	private int flag = FLAG_VIEW;
	/**
	 * Updated only inside getView when the default city's row is drawn, so it stays 0 until that
	 * row has been rendered.
	 */
	private int defaultCityIndex = 0;

	public SettingCityAdapter(Context context, ArrayList<CityModel> citys)
	{
		this.context = context;
		this.citys = citys;

		// "cache" holds per-city data keyed by city name. "config" holds the default_city name.
		// Both use the application context.
		this.mSpCache = context.getApplicationContext().getSharedPreferences("cache",
				Context.MODE_PRIVATE);
		this.mSpConfig = context.getApplicationContext().getSharedPreferences("config",
				Context.MODE_PRIVATE);
	}

	/**
	 * Neither this setter nor setList notifies the adapter, so the caller must call
	 * notifyDataSetChanged to refresh the list.
	 */
	public void setFlag(int flag)
	{
		this.flag = flag;
	}

	public void setList(ArrayList<CityModel> citys)
	{
		this.citys = citys;
	}

	public int getDefaultCityIndex()
	{
		return defaultCityIndex;
	}

	@Override
	public int getCount()
	{
		// With 3 cities there are 4 positions in view mode, where index 3 is the add row, and 3
		// positions in delete mode.
		return flag == SettingCityAdapter.FLAG_VIEW ? citys.size() + 1 : citys.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, not a CityModel.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view;

		// 判断在虚拟出数组之外的就加入一个添加item条目
		if (position == citys.size())
		{
			view = View.inflate(context, R.layout.setting_city_item_add, null);
		} else
		{
			view = View.inflate(context, R.layout.setting_city_item, null);

			TextView mTvCityName = (TextView) view.findViewById(R.id.tv_city_name);
			TextView mTvTemp = (TextView) view.findViewById(R.id.tv_temp);
			TextView mTvState = (TextView) view.findViewById(R.id.tv_state);
			ImageView mIvWearthIcon = (ImageView) view.findViewById(R.id.iv_weather_icon);

			// 获取城市对象
			final CityModel cityModel = citys.get(position);

			LinearLayout ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);

			// 判断是编辑状态
			if (flag == FLAG_DELETE)
			{
				// 设置显示删除按钮
				final ImageButton mIbDeleteCity = (ImageButton) view
						.findViewById(R.id.ib_city_delete);

				// 如果是默认城市
				if (cityModel.cityName.equals(mSpConfig.getString("default_city", "")))
				{
					this.defaultCityIndex = position;
					// 设置默认图标
					mIbDeleteCity.setBackgroundResource(R.drawable.setting_city_default_selector);
					mIbDeleteCity.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							Toast.makeText(context.getApplicationContext(), "默认城市不允许被删除", Toast.LENGTH_SHORT)
									.show();
						}
					});

				} else
				{
					mIbDeleteCity.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							// 至少保留一个城市，在此判断
							if (citys.size() == 1)
							{
								Toast.makeText(context.getApplicationContext(), "最后一个城市不能删除", Toast.LENGTH_SHORT)
										.show();
							} else
							{
								// Removes the city from the same list object passed in through the
								// constructor or setList, so the caller's list shrinks too. The
								// row is then redrawn, and the city's cache entry is overwritten
								// with an empty string rather than removed.
								citys.remove(cityModel);
								notifyDataSetChanged();
								// 清空该城市的缓存数据
								SharedPreferences.Editor editor = mSpCache.edit();
								editor.putString(cityModel.cityName, "");
								editor.commit();
							}
						}
					});
				}
				mIbDeleteCity.setVisibility(View.VISIBLE);

			} else
			{
				// In view mode the default city gets a distinct background and its index is
				// recorded.
				if (cityModel.cityName.equals(mSpConfig.getString("default_city", "")))
				{
					ll_bg.setBackgroundResource(R.drawable.setting_bg_city_item_default);
					defaultCityIndex = position;
				} else
				{
					ll_bg.setBackgroundResource(R.drawable.setting_bg_city_selector);
				}
			}
			mTvCityName.setText(cityModel.cityName);

			if (cityModel.temp != null && !cityModel.temp.equals(""))
			{
				// Spaces are removed from the temperature text before it is shown.
				mTvTemp.setText(cityModel.temp.replace(" ", ""));
			}

			if (cityModel.aqi != null && !cityModel.aqi.equals(""))
			{
				// 从返回的数据中截取AQI的值
				int aqiValue = Integer.parseInt(cityModel.aqi.substring(0,
						cityModel.aqi.indexOf("_")));
				// 根据AQI指数的值设置文字和颜色显示
				mTvState.setText(BeanUtil.getStateByIndex(aqiValue));
				mTvState.setTextColor(BeanUtil.getTextColorByIndex(aqiValue));
				mTvState.setBackgroundColor(BeanUtil.getColorByIndex(aqiValue));
			}

			if (cityModel.weatherIcon != null && !cityModel.weatherIcon.equals(""))
			{
				// The weather code is parsed as an int and mapped to a drawable by
				// BeanUtil.getWeatherIcon.
				mIvWearthIcon.setBackgroundResource(BeanUtil.getWeatherIcon(Integer
						.parseInt(cityModel.weatherIcon)));
			}
		}
		return view;
	}
}
