package com.salesforce.marketingcloud.rules;

/**
 * Empty marker interface.
 */
public interface RuleMarker {
}
