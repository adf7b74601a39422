/*
 * Holds one plant's id, name and image. The static list is shared by all callers and stays null
 * until setCachedPlants stores one.
 */
package com.evtetec.balconyagri.entity;

import android.framework.entity.Meta;

import java.util.ArrayList;

public final class PlantItem extends Meta {
    private static ArrayList cachedPlants;

    public String plantId;
    public String plantName;
    public String plantImg;

    public static ArrayList getCachedPlants() {
        return cachedPlants;
    }

    public static void setCachedPlants(ArrayList plants) {
        cachedPlants = plants;
    }
}
