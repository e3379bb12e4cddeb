/*
 * Holds one list entry: a link url, a title and an icon; OpenLinkClickListener reads url from
 * items stored in MainActivity.adList.
 */
package com.apps.year.mustread;

import android.graphics.drawable.Drawable;

final class ListItem
{
    public Drawable icon;
    private MainActivity activity;
    public String url;
    private String title;

    public ListItem(MainActivity activity, String url, String title, Drawable icon)
    {
        this.activity = activity;
        this.title = title;
        this.url = url;
        this.icon = icon;
    }
}
