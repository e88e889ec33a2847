/*
 * Wraps the list of hourly entries held in Data_List.hourly.
 */
package com.ralreTra.POJO;

import java.util.List;

public class Hourly {
    public List<DataArray> data;
}
