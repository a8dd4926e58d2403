// Stand-in for the today-step library's conversions (not served): 0.7 m and 0.04 kcal a step.
package com.today.step.lib;

public class SportStepJsonUtils {

    public static double getDistanceByStep(int steps) {
        return steps * 0.0007;
    }

    public static double getCalorieByStep(int steps) {
        return steps * 0.04;
    }
}
