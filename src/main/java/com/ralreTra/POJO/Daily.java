/*
 * Wraps the list of daily forecast entries held in Data_List.daily.
 */
package com.ralreTra.POJO;

import java.util.List;

public class Daily {
    public List<DailyData> data;
}
