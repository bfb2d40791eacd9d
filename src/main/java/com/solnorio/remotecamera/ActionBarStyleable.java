package com.solnorio.remotecamera;

import com.hybridf2.remotecamera.R;

/**
 * Attribute arrays for obtainStyledAttributes, read by index. Each array must stay in ascending
 * attribute id order; aapt gives these ids in the order of res/values/attrs.xml.
 */
public class ActionBarStyleable {
    /** ToolBar: 0 background, 1 hide left image, 2 left image, 3 right image, 4 right text, 5 title, 6 title colour. */
    public static final int[] MyActionBar = {R.attr.barBackground, R.attr.barHideLeftImg, R.attr.barLeftImg,
            R.attr.barRightImg, R.attr.barRightText, R.attr.barTitle, R.attr.barTitleColor};
    /** MyItemView: 0 hide left icon, 1 hide right icon, 2 left text, 3 right text, 4 icon. */
    public static final int[] MyItemView = {R.attr.itemHideLeftIcon, R.attr.itemHideRightIcon, R.attr.itemLeftText,
            R.attr.itemRightText, R.attr.itemSrc};
}
