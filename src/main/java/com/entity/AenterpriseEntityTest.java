package com.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Companies found by keyword (index/company without ID), shown by EnterpriseAdaptaerTest.
 */
public class AenterpriseEntityTest {

    private List<ListEntity> list = new ArrayList<>();

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /**
     * One company row, the same fields as an enterprise list row.
     */
    public static class ListEntity extends EnterproseEntity.ListEntity {
    }
}
