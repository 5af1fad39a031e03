package com.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Companies near the member (index/near), shown by AnearbyAdapter.
 */
public class AnearbyEntity {

    private List<EnterproseEntity.ListEntity> list = new ArrayList<>();

    public List<EnterproseEntity.ListEntity> getList() {
        return list;
    }

    public void setList(List<EnterproseEntity.ListEntity> list) {
        this.list = list;
    }
}
