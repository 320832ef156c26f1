/*
 * Two string-keyed maps with no accessors: one holds JingWeidu values and the other holds
 * AreaJiangyuData lists.
 */
package com.oa.eastfirst.entity;

import java.util.List;
import java.util.Map;

public class AreaJiangyuListBO {
    Map<String, JingWeidu> jingweidu;
    Map<String, List<AreaJiangyuData>> js;
}
