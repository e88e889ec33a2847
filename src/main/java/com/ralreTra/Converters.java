package com.ralreTra;

/**
 * Converts weather readings into units the caller names by string, rounding each result to the
 * nearest int with Math.round.
 */
public class Converters {
    public Converters(){

    }


    /**
     * Treats the input as Fahrenheit and converts only when the unit is exactly "Celsius"; any
     * other unit string returns 0. For example, 50 gives (50 - 32) / 1.8 = 10.
     */
    public int tempConversions(String tempUnits, double temperature) {
        int finalTemp = 0;

        if(tempUnits.equals("Celsius")){
            double temp = (temperature- 32)/1.8;
            finalTemp = (int)Math.round(temp);
        }

        return finalTemp;
    }

    /**
     * Treats the input as miles per hour. For 10 mph, "kmh" gives 16 (16.09), "ms" gives 4 (4.47)
     * and "kts" gives 9 (8.69). An unmatched unit string returns 0.
     */
    public int speedConversion(String speedUnits, double windSpeed) {
        int finalSpeed = 0;
        if(speedUnits.equals("kmh")){
            double Speed = windSpeed * 1.609344;
            finalSpeed = (int)Math.round(Speed);
        }
        else if(speedUnits.equals("ms")) {
            double Speed = windSpeed * 0.44704;
            finalSpeed = (int)Math.round(Speed);
        }
        else if(speedUnits.equals("kts")) {
            double Speed = windSpeed * 0.8689762;
            finalSpeed = (int)Math.round(Speed);
        }
        return finalSpeed;
    }
    /**
     * Treats the input as hectopascals, so "hPa" and "mb" only round it. For a 1013 reading, "atm"
     * gives 1 (0.9998), "mmHg" gives 760 (759.8) and "psi" gives 15 (14.69). An unmatched unit
     * returns 0.
     */
    public int pressureConversion(String pressureUnits, double pressure) {
        int finalPressure = 0;
        if (pressureUnits.equals("hPa")) {
            finalPressure = (int) Math.round(pressure);
        } else if (pressureUnits.equals("mb")) {
            finalPressure = (int)Math.round(pressure);
        } else if (pressureUnits.equals("atm")) {
            double Pressure = pressure * 0.00098692326671601;
            finalPressure = (int) Math.round(Pressure);
        } else if (pressureUnits.equals("mmHg")) {
            double Pressure = pressure * 0.75006375541921;
            finalPressure = (int) Math.round(Pressure);

        } else if (pressureUnits.equals("psi")) {
            double Pressure = pressure * 0.014503773773022;
            finalPressure = (int) Math.round(Pressure);

        }
        return finalPressure;
    }

    /**
     * Treats the input as kilometres and returns whole miles, so 10 becomes 6 (6.21).
     */
    public int visibilityConversion(double visibility) {
        int finalVisibility = 0;

        double Visibility = visibility * 0.621;
        finalVisibility = (int)Math.round(Visibility);

        return finalVisibility;
    }
}
