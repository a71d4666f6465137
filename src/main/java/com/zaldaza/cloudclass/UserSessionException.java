/*
 * ServerException subtype with a no-argument constructor and a fixed Chinese message.
 */
package com.zaldaza.cloudclass;

public class UserSessionException extends ServerException {
    public UserSessionException() {
        super("用户信息异常，请重新登录。");
    }
}
