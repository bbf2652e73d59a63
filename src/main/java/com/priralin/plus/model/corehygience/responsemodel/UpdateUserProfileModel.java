package com.priralin.plus.model.corehygience.responsemodel;

/**
 * Empty Gson target; Gson ignores any fields in the update response object.
 */
public class UpdateUserProfileModel {

}
