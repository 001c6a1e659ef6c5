package com.dorlalin.library.netstatus;

/**
 *
 *  网络变化通知接口，各个获取网络变化状态的回调接口都要继承此类
 */

public class NetChangeObserver {
    /**
     * 网络连接连接时调用
     */
    public void onNetConnected(NetUtils.NetType type){


    }

    /**
     * 当前没有网络连接时调用
     */
    public void onNetDisConnect(){


    }

}
