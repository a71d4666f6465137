/*
 * Reads the face side of an ID card image. recognizeIdCard wraps the work in an Observable: on
 * subscribe it encodes the bitmap to Base64, builds the JSON request with buildOcrRequestBody and
 * posts it through ApiClient. It then emits either one parsed IdCard followed by completion, or an
 * error. ApiClient.post is synchronous, so the network call and the parsing run on whatever thread
 * subscribes.
 */
package com.zaldaza.cloudclass;

import okhttp3.Response;
import okhttp3.Callback;
import okhttp3.Call;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import android.graphics.Bitmap;

import com.zaldaza.android.ocr.bean.IdCard;
import com.zaldaza.android.ocr.bean.Output;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdCardOcr {
    public static String buildOcrRequestBody(String imageBase64) {
        Map params = new HashMap();
        List inputs = new ArrayList();
        Map input = new HashMap();
        Map image = new HashMap();
        image.put("dataType", 50);
        image.put("dataValue", imageBase64);
        Map configure = new HashMap();
        configure.put("dataType", 50);
        Map configStr = new HashMap();
        configStr.put("side", "face");
        // The configure dataValue is itself a JSON string, so it appears escaped inside the outer
        // JSON as "{\"side\":\"face\"}".
        configure.put("dataValue", new Gson().toJson(configStr));
        input.put("image", image);
        input.put("configure", configure);
        inputs.add(input);
        params.put("inputs", inputs);
        // Raw HashMaps are used, so the key order in the output JSON is not fixed.
        return new Gson().toJson(params);
    }

    public static Observable<IdCard> recognizeIdCard(final Bitmap bm) {
        return Observable.create(new ObservableOnSubscribe<IdCard>() {
            @Override
            public void subscribe(final ObservableEmitter<IdCard> emitter) throws Exception {
                // This runs again for every subscription, so subscribing twice sends two requests.
                String imageBase64 = BitmapEncoder.encodeBase64(bm, 50);
                String requestBody = buildOcrRequestBody(imageBase64);
                String url = "/rest/160601/ocr/ocr_idcard.json";
                // No path parameters, query or extra headers are passed; the body is the JSON text
                // encoded with defaultCharset.
                ApiClient.getInstance().post(url, null, null, requestBody.getBytes(Charsets.defaultCharset), null, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Only the message is kept; the original exception type and cause are not
                        // passed downstream.
                        emitter.onError(new Throwable(e.getMessage()));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        int code = response.code();
                        if (code != 200) {
                            //识别出错，返回错误信息
                            emitter.onError(new Throwable(response.header("X-Ca-Error-Message")));
                        } else {
                            //正常输出
                            IdCard idCard = parseIdCard(response);
                            // A 200 response can still carry an unsuccessful result, which is
                            // reported as a generic error.
                            if (idCard.isSuccess()) {
                                emitter.onNext(idCard);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new Throwable("识别出错，请重试"));
                            }
                        }
                    }
                });
            }
        });
    }

    private static IdCard parseIdCard(Response content) throws IOException {
        // Reads the whole body. An IOException here propagates out of onResponse, and
        // ApiClient.post then reports it through onFailure.
        String json = new String(content.body().bytes(), Charsets.defaultCharset);
        Output output = new Gson().fromJson(json, Output.class);
        return output.getOutputIdCard();
    }
}
