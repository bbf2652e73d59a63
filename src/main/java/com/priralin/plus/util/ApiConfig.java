package com.priralin.plus.util;

/**
 * The name some callers use for AppConstants: ApiConfig.ApiRequest is AppConstants.ApiRequest.
 */
public class ApiConfig extends AppConstants {
}
