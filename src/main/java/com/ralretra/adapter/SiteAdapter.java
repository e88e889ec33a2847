/*
 * Binds monitoring-site records to list rows and reuses recycled rows through a ViewHolder stored
 * in each row's tag. Each AQI and PM2.5 field is a string holding a value and a trend, split at
 * the first underscore. The value is shown as text; the AQI value also sets the quality label and
 * its colours, and each trend selects an arrow image. The flag picks which AQI field is read:
 * CHINA_FLAG, the default, reads Real_AQI, and any other value reads Real_USAAQI.
 */
package com.ralretra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretra.R;
import com.ralretra.model.SiteModel;
import com.ralretra.util.BeanUtil;

import java.util.ArrayList;

/**
 * @description 站点数据适配器
 */
public class SiteAdapter extends BaseAdapter
{
	public static final int US_FLAG = 0;
	public static final int CHINA_FLAG = 1;

	private Context context;

	private ArrayList<SiteModel> siteDatas;
	private LayoutInflater inflater;
	private int flag = CHINA_FLAG;

	public SiteAdapter(Context context, ArrayList<SiteModel> siteDatas)
	{
		this.inflater = LayoutInflater.from(context);
		this.siteDatas = siteDatas;
		this.context = context;
	}

	/**
	 * Sets the list and the flag together. It does not call notifyDataSetChanged.
	 */
	public void setSiteDatas(ArrayList<SiteModel> siteDatas, int flag)
	{
		this.siteDatas = siteDatas;
		this.flag = flag;
	}

	@Override
	public int getCount()
	{
		return siteDatas.size();
	}

	@Override
	public Object getItem(int position)
	{
		return siteDatas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		SiteModel siteData = siteDatas.get(position);
		// Child views are looked up only for newly inflated rows; recycled rows take their holder
		// back from the tag.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.site_activity_item, null);
			holder.mTvSite = (TextView) convertView.findViewById(R.id.tv_site);
			holder.mTvAQI = (TextView) convertView.findViewById(R.id.tv_AQI);
			holder.mTvPM = (TextView) convertView.findViewById(R.id.tv_PM);
			holder.mIvAQIUporDown = (ImageView) convertView.findViewById(R.id.iv_aqi_upordown);
			holder.mIvPMUporDown = (ImageView) convertView.findViewById(R.id.iv_pm_upordown);
			holder.mTvQuality = (TextView) convertView.findViewById(R.id.tv_quality);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mTvSite.setText(siteData.MonPointName);
		// 根据标志选择国标AQI或美标AQI
		String aqi = flag == CHINA_FLAG ? siteData.Real_AQI : siteData.Real_USAAQI;
		// 把AQI和趋势截开，获取AQI的值
		String aqiValueStr = aqi.substring(0, aqi.indexOf("_"));
		// AQI如果包含"-"，按0处理
		if (aqiValueStr.contains("-"))
			aqiValueStr = "0";
		int aqiValue = Integer.parseInt(aqiValueStr);
		// 把AQI和趋势截开，这是截取的趋势值
		String aqiUpordown = aqi.substring(aqi.indexOf("_") + 1, aqi.length());

		// Shows the raw substring, not the parsed aqiValue.
		holder.mTvAQI.setText(aqi.substring(0, aqi.indexOf("_")) + "");
		holder.mIvAQIUporDown
				.setImageDrawable(context.getResources().getDrawable(
						BeanUtil.getSiteImageUpOrDown(aqiUpordown)));

		holder.mTvQuality.setText(BeanUtil.getStateByIndex(aqiValue));
		holder.mTvQuality.setTextColor(BeanUtil.getTextColorByIndex(aqiValue));
		holder.mTvQuality.setBackgroundColor(BeanUtil.getColorByIndex(aqiValue));

		// PM2.5 is split the same way, but its value is only displayed and never parsed.
		String pmValue = siteData.Real_PM2_5.substring(0, siteData.Real_PM2_5.indexOf("_"));
		String pmUpordown = siteData.Real_PM2_5.substring(siteData.Real_PM2_5.indexOf("_") + 1,
				siteData.Real_PM2_5.length());
		holder.mTvPM.setText(pmValue);
		holder.mIvPMUporDown.setImageDrawable(context.getResources().getDrawable(
				BeanUtil.getSiteImageUpOrDown(pmUpordown)));
		return convertView;
	}

	/**
	 * @description 优化Listview效能，定义控件集合
	 */
	static class ViewHolder
	{

		/**
		 * Filled once for each newly inflated row, then reused for as long as that row is
		 * recycled.
		 */
		TextView mTvSite, mTvAQI, mTvQuality, mTvPM;

		ImageView mIvAQIUporDown, mIvPMUporDown;
	}

}
