/*
 * Collects the server endpoint URLs as constants; nearly all are SERVICE plus a path, so pointing
 * the app at another server means changing one value. Paths ending in a slash, such as
 * CANCEL_RESERVE, DELETE_ORDER, GET_PROTECTED_FROM_ORDER, ORDER_BILL_LAST and ORDER_BILL, expect
 * the caller to append an identifier. GET_PROTECTED_ORDER and GET_PROTECTED_FROM_ORDER differ only
 * by that trailing slash. TONGDUN is a full URL on another host and does not follow SERVICE.
 * NOTICE_RESERVES and NOTICE_RESERVE hold the same strings as REMIND_REMINDS and REMIND_DETAILS.
 */
package com.dorlalin.app.api;

/**
 * 服务端API
 */
public class ApiConst {

    /**
     * Every entry built from this value is a compile-time constant, so Java copies the final
     * strings into each class that uses them; after changing the base, recompile those classes
     * too, or they keep the old address.
     */
    public static final String SERVICE = "https://www.insurance-service.example/insurance-ws";

    //检查更新
    public static final String APP_UPGRADE=SERVICE+"/app/upgrade";
    //发送验证码
    public static final String GET_VERIFYCODE=SERVICE+"/getVerifyCode";
    //注册或登陆
    public static final String LOGIN=SERVICE+"/loginOrRegister";
    //获取新公告
    public static final String NOTICE_PUSH=SERVICE+"/bulletin/newmsg";
    //投保
    public static final String BUY_CAR_INSURE=SERVICE+"/client/purchase-policy";
    //更换手机号码
    public static final String CHANGE_PHONE_NUMBER=SERVICE+"/client/changPhone";
    //获取更换手机号码的验证码
    public static final String GET_NEW_CODE=SERVICE+"/client/changPhone/getverify";
    //我要反馈接口
    public static final String COMMIT_MSG=SERVICE+"/client/feedback";
    //公告详情
    public static final String NOTICE_DETAIL=SERVICE+"/bulletin/details";
    //退出
    public static final String LOG_OUT=SERVICE+"/logout";
    //历史投保记录
    public static final String GET_POLICY_INSURE=SERVICE+"/order/reserves";
    //提交预约
    public static final String COMMIT_POLICY_INSURE=SERVICE+"/order/reserve";
    //同盾风控服务
    public static final String TONGDUN="https://apitest.fraudmetrix.cn/riskService";
    //获取绑定银行卡的信息
    public static final String GET_BANK_CARD=SERVICE+"/client/bankcard";
    //获取银行列表
    public static final String GET_BANK_NAME=SERVICE+"/client/banks";
    //解绑银行卡
    public static final String UNBIND_BANK=SERVICE+"/client/unbind-bankcard";
    //绑定银行卡
    public static final String BIND_BANK=SERVICE+"/client/bind-bankcard";
    //我的保单
    public static final String GET_PROTECTED_ORDER=SERVICE+"/order/insures";
    //获取预约单列表
    public static final String GET_ORDER_INFO=SERVICE+"/order/orders";
    //取消预约
    public static final String CANCEL_RESERVE=SERVICE+"/order/cancel-reserve/";
    //删除订单
    public static final String DELETE_ORDER=SERVICE+"/order/delete/";
    //通过预约信息获取保险信息
    public static final String GET_PROTECTED_FROM_ORDER=SERVICE+"/order/insures/";
    //财富管理-获取用户资产
    public static final String ME_MANAGER_MONEY=SERVICE+"/financial/info";
    //理财详情
    public static final String FINANCIAL_DETAIL=SERVICE+"/financial/detail";
    //历史受益查询
    public static final String FINANCIAL_HISTORY=SERVICE+"/financial/history";
    //最新账单查询
    public static final String ORDER_BILL_LAST=SERVICE+"/order/bill-last/";
    //账单查询
    public static final String ORDER_BILL=SERVICE+"/order/bill/";
    //获取提醒列表
    public static final String REMIND_REMINDS=SERVICE+"/remind/reminds";
    //获取提醒详情
    public static final String REMIND_DETAILS=SERVICE+"/remind/details";
    //获取提醒列表
    public static final String NOTICE_RESERVES=SERVICE+"/remind/reminds";
    //获取提醒详情
    public static final String NOTICE_RESERVE=SERVICE+"/remind/details";
}
