package com.easefun.polyv.businesssdk.net.api;

import io.reactivex.Observable;
import com.easefun.polyv.foundationsdk.net.PolyvResponseBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 登录校验接口
 */
public interface PolyvLoginCheckApi {

  /**
   * 校验登录状态
   *
   */
  @GET("/live/inner/v3/sdk/verify")
  Observable<PolyvResponseBean> requestLoginStatus(@Query("channelId") Integer channelId,
                                                   @Query("appId") String appId,
                                                   @Query("timestamp") String time,
                                                   @Query("sign") String sign,
                                                   @Query("vid") String vid,
                                                   @Query("userId") String userId);
}
