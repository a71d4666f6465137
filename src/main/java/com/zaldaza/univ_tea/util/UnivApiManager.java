/*
 * Wraps the teaching service's sign-in calls behind a lazily created singleton that holds one
 * Retrofit service. Most methods fill a form map with planclassesId, classesId and, where needed,
 * scheduleId. The reply then passes through a shared RxTransformers transformer that yields a
 * plain Schedule or list. init must run before any request or getService, since service stays null
 * until then.
 */
package com.zaldaza.univ_tea.util;

import android.text.TextUtils;

import io.reactivex.Observable;
import com.zaldaza.cloudclass.RetrofitFactory;
import com.zaldaza.cloudclass.RxTransformers;
import com.zaldaza.cloudclass_tea.api.ApiUrl;
import com.zaldaza.univ_tea.model.Schedule;
import com.zaldaza.univ_tea.model.StudentSchedule;
import com.zaldaza.univ_tea.model.UnivClassVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云课堂API
 */
public class UnivApiManager {


  /**
   * Holds the site URL read in init; it is used only to build the service.
   */
  private String baseUrl;
  private RxUnivService service;

  /**
   * The holder class is initialised when getInstance first touches it, and JVM class
   * initialisation creates INSTANCE only once, even across threads.
   */
  private static class SingletonHolder{
    private static final UnivApiManager INSTANCE = new UnivApiManager();
  }

  public static UnivApiManager getInstance() {
    return SingletonHolder.INSTANCE;
  }

  /**
   * Returns null if init has not yet run.
   */
  public static RxUnivService getService() {
    return getInstance().service;
  }

  public void init() {
    // The site URL is read only here, so a later URL change takes effect only after another init.
    baseUrl = ApiUrl.getSiteUrl();
    service = RetrofitFactory.createService(RxUnivService.class, baseUrl);
  }

  /**
   * 获取已签到学生列表
   *
   */
  public Observable<List<StudentSchedule>> getSignStudentList(UnivClassVO univClass, String scheduleId) {
    // A null or empty scheduleId returns an Observable that completes without emitting, so no
    // request is sent and subscribers get no list and no error.
    if (TextUtils.isEmpty(scheduleId)) {
      return Observable.empty();
    }
    Map<String, String> map = new HashMap<>();
    map.put("planclassesId", univClass.getPlanclassesId());
    map.put("classesId", univClass.getClassesId());
    map.put("scheduleId", scheduleId);
    return service.getSignStudentList(map)
            .compose(RxTransformers.listResponseTransformer());
  }

  /**
   * 获取最后一次上课/签到情况
   *
   */
  public Observable<Schedule> getLastSchedule(String planclassesId, String classesId) {
    Map<String, String> map = new HashMap<>();
    map.put("planclassesId", planclassesId);
    map.put("classesId", classesId);
    return service.getLastSchedule(map).compose(RxTransformers.responseTransformer());
  }

  /**
   * Unlike getSignStudentList, this method does not check scheduleId before building the request.
   */
  public Observable<Schedule> startOrEndClassSign(UnivClassVO univClass, String scheduleId) {
    Map<String, String> map = new HashMap<>();
    map.put("planclassesId", univClass.getPlanclassesId());
    map.put("classesId", univClass.getClassesId());
    map.put("scheduleId", scheduleId);
    return service.startOrEndClassSign(map)
            .compose(RxTransformers.responseTransformer());
  }


  /**
   * 获取签到详情
   *
   */
  public Observable<List<StudentSchedule>> getScheduleSignDetail(UnivClassVO univClass, Schedule schedule) {
    Map<String, String> map = new HashMap<>();
    map.put("planclassesId", univClass.getPlanclassesId());
    map.put("classesId", univClass.getClassesId());
    // Only the schedule's id is sent, and its other fields are ignored.
    map.put("scheduleId", schedule.getScheduleId());
    return service.getScheduleSignDetail(map).compose(RxTransformers.listResponseTransformer());
  }

  /**
   * 获取签到历史记录
   *
   */
  public Observable<List<Schedule>> getClassesSignHistory(UnivClassVO univClass) {
    // No scheduleId is sent, so the request names only the class through its two ids.
    Map<String, String> map = new HashMap<>();
    map.put("planclassesId", univClass.getPlanclassesId());
    map.put("classesId", univClass.getClassesId());
    return service.getClassesSignHistory(map).compose(RxTransformers.listResponseTransformer());
  }



}
