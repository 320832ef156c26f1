/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.oa.eastfirst.entity;

public class QixiangtoutiaoMeituBO {
}
