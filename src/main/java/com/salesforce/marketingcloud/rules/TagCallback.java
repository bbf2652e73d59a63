package com.salesforce.marketingcloud.rules;

import java.util.Collection;

/**
 * Callback that receives a collection of tags.
 */
public interface TagCallback {

  /**
   * Called with a collection of tags.
   *
   * @param tagSet the tags.
   */
  void accept(Collection<String> tagSet);
}
