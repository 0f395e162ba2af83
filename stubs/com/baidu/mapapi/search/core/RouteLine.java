// Stand-in for the Baidu map SDK's RouteLine: a planned route from its starting to its terminal node, step by step.
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {

    private final RouteNode mStarting;
    private final RouteNode mTerminal;
    private final List<T> mSteps;

    protected RouteLine(RouteNode starting, RouteNode terminal, List<T> steps) {
        mStarting = starting;
        mTerminal = terminal;
        mSteps = steps;
    }

    public RouteNode getStarting() {
        return mStarting;
    }

    public RouteNode getTerminal() {
        return mTerminal;
    }

    public List<T> getAllStep() {
        return mSteps;
    }

    /** Metres: the steps' lengths added up. */
    public int getDistance() {
        // Summed here from the steps, where the SDK's route line keeps the totals the search
        // returned.
        int sum = 0;
        for (T step : mSteps) {
            sum += step.getDistance();
        }
        return sum;
    }

    /** Seconds: the steps' times added up. */
    public int getDuration() {
        int sum = 0;
        for (T step : mSteps) {
            sum += step.getDuration();
        }
        return sum;
    }
}
