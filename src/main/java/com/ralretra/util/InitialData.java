/*
 * Creates a fresh, caller-owned list of Pollutants on each call, with no shared state.
 */
package com.ralretra.util;

import com.ralretra.model.Pollutants;

import java.util.ArrayList;
import java.util.List;

public class InitialData {
    public static List<Pollutants> initialPollutans() {
        List<Pollutants> pollutantsList = new ArrayList<Pollutants>();
        Pollutants pm2_5 = new Pollutants();
        pm2_5.pollutantName = "PM2.5";
        return pollutantsList;
    }
}
