/*
 * Serializable record holding a label, detail text and three integer values.
 */
package com.evtetec.balconyagri.entity;

import java.io.Serializable;

public final class ItemRecord implements Serializable {
    public String detail;
    public String label;
    public int code;
    public int count;
    public int level;
}
