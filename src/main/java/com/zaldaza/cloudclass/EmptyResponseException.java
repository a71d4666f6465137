/*
 * CloudException subtype with a no-argument constructor and a fixed Chinese message.
 */
package com.zaldaza.cloudclass;

public class EmptyResponseException extends CloudException {
    public EmptyResponseException() {
        super("返回数据为空。");
    }
}
