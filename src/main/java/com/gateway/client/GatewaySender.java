/*
 * Checks connectivity, then posts a JSON request on a background thread and passes the outcome to
 * a ResultListener. send runs on the caller's thread. A ResponseHandler created there receives
 * Message objects from JsonPostThread and maps their what codes to callbacks. Code -3 gives ESP04,
 * -1 and -2 give ESP03, 0 carries a server error, and 1 carries the success body; any other code
 * is ignored. Message text comes from a Messages instance that is cached in a static field on
 * first use.
 */
package com.gateway.client;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * Gateway 연결을 위한 요청 클래스 싱글톤
 */
class GatewaySender {

    /**
     * 싱글톤 인스턴스
     */
   private static GatewaySender instance;

    /**
     * Msg 인스턴스
     */
    private static Messages messages;

    /**
     * 싱글톤 인스턴스 획득
     */
    static GatewaySender getInstance() {
        if (instance == null) {
            synchronized (GatewaySender.class) {
                 instance = new GatewaySender();
            }
        }

        return instance;
    }

    /**
     * 요청 시작
     * @param jsonParam 요청 파라미터
     * @param callback 콜백 리스너
     */
    static void send(Context ctx, String url, JSONObject jsonParam, GatewayClient.ResultListener callback, int locale){

        // Created only on the first send. Messages keeps its locale in a static field that every
        // getInstance call overwrites, so the text follows the latest getInstance call anywhere,
        // such as the one in GatewayClient.initialize.
        if (messages == null) {
            messages = Messages.getInstance(locale);
        }


        /**
         * 네트워크 단절 확인
         */
         if (!NetworkUtil.isNetworkAvailable(ctx)) {
             callback.onError("ESP03", messages.getMessage("ESP03"));
             return;
         }

        /***
         * url 획득
         * */
        if (url == null) {
            callback.onError("ESP03", messages.getMessage("ESP03"));
            return;
        }

        /**
         * 콜백 핸들러 초기화
         */
        ResponseHandler responseHandler = new ResponseHandler( callback );

        /**
         * 스레드 생성 및 시작
         */
        JsonPostThread postThread = new JsonPostThread(url, jsonParam, responseHandler, locale);
        postThread.start();
    }

    /**
     * 콜백 핸들러
     */
    private static final class ResponseHandler extends Handler {

        private GatewayClient.ResultListener callback = null;

        /**
         * The implicit no-argument Handler constructor binds to the current thread's Looper, so
         * callbacks run on the thread that called send.
         */
        ResponseHandler(GatewayClient.ResultListener callback) {
            this.callback = callback;
        }

        @Override
        public final void handleMessage(Message msg) {

            /**
             * 연결 예외 발생
             */
            if (msg.what == -3) {
                try {
                    // Exceptions thrown by the listener are caught and printed, so they never
                    // escape handleMessage.
                    if (callback != null) callback.onError("ESP04", messages.getMessage("ESP04"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            /**
             * 네트워크 단절
             */
            } else if (msg.what == -2
                    || msg.what == -1) {
                try {
                    if (callback != null) callback.onError("ESP03", messages.getMessage("ESP03"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            /**
             * 실패 응답 처리
             */
            } else if (msg.what == 0) {
                try {
                    if (callback != null) {
                        // For code 0, obj must be a JSONObject with string fields resCd and
                        // resMsg. If either field is missing, getString throws, the exception is
                        // printed, and no callback fires.
                        JSONObject responseBody = (JSONObject)msg.obj;
                        callback.onError(responseBody.getString("resCd"), responseBody.getString("resMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            /**
             * 성공 응답 처리
             */
            } else if (msg.what == 1) {
                try {
                    // The listener receives the toString text of obj, so a JSONObject payload
                    // arrives as JSON text.
                    if (callback != null) callback.onSuccess(msg.obj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }


    }
}
