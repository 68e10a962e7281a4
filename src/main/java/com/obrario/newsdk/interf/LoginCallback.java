package com.obrario.newsdk.interf;

/**
 * 登录结果回调
 */
public interface LoginCallback {
    /**
     * 登录成功
     *
     * @param username  玩家账号
     * @param userid    用户id
     * @param sessionid 登录会话id
     */
    void loginSuccess(String username, String userid, String sessionid);

    /**
     * 登录失败
     */
    void loginFailed();
}
