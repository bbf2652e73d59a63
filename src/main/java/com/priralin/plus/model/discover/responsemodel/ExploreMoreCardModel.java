/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.priralin.plus.model.discover.responsemodel;

public class ExploreMoreCardModel
{
}
