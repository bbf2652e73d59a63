/*
 * Declares view callbacks for showing one object, or a list opened at a given position.
 */
package com.priralin.plus.discover.contract;

import com.priralin.plus.mvp.BaseView;

import java.util.ArrayList;

public interface ArrayContract {
    interface ArrayView extends BaseView {
        void showArrayItem(Object object);
        void showArrayAt(ArrayList<Object> objects, int position);
    }
}
