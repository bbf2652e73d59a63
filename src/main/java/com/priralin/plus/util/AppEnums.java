package com.priralin.plus.util;

/**
 * The name some callers use for AppConstants: AppEnums.ApiRequest and AppEnums.OnboardingStep are
 * AppConstants' enums.
 */
public class AppEnums extends AppConstants {
}
