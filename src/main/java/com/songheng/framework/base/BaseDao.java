package com.songheng.framework.base;

/**
 * Base of the data access objects.
 */
public class BaseDao extends BaseDatabase {
}
