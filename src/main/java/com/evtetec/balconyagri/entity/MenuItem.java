/*
 * Menu row filled by MoreListEntity; hasNext comes from "$next", switchOn from "$on_off".
 */
package com.evtetec.balconyagri.entity;

import android.framework.entity.Meta;

public final class MenuItem extends Meta {
    public String title;
    public String subtitle;
    public String icon;
    public boolean hasNext;
    public boolean switchOn;
}
