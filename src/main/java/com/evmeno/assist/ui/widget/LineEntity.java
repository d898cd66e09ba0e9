package com.evmeno.assist.ui.widget;

/**
 * One point in time of LineChartLayout: the values of its two lines, elevators and towerCranes,
 * and the label of its time.
 */
public class LineEntity {
    private int elevators;
    private int towerCranes;
    private String time;

    public int getElevators() {
        return elevators;
    }

    public void setElevators(int elevators) {
        this.elevators = elevators;
    }

    public int getTowerCranes() {
        return towerCranes;
    }

    public void setTowerCranes(int towerCranes) {
        this.towerCranes = towerCranes;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
