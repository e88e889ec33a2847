/*
 * Static helpers that fill and style views: they find views by id in a View or Activity, set text,
 * backgrounds, colors and arrows, and use BeanUtil to turn indexes and trend codes into resources.
 * Text color follows the background: green, yellow and orange pollutant shapes get black, other
 * shapes white. takeScreenShot captures the window, and shareFuncation stores that capture and
 * offers it with text through the share chooser.
 */
package com.ralretra.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretra.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ViewUtil {
    /**
     * Sizes a ListView to show every row at once: each row is built fresh from the adapter,
     * measured unconstrained with measure(0, 0), summed, and count − 1 divider gaps added; 3 rows
     * of 40 px with 1 px dividers give 122 px. With no adapter set, nothing changes.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Writes Text only when it is neither empty nor the word null in any case; otherwise the view
     * keeps its old text and visibility. Embedded null is stripped, so 12null shows 12, and a null
     * Text throws NullPointerException.
     */
    public static void setText(View view, int id, String Text) {
        TextView temp = (TextView) view.findViewById(id);
        if (!"null".equalsIgnoreCase(Text) && !"".equals(Text)) {
            temp.setText(Text.replace("null", ""));
            if (temp.getVisibility() != View.VISIBLE) {
                temp.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same rules as the View overload, with the TextView found in the Activity.
     */
    public static void setText(Activity acitity, int id, String Text) {
        TextView temp = (TextView) acitity.findViewById(id);
        if (!"null".equalsIgnoreCase(Text) && !"".equals(Text)) {
            if (id == R.id.tv_firstDay || id == R.id.tv_secondDay || id == R.id.tv_thridDay) {
                temp.setText(Text.replace("null", ""));
            } else {
                temp.setText(Text.replace("null", ""));
            }
            if (temp.getVisibility() != View.VISIBLE) {
                temp.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void setWeatherIcon(Activity acitity, int id, String Text) {
        ImageView temp = (ImageView) acitity.findViewById(id);
        // Text must be a decimal integer or parseInt throws; codes outside 1–26 give resource 0
        // and clear the icon.
        temp.setBackgroundResource(BeanUtil.getWeatherIcon(Integer.parseInt(Text)));
    }

    /**
     * With a context, also sets tv_weather_description under view to the string resource
     * weatherDes and, when tvBgId is an up/down badge from BeanUtil.getImageUpOrDown, matches the
     * text color; other backgrounds keep their color. Without one, only the background is set. A
     * tvBgId of 0 or less leaves it unchanged.
     */
    public static void setImageAndTextColor(View view, final int tvId, final int tvBgId, final int weatherDes, Context context) {
        if (context != null) {
            final TextView mTvIndex = (TextView) view.findViewById(tvId);
            TextView mTvWeatherDes = (TextView) view.findViewById(R.id.tv_weather_description);
            mTvWeatherDes.setText(weatherDes);
            if (tvBgId > 0) {
                mTvIndex.setBackgroundResource(tvBgId);
                switch (tvBgId) {
                    case R.drawable.main_down_num:
                        mTvIndex.setTextColor(context.getResources().getColor(R.color.main_down_num_color));
                        break;
                    case R.drawable.main_up_num:
                        mTvIndex.setTextColor(context.getResources().getColor(R.color.main_up_num_color));
                        break;
                }
            }
        } else {
            final View mTvIndex = view.findViewById(tvId);
            if (tvBgId > 0) {
                mTvIndex.setBackgroundResource(tvBgId);
            }
        }
    }

    public static void setTextColorByPollutantBg(Activity activity, int pollutanId, int bgroundId, String pollutantValue) {
        TextView mTvPollutan = (TextView) activity.findViewById(pollutanId);
        // These three light fills take black text; every other background, gray included, gets
        // white.
        if (bgroundId == R.drawable.exponent_bg_shape_green ||
                bgroundId == R.drawable.exponent_bg_shape_orange ||
                bgroundId == R.drawable.exponent_bg_shape_yellow) {
            mTvPollutan.setTextColor(Color.BLACK);
            mTvPollutan.setText(pollutantValue);
        } else {
            mTvPollutan.setTextColor(Color.WHITE);
            mTvPollutan.setText(pollutantValue);
        }
    }

    /**
     * Code 1 gives an up arrow and 2 a down arrow, black on light fills and white elsewhere; any
     * other code shows kong, and null throws NullPointerException.
     */
    public static void setArrowUpOrDown(String index, int imageId, Activity activity, int bgroundId) {
        ImageView mIvArrow = (ImageView) activity.findViewById(imageId);
        if (index.equals("1")) {
            if (bgroundId == R.drawable.exponent_bg_shape_green ||
                    bgroundId == R.drawable.exponent_bg_shape_orange ||
                    bgroundId == R.drawable.exponent_bg_shape_yellow) {
                mIvArrow.setBackgroundResource(R.drawable.up_black);
            } else {
                mIvArrow.setBackgroundResource(R.drawable.up_white);
            }
        } else if (index.equals("2")) {
            if (bgroundId == R.drawable.exponent_bg_shape_green ||
                    bgroundId == R.drawable.exponent_bg_shape_orange ||
                    bgroundId == R.drawable.exponent_bg_shape_yellow) {
                mIvArrow.setBackgroundResource(R.drawable.down_black);
            } else {
                mIvArrow.setBackgroundResource(R.drawable.down_white);
            }
        } else {
            mIvArrow.setBackgroundResource(R.drawable.kong);
        }
    }

    public static void setPollutantBg(Activity activity, int pollutanBgId, int bgroundId, double value) {
        LinearLayout mLLPollutantBg = (LinearLayout) activity.findViewById(pollutanBgId);
        // bgroundId goes in as the index argument of getPollutantBg, so callers pass the numeric
        // index here, not a drawable id.
        mLLPollutantBg.setBackgroundResource(BeanUtil.getPollutantBg(bgroundId, value));
    }

    public static Bitmap takeScreenShot(Activity activity) {
        // View是你需要截图的View
        View view = activity.getWindow().getDecorView();
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Laying the decor view out at full display size before reading the cache makes the bitmap
        // cover the whole screen.
        view.layout(0, 0, display.getWidth(), display.getHeight());

        view.setDrawingCacheEnabled(true);
        // The copy stays usable after the cache is turned off below.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        // Disabling drops the cache, so the next screenshot draws the screen afresh.
        view.setDrawingCacheEnabled(false);

        return bitmap;
    }

    public static File savePic(Bitmap b, String strFileName) {
        try {
            FileOutputStream fos = new FileOutputStream(strFileName);
            if (fos != null) {
                // PNG is lossless, so the quality value 90 is ignored.
                b.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns a File for the path even when writing failed, since errors are only printed, so
        // the file may be absent.
        return new File(strFileName);
    }

    public static void shareFuncation(Activity activity, String content) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        // A fresh screenshot goes into the shared image store, and the content URI it returns is
        // what the receiving app reads through EXTRA_STREAM.
        Uri u = Uri.parse(MediaStore.Images.Media.insertImage(
                activity.getContentResolver(), takeScreenShot(activity), null, null));
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putExtra(Intent.EXTRA_STREAM, u);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser shows the app picker each time instead of a remembered default.
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
