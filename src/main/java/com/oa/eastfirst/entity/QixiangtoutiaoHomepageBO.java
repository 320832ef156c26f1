/*
 * Wraps one package-private QixiangtoutiaoMp4BO field with no accessors, so only code in this
 * package can reach it.
 */
package com.oa.eastfirst.entity;

public class QixiangtoutiaoHomepageBO {
	QixiangtoutiaoMp4BO qixiangtoutiaoMp4BO;
}
