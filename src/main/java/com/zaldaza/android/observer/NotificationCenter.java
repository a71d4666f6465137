package com.zaldaza.android.observer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 此工具类用于消息通知事件处理，进行观察者，被观察者模式开发
 * <p/>
 * 观察者要实现 {@link IObserver}，并用 {@link ObservedKeys} 注解声明要观察的动作
 * <p/>
 * [1]消息注册
 * register(Observer);
 * [2]消息观察
 * 重写 {@link IObserver#notification(String, Object)} 方法即可
 * [3]消息处理
 * NotificationCenter.getInstance().notifyObservers(action, result);
 * <p/>
 * 用完在相应页面的 onDestroy() 方法 注销消息
 * unregister(Observer);
 */
public class NotificationCenter {

    /**
     * This map is static, so a registered observer stays reachable until it is unregistered. Lists
     * emptied by removal stay in the map under their action.
     */
    private static Map<String, List<IObserver>> observers = new HashMap<>();

    private static NotificationCenter instance = new NotificationCenter();

    public synchronized static NotificationCenter getInstance() {
        return instance;
    }

    private NotificationCenter() {
    }

    /**
     * 添加消息 1对多
     *
     * @param action   动作
     * @param observer 观察者
     */
    public void addObserver(String action, IObserver observer) {
        List<IObserver> observerList = observers.get(action);
        if (observerList == null) {
            observerList = new ArrayList<>();
            observers.put(action, observerList);
        }
        // An observer that is equal to one already in the list is skipped, so registering twice
        // still delivers once.
        if (!observerList.contains(observer)) {
            observerList.add(observer);
        }
    }


    /**
     * 注册事件收发
     *
     * @param observer 观察者
     */
    public void register(IObserver observer) {
        // A class without @ObservedKeys gets nothing from register; it has to be added with
        // addObserver instead.
        ObservedKeys annotation = observer.getClass().getAnnotation(ObservedKeys.class);
        if (annotation != null) {
            String[] values = annotation.value();
            for (String val : values) {
                addObserver(val, observer);
            }
        }
    }


    /**
     * 移除消息
     *
     * @param action   动作
     * @param observer 观察者
     */
    public void removeObserver(String action, IObserver observer) {
        List<IObserver> observerList = observers.get(action);
        if (observerList != null) {
            observerList.remove(observer);
        }
    }


    /**
     * 注销消息事件
     *
     * @param observer 观察者
     */
    public void unregister(IObserver observer) {
        ObservedKeys annotation = observer.getClass().getAnnotation(ObservedKeys.class);
        if (annotation != null) {
            String[] values = annotation.value();
            for (String val : values) {
                removeObserver(val, observer);
            }
        } else {
            Collection<List<IObserver>> collection = observers.values();
            for (List<IObserver> observerList : collection) {
                observerList.remove(observer);
            }
        }
    }


    /**
     * 公告消息
     *
     * @param action 动作
     * @param result 结果
     */
    public void notifyObservers(String action, Object result) {
        List<IObserver> observerList = observers.get(action);
        if (observerList != null) {
            // Observers are called in registration order. The loop walks the live ArrayList, so an
            // observer must not add or remove observers for this action inside notification().
            for (IObserver observer : observerList) {
                observer.notification(action, result);
            }
        }
    }
}
