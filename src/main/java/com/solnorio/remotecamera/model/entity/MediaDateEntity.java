/*
 * Date header row in an expandable multi-type list. It holds MediaEntity children and reports item
 * type 0 and level 0, apart from MediaEntity's type 1.
 */
package com.solnorio.remotecamera.model.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MediaDateEntity extends AbstractExpandableItem<MediaEntity> implements MultiItemEntity {
    public String dateS;
    public long dateL;

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
