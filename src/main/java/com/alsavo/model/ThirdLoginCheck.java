package com.alsavo.model;

/**
 * 第三方登录检查/绑定的结果; its data is the same user data that a login (State) returns.
 */
public class ThirdLoginCheck {
    private int status;
    private String msg;
    private State.DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public State.DataBean getData() {
        return data;
    }
}
