/*
 * Holds two constant activity-page addresses, one commented as the test setting and one as
 * production.
 */
package com.dorlalin.app.common;

public class AllPath {

    public static final String ZHONG_AN_TEST="http://c.itest.zhongan.com/open/activity/GoAuto?business_id=xxx&bizContent=xxx";//测试
    public static final String ZHONG_AN_URL="http://c.uat.zhongan.com/open/activity/GoAuto?business_id=xxx&bizContent=xxx";//正式
}
