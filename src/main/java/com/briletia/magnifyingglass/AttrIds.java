/*
 * Holds two fixed arrays of attribute resource ids, a short one and a longer one, for styleable
 * lookups.
 */
package com.briletia.magnifyingglass;

/**
 * Styleable attribute id arrays.
 */
public final class AttrIds {

	public static final int[] attrIdsShort = new int[] { 2130903171, 2130903173 };

	public static final int[] attrIdsFull = new int[] {
		16842927,
		2130903172,
		2130903173,
		2130903347,
		2130903429,
		2130903431
		};
}
