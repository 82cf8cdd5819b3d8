// Stands in for LitePal's ClusterQuery (org.litepal.crud): the rows matching a where clause, as
// given to DataSupport.where.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions, null);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = DataSupport.query(modelClass, conditions, "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
