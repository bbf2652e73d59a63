/*
 * Empty Gson target; Gson ignores any fields in the logout response object.
 */
package com.priralin.plus.model.corehygience.responsemodel;

public class LogoutResponseModel {

}
