package com.quarevex;

import java.io.Serializable;
import java.util.Map;

/**
 * A goods id to quantity map that can travel in a Bundle (extra "map" of Submit_Orders).
 */
public class SerializableMap implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<Integer, Integer> map;

    public Map<Integer, Integer> getMap() {
        return map;
    }

    public void setMap(Map<Integer, Integer> map) {
        this.map = map;
    }
}
