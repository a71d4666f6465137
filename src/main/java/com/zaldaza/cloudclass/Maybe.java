package com.zaldaza.cloudclass;

import java.util.NoSuchElementException;

/**
 * 包装类 一个对象的容器，值可有可无
 *
 * @param <M>
 */
public class Maybe<M> {
    
    /**
     * Model常量
     */
    private final M value;
    
    /**
     * A null value makes this the empty container, so of(null) behaves like empty().
     */
    public Maybe(M value) {
        this.value = value;
    }
    
    /**
     * 该对象为空
     */
    public boolean isEmpty() {
        return value == null;
    }
    
    /**
     * 获得该对象的值
     */
    public M get() {
        // Call isEmpty first, because get on an empty container throws NoSuchElementException.
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }
    
    /**
     * The value, or null for the empty container; unlike get it never throws.
     */
    public M orNull() {
        return value;
    }
    
    /**
     * 构建容器
     *
     * @param value 值
     * @param <M>   值类型
     */
    public static <M> Maybe<M> of(M value) {
        return new Maybe<>(value);
    }
    
    /**
     * 构建空容器
     *
     * @param <M> 值类型
     */
    public static <M> Maybe<M> empty() {
        return new Maybe<>(null);
    }
}
