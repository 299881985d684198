// Stand-in for the ironSource ad SDK's placement (see IronSource.java).
package com.ironsource.mediationsdk.model;

public class Placement {

    private String mName;

    public Placement(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return "placement name: " + mName;
    }
}
