/*
 * Declares the Retrofit endpoints of the teaching API, each returning an RxJava Observable. Every
 * call goes to teachingApi.html, and the query string names the operation. switchKnow sends named
 * form fields, while the sign-in calls send a field map that the caller builds. Replies come typed
 * as BaseVO, BaseData, BaseList or a bare Schedule, and the caller unwraps them.
 */
package com.zaldaza.univ_tea.util;

import com.zaldaza.android.model.BaseData;
import com.zaldaza.android.model.BaseList;
import com.zaldaza.android.model.BaseVO;
import io.reactivex.Observable;
import com.zaldaza.univ_tea.model.Schedule;
import com.zaldaza.univ_tea.model.StudentSchedule;
import com.zaldaza.univ_tea.model.UnivClassVO;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface RxUnivService {

    /**
     * 切换知识点状态
     *
     */
    @FormUrlEncoded
    @POST("teachingApi.html?switchKnow")
    Observable<BaseVO> switchKnow(@Field("planclassesId") String planClassesId, @Field("classesId") String classesId,
                                  @Field("knowId") String knowId, @Field("status") Integer status);

    /**
     * 按用户获取课程列表
     */
    @GET("teachingApi.html?getClassesByUserId")
    Observable<BaseData<List<UnivClassVO>>> getClassesByUserId();

    /**
     * 获取已签到学生列表
     */
    @POST("teachingApi.html?getSignStudentList")
    @FormUrlEncoded
    Observable<BaseList<StudentSchedule>> getSignStudentList(@FieldMap Map<String, String> map);

    /**
     * 获取最后一节上课/签到情况
     */
    @POST("teachingApi.html?getLastSchedule")
    @FormUrlEncoded
    Observable<Schedule> getLastSchedule(@FieldMap Map<String, String> map);


    /**
     * 开启/关闭签到
     *
     */
    @POST("teachingApi.html?startOrEndClassSign")
    @FormUrlEncoded
    Observable<Schedule> startOrEndClassSign(@FieldMap Map<String, String> map);


    /**
     * 获取具体签到信息
     */
    @POST("teachingApi.html?getScheduleSignDetail")
    @FormUrlEncoded
    Observable<BaseList<StudentSchedule>> getScheduleSignDetail(@FieldMap Map<String, String> map);

    /**
     * 获取签到历史
     */
    @POST("teachingApi.html?getClassesSignHistory")
    @FormUrlEncoded
    Observable<BaseList<Schedule>> getClassesSignHistory(@FieldMap Map<String, String> map);


}
