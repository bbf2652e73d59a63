/*
 * Adds no fields of its own, so it carries only what BaseResponseModel declares.
 */
package com.priralin.plus.model.discover.responsemodel;

import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;

public class PlusPartnersResponseModel extends BaseResponseModel {
}
