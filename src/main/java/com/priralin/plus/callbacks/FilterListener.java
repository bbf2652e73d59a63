/*
 * Callback reporting a filter choice: type, key, layout position and the list of filter items.
 */
package com.priralin.plus.callbacks;

import com.priralin.plus.model.discover.responsemodel.FilterItemsModel;

import java.util.ArrayList;

public interface FilterListener {
    public void onFilter(String type,String key,int layoutPosition, ArrayList<FilterItemsModel> modelList);
}
